/*
 * Rotates a list of messages vertically inside a cyclic VerticalViewPager, advancing one item
 * every sleepTime milliseconds. The view is its own Runnable: StartShow posts it on a Handler
 * after the delay, run moves to the next item and calls StartShow again, and PauseShow removes the
 * pending post. UpdateList refills the shared message list and restarts the cycle, while onPause,
 * onResume and onDestory stop, restart or tear down that cycle.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.NewArroundMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下轮循滚动消息
 */
public class NewArrowMessage extends LinearLayout implements Runnable{
    Handler mHandler;
    VerticalViewPager mViewPager;
    List<NewArroundMessage> mDatas;
    VerticalViewPagerAdapter mPagerAdapter;
    /**
     * Interval in milliseconds; UpdateList replaces it only with values above 2000.
     */
    int sleepTime=5000; //轮循默认时间间隔
    public NewArrowMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor mHandler stays null, which turns PauseShow and StartShow into
        // no-ops.
        if (isInEditMode())
            return;
        mHandler=new Handler();
        mDatas=new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.item_verticali,this);
        mViewPager = (VerticalViewPager) findViewById(R.id.view_pager);
        mPagerAdapter = new VerticalViewPagerAdapter(context,mDatas);
        mViewPager.setViewAdapter(mPagerAdapter);
        mViewPager.setWheelBackground( android.R.color.transparent);
        mViewPager.setWheelForeground( android.R.color.transparent);
        mViewPager.setDrawShadows(false);
        mViewPager.setCyclic(true);
        mViewPager.setInterpolator(new LinearInterpolator());
    }

    /**
     * 控制（启动、停止）轮循显示
     * @param mDatas
     */
    public void UpdateList(List<NewArroundMessage> mDatas,int autoScroll){
        // E.g. 3000 sets a 3-second interval, while 1500 or 0 keeps the previous one. The interval
        // is applied even when the list turns out to be empty.
        if (autoScroll>2000)
            this.sleepTime=autoScroll;
        // A null or empty list only stops rotation; the old messages stay in the pager.
        if (mDatas == null||mDatas.size()==0){ //停止轮循
            PauseShow();
            return;
        }
        // Rotation is stopped before the data changes and restarted after the pager is
        // invalidated, so the first step comes a full interval later.
        PauseShow();
        this.mDatas.clear();
        this.mDatas.addAll(mDatas);
        mViewPager.invalidateWheel(false);
        StartShow();
    }

    /**
     * 释放资源
     */
    public void onDestory(){
        PauseShow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPagerAdapter!=null)
            mPagerAdapter.onDestory();
    }

    /**
     * 获取当前显示的Url
     *
     * @return String
     */
    public String getCurrentUrl(){
        String Url="";
        try{
            int position=mViewPager.getCurrentItem();
            // Any failure, such as an index past the end of the list, is caught and yields the
            // empty string.
            if (position>mDatas.size())
                position=0;
            Url=mDatas.get(position).getLinkUrl();
        }catch (Exception e){
            e.printStackTrace();
        }
        return Url;
    }

    @Override
    public void run() {
        // Rescheduling only while items exist ends the loop once the adapter is empty.
        if (mPagerAdapter != null && mPagerAdapter.getItemsCount() > 0) {
             showNext();
            StartShow();
        }
    }

    private void showNext() {
        int current=0;
        try{
            // Wraps from the last item back to the first, e.g. with 3 items, 2 becomes 0. If the
            // count lookup throws, the target stays 0.
            current=(getCurrentItem() + 1) % mPagerAdapter.getCount();
        }catch (Exception e){
        }
        if (current==0) {
            setCurrentItem(current, true);
        } else {
            setCurrentItem(current, true);
        }
    }

    /** 暂停显示 */
    public void PauseShow() {
        if (mHandler != null)
            mHandler.removeCallbacks(this);
    }
    /** 开始显示 */
    public void StartShow() {
        // Removing first keeps at most one pending post, so repeated calls never speed up
        // rotation.
        PauseShow();
        if (mHandler != null)
            mHandler.postDelayed(this, sleepTime);
    }

    /**
     * 界面暂停操作
     */
    public void onPause(){
        PauseShow();
    }

    /**
     * 更新界面时启动
     */
    public void onResume(){
        StartShow();
    }

    private void setCurrentItem(int i, boolean b) {
        if (mViewPager!=null)
            mViewPager.setCurrentItem(i,b);
    }

    private int getCurrentItem() {
        if (mViewPager!=null)
            return mViewPager.getCurrentItem();
        return 0;
    }
}
