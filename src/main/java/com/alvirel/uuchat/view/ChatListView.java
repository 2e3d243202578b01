/*
 * Pull-to-refresh list that shows the messages of one group or single chat, loading them in pages
 * from the JMessage conversation. setConversation stores the target and IniData creates the
 * adapter. RestListView then loads from offset 0 with type 1, and each pull-down calls
 * getAllData(0) from the current offset. getAllData passes currentIndex to a GetChatMessageAsyn
 * task, and onMessageResult inserts each page at the top of the adapter and advances currentIndex.
 * Clicks from list items are passed on to the registered picture and custom-item listeners.
 */
package com.alvirel.uuchat.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.alvirel.uuchat.model.FinalsChatMemberModel;
import com.alvirel.uuchat.util.ChatUtil;
import com.alvirel.uuchat.util.GetChatMessageAsyn;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import me.maxwin.view.XListView;

/**
 * @Description: 群组，单聊的聊天消息，列表
 */
public class ChatListView extends XListView implements XListView.IXListViewListener {

    //群ID
    protected long GroupID = 0;
    //消息类型 0~群消息 1~私人消息
    protected int TalkType;
    protected String userName = "";
    protected String appKey = "";

    Context context;

    //聊天版面适配器
    ChatListAdapter mAdapter;

    /**
     * Offset of the next page to request; RestListView resets it to 0 and onMessageResult advances
     * it.
     */
    int currentIndex = 0;

    BitmapUtils mBitmapUtils = null;

    Handler mHandler = new Handler();

    String mySelfHeadPic = "";

    public interface onPicClickedListener{
        void onPicCLicked(String url);
    }

    public interface onCustomItemClickListener {
        void onCustomClicked(CustomContent mCustomContent, FinalsChatMemberModel userModel, int Type);

        void onItemFaceClicked(FinalsChatMemberModel userModel, int Type, int GroupType);

        void onItemBagDetailed(CustomContent mCustomContent, FinalsChatMemberModel userModel);
    }

    onPicClickedListener picClickedListener = null;
    onCustomItemClickListener customItemClickListener = null;

    public interface ChatListDataCallBack {
        void isGetServerProblem();
    }
    /**
     * Notified when getAllData cannot obtain a conversation.
     */
    ChatListDataCallBack mChatListDataCallback;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores values; getAllData looks the conversation up again on every load.
     */
    public void setConversation(int TalkType, long GroupID, String userName, String appKey, String mySelfHeadPic){
        this.TalkType = TalkType;
        this.GroupID = GroupID;
        this.userName = userName;
        this.appKey = appKey;
        this.mySelfHeadPic = mySelfHeadPic;
    }

    /** 禁止编辑模式 引用 */
    public void IniData(Context context, int Theme) {

        this.context = context;

        // In the layout editor no adapter is created, so every adapter-guarded method below does
        // nothing and getChatDataCount returns -1.
        if (!isInEditMode()) {

            setXListViewListener(this);
            // Only pull-down loading is used; onLoadMore is empty.
            setPullLoadEnable(false);

            mAdapter = new ChatListAdapter(context,this, Theme);
            setAdapter(mAdapter);

            mBitmapUtils = new BitmapUtils(context);
        }
    }

    //消息结果
    public void onMessageResult(List<Message> alList, boolean hasNext, int type, int currentPage){

        // Offset 0 means a fresh load, so the messages already shown are dropped before the page
        // is inserted.
        if(currentPage == 0 && mAdapter != null){
            mAdapter.clearMsg();//清空
        }

        if (mAdapter != null) {
            // Each page is inserted at index 0, above whatever is already shown.
            mAdapter.addAll(0, alList);
            mAdapter.notifyDataSetChanged();
        }

        //定位到最后一条
        if (currentPage == 0 && type == 1) {
            setSelectionFromTop();
        }

        // With a TotalCount of 20, a full page at offset 0 moves currentIndex to 20, and a final
        // page of 7 at offset 20 sets it to 27. The no-more-content toast appears only for
        // pull-downs (type 0).
        if (!hasNext) {//没有更多消息了
            if(type == 0){
                ChatUtil.Toast(context, "已经没有更多内容了");
            }
            currentIndex = currentPage + alList.size();
        } else {
            currentIndex = currentPage + GetChatMessageAsyn.TotalCount;
        }
    }

    //重新获取新消息
    public void RestListView() {

        currentIndex = 0;

        //加载消息
        getAllData(1);
    }

    //type type 0~下拉刷新加载更多消息 1~类型（首次开启会话框的时候，需要重置页数）
    private void getAllData(int type) {

        Conversation mConveration = null;
        try {

            if(TalkType == 0){
                mConveration = JMessageClient.getGroupConversation(GroupID);
            }else{
                mConveration = JMessageClient.getSingleConversation(userName, appKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the lookup fails, no task is started, so the refresh header is stopped here and the
        // server-problem callback fires.
        if (mConveration != null) {
            new GetChatMessageAsyn(this, mConveration, type).execute(currentIndex);
        } else {

            //数据请求结束之后，取消 下拉刷新
            StopLoading();
            if(mChatListDataCallback != null){
                mChatListDataCallback.isGetServerProblem();
            }
        }
    }

    //事件 滚动到最后一条
    public void setSelectionFromTop() {
        if (mAdapter != null) {
            // Using the item count as the position scrolls to the end of the list.
            setSelectionFromTop(mAdapter.getCount(), 0);
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新
        getAllData(0);
    }

    @Override
    public void onLoadMore() {

    }

    //停止加载
    public void StopLoading() {
        stopRefresh();
    }

    //事件，退出
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    //图片点击事件
    public void onPictureClicked(String url) {
        if(picClickedListener != null){
            picClickedListener.onPicCLicked(url);
        }
    }

    //刷新 聊天列表
    public void notifyChatList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getChatDataCount(){
        // -1 marks that no adapter exists yet, which is different from an empty list (0).
        return (mAdapter != null) ? mAdapter.getCount() : -1;
    }

    //事件，详细的红包信息
    public void onItemDetailClicked(CustomContent mCustomContent, FinalsChatMemberModel userModel) {
        if(customItemClickListener != null){
            customItemClickListener.onItemBagDetailed(mCustomContent, userModel);
        }
    }

    //事件，聊天内，红包详情
    public void onCustomItemClicked(CustomContent mCustomContent, FinalsChatMemberModel userModel, int Type) {
        if(customItemClickListener != null){
            customItemClickListener.onCustomClicked(mCustomContent, userModel, Type);
        }
    }

    //事件，查看个人信息
    public void onItemFaceClicked(FinalsChatMemberModel userModel, int Type, int GroupType) {
        if(customItemClickListener != null){
            customItemClickListener.onItemFaceClicked(userModel, Type, GroupType);
        }
    }

    public void setPicClickedListener(onPicClickedListener picClickedListener) {
        this.picClickedListener = picClickedListener;
    }

    public void setCustomItemClickListener(onCustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    public void setOnCallReceiverMember(ChatUtil.onCallReceiverMember mCallReceiverMember){
        // Forwarded only when the adapter exists, so a call made before IniData is dropped.
        if(mAdapter != null){
            mAdapter.setOnCallReceiverMember(mCallReceiverMember);
        }
    }

    public void setChatListDataCallback(ChatListDataCallBack mChatListDataCallback){
        this.mChatListDataCallback = mChatListDataCallback;
    }
}
