/*
 * Shows one feedback chat thread, loads its messages from the server 20 at a time, and lets the
 * user send text or an image into it. Pulling down on the list loads older pages, which are
 * stacked above the rows already shown; a page shorter than 20 items ends the thread and puts the
 * thread's parent item at the top. A sent message, an uploaded image and a "push_server_msg"
 * broadcast for the same ChatId each reload the list from page 1. ChatID, CurrentPage, isEnd,
 * OrderCode and OpinionSubject are shared by all of these paths. Each request lives in its own
 * field, and its callbacks compare the calling connection with that field so replies from a
 * replaced request are ignored.
 */
package com.alvirel.feedback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.net.NetConnectionUploadImage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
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
import java.util.List;

/**
 * The activity itself handles clicks on the send and add-picture views, pull-to-refresh on the
 * chat list, and text changes in the input box.
 */
public class FeedbackChatActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, TextWatcher {
    TextView orderIDView;
    EditText commendEditText;
    View recommendView;
    View addPictureView;
    String OrderID = "";// 订单ID
    String OrderCode = "";// 订单编号
    /**
     * "0" means the thread has no id yet; OnRefreshFeedbackData swaps in the id returned by the
     * first successful submit.
     */
    String ChatID = "0";
    PullToRefreshListView mListView;
    FeedbackChatAdapterNew mChatAdapter;

    private final int photoType = 6; // 上传图片时的图片类型

    UpImgAlertDialog upImgDialog;

    CallbackReceiver callbackReceiver;

    View feedback_orderid_ll;
    AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_chat);
        // InitView must run first, because InitData uses mAppBar, orderIDView and mChatAdapter
        // through updateTitleAndCode and getListData.
        InitView();
        InitData();
    }

    private void InitView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        // updateTitleAndCode later replaces this title with "在线反馈".
        mAppBar.setTitle("关于我们");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View view) {
                // Only header type 0 is handled; it closes the page the same way the back key
                // does.
                if (type == 0) {
                    sendClosePageAction();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);

        orderIDView = (TextView) findViewById(R.id.feedback_orderid);

        commendEditText = (EditText) findViewById(R.id.comment_edit);
        commendEditText.addTextChangedListener(this);
        commendEditText.setHintTextColor(Color.rgb(180, 180, 193));

        recommendView = findViewById(R.id.recommend);
        addPictureView = findViewById(R.id.feedback_add_picture);

        mListView = (PullToRefreshListView) findViewById(R.id.chat_list);
        feedback_orderid_ll = findViewById(R.id.feedback_orderid_ll);

        mChatAdapter = new FeedbackChatAdapterNew(this);
        mListView.setAdapter(mChatAdapter);
        // Only pulling from the top is enabled, because older pages are inserted at the front of
        // the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(this);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setShowIndicator(false);
        recommendView.setOnClickListener(this);
        addPictureView.setOnClickListener(this);
    }

    /**
     * Missing extras become "" for the order fields and "0" for the subject and chat id. With no
     * bundle at all, the field initializers stay in place.
     */
    private void InitData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            OrderID = bundle.getString("OrderId");
            OrderCode = bundle.getString("OrderCode");
            OpinionSubject = bundle.getString("OpinionSubject");
            if (TextUtils.isEmpty(OrderCode)) {
                OrderCode = "";
            }
            if (TextUtils.isEmpty(OrderID)) {
                OrderID = "";
            }
            if (TextUtils.isEmpty(OpinionSubject)) {
                OpinionSubject = "0";
            }
            ChatID = bundle.getString("ChatId");
            updateTitleAndCode();// 更新订单编号 和标题
            if (TextUtils.isEmpty(ChatID)) {
                ChatID = "0";
            }

        }
        // The unread count is reset under the already normalized ChatID, so a thread that has no
        // id yet is stored under the key "0".
        mApplication.getBaseUserConfig().putPidUnReadCount(ChatID, 0);
        InitReceiver();
        // The first load uses the initial CurrentPage of 1.
        getListData();
    }

    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter mFilter = new IntentFilter();
        // This action must match the string checked in CallbackReceiver.onReceive.
        mFilter.addAction("push_server_msg");
        Utility.RegisterLocalReceiver(this, callbackReceiver, mFilter);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(recommendView)) {
            SubmitFeedback();
        } else if (view.equals(addPictureView)) {
            // The dialog is created once, reused on later clicks, and shown only when it is not
            // already open.
            if (null == upImgDialog) {
                upImgDialog = new UpImgAlertDialog(this,
                        R.style.bottom_dialog_style, false);
            }

            if (!upImgDialog.isShowing()) {
                upImgDialog.show();
            }
        }
    }

    private void SubmitFeedback() {
        // Only a zero-length text is rejected; the text is not trimmed, so spaces alone still get
        // submitted.
        if (TextUtils.isEmpty(commendEditText.getText().toString())) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        SubmitFeedBackReq req = new SubmitFeedBackReq(commendEditText
                .getText().toString(), OrderID, OrderCode, ChatID, "0", OpinionSubject);
        StartSubmitFeedback(req);
    }

    NetConnectionSubmitFeedBack netConnectionSubmitFeedBack = null;

    /**
     * Any earlier submission is stopped first, so only one is in flight. On success the returned
     * pid goes to OnRefreshFeedbackData, which clears the input and reloads page 1. A failure
     * shows a toast without checking which connection failed.
     */
    private void StartSubmitFeedback(SubmitFeedBackReq req) {
        StopSubmitFeedback();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionSubmitFeedBack) {
                    OnRefreshFeedbackData(netConnectionSubmitFeedBack
                            .getPId());

                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(FeedbackChatActivity.this,
                        mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        // The field is assigned before PostData so the identity check in onSuccess can match this
        // connection.
        netConnectionSubmitFeedBack = new NetConnectionSubmitFeedBack(this,
                mCallBack);
        netConnectionSubmitFeedBack.PostData(req);
    }

    private void StopSubmitFeedback() {
        if (null != netConnectionSubmitFeedBack) {
            netConnectionSubmitFeedBack.StopThread();
            netConnectionSubmitFeedBack = null;
        }
    }

    /**
     * Page 1 is the newest page. Higher numbers reach older messages, with 20 items per page.
     */
    int CurrentPage = 1;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // If fewer than 20 rows are loaded, everything fits in one page, so page 1 is reloaded
        // from scratch. Otherwise the page advances only while no list request is running; if one
        // is running, getListData cancels it and the same page is asked for again. The row count
        // includes the parent item once it has been prepended. Example: 45 rows, idle, CurrentPage
        // 2 → page 3 is requested.
        if (mChatAdapter.lists.size() < 20) {
            isEnd = false;
            CurrentPage = 1;
        } else if (null == netConnGetFeedbackChat) {
            CurrentPage++;
        }
        getListData();
    }

    NetConnGetFeedbackChat netConnGetFeedbackChat;
    private String OpinionSubject = "0";

    private void getListData() {
        // Cancelling the previous request first keeps one list request at a time, and its field
        // identifies it to the callbacks.
        StopGetListData();
        netConnGetFeedbackChat = new NetConnGetFeedbackChat(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                        // The refresh indicator is stopped on every reply, even one from a
                        // replaced connection.
                        OnCallbackStopRefresh();
                        if (connection == netConnGetFeedbackChat) {
                            OnCallbakUpdateList(
                                    netConnGetFeedbackChat.getDatas(),
                                    netConnGetFeedbackChat.getParentItem());
                            // Nulling the field marks that no request is running, which onRefresh
                            // checks before advancing the page.
                            netConnGetFeedbackChat = null;
                        }
                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        OnCallbackStopRefresh();
                        if (connection == netConnGetFeedbackChat) {
                            netConnGetFeedbackChat = null;
                            // Rolling back the increment makes the next pull retry the same page;
                            // the page never goes below 1.
                            if (CurrentPage > 1) {
                                CurrentPage--;
                            }
                        }
                        // Failures with code -700301 show no toast; every other failure shows the
                        // server message.
                        if (mCode.getCode() != -700301) {
                            Utility.toastGolbalMsg(FeedbackChatActivity.this,
                                    mCode.getMessage());
                        }

                    }

                    @Override
                    public void onCanceled(Object connection) {

                    }
                });
        netConnGetFeedbackChat.setMiniWaitTime(500);
        netConnGetFeedbackChat.PostData(ChatID, "1", CurrentPage + "",OpinionSubject);
    }

    private void StopGetListData() {
        if (null != netConnGetFeedbackChat) {
            netConnGetFeedbackChat.StopThread();
            netConnGetFeedbackChat = null;
        }
    }

    /**
     * parentItem is dereferenced right away, so it must not be null. A page-1 reply clears the
     * adapter, and each reply's items go in at index 0 so older pages sit above newer ones.
     * Example: page 1 returns 8 items → list cleared, 8 rows added, isEnd set, parent prepended, 9
     * rows shown, and no toast because it is page 1.
     */
    public void OnCallbakUpdateList(List<FeedbackListItem> lists, FeedbackListItem parentItem) {
        OpinionSubject = parentItem.OpinionSubject;
        // A server order code replaces the local one only when it is non-empty and not "0".
        if (!TextUtils.isEmpty(parentItem.OrderCode)
                && !"0".equals(parentItem.OrderCode)) {
            OrderCode = parentItem.OrderCode;
        }
        updateTitleAndCode();

        if (CurrentPage == 1) {
            mChatAdapter.lists.clear();
        }

        if (lists != null && lists.size() > 0) {
            mChatAdapter.lists.addAll(0, lists);
        }

        // The isEnd check makes sure the parent item is prepended only once per load from page 1.
        // If lists is null, isEnd stays unchanged.
        if (!isEnd) {
            if (lists != null && (lists.size() < 20)) {
                isEnd = true;
                mChatAdapter.lists.add(0, parentItem);
                if (CurrentPage > 1) {
                    Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        } else {
            Toast.makeText(this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
        }

        // 刷新UI
        mChatAdapter.notifyDataSetChanged();

        // Only a page-1 load scrolls to the last row, so the newest message is visible; loading
        // older pages keeps the current scroll position.
        if (CurrentPage == 1) {
            mListView.getRefreshableView().invalidateViews();
            mListView.getRefreshableView().setSelectionFromTop(
                    mChatAdapter.getCount(), 0);
        }

    }

    public void OnCallbackStopRefresh() {
        mListView.onRefreshComplete();
    }

    /**
     * Passing true clears the input after the user's own send or upload; the push receiver passes
     * false so an unsent draft is kept. Resetting isEnd and CurrentPage makes the reload start
     * fresh and prepend the parent item again.
     */
    public void OnCallbakReloadData(boolean is) {
        if (is) {
            // The null check is needed because CleanEdit nulls this field in onDestroy.
            if (null != commendEditText) {
                commendEditText.setText("");
            }
        }
        isEnd = false;
        CurrentPage = 1;
        getListData();
    }

    public void OnCallbakReloadData() {
        OnCallbakReloadData(true);
    }

    private void OnRefreshFeedbackData(String chatId) {
        // The server id is adopted only while the thread still has no id, so later uploads, pushes
        // and submits use it.
        if (TextUtils.equals("0", ChatID)) {
            ChatID = chatId;
        }

        OnCallbakReloadData();
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered first so a broadcast cannot start a reload during teardown.
        // After that, each request held in a field is stopped.
        UnRegiserReceiver();
        CleanEdit();
        if (null != upImgDialog) {
            upImgDialog.dismiss();
            upImgDialog = null;
        }
        StopUploadImage();
        StopSubmitFeedback();
        StopGetListData();
        if (null != mChatAdapter) {
            mChatAdapter.onDestory();
        }
        super.onDestroy();
    }

    private void UnRegiserReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    private void CleanEdit() {
        if (null != commendEditText) {
            commendEditText.clearFocus();
            commendEditText = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Exactly one of the two views is visible: send while there is text, add-picture while the
        // box is empty.
        if (s.length() > 0) {
            recommendView.setVisibility(View.VISIBLE);
            addPictureView.setVisibility(View.GONE);
        } else {
            recommendView.setVisibility(View.GONE);
            addPictureView.setVisibility(View.VISIBLE);
        }

    }

    /** Activity的回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super is called only in that case. Code 4 copies
        // the picked image to TakePhotoUtil.photoPath before uploading; code 2 uploads the file
        // already at that path.
        if ((Activity.RESULT_OK == resultCode)) {
            switch (requestCode) {
                case 4: // 从相册里获取图片
                    SavePhoto(data);
                    break;
                case 2:
                    UploadImage();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上传图片
     */
    NetConnectionUploadImage netConnectionUploadImage = null;

    /**
     * The image uploaded is the file at the shared TakePhotoUtil.photoPath, sent with photoType
     * and the current ChatID. Any earlier upload is stopped first.
     */
    private void UploadImage() {
        StopUploadImage();

        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionUploadImage) {
                    OnCallbakReloadData();
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionUploadImage) {
                    if (!TextUtils.isEmpty(netConnectionUploadImage
                            .getFileUrl())) {// 成功上传图片到服务器但是更新UI出错了
                        OnCallbakReloadData();
                    } else {// 上传出错了
                        Utility.toastGolbalMsg(FeedbackChatActivity.this,
                                mCode.getMessage());
                    }
                }
            }

            @Override
            public void onCanceled(Object connection) {
            }
        };
        netConnectionUploadImage = new NetConnectionUploadImage(this, mCallBack);
        netConnectionUploadImage.PostData(photoType, ChatID, TakePhotoUtil.photoPath);
    }

    private void StopUploadImage() {
        if (null != netConnectionUploadImage) {
            netConnectionUploadImage.StopThread();
            netConnectionUploadImage = null;
        }
    }

    /**
     * 保存图片到本地
     */
    private void SavePhoto(Intent data) {
        // The picked content is copied in 40960-byte chunks into TakePhotoUtil.photoPath,
        // overwriting that file. isSave becomes true only when the whole copy finishes without an
        // exception, and only then does the upload start.
        if (null == data) {
            Utility.toastGolbalMsg(this, "获取相册数据失败-1");
            return;
        }
        Uri mUri = data.getData();
        if (null == mUri) {
            Utility.toastGolbalMsg(this, "获取相册数据失败-2");
            return;
        }
        boolean isSave = false;

        InputStream iStream = null;
        FileOutputStream fos = null;
        try {
            iStream = this.getContentResolver().openInputStream(mUri);
            fos = new FileOutputStream(new File(TakePhotoUtil.photoPath));
            byte[] buffer = new byte[40960];
            int len = 0;
            while ((len = iStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            iStream.close();
            isSave = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != iStream) {
                try {
                    iStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (isSave) {
            UploadImage();
        } else {
            Utility.toastGolbalMsg(this, "保存图片失败");
        }
    }

    /**
     * The title is always set here. An order code that is empty or "0" hides the order row and
     * clears OrderID, so later submits send an empty order id. The null checks cover calls made
     * before InitView; only orderIDView is checked, but feedback_orderid_ll is the view whose
     * visibility changes.
     */
    private void updateTitleAndCode() {
        if (mAppBar != null) {
            mAppBar.setTitle("在线反馈");
        } else {
            Log.i("Finals", "mAppBar== NULL");
        }
        if (!TextUtils.isEmpty(OrderCode) && !"0".equals(OrderCode)) {
            if (orderIDView != null) {
                feedback_orderid_ll.setVisibility(View.VISIBLE);
                orderIDView.setText("订单编号：" + OrderCode);
            } else {
                Log.i("Finals", "orderIDView== NULL");
            }
        } else {
            OrderID = "";
            if (orderIDView != null) {
                feedback_orderid_ll.setVisibility(View.GONE);
            } else {
                Log.i("Finals", "orderIDView== NULL");
            }
        }
    }

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent mIntent) {
            // A reload happens only when the broadcast's ChatId equals the current ChatID; a
            // missing extra makes equals return false. false is passed so the typed draft
            // survives.
            if (mIntent.getAction().equals(
                    "push_server_msg")) {
                String chatID = mIntent.getStringExtra("ChatId");
                if (ChatID.equals(chatID)) {
                    OnCallbakReloadData(false);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The close broadcast is sent before the default back handling runs.
        sendClosePageAction();
        super.onBackPressed();
    }


    /**
     * isEnd becomes true once a page shorter than 20 arrives and the parent item is prepended.
     * Reloads from page 1 set it back to false.
     */
    private boolean isEnd;

    /**
     * 发送关闭当前页面广播
     */
    private void sendClosePageAction() {
        // The local "finish_feedback" broadcast goes out before this activity finishes.
        Intent intent = new Intent("finish_feedback");
        Utility.sendLocalBroadcast(this, intent);
        finish();
    }

}
