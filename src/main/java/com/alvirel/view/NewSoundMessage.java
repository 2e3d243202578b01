/*
 * Runs an auto-advancing vertical ticker. A cyclic wheel-style pager shows SoundMessageBean items,
 * and the view posts itself as a Runnable on a Handler bound to the thread that built it. Each run
 * moves to the next item and schedules itself again after sleepTime. onResume and onPause map to
 * StartShow and PauseShow, and onDestory removes every pending post and releases the adapter. In
 * edit mode no setup happens, so all fields stay null.
 */
package com.alvirel.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.alvirel.bean.SoundMessageBean;
import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

public class NewSoundMessage extends LinearLayout implements Runnable {
    /**
     * Delay between advances, in milliseconds. UpdateList replaces it only with values above 2000.
     */
    int sleepTime = 5000;
    Context mContext;
    VerticalViewPager mViewPager;
    Handler mHandler;
    List<SoundMessageBean> mDatas;
    VerticalSoundPagerAdapter mPagerAdapter;

    public NewSoundMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            mContext = context;
            mHandler = new Handler();
            mDatas = new ArrayList<>();
            LayoutInflater.from(context).inflate(R.layout.view_sound_message, this);
            mViewPager = (VerticalViewPager) findViewById(R.id.view_pager);
            // The adapter holds mDatas itself, so UpdateList changes this same list in place and
            // then invalidates the wheel to redraw it.
            mPagerAdapter = new VerticalSoundPagerAdapter(context, mDatas);
            mViewPager.setViewAdapter(mPagerAdapter);
            mViewPager.setWheelBackground(android.R.color.transparent);
            mViewPager.setWheelForeground(android.R.color.transparent);
            mViewPager.setDrawShadows(false);
            mViewPager.setCyclic(true);
            mViewPager.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * A time of 1500 keeps the previous delay, while 3000 sets it. A null or empty list only
     * pauses, leaving the old items on screen.
     */
    public void UpdateList(List<SoundMessageBean> datas, int time) {
        if (time > 2000) {
            sleepTime = time;
        }
        if (datas != null && datas.size() != 0) {
            // Pausing before mutating the shared list keeps run from advancing while its contents
            // change.
            PauseShow();
            mDatas.clear();
            mDatas.addAll(datas);
            mViewPager.invalidateWheel(false);
            StartShow();
        } else {
            PauseShow();
        }


    }

    public void onDestory() {
        PauseShow();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.onDestroy();
        }
    }

    @Override
    public void run() {
        // Reschedules only while the adapter has items, so with none the loop ends until StartShow
        // is called again.
        if (mPagerAdapter != null && mPagerAdapter.getItemsCount() > 0) {
            showNext();
            StartShow();
        }

    }

    private void showNext() {
        int index = 0;
        try {
            // Wraps around: with 3 items, position 2 goes to 0. If the computation throws, for
            // example on a count of zero, index stays 0.
            index = (getCurrentItem() + 1) % mPagerAdapter.getCount();
        } catch (Exception e) {

        }
        if (index == 0) {
            setCurrentItem(index, true);
        } else {
            setCurrentItem(index, true);
        }
    }

    public void PauseShow() {
        if (mHandler != null) {
            mHandler.removeCallbacks(this);
        }
    }

    public void StartShow() {
        // Removes any pending post first, so repeated calls leave a single scheduled run.
        PauseShow();
        if (mHandler != null) {
            mHandler.postDelayed(this, sleepTime);
        }
    }

    public void onPause() {
        PauseShow();
    }

    public void onResume() {
        StartShow();
    }

    private void setCurrentItem(int index, boolean realtime) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index, realtime);
        }
    }

    private int getCurrentItem() {
        return mViewPager != null ? mViewPager.getCurrentItem() : 0;
    }

    /**
     * Returns the live list that the adapter also reads, not a copy.
     */
    public List<SoundMessageBean> getDatas() {
        return mDatas;
    }
}
