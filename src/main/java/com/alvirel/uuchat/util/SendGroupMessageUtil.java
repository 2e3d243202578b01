/*
 * Builds and sends chat messages with the JMessage client to either a group or a one-to-one chat:
 * text, custom key/value, voice, image and location. Every send method first calls
 * InitGroupConversation, which caches a Conversation chosen by TalkType: a group conversation by
 * GroupID for 0, otherwise a single conversation by userName and appKey. Text, custom, voice and
 * image messages are created through that cached conversation when it exists, and through the
 * matching JMessageClient factory otherwise. Each created message gets a completion callback and
 * is handed to JMessageClient.sendMessage, and the activity's chat list is refreshed both right
 * away and again when the callback fires. UpdateGroupID drops the cached conversation, so the next
 * send fetches one for the new group.
 */
package com.alvirel.uuchat.util;

import android.app.Activity;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.alvirel.uuchat.FinalsChatGroupChatActivity;
import com.alvirel.uuchat.model.LocationInfoModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 发送消息
 */
public class SendGroupMessageUtil {

    Activity mActivity;
    FinalsChatGroupChatActivity mChatActivity;

    /**
     * Chooses both which conversation is fetched and which factory is used; when no conversation
     * is cached, any value other than 0 or 1 creates no message and ends in the failure toast.
     */
    int TalkType;//0~群组 1~单聊

    //群ID
    protected long GroupID = 0;

    /**
     * Filled lazily by InitGroupConversation and kept across sends; only UpdateGroupID sets it
     * back to null.
     */
    Conversation groupConversation;//群会话实例

    String userName;
    String appKey;

    /**
     * Only stores the targets; no conversation is fetched until the first send. mChatActivity may
     * be null, in which case list refreshes and input clearing are skipped, and no voice message
     * can be built.
     */
    public SendGroupMessageUtil(Activity mActivity, FinalsChatGroupChatActivity mChatActivity, int TalkType, long GroupID, String userName, String appKey){

        this.mActivity = mActivity;
        this.mChatActivity = mChatActivity;

        //消息类型 0~群消息 1~私人消息
        this.TalkType = TalkType;

        //群ID
        this.GroupID = GroupID;

        this.userName = userName;
        this.appKey = appKey;
    }

    //发送文本信息
    public void SubmitMessage(String resultString) {

        // The cached conversation is tried first; the factory branch is the fallback for when
        // getGroupConversation or getSingleConversation returned null.
        InitGroupConversation();

        Message message = null;
        if (groupConversation != null) {

            //文本文字信息的发送，统一使用 发消息接口
            message = groupConversation.createSendTextMessage(resultString);

        } else {//创建消息

            // Only the factory calls are wrapped, so a thrown exception leaves message null and
            // leads to the failure toast below.
            try{
                if(TalkType == 0){
                    message = JMessageClient.createGroupTextMessage(GroupID, resultString);
                }else if(TalkType == 1){
                    message = JMessageClient.createSingleTextMessage(userName, appKey, resultString);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (message != null) {

            // Runs when the send finishes: refreshes the list again and shows the SDK's desc text
            // for any nonzero code; code 0 gets no toast.
            message.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int code, String desc) {
                    RefreshChatList();

                    if (code != 0) {
                        ChatUtil.Toast(mActivity, "发送失败" + desc);
                    }
                }
            });

            //发送消息
            JMessageClient.sendMessage(message);

            // Refreshes before the result is known, so the list is redrawn once now and once more
            // from the callback.
            RefreshChatList();

            if(mChatActivity != null){
                // The server-problem indicator is cleared only when a message could be created.
                mChatActivity.isShowServerProblem(false);
            }

        } else {
            ChatUtil.Toast(mActivity, "发送消息失败");
        }

        if (mChatActivity != null && mChatActivity.mEditPanel != null) {
            // Runs whether or not a message was created, so a failed send also empties the input
            // field.
            mChatActivity.mEditPanel.CleanEnterText();
        }
    }

    //发送红包消息
    public Message SubmitRedBagMessage(String MessageType, Map<String, String> itemMap) {

        InitGroupConversation();

        Message message = null;

        // Writes into the caller's map, so the map passed in is changed and this key replaces any
        // MessageType already in it.
        itemMap.put("MessageType", MessageType);

        if (groupConversation != null) {//发送的是 群消息

            message = groupConversation.createSendCustomMessage(itemMap);
        } else {
            if(TalkType == 0){
                // These factory calls are not wrapped in try/catch here, so their exceptions
                // propagate to the caller.
                message = JMessageClient.createGroupCustomMessage(GroupID, itemMap);
            }else if(TalkType == 1){
                message = JMessageClient.createSingleCustomMessage(userName, appKey, itemMap);
            }
        }
        if (message != null) {

            message.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int code, String desc) {
                    RefreshChatList();

                    if (code != 0) {
                        ChatUtil.Toast(mActivity, "发送失败" + desc);
                    }
                }
            });

            //发送消息
            JMessageClient.sendMessage(message);

            RefreshChatList();
        } else {
            ChatUtil.Toast(mActivity, "发送消息失败");
        }

        if (mChatActivity != null && mChatActivity.mEditPanel != null) {
            mChatActivity.mEditPanel.CleanEnterText();
        }

        // Returns the message that was handed to sendMessage, or null if none was created.
        return message;
    }


    //禁言 || 解除禁言 消息推送
    public void SubmitNoSpeakMessage( int Type, String SendUserID, String SendUserName,
                                      String ReceiveUserID, String ReceiveUserName, int Action) {

        InitGroupConversation();

        Message message = null;

        // The custom payload is String to String, so the int arguments are stored as decimal text:
        // for example, Type 1 and Action 0 become "1" and "0" next to the fixed MessageType
        // SPEAK_NOTALLOW. Unlike the text and red-bag sends, this one leaves the input field
        // alone.
        Map<String, String> itemMap = new HashMap<>();
        itemMap.put("MessageType", "SPEAK_NOTALLOW");

        itemMap.put("Type", String.valueOf(Type));
        itemMap.put("SendUserID", SendUserID);
        itemMap.put("SendUserName", SendUserName);
        itemMap.put("ReceiveUserID", ReceiveUserID);
        itemMap.put("ReceiveUserName", ReceiveUserName);
        itemMap.put("Action", String.valueOf(Action));

        if (groupConversation != null) {//发送的是 群消息
            message = groupConversation.createSendCustomMessage(itemMap);
        } else {
            if(TalkType == 0){
                message = JMessageClient.createGroupCustomMessage(GroupID, itemMap);
            }else if(TalkType == 1){
                message = JMessageClient.createSingleCustomMessage(userName, appKey, itemMap);
            }
        }
        if (message != null) {

            message.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int code, String desc) {
                    RefreshChatList();

                    if (code != 0) {
                        ChatUtil.Toast(mActivity, "发送失败" + desc);
                    }
                }
            });

            //发送消息
            JMessageClient.sendMessage(message);

            RefreshChatList();
        } else {
            ChatUtil.Toast(mActivity, "发送消息失败");
        }
    }

    //发送语音消息
    public void SubmitVoice(int duration) {

        InitGroupConversation();

        Message message = null;

        if (groupConversation != null) {

            try {
                // A voice message is only built when the chat activity and its recorder both
                // exist; the file comes from getRecordFile, and duration is passed through
                // unchanged.
                if (mChatActivity != null && mChatActivity.mFRecorderPlayer != null) {

                    //通过会话直接创建 声音文件消息
                    message = groupConversation.createSendVoiceMessage(mChatActivity.mFRecorderPlayer.getRecordFile(), duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                if(TalkType == 0){//群语音

                    if (mChatActivity != null && mChatActivity.mFRecorderPlayer != null) {

                        //创建群语音消息
                        message = JMessageClient.createGroupVoiceMessage(GroupID, mChatActivity.mFRecorderPlayer.getRecordFile(), duration);
                    }
                }else if(TalkType == 1){//单聊语音

                    if (mChatActivity != null && mChatActivity.mFRecorderPlayer != null) {

                        //创建单聊语音消息
                        message = JMessageClient.createSingleVoiceMessage(userName, appKey, mChatActivity.mFRecorderPlayer.getRecordFile(), duration);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (message != null) {

            message.setOnSendCompleteCallback(new BasicCallback() {

                @Override
                public void gotResult(int code, String desc) {
                    RefreshChatList();

                    if (mChatActivity != null && mChatActivity.mFRecorderPlayer != null) {
                        // The recorded file is deleted once sending finishes, whether it succeeded
                        // or failed; if no message was created, this callback never runs and the
                        // file stays.
                        mChatActivity.mFRecorderPlayer.DelFile();//删除 语音文件
                    }

                    if (code != 0) {
                        ChatUtil.Toast(mActivity, "发送失败" + desc);
                    }
                }
            });

            //发送消息
            JMessageClient.sendMessage(message);

            RefreshChatList();

        } else {
            ChatUtil.Toast(mActivity, "发送语音失败");
        }
    }

    //发送照片
    public void SubmitImageFile(String takePhotoPath) {
        // A null callback makes the two-argument overload attach its default completion callback.
        SubmitImageFile(takePhotoPath, null);
    }

    //发送照片
    public void SubmitImageFile(String takePhotoPath, BasicCallback basicCallback) {

        InitGroupConversation();

        Message message = null;

        // The compressed copy is made before branching, but only the cached-conversation branch
        // sends it; the factory branch sends the file at takePhotoPath as given.
        String tString = MessageUtil.getThumbUploadPath(mActivity, takePhotoPath, 75);

        if (groupConversation != null) {

            try {

                //通过会话直接创建 图片消息（使用压缩后的图片）
                message = groupConversation.createSendImageMessage(new File(tString));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            try {
                //创建图片消息
                if(TalkType == 0){//群图片
                    message = JMessageClient.createGroupImageMessage(GroupID, new File(takePhotoPath));
                }else if(TalkType == 1){
                    message = JMessageClient.createSingleImageMessage(userName, appKey, new File(takePhotoPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (message != null) {

            // A caller-supplied callback replaces the default one entirely, so the refresh and
            // failure toast inside the callback do not happen; the refresh right after sendMessage
            // still does.
            if(basicCallback == null){
                message.setOnSendCompleteCallback(new BasicCallback() {

                    @Override
                    public void gotResult(int code, String desc) {
                        RefreshChatList();

                        if (code != 0) {
                            ChatUtil.Toast(mActivity, "发送失败" + desc);
                        }
                    }
                });
            }else{
                message.setOnSendCompleteCallback(basicCallback);
            }

            //发送消息
            JMessageClient.sendMessage(message);

            RefreshChatList();

        } else {
            ChatUtil.Toast(mActivity, "发送图片失败");
        }
    }

    /**
     * @param data 数据
     */
    public void SubmitLocation(Intent data) {

        // The cache is filled here as in the other send methods, but location messages are always
        // built through the JMessageClient factories.
        InitGroupConversation();

        Message message = null;

        // Without a location extra nothing is sent and no toast is shown.
        if (data.hasExtra("location")) {
            LocationInfoModel locationModel = (LocationInfoModel) data.getSerializableExtra("location");

            try {
                //创建位置消息
                if(TalkType == 0){
                    message = JMessageClient.createGroupLocationMessage(GroupID, locationModel.getLatitude(), locationModel.getLongitude(), locationModel.getScale(), locationModel.getAddress());
                }else if(TalkType == 1){
                    message = JMessageClient.createSingleLocationMessage(userName, appKey, locationModel.getLatitude(), locationModel.getLongitude(), locationModel.getScale(), locationModel.getAddress());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (message != null) {

                message.setOnSendCompleteCallback(new BasicCallback() {

                    @Override
                    public void gotResult(int code, String desc) {
                        RefreshChatList();

                        if (code != 0) {
                            ChatUtil.Toast(mActivity, "发送失败" + desc);
                        }
                    }
                });

                //发送消息
                JMessageClient.sendMessage(message);

                RefreshChatList();
            } else {
                ChatUtil.Toast(mActivity, "发送位置失败");
            }
        }
    }

    //获取聊天群的 或者 与好友的聊天 会话
    private void InitGroupConversation() {

        // A null result leaves the field null, so each later send tries the lookup again.
        if (groupConversation == null) {
            if(TalkType == 0){
                groupConversation = JMessageClient.getGroupConversation(GroupID);
            }else{
                groupConversation = JMessageClient.getSingleConversation(userName, appKey);
            }
        }
    }

    //清零未读的群消息数量
    public void setUnReadMessageCnt(int msgCount) {

        // Sets the unread count of the cached conversation to zero; does nothing until a send has
        // fetched a conversation.
        if (groupConversation != null) {
            groupConversation.setUnReadMessageCnt(0);
        }
    }

    //设置 GroupID 群ID
    public void UpdateGroupID(long groupID) {
        GroupID = groupID;
        // Clearing the cache makes the next InitGroupConversation fetch the conversation for the
        // new ID instead of reusing the previous group's.
        groupConversation = null;
    }

    //刷新消息列表
    protected void RefreshChatList(){
        // Every refresh goes through here, so a null chat activity turns refreshes into no-ops.
        if (mChatActivity != null) {
            mChatActivity.RefreshChatList();
        }
    }
}
