/*
 * Shows a two-tab panel, reward details and my invites, above an InviteListView and a total-reward
 * line. Selecting a tab marks its button, stops any pending NetConGetInviteList request and posts
 * a new one for that step. On success, the response's list, summary and type are pushed into the
 * list and the summary line, and then the registered GetInfoCallBack gets startAnim.
 * setParentScroll hands the outer ScrollView to the list so the two can share gestures, and
 * onDestroy stops the pending request.
 */
package com.alvirel.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.net.NetConGetInviteList;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * 邀请奖励详情以及邀请车载界面
 */
public class InviteRewardView extends LinearLayout implements View.OnClickListener {
    View btn_reward_detail,btn_my_invite,total_reward_layout; //奖励明细，我的邀请车载，累计奖励
    TextView tv_total_reward;
    InviteListView invite_list; //邀请数据展示列表
    NetConGetInviteList mGetInviteList; //请求获取信息
    Context mContext;
    public InviteRewardView(Context context) {
        this(context,null);
    }

    public InviteRewardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
        InitData();
    }

    ScrollView parentScroll;
    /**
     * 初始化界面
     * @param context
     */
    private void InitView(Context context) {
        // The layout is inflated with a null parent, so it is added with an explicit match-parent
        // width and wrap-content height.
        removeAllViews();
        View rootView=LayoutInflater.from(context).inflate(R.layout.view_invite_reward,null);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView,params);
        // In the layout editor only the inflated layout is shown; no child views are looked up or
        // wired.
        if (isInEditMode())
            return;
        this.mContext=context;
        btn_reward_detail=rootView.findViewById(R.id.btn_reward_detail);
        btn_reward_detail.setOnClickListener(this);
        btn_my_invite=rootView.findViewById(R.id.btn_my_invite);
        btn_my_invite.setOnClickListener(this);

        total_reward_layout=rootView.findViewById(R.id.total_reward_layout);
        tv_total_reward=(TextView)rootView.findViewById(R.id.tv_total_reward);
        invite_list=(InviteListView)rootView.findViewById(R.id.invite_list);
    }

    /**
     * 注册父控件
     */
    public void setParentScroll(ScrollView parentScroll){
        this.parentScroll=parentScroll;
        invite_list.setScrollView(parentScroll);
    }

    private void InitData() {
        // Opens on the reward details tab, so the first request is already issued from the
        // constructor.
        setStep(1); //默认现实我的奖励详情
    }

    @Override
    public void onClick(View view) {
        if (view.equals(btn_reward_detail)){
            setStep(1);
        }else if (view.equals(btn_my_invite)){
            setStep(0);
        }
    }

    /**
     * 0:我的邀请被选中,1:我的奖励详情被选中
     * @param step
     */
    private void setStep(int step) {
        // A step other than 0 or 1 leaves the button selection unchanged but is still requested.
        if (step==0){ //我的邀请
            btn_reward_detail.setSelected(false);
            btn_my_invite.setSelected(true);
        }else if (step==1){ //我的奖励详情
            btn_reward_detail.setSelected(true);
            btn_my_invite.setSelected(false);
        }
        getListDetail( step);
    }

    /**
     * 获取列表信息
     * @param step
     */
    private void getListDetail(int step) {
        // The previous request is stopped and its reference dropped before a new one is created,
        // so mGetInviteList always names the latest request.
        StopGetInviteList();
        NetConnectionThread.FRequestCallBack mCallBack=new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection instanceof NetConGetInviteList)
                    Utility.toastGolbalMsg(mContext,mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection instanceof NetConGetInviteList){
                    // The results are read from the current mGetInviteList field, and the list
                    // mode comes from the response's type rather than from the requested step.
                    UpdataData(mGetInviteList.getInviteBeanList(),mGetInviteList.getSummary(),mGetInviteList.getType());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        mGetInviteList=new NetConGetInviteList(mContext,mCallBack);
        mGetInviteList.PostData(step);
    }

    /**
     * 停止请求
     */
    private void StopGetInviteList(){
        if (mGetInviteList!=null){
            mGetInviteList.StopThread();
            mGetInviteList=null;
        }
    }

    /**
     * 根据数据类型更新界面
     * @param beanList
     * @param Summary
     * @param type:0:邀请车载，1:奖励
     */
    private void UpdataData(List<InviteListView.InviteBean> beanList, String Summary, int type) {
        // A null or empty summary hides the total line. Otherwise Utility.setNewText styles it at
        // 15sp, bold, in color_D81D2B, together with the value Utility.getCount computes from the
        // brace markers.
        if (!TextUtils.isEmpty(Summary)){
            total_reward_layout.setVisibility(View.VISIBLE);
            int count= Utility.getCount(Summary,"{","}");
            int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.content_15sp);
              Utility.setNewText(mContext,tv_total_reward,Summary,count,
                      textSize,R.color.color_D81D2B, Typeface.BOLD);
        }else{
            total_reward_layout.setVisibility(View.GONE);
        }
        // An empty result hides the list without clearing it, so the old rows stay in its adapter
        // until the next non-empty update.
        if (beanList.size()==0){
            invite_list.setVisibility(View.GONE);
        }else{
            invite_list.UpdataData(beanList,type);
            invite_list.setVisibility(View.VISIBLE);
        }
        // startAnim runs after every successful update, whether or not any rows were shown.
        if (mCallBack!=null)
            mCallBack.startAnim();
    }

    /**
     * 退出界面时停止相应操作
     */
    public void onDestroy() {
        StopGetInviteList();
    }

    GetInfoCallBack mCallBack;
    /**
     * 注册监听事件以便停止动画
     * @param mCallBack
     */
    public void setCallBack(GetInfoCallBack mCallBack){
        this.mCallBack=mCallBack;
    }
    public interface GetInfoCallBack{
        public void startAnim();
    }
}
