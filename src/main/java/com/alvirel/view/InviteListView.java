/*
 * Shows a capped-height list of invitation or reward rows inside an outer ScrollView, and on each
 * touch move decides whether that ScrollView may take over the gesture. Callers hand in the
 * ScrollView through setScrollView and the rows through UpdataData, which refills the shared
 * mBeanList and sets Type. The inner adapter reads both on every getView: Type 0 draws invite rows
 * with date headers, masked numbers and an SMS link, and any other value draws reward rows.
 * Tapping the SMS link in invite mode opens an SMS composer with that row's number and reminder
 * text, and InviteBean carries the fields for both modes.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dramenia.adapter.FeedbackChatAdapter;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人邀请车载以及邀请奖励界面
 */
public class InviteListView extends ListView {
    /**
     * Row mode read by the adapter: 0 draws invite rows and any other value draws reward rows; it
     * stays 1 until UpdataData sets it.
     */
    int Type = 1;
    ScrollView scrollView;
     /**
      * Raw Y of the previous touch event; 0 means no position is recorded yet, and ACTION_UP or
      * ACTION_CANCEL put it back to that state.
      */
     float mLastY = 0;
    public InviteListView(Context context) {
        this(context,null);
    }

    public InviteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    Context mContext;
    List<InviteBean> mBeanList;
    InviteListAdapter mAdapter;
    /**
     * Creates the backing list and adapter once per view; the adapter keeps no data of its own and
     * reads mBeanList and Type from this view on every call.
     */
    private void InitData(Context context) {
        this.mContext=context;
        mBeanList=new ArrayList<>();
        mAdapter=new InviteListAdapter(context);
        setAdapter(mAdapter);
    }

    /**
     * Until this is called, onTouchEvent falls straight through to ListView, so the outer
     * ScrollView intercepts gestures as it normally would.
     */
    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
    /**
     * Number of rows shown before the list stops growing and scrolls itself; onMeasure multiplies
     * it by a 37dp row height.
     */
    int MaxChildNum=10;
    /**
     * Every event still reaches ListView's own handling, and the switch only tells the outer
     * ScrollView whether it may steal the rest of the gesture. On ACTION_DOWN the parent is
     * blocked so the list can start its own scroll.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollView==null){ //父控件未注册
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                setParentScrollAble(false);
                mLastY=ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY==0)
                    mLastY=ev.getRawY();
                // Positive when the finger has moved down since the last event, e.g. raw Y 400
                // then 430 gives 30.
                mDuration=ev.getRawY()-mLastY;   //间隔距离
                mLastY=ev.getRawY();

                int scrollHeight=scrollView.getHeight();   //当前屏幕可视区域
                int scrollY = scrollView.getScrollY(); //当前屏幕顶部到滚动条顶端的距离
                int scrollMaxHeight = scrollView.getChildAt(0).getMeasuredHeight(); //scrollView总高度
                // When the ScrollView is scrolled to its end, the list keeps the gesture unless it
                // already shows its first row and the finger moves down; in that case the parent
                // may intercept and scroll back up. While the ScrollView can still scroll, the
                // parent is always allowed to intercept.
                if (scrollHeight+scrollY==scrollMaxHeight){ //滚到最底部
                    if (isListViewReachTop()&&mDuration>0){ //最顶部且向下滚动
                        setParentScrollAble(true); //拦截事件给父控件
                    }else{
                        setParentScrollAble(false); //拦截事件
                    }
                }else{
                    setParentScrollAble(true); //拦截事件给父控件
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the last Y makes the next gesture start a fresh delta instead of
                // measuring from where the previous one ended.
                mLastY = 0;
                mDuration = 0;
                setParentScrollAble(true);
                break;
        }
        return super.onTouchEvent(ev);
    }

    float mDuration;

    /**
     * 设置父类是否能够响应事件，如果能则将事件从listview下传拦截到上层
     * @param flag
     */
    private void setParentScrollAble(boolean flag) {
        // requestDisallowInterceptTouchEvent takes the opposite flag: true blocks the parent, so
        // allowing the parent means passing false.
        scrollView.requestDisallowInterceptTouchEvent(!flag);
    }
    /**
     * 判断移动时到达listview顶部
     *
     * @return
     */
    public boolean isListViewReachTop() {
        // True only when the adapter's first row is laid out and its top edge sits at the list's
        // top. An empty list has no child and yields false, and a first row scrolled partly out
        // has a negative top.
        boolean result = false;
        if (getFirstVisiblePosition() == 0) {
            final View topChildView = getChildAt(0);
            if (topChildView != null) {
                if (topChildView.getTop() == 0) {
                    result = true;
                } else
                    result = false;
            }
        }
        return result;
    }

    /**
     * 判断listivew是否到达底部
     * @return
     */
    public boolean isListViewReachBottom(){
        // True only when the last adapter row is visible and its bottom lies within the list's
        // height. getChildAt counts from the first visible child, so the last row's child index is
        // lastVisible minus firstVisible; e.g. with positions 4 to 9 visible it is child 5.
        boolean result=false;
        //判断ListView是Item是否填满一屏
        if (getLastVisiblePosition() == (getCount() - 1)) {
            // 获取最后一个可见view
            final View bottomChildView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            if (bottomChildView != null){
                if (getHeight()>=bottomChildView.getBottom()) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }
    int MaxHeight=0;
    int ChildHeight = 0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cap is recomputed on every measure. AT_MOST lets the list be shorter than the cap
        // when it has fewer rows, but no taller; if dip2px maps 37dp to 74px, the cap is 740px.
        ChildHeight=DensityUtil.dip2px(mContext,37);
        MaxHeight=MaxChildNum*ChildHeight;
        int expandSpec = heightMeasureSpec;
        // If the row height comes out as 0, the parent's spec is passed through unchanged.
        if (MaxHeight > 0) {
            expandSpec = MeasureSpec.makeMeasureSpec(MaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 更新数据对象
     * @param mLists:对象集合
     * @param type：0:邀请车载,1:奖励明细
     */
    public void UpdataData(List<InviteBean> mLists,int type){
        // A null list is ignored and leaves the old rows and mode in place, while an empty list
        // clears the rows. Type is set before notifying so that the redraw uses the new mode.
        if (mLists==null)
            return;
        this.Type=type;
        mBeanList.clear();
        mBeanList.addAll(mLists);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter
     */
    class InviteListAdapter extends BaseAdapter implements View.OnClickListener {
        Context mContext;
        public InviteListAdapter(Context context){
            this.mContext=context;
        }
        @Override
        public int getCount() {
            return mBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it carries a tag; an untagged one is replaced by
            // a freshly inflated item_invite_list.
            if (convertView==null||convertView.getTag()==null)
                convertView= LayoutInflater.from(mContext).inflate(R.layout.item_invite_list,null);
            InviteBean mBean=mBeanList.get(position);
            // Both modes fill the same layout, so each branch sets the visibility of the date
            // header and top line itself to undo whatever a recycled row showed before.
            if (Type==0)
                InitInviteView(position,convertView,mBean);
            else
                InitRewardView(position,convertView,mBean);
            return convertView;
        }

        /**
         * 初始化邀请奖励
         * @param position
         * @param mBean
         */
        private void InitRewardView(int position, View rootView, InviteBean mBean) {
            TextView register_date=(TextView)DeviceUtils.getHolderView(rootView,R.id.register_date);
            // Reward rows never show the date header or the divider, which a row recycled from
            // invite mode may still have visible.
            register_date.setVisibility(View.GONE);
            View top_line=DeviceUtils.getHolderView(rootView,R.id.top_line);
            top_line.setVisibility(View.GONE);

            TextView tv_reware_reason=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_reware_reason);
            tv_reware_reason.setText(mBean.getAwardDesc());
            TextView tv_invite_type=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_invite_type);
            tv_invite_type.setText(mBean.getAwardType());

            TextView tv_invite_amount=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_invite_amount);
           // This overwrites the underlined SMS text an invite row may have left here. That row's
           // click listener stays attached, which is why onClick returns early in reward mode.
           tv_invite_amount.setText(mBean.getAwardValue());
        }

        /**
         * 初始化邀请车载
         * @param position
         * @param rootView
         * @param mBean
         */
        private void InitInviteView(int position, View rootView, InviteBean mBean) {
            TextView register_date=(TextView)DeviceUtils.getHolderView(rootView,R.id.register_date);
            View top_line=DeviceUtils.getHolderView(rootView,R.id.top_line);
            // The first row always shows its date with no divider above it. Later rows show the
            // date and the divider only when FeedbackChatAdapter.isInSameDay does not match the
            // previous row's date, so rows are grouped under one date header per day.
            if (position==0){ //第一条数据
                register_date.setVisibility(View.VISIBLE);
                top_line.setVisibility(View.GONE);
                register_date.setText(mBean.getRegisterDate());
            }else if (position>0){  //第一条以后的数据
                InviteBean preBean=null;
                try{
                    preBean=mBeanList.get(position-1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (preBean!=null&&FeedbackChatAdapter.isInSameDay(preBean.getRegisterDate(),mBean.getRegisterDate())){
                    register_date.setVisibility(View.GONE);
                    top_line.setVisibility(View.GONE);
                }else{
                    register_date.setText(mBean.getRegisterDate());
                    register_date.setVisibility(View.VISIBLE);
                    top_line.setVisibility(View.VISIBLE);
                }
            }

            TextView tv_reware_reason=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_reware_reason);
            String phoneNum="";
            try{
                // Masks the middle four of eleven consecutive digits, e.g. 12345678901 becomes
                // 123****8901, and a value without such a run is shown as is. A null mobile
                // throws, which is caught, and the raw value is used instead.
                phoneNum=mBean.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            }catch (Exception e){
                e.printStackTrace();
                phoneNum=mBean.getMobile();
            }
            tv_reware_reason.setText(phoneNum);
            TextView tv_invite_type=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_invite_type);
            tv_invite_type.setText(mBean.getInviteState());

            TextView tv_invite_amount=(TextView)DeviceUtils.getHolderView(rootView,R.id.tv_invite_amount);
            try{
                // Html.fromHtml turns the u tag into an underline span, so the text reads as a
                // link.
                Spanned content= Html.fromHtml("<u>短信提醒</u>");
                tv_invite_amount.setText(content);
            }catch (Exception e){
                e.printStackTrace();
            }
            tv_invite_amount.setOnClickListener(this);
            // The row's position is stored on the link so the one shared listener can find which
            // bean was tapped; the tag is refreshed each time the row is rebound.
            tv_invite_amount.setTag(position);
        }

        @Override
        public void onClick(View view) {
            // Reward mode ignores taps, because recycled rows may still carry this listener on
            // tv_invite_amount.
            if (Type==1)
                return;
            int position=-1;
            if (view.getTag()!=null){
                try{
                    // A tag that is not an Integer leaves position at -1, so the tap does nothing.
                    position=(Integer)view.getTag();
                }catch (Exception e){
                    e.printStackTrace();
                }
                if (position!=-1){
                    InviteBean mBean=null;
                    try{
                        mBean=mBeanList.get(position);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    sendSms(mBean.getMobile(),mBean.getMsgRemind());
                }
            }
        }

        /**
         * 发送短信
         * @param msg
         */
        private void sendSms(String Mobile, String msg) {
            // ACTION_SENDTO with an smsto URI opens an SMS composer addressed to the number and
            // prefilled from the sms_body extra; it does not send the message by itself. A failure
            // to start an activity is caught and only printed.
            Intent it = new Intent(Intent.ACTION_SENDTO, Uri
                    .parse("smsto:"+Mobile));
            it.putExtra("sms_body",
                    msg);
            try {
                mContext.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 邀请车载以及奖励数据对象
     */
    public static class InviteBean {
        /**
         * Mobile, MsgRemind, RegisterDate and InviteState fill invite rows, while the three Award
         * fields fill reward rows.
         */
        String Mobile;
        String MsgRemind;
        String RegisterDate;//每条注册信息的时间标识
        String InviteState;

        String AwardValue;
        String AwardType;
        String AwardDesc;

        /**
         * 邀请车载手机号
         * @return
         */
        public String getMobile() {
            return Mobile;
        }

        /**
         * 设置邀请手机号码
         * @param mobile
         */
        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        /**
         * 获取短信内容
         * @return
         */
        public String getMsgRemind() {
            return MsgRemind;
        }

        public void setMsgRemind(String msgRemind) {
            MsgRemind = msgRemind;
        }

        /**
         * 邀请状态
         * @return
         */
        public String getInviteState() {
            return InviteState;
        }

        public void setInviteState(String inviteState) {
            InviteState = inviteState;
        }

        /**
         * 获取奖励原因
         * @return
         */
        public String getAwardDesc() {
            return AwardDesc;
        }

        public void setAwardDesc(String awardDesc) {
            AwardDesc = awardDesc;
        }

        public String getAwardType() {
            return AwardType;
        }

        /**
         * 设置奖励类型
         * @param awardType
         */
        public void setAwardType(String awardType) {
            AwardType = awardType;
        }

        public String getAwardValue() {
            return AwardValue;
        }

        /**
         * 设置奖励金额
         * @param awardValue
         */
        public void setAwardValue(String awardValue) {
            AwardValue = awardValue;
        }

        public String getRegisterDate() {
            return RegisterDate;
        }

        /**
         * 注册时间
         * @param registerDate
         */
        public void setRegisterDate(String registerDate) {
            RegisterDate = registerDate;
        }
    }
}
