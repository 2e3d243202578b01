/*
 * Fetches one problem's name and answer by its id and shows them, using a placeholder text when no
 * answer exists. Its service button routes to support the same way as FeedBackClassifyActivity,
 * and it forwards the order context received from that screen. The detail, list and support
 * requests are each kept in a field, stopped before being replaced and stopped in onDestroy. A
 * local "finish_feedback" broadcast closes the screen.
 */
package com.alvirel.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvirel.util.FUnicornInfo;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackDetail;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

public class FeedBackDetailActivity extends BaseActivity implements View.OnClickListener {

    /************
     * UI *
     ************/
    AppBar appBar;
    TextView feedback_name, feedback_info, feedback_btn, feedback_content;
    View feedback_service;

    /************
     * 其他 *
     ************/
    String problemId;
    /**
     * ProlblemScore defaults to "1", but initData always overwrites it with the extra, which may
     * be null.
     */
    String orderId, orderCode, OpinionSubject, CityName, ProlblemScore = "1";
    /************
     * 自定义类 *
     ************/
    CallbackReceiver callbackReceiver;
    FUnicornInfo fUnicornInfo;
    /************
     * 网络 *
     *********************/
    NetConGetFeedbackList netConGetFeedbackList;
    NetConGetFeedbackDetail feedbackDetail;
    String problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        initView();
        initData();
        InitReceiver();
    }

    private void initView() {
        feedback_name = (TextView)findViewById(R.id.feedback_detail_name);
        feedback_content = (TextView)findViewById(R.id.feedback_detail_content);
        appBar = (AppBar)findViewById(R.id.app_bar);
        feedback_service = findViewById(R.id.feedback_service);
        feedback_service.setOnClickListener(this);
        feedback_info = (TextView)findViewById(R.id.feedback_info);
        feedback_btn = (TextView)findViewById(R.id.feedback_btn);
    }

    /**
     * These keys must match the ones that FeedBackClassifyActivity.gotoFeedBackDetail puts;
     * problemID arrives as a String and is sent as-is to the detail request.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null){
            problemId = intent.getStringExtra("problemID");
            problem = intent.getStringExtra("problem");
            ProlblemScore = intent.getStringExtra("ProlblemScore");
            orderId = intent.getStringExtra("OrderId");
            orderCode = intent.getStringExtra("OrderCode");
            OpinionSubject = intent.getStringExtra("OpinionSubject");
            CityName = intent.getStringExtra("CityName");
        }
        // getData runs last, after the listeners are set, because its callback writes into the
        // text views.
        appBar.setTitle("客服");
        AppBar.onHeadViewClickListener leftListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int id, View view) {
                // 0: left (back) button
                if (id == 0){
                    finish();
                }
            }
        };
        appBar.setOnHeadViewClickListener(leftListener);
        Utility.setFeedbackBottomInfo(feedback_info, feedback_btn, mApplication, CityName);
        getData();
    }

    /**
     * When name is empty the views are left untouched, even if a detail is present; when a name
     * exists, an empty detail shows the fixed placeholder text instead.
     */
    public void updateView(String name,String detail){
        if (!TextUtils.isEmpty(name)){
            feedback_name.setText(name);
            if (TextUtils.isEmpty(detail)){
                feedback_content.setText("您的问题暂时无人回复");
            }else {
                feedback_content.setText(detail);
            }
        }
    }

    /**
     * Stops any earlier detail request, so that feedbackDetail points at the current one.
     */
    private void getData() {
        StopGetData();
        feedbackDetail = new NetConGetFeedbackDetail(this, new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Only the current request may update the view; a callback from a replaced request
                // is ignored.
                if (connection == feedbackDetail){
                    updateView(feedbackDetail.getProblemName(),feedbackDetail.getProblemDetail());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(FeedBackDetailActivity.this,mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        });
        feedbackDetail.PostData(problemId);
    }

    private void StopGetData(){
        if (feedbackDetail != null){
            feedbackDetail.StopThread();
            feedbackDetail = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(feedback_service)) {
            gotoService();
        }
    }
    /**
     * 方法描述：进入客服
     */
    private void gotoService() {
        // A direct city opens QiYu; otherwise a score of "2" checks the problem list first, and
        // any other score, including null, opens the chat.
        boolean isDiretly = Utility.isDirectlyCity(mApplication, null);
        if (isDiretly) {
            OpenQiYu();
        } else {
            if (TextUtils.equals("2",ProlblemScore)) {//表示上线
                GetFeedbackProblem();
            } else {
                Utility.gotoFeedbackChat(FeedBackDetailActivity.this, orderId, orderCode, OpinionSubject);
            }
        }
    }

    /**
     * 方法描述：打开七鱼客服系统
     */
    private void OpenQiYu() {
        // The non-cancelable progress dialog is passed to OpenFeedback; any previous FUnicornInfo
        // is destroyed before the new one is created.
        mApplication.getBaseAppFunction().ReInitQiYu();
        BaseProgressDialog progressDialog = new BaseProgressDialog(this, "正在交互，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        StopGetUnicornInfo();
        fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                startActivity(Utility.getQiYuIntent(FeedBackDetailActivity.this, orderId));
            }

            @Override
            public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(FeedBackDetailActivity.this, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object mConnection) {

            }
        });
        fUnicornInfo.OpenFeedback(progressDialog, orderId);
    }

    /**
     * @Title: StopGetUnicornInfo
     * @Description: 停止获取用户信息
     * @return void
     */
    private void StopGetUnicornInfo() {
        if (fUnicornInfo != null) {
            fUnicornInfo.onDestroy();
            fUnicornInfo = null;
        }
    }

    /**
     * @Title: GetFeedbackProblem
     * @Description: 是否有选项
     * @return void
     */
    private void GetFeedbackProblem() {
        StopGetFeedbackProblem();
        netConGetFeedbackList = new NetConGetFeedbackList(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                        // An empty list opens the chat with a null subject; a non-empty list opens
                        // the online feedback screen with the current score.
                        if (mConnection == netConGetFeedbackList) {
                            if (netConGetFeedbackList.getDatas().size() == 0) {
                                Utility.gotoFeedbackChat(FeedBackDetailActivity.this, orderId, orderCode, null);
                            } else {
                                Utility.gotoFeedbackOnLine(FeedBackDetailActivity.this, orderId, orderCode, ProlblemScore);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                        Utility.toastGolbalMsg(FeedBackDetailActivity.this, mCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object mConnection) {

                    }
                });
        netConGetFeedbackList.PostData("1");
    }

    /**
     * Stops the thread and clears the field, so repeated calls, including the one from onDestroy,
     * do nothing extra.
     */
    private void StopGetFeedbackProblem() {
        if (netConGetFeedbackList != null) {
            netConGetFeedbackList.StopThread();
            netConGetFeedbackList = null;
        }
    }

    /**
     * Stops all three requests and unregisters the receiver that InitReceiver registered in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        StopGetFeedbackProblem();
        StopGetData();
        UnRegiserReceiver();
        StopGetUnicornInfo();
    }

    // 注册广播
    private void InitReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_feedback");
        Utility.RegisterLocalReceiver(this, callbackReceiver, filter);
    }

    private void UnRegiserReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    class CallbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish_feedback")) {
                finish();
            }
        }
    }

}
