/*
 * Shows one feedback category, with its name, its icon and its child problems listed in a scroll
 * view, taken from the extras this screen was started with. Tapping a child row opens
 * FeedBackDetailActivity, and the order context received here is passed on unchanged. Tapping the
 * service view picks one of three support routes, based on the city and on ProlblemScore. Each
 * background request is kept in a field, stopped before it is replaced and stopped again in
 * onDestroy. A local "finish_feedback" broadcast closes the screen.
 */
package com.alvirel.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.util.FImageLoader;
import com.alvirel.util.FUnicornInfo;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConGetFeedbackList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.List;

public class FeedBackClassifyActivity extends BaseActivity {

    /************
     * UI *
     ************/
    AppBar appBar;
    TextView feedback_parent_name, feedback_info, feedback_btn;
    ScrollView feedback_parent_scrollview;
    View feedback_parent_icon, feedback_service;
    /************
     * 其他 *
     ************/
    FeedBackMoreProModel parent;
    List<FeedBackMoreProModel> childList;
    /**
     * ProlblemScore starts as "1", but initData overwrites it with the "ProlblemScore" extra
     * whenever extras exist, so it can end up null.
     */
    String orderId, orderCode, OpinionSubject, CityName, ProlblemScore = "1";
    /************
     * 自定义类 *
     ************/
    CallbackReceiver callbackReceiver;
    FImageLoader fImageLoader;
    FUnicornInfo fUnicornInfo;
    /************
     * 网络 *
     *********************/
    NetConGetFeedbackList netConGetFeedbackList;

    /**
     * initView must run before initData, because initData and updateView write into the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_classify);
        initView();
        initData();
        InitReceiver();
    }

    private void initView() {
        feedback_parent_name = (TextView) findViewById(R.id.feedback_parent_name);
        feedback_parent_scrollview = (ScrollView) findViewById(R.id.feedback_parent_scrollview);
        feedback_parent_icon = findViewById(R.id.feedback_parent_icon);
        feedback_service = findViewById(R.id.feedback_service);
        feedback_service.setOnClickListener(onClickListener);
        appBar = (AppBar) findViewById(R.id.app_bar);
        feedback_info = (TextView) findViewById(R.id.feedback_info);
        feedback_btn = (TextView) findViewById(R.id.feedback_btn);
    }

    /**
     * The extras keys "parent" and "childList" carry FeedBackMoreProModel parcelables; the string
     * keys are the same ones that gotoFeedBackDetail forwards to the detail screen.
     */
    private void initData() {
        fImageLoader = new FImageLoader(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            parent = extras.getParcelable("parent");
            childList = extras.getParcelableArrayList("childList");
            ProlblemScore = extras.getString("ProlblemScore");
            orderId = extras.getString("OrderId");
            orderCode = extras.getString("OrderCode");
            OpinionSubject = extras.getString("OpinionSubject");
            CityName = extras.getString("CityName");
        }
        AppBar.onHeadViewClickListener onHeadViewClickListener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int id, View view) {
                // 0: left (back) button
                if (id == 0) {
                    finish();
                }
            }
        };
        appBar.setOnHeadViewClickListener(onHeadViewClickListener);
        appBar.setTitle("客服");
        // The bottom info text and button depend on CityName, so this runs after the extras are
        // read.
        Utility.setFeedbackBottomInfo(feedback_info, feedback_btn, mApplication, CityName);
        updateView();
    }

    /**
     * The icon is loaded from the parent's URL when one is present; an empty or null icon falls
     * back to the fixed runman drawable instead.
     */
    private void updateView() {
        feedback_parent_name.setText(parent.getProblem());
        if (!TextUtils.isEmpty(parent.getIcon())) {
            if (fImageLoader != null)
                fImageLoader.display(feedback_parent_icon, parent.getIcon());
        } else {
            feedback_parent_icon.setBackgroundResource(R.drawable.icon_feedback_runman);
        }
        addChildView();
    }

    /**
     * Rebuilds the whole list on each call, with one inflated row per child inside a single
     * vertical LinearLayout.
     */
    private void addChildView() {
        // A ScrollView can host only one direct child, so the old container is removed before the
        // new one is added.
        feedback_parent_scrollview.removeAllViews();
        LinearLayout llContentLinearLayout = new LinearLayout(this);
        llContentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < childList.size(); i++) {
            FeedBackMoreProModel moreProModel = childList.get(i);
            View childView = LayoutInflater.from(this).inflate(R.layout.feedback_parent_item, null);
            llContentLinearLayout.addView(childView);
            View feedback_parent_ll = childView.findViewById(R.id.feedback_parent_ll);
            TextView feedback_item_name = (TextView) childView.findViewById(R.id.feedback_item_name);
            feedback_item_name.setText(moreProModel.getProblem());
            // The model is stored as the row's tag, so the shared onClickListener can tell which
            // child was tapped.
            childView.setTag(moreProModel);
            childView.setOnClickListener(onClickListener);
            // Every row except the last gets a transparent background, so only the last row keeps
            // its layout background; with 3 children, rows 0 and 1 go transparent and row 2 is
            // untouched.
            if (i != childList.size() - 1) {
                feedback_parent_ll.setBackgroundResource(com.alvirel.chat.R.color.transparent);
            }
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        feedback_parent_scrollview.addView(llContentLinearLayout, params);
    }

    /**
     * One listener serves both the service view and every child row: the service view is matched
     * by equality, and any other view must carry a FeedBackMoreProModel tag or the click is
     * ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(feedback_service)) {
                gotoService();
            } else {
                Object object = v.getTag();
                if (object != null && object instanceof FeedBackMoreProModel) {
                    FeedBackMoreProModel moreProModel = (FeedBackMoreProModel) object;
                    gotoFeedBackDetail(moreProModel.getId(), moreProModel.getProblem());
                }
            }
        }
    };

    /**
     * problemID is turned into a String by concatenation (12 becomes "12") because
     * FeedBackDetailActivity reads it with getStringExtra; the other keys match the names that
     * activity reads.
     */
    public void gotoFeedBackDetail(int problemID,String problem){
        Intent intent = new Intent(this, FeedBackDetailActivity.class);
        intent.putExtra("problemID",""+problemID);
        intent.putExtra("problem",problem);
        intent.putExtra("ProlblemScore",ProlblemScore);
        intent.putExtra("OrderId",orderId);
        intent.putExtra("OrderCode",orderCode);
        intent.putExtra("OpinionSubject",OpinionSubject);
        intent.putExtra("CityName",CityName);
        startActivity(intent);
    }

    /**
     * 方法描述：进入客服
     */
    private void gotoService() {
        // Direct cities open the QiYu support; otherwise a score of "2" first checks the online
        // problem list, and any other score, including null, goes straight to the feedback chat,
        // since TextUtils.equals("2", null) is false.
        boolean isDiretly = Utility.isDirectlyCity(mApplication, CityName);
        if (isDiretly) {
            OpenQiYu();
        } else {
            if (TextUtils.equals("2",ProlblemScore)) {//表示上线
                GetFeedbackProblem();
            } else {
                Utility.gotoFeedbackChat(FeedBackClassifyActivity.this, orderId, orderCode, OpinionSubject);
            }
        }
    }

    /**
     * 方法描述：打开七鱼客服系统
     */
    private void OpenQiYu() {
        // The progress dialog cannot be dismissed by the user, and it is handed to
        // FUnicornInfo.OpenFeedback. Any earlier FUnicornInfo is destroyed first, so only one
        // request is outstanding at a time.
        mApplication.getBaseAppFunction().ReInitQiYu();
        BaseProgressDialog progressDialog = new BaseProgressDialog(this, "正在交互，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        StopGetUnicornInfo();
        fUnicornInfo = new FUnicornInfo(this, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                // On success the QiYu intent for this order is started; on failure only the
                // response message is shown as a toast.
                startActivity(Utility.getQiYuIntent(FeedBackClassifyActivity.this, orderId));
            }

            @Override
            public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(FeedBackClassifyActivity.this, mCode.getMessage());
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
        // Stops any earlier list request, so that netConGetFeedbackList always refers to the
        // latest one.
        StopGetFeedbackProblem();
        netConGetFeedbackList = new NetConGetFeedbackList(this,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                        // The identity check drops callbacks from a request that has since been
                        // replaced. An empty result opens the chat with a null subject, and a
                        // non-empty one opens the online feedback screen with the current score.
                        if (mConnection == netConGetFeedbackList) {
                            if (netConGetFeedbackList.getDatas().size() == 0) {
                                Utility.gotoFeedbackChat(FeedBackClassifyActivity.this, orderId, orderCode, null);
                            } else {
                                Utility.gotoFeedbackOnLine(FeedBackClassifyActivity.this, orderId, orderCode, ProlblemScore);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object mConnection, BaseNetConnection.ResponseCode mCode) {
                        Utility.toastGolbalMsg(FeedBackClassifyActivity.this, mCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object mConnection) {

                    }
                });
        netConGetFeedbackList.PostData("1");
    }

    /**
     * Stops the thread and clears the field, so that calling it again, or calling it from
     * onDestroy, is harmless.
     */
    private void StopGetFeedbackProblem() {
        if (netConGetFeedbackList != null) {
            netConGetFeedbackList.StopThread();
            netConGetFeedbackList = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the image loader, both pending requests and the receiver; the receiver
        // registered in onCreate is unregistered here.
        super.onDestroy();
        if (fImageLoader != null)
            fImageLoader.onDestroy();
        StopGetFeedbackProblem();
        StopGetUnicornInfo();
        UnRegiserReceiver();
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
