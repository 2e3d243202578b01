/*
 * Shows the bound collection account (Alipay or WeChat, read from the app config) and a paged,
 * pull-to-refresh list of collection records. refreshInfo cancels any running request, then posts
 * one for page mPageindex. Its callback passes the rows to setDatas, which clears the list first
 * on page 1, and setEnd turns off pull-up loading once a page is short. Pull-down resets to page
 * 1, while pull-up derives the next page from the number of rows loaded. The modify-account link
 * asks a hosting PayMentCollections activity to go back to step 0.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionPayCollectionRecoder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.PayCollectionRecorder;
import com.milanix.paotui.customer.view.MyCollectionsAdapter;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;

public class FragmentBinded extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mListView;
    private ArrayList<PayCollectionRecorder> mLists;
    private MyCollectionsAdapter mAdapter;
    private Activity mContext;
    private BaseApplication mApp;
    private View rootView;
    private int mPageindex = 1;
    private int mPageSize = 20;

    private View tv_modify_account;
    private TextView tv_payment_account;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mApp = (BaseApplication) mContext.getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_binded, container, false);

        }
        // A cached root can still be attached to an earlier container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewParent parent = rootView.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
        // Runs on every view creation. The list and adapter are rebuilt empty, then a fetch starts
        // for the first page.
        initView();
        initData();
        return rootView;
    }

    private void initView() {

        tv_modify_account = rootView.findViewById(R.id.tv_modify_account);
        tv_modify_account.setOnClickListener(this);
        tv_payment_account = (TextView) rootView.findViewById(R.id.tv_payment_account);
        mListView = (PullToRefreshListView) rootView
                .findViewById(R.id.list_collections_record);
    }

    private void initData() {

        mPageindex = 1;
        mLists = new ArrayList<>();
        mAdapter = new MyCollectionsAdapter(mContext, mLists);
        mListView.setAdapter(mAdapter);
        // Both directions start enabled. setEnd narrows this to pull-from-start once a short page
        // arrives.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setShowIndicator(false);
        mListView.setOnItemClickListener(this);

        // Types 1 and 2 choose the label prefix. Any other type leaves the text view unchanged.
        if (mApp.getBaseAppConfig().getCollectAccountType() == 1) {
            tv_payment_account.setText("支付宝账号：" + mApp.getBaseAppConfig().getCollectAccount());
        } else if (mApp.getBaseAppConfig().getCollectAccountType() == 2) {
            tv_payment_account.setText("微信账号：" + mApp.getBaseAppConfig().getCollectAccount());
        }

        refreshInfo();
    }

    @Override
    public void onClick(View view) {

        if (view.equals(tv_modify_account)) { // 修改账号
            if (mContext instanceof PayMentCollections) {
                Utility.statistics(mContext,
                        FragmentBinded.class.getSimpleName(),
                        FragmentUnbind.class.getSimpleName(),
                        "ToPaymentCollectionsUnBind");
                ((PayMentCollections) mContext).setStep(0);
            }
        }
    }

    @Override
    public void refreshInfo() {
        // Drops any earlier request so only the newest connection is current. The success callback
        // compares against this field.
        StopRefreshInfo();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                OnCallbackStopRefresh();
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                OnCallbackStopRefresh();
                // Results from a connection that has since been replaced are ignored.
                if (connection == payCollectionRecoder) {
                    ArrayList<PayCollectionRecorder> collections = payCollectionRecoder.getCollections();

                    setDatas(collections);

                    // A full page of 20 rows keeps pull-up enabled. For example, 7 rows or 0 rows
                    // mark the end of the list.
                    if (collections.size() == 0) {
                        setEnd(true);
                    } else if (collections.size() < 20) {
                        setEnd(true);
                    } else {
                        setEnd(false);
                    }
                }
            }


            @Override
            public void onCanceled(Object connection) {
                OnCallbackStopRefresh();
            }

        };
        payCollectionRecoder = new NetConnectionPayCollectionRecoder(mContext, requestCallBack);
        payCollectionRecoder.setMiniWaitTime(500);
        payCollectionRecoder.PostData(mPageindex, mPageSize);
    }

    /**
     * The in-flight request. Each refreshInfo replaces it, and StopRefreshInfo nulls it.
     */
    NetConnectionPayCollectionRecoder payCollectionRecoder = null;

    private void StopRefreshInfo() {
        if (payCollectionRecoder != null) {
            payCollectionRecoder.StopThread();
            payCollectionRecoder = null;
        }
    }

    public void setDatas(ArrayList<PayCollectionRecorder> datas) {

        // Page 1 replaces the shown rows. Later pages are appended to them.
        if (mPageindex == 1) {
            mLists.clear();
        }
        mLists.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPageindex = 1;
        refreshInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (mLists.size() == 0) {
            mPageindex = 1;
        } else {
            // Example: 40 rows loaded gives 40 / 20 + 1 = page 3. 45 rows also gives page 3,
            // because integer division drops the remainder.
            mPageindex = mLists.size() / mPageSize + 1;
        }

        refreshInfo();
    }

    /**
     * Ends the pull-to-refresh animation. Success, failure and cancel all call it.
     */
    public void OnCallbackStopRefresh() {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
    }

    public void setEnd(boolean isEnd) {
        if (isEnd) {
            // Stops further page requests from pull-up. Pull-down still reloads page 1.
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending request when the fragment is destroyed.
        StopRefreshInfo();
        super.onDestroy();
    }


}
