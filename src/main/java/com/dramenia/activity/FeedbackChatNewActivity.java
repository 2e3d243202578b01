/*
 * Runs one feedback conversation screen: it loads the conversation in pages through
 * NetConnGetFeedbackChat and shows it in FeedbackChatListView, and it lets the user send text
 * through NetConnectionSubmitFeedBack or an image through NetConnectionUploadImage. Pulling to
 * refresh calls getFeedbackChatData, which moves CurrentPage and calls getListData. Every finished
 * send, and every "push_server_msg" local broadcast carrying this ChatID, calls ReloadChatData to
 * load page 1 again. The three request fields each hold at most one running request, because every
 * start method first stops the old one. Closing the screen sends a "finish_feedback" local
 * broadcast so that FeedbackClassifyNewActivity finishes as well.
 */
package com.dramenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dramenia.view.FeedbackChatListView;
import com.alvirel.net.NetConnectionUploadImage;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnGetFeedbackChat;
import com.milanix.paotui.customer.asyn.net.NetConnectionSubmitFeedBack;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.FeedbackListItem;
import com.milanix.paotui.customer.req.SubmitFeedBackReq;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.takephoto.TakePhotoUtil;
import com.milanix.paotui.lib.util.takephoto.UpImgAlertDialog;

import finals.head.AppBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FeedbackChatNewActivity extends FeedbackBaseActivity implements
        View.OnClickListener {

    AppBar appBar;
    TextView feedback_orderid;
    FeedbackChatListView chat_list;
    View commend_panel;
    View feedback_orderid_ll;
    /**
     * Set to true once a page comes back with fewer than 20 items. After that, updateChatData
     * stops adding the parent item and only shows a "no more content" toast.
     */
    boolean isEnd = false;
    /**
     * One-based number of the page that the next or current list request asks for. updateChatData
     * reads it to decide whether to replace the list or prepend older items.
     */
    int CurrentPage = 1;
    /**
     * Starts as "0" when the intent gives no id. A "0" value skips clearing the unread count, and
     * it is replaced by the id that comes back from the first successful text submit.
     */
    String ChatID;// 反馈平台描述ID

    View recommend;// 发送
    View comment_right;// 右边啥都没有的占位符

    // 相册图片
    UpImgAlertDialog upImgDialog;
    View feedback_add_picture;// 发送图片

    EditText comment_edit;

    /**
     * Each of these holds the request in flight, or null. Callbacks compare their source object
     * with the field so that results from a stopped request are ignored.
     */
    NetConnectionUploadImage netConnectionUploadImage = null;
    NetConnectionSubmitFeedBack netConnectionSubmitFeedBack = null;

    // 通知监听
    CallbackReceiver callbackReceiver = null;

    /**
     * The receiver is registered before the first load, so a push that arrives during that load
     * can already start a reload.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_chat_new);
        initView();
        InitReceiver();
        updateTitleAndCode();
        getFeedbackChatData();
    }

    private void initView() {
        appBar = (AppBar) findViewById(R.id.app_bar);
        appBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int tag, View view) {
                if (tag == 0) {
                    sendCloseBroadcast();
                }
            }
        });
        feedback_orderid_ll = findViewById(R.id.feedback_orderid_ll);
        feedback_orderid = (TextView) findViewById(R.id.feedback_orderid);
        chat_list = (FeedbackChatListView) findViewById(R.id.chat_list);

        chat_list
                .setChatDataCallback(new FeedbackChatListView.RefreshChatDataCallBack() {
                    @Override
                    public void getChatData() {
                        getFeedbackChatData();
                    }
                });

        chat_list
                .setImageScaleCallback(new FeedbackChatListView.ImageScaleCallback() {

                    @Override
                    public void onScaleImage(String FeedbackImg) {
                        if (!TextUtils.isEmpty(FeedbackImg)) {
                            Intent intent = new Intent(
                                    FeedbackChatNewActivity.this,
                                    SubscaleImageActivity.class);
                            intent.putExtra("ImageUrl", FeedbackImg);
                            startActivity(intent);
                        }
                    }
                });

        commend_panel = findViewById(R.id.commend_panel);
        comment_right = findViewById(R.id.comment_right);

        recommend = findViewById(R.id.recommend);
        recommend.setOnClickListener(this);

        feedback_add_picture = findViewById(R.id.feedback_add_picture);
        feedback_add_picture.setOnClickListener(this);

        comment_edit = (EditText) findViewById(R.id.comment_edit);
        comment_edit.setHintTextColor(Color.rgb(180, 180, 193));
        // Shows the send button while the box has text and the picture button while it is empty,
        // so the two are never visible together.
        comment_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    recommend.setVisibility(View.VISIBLE);
                    feedback_add_picture.setVisibility(View.GONE);
                } else {
                    recommend.setVisibility(View.GONE);
                    feedback_add_picture.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The image dialog is created once and reused. Its result comes back through
        // onActivityResult with request code 2 or 4.
        if (v.equals(feedback_add_picture)) {
            if (upImgDialog == null) {
                upImgDialog = new UpImgAlertDialog(
                        FeedbackChatNewActivity.this, R.style.bottom_dialog_style, false);
            }

            if (!upImgDialog.isShowing()) {
                upImgDialog.show();
            }

        } else if (v.equals(recommend)) {
            SubmitFeedback();
        }
    }

    @Override
    protected void InitData() {
        super.InitData();
        // A missing or empty "ChatId" becomes "0". Empty inherited order and subject values are
        // normalised too, so later requests never receive null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            ChatID = bundle.getString("ChatId");
            if (TextUtils.isEmpty(ChatID)) {
                ChatID = "0";
            }
        }

        if (TextUtils.isEmpty(OrderCode)) {
            OrderCode = "";
        }

        if (TextUtils.isEmpty(OrderId)) {
            OrderId = "";
        }

        if (TextUtils.isEmpty(OpinionSubject)) {
            OpinionSubject = "0";
        }

        // Clears the stored unread count for this conversation, but only when it already exists,
        // meaning ChatID is not "0".
        if (mApplication != null && !TextUtils.equals(ChatID, "0")) {
            // 未读数清零
            mApplication.getBaseUserConfig().putPidUnReadCount(ChatID, 0);
        }
    }

    private void updateTitleAndCode() {

        appBar.setTitle("在线反馈");

        // An order code that is empty or "0" hides the order row and blanks OrderId, so no order
        // id is sent with later submits.
        if (TextUtils.isEmpty(OrderCode) || "0".equals(OrderCode)) {
            OrderId = "";
            if (feedback_orderid_ll != null) {
                feedback_orderid_ll.setVisibility(View.GONE);
            }
        } else {
            if (feedback_orderid != null) {
                feedback_orderid_ll.setVisibility(View.VISIBLE);
                feedback_orderid.setText("订单编号：" + OrderCode);
            }
        }
    }

    private void SubmitFeedback() {
        // Empty input shows a toast and sends nothing. The request carries the current ChatID, so
        // the first message of a new conversation goes out with "0".
        if (TextUtils.isEmpty(comment_edit.getText().toString())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 意见反馈提交基本信息
        SubmitFeedBackReq req = new SubmitFeedBackReq(comment_edit.getText()
                .toString(), OrderId, OrderCode, ChatID, "0", OpinionSubject);
        // 开始请求网络
        StartSubmitFeedback(req);
    }

    private void getFeedbackChatData() {
        // A list with fewer than 20 items cannot hold a complete first page, so the code restarts
        // from page 1; otherwise it asks for the next page. For example, with 20 items shown, a
        // pull asks for page 2.
        if (chat_list.getChatCount() < 20) {
            isEnd = false;
            CurrentPage = 1;
        } else {
            CurrentPage += 1;
        }

        getListData();
    }

    /**
     * 通知更新
     */
    public void ReloadChatData(boolean isClean) {
        // Push reloads pass false so that text the user is typing is kept. Reloads after a submit
        // or an upload pass true to clear the sent text.
        if (isClean && comment_edit != null) {
            comment_edit.setText("");
        }

        // Resetting isEnd lets the parent item be placed on top again after page 1 has been
        // rebuilt.
        isEnd = false;
        CurrentPage = 1;
        getListData();
    }

    /**
     * 停止刷新
     */
    private void stopRefreshChat() {
        if (chat_list != null) {
            chat_list.onRefreshComplete();
        }
    }

    private void updateChatData(List<FeedbackListItem> results,
                                FeedbackListItem parentItem) {
        if (chat_list != null) {
            // Adopts the order code from the server's parent item only when it is real, so a known
            // code is never overwritten with empty or "0".
            if (!(TextUtils.isEmpty(parentItem.OrderCode) || "0"
                    .equals(parentItem.OrderCode))) {
                OrderCode = parentItem.OrderCode;
            }
            updateTitleAndCode();

            List<FeedbackListItem> chatData = chat_list.getChatData();
            if (null == chatData) {
                chatData = new ArrayList<>();
            }
            // Page 1 replaces everything. Later pages are inserted at index 0, so older messages
            // appear above the ones already shown.
            if (CurrentPage == 1) {
                chatData.clear();
            }
            if (null != results && results.size() > 0) {
                chatData.addAll(0, results);
            }

            // A short page means the start of the conversation has been reached, so the parent
            // description goes on top exactly once. For example, if page 1 returns 7 items, the
            // list holds 8, with the parent at index 0. A null result leaves isEnd unchanged and
            // adds nothing.
            if (!isEnd) {
                if (null != results && results.size() < 20) {
                    isEnd = true;
                    chatData.add(0, parentItem);//将第一条描述，加到最顶上
                    if (CurrentPage > 1) {
                        // 没有内容提示
                        Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // 没有内容提示
                Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
            }

            chat_list.updateChatData(chatData);

            // After loading page 1, the list scrolls to its end so the newest message is visible.
            // Loading older pages keeps the current scroll position.
            if (CurrentPage == 1) {
                chat_list.getRefreshableView().invalidateViews();
                if (chatData.size() > 0) {
                    chat_list.getRefreshableView().setSelectionFromTop(
                            chatData.size(), 0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        // Request code 2 uploads the file already at TakePhotoUtil.photoPath. Code 4 first copies
        // the chosen gallery image to that path. Any result other than RESULT_OK is ignored
        // completely, including the super call.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:

                    UploadImage();
                    break;
                case 4:

                    SavePhoto(data);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void OnRefreshFeedbackData(String chatId) {
        // Takes over the id that the server returned only while this screen has no conversation
        // yet, so later loads and uploads target the new conversation.
        if (TextUtils.equals("0", ChatID)) {
            ChatID = chatId;
        }

        // 刷新数据
        ReloadChatData(true);
    }

    @Override
    protected void onDestroy() {
        // Stops every pending request and unregisters the receiver before the views are released,
        // so callbacks do not reach a destroyed screen.
        StopGetListData();
        StopUploadImage();

        UnRegiserReceiver();

        StopSubmitFeedback();

        if (chat_list != null) {
            chat_list.onDestory();
        }

        if (comment_edit != null) {
            comment_edit.clearFocus();
            comment_edit = null;
        }
        if (upImgDialog != null) {
            upImgDialog.dismiss();
            upImgDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Shared callback for list requests. Every outcome first ends the refresh indicator and then
     * clears netConnGetFeedbackChat, so the next request starts from a clean state.
     */
    NetConnectionThread.FRequestCallBack netCallBack = new NetConnectionThread.FRequestCallBack() {

        @Override
        public void onSuccess(Object o, BaseNetConnection.ResponseCode code) {
            stopRefreshChat();
            if (o instanceof NetConnGetFeedbackChat) {
                NetConnGetFeedbackChat netConn = (NetConnGetFeedbackChat) o;
                updateChatData(netConn.getDatas(), netConn.getParentItem());
            }
            netConnGetFeedbackChat = null;
        }

        @Override
        public void onFailure(Object o, BaseNetConnection.ResponseCode code) {
            stopRefreshChat();
            // The error with code -700301 ends silently; every other failure shows the server
            // message.
            if (code.getCode() != -700301) {
                Utility.toastGolbalMsg(FeedbackChatNewActivity.this,
                        code.getMessage());
            }
            // Moves the page back when a load fails, so the next pull asks for the same page
            // again. For example, if page 3 fails, CurrentPage returns to 2 and the next pull asks
            // for page 3 again.
            if (o == netConnGetFeedbackChat && CurrentPage > 1) {
                CurrentPage -= 1;
            }
            netConnGetFeedbackChat = null;
        }

        @Override
        public void onCanceled(Object o) {
            netConnGetFeedbackChat = null;
        }
    };

    NetConnGetFeedbackChat netConnGetFeedbackChat;

    // 请求反馈聊天数据
    private void getListData() {
        // Cancels any earlier list request so that only the latest page request can update the
        // list.
        StopGetListData();
        netConnGetFeedbackChat = new NetConnGetFeedbackChat(this, netCallBack);
        netConnGetFeedbackChat.setMiniWaitTime(500L);
        netConnGetFeedbackChat.PostData(ChatID, "1", (CurrentPage + ""),
                OpinionSubject);
    }

    private void StopGetListData() {
        if (netConnGetFeedbackChat != null) {
            netConnGetFeedbackChat.StopThread();
            netConnGetFeedbackChat = null;
        }
    }

    /**
     * 上傳照片
     */
    private void UploadImage() {

        StopUploadImage();
        NetConnectionThread.FRequestCallBack netCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object o, BaseNetConnection.ResponseCode code) {
                // A successful upload reloads page 1. The text box is also cleared.
                if (o == netConnectionUploadImage) {
                    // 刷新数据
                    ReloadChatData(true);
                }
            }

            @Override
            public void onFailure(Object o, BaseNetConnection.ResponseCode code) {

                if (o == netConnectionUploadImage) {
                    // A failure that still reports a file URL is handled like a success. Only a
                    // failure without a URL shows the error message.
                    if (!TextUtils.isEmpty(netConnectionUploadImage
                            .getFileUrl())) {
                        // 刷新数据
                        ReloadChatData(true);
                    } else {
                        Utility.toastGolbalMsg(FeedbackChatNewActivity.this,
                                code.getMessage());
                    }
                }
            }

            @Override
            public void onCanceled(Object o) {

            }
        };

        netConnectionUploadImage = new NetConnectionUploadImage(this,
                netCallback);
        // Sends the image file currently at TakePhotoUtil.photoPath under this ChatID.
        netConnectionUploadImage.PostData(
                6,
                ChatID, TakePhotoUtil.photoPath);
    }

    private void StopUploadImage() {
        if (netConnectionUploadImage != null) {
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage = null;
        }
    }

    /**
     * 从相册获取图片的数据，进行保存图片
     */
    private void SavePhoto(Intent data) {
        // Each of the two missing-data cases shows its own numbered toast, so the step that failed
        // can be told apart.
        if (data == null) {
            Utility.toastGolbalMsg(FeedbackChatNewActivity.this, "获取相册数据失败-1");
            return;
        }
        Uri mUri = data.getData();
        if (mUri == null) {
            Utility.toastGolbalMsg(FeedbackChatNewActivity.this, "获取相册数据失败-2");
            return;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        boolean isSave = false;
        try {

            is = getContentResolver().openInputStream(mUri);
            // Copies the content stream into the shared photo path in blocks of 40960 bytes,
            // overwriting any earlier file, so that UploadImage can read it from the same place.
            fos = new FileOutputStream(new File(TakePhotoUtil.photoPath));
            byte[] buffer = new byte[40960];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSave = false;

        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        // Starts the upload only after the whole copy has succeeded. A partly written file is
        // never sent.
        if (isSave) {
            UploadImage();
        } else {
            Utility.toastGolbalMsg(FeedbackChatNewActivity.this, "保存图片失败");
        }
    }

    /**
     * 提交意见标签和内容
     */
    private void StartSubmitFeedback(SubmitFeedBackReq req) {

        StopSubmitFeedback();
        NetConnectionThread.FRequestCallBack netCallback = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object o, BaseNetConnection.ResponseCode code) {
                // The returned id is passed on so that a new conversation can take it over before
                // the reload.
                if (o == netConnectionSubmitFeedBack) {
                    OnRefreshFeedbackData(netConnectionSubmitFeedBack.getPId());
                }
            }

            @Override
            public void onFailure(Object o, BaseNetConnection.ResponseCode code) {
                Utility.toastGolbalMsg(FeedbackChatNewActivity.this,
                        code.getMessage());
            }

            @Override
            public void onCanceled(Object o) {

            }
        };

        netConnectionSubmitFeedBack = new NetConnectionSubmitFeedBack(this,
                netCallback);
        netConnectionSubmitFeedBack.PostData(req);
    }

    private void StopSubmitFeedback() {
        if (netConnectionSubmitFeedBack != null) {
            netConnectionSubmitFeedBack.StopThread();
            netConnectionSubmitFeedBack = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the close broadcast and finishes before the default back handling runs.
        sendCloseBroadcast();

        super.onBackPressed();
    }

    private void sendCloseBroadcast() {
        // FeedbackClassifyNewActivity listens for this action, so closing the chat closes that
        // screen too.
        Intent intent = new Intent("finish_feedback");
        Utility.sendLocalBroadcast(this, intent);

        finish();
    }

    /**
     * 接收反馈推送通知
     */
    private void InitReceiver() {
        // Guarded so that a second call does not register a second receiver.
        if (callbackReceiver == null) {
            callbackReceiver = new CallbackReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("push_server_msg");
            Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
        }
    }

    private void UnRegiserReceiver() {
        if (callbackReceiver != null) {
            Utility.UnRegisterLocalReceiver(this, callbackReceiver);
            callbackReceiver = null;
        }
    }

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(
                    "push_server_msg")) {
                String id = intent.getStringExtra("ChatId");
                // Pushes for other conversations are ignored. A push for this one reloads page 1
                // and keeps the text being typed.
                if (TextUtils.equals(ChatID, id)) {
                    // 刷新数据
                    ReloadChatData(false);
                }
            }
        }
    }
}
