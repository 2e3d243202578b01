/*
 * Shows a paginated, pull-to-refresh list of the seller's shops and returns the tapped one to the
 * caller as a Parcelable under "shop". Pulling down reloads page 1 and pulling up asks for the
 * next page. Both go through getShopList, which replaces any running request and passes results to
 * UpdateList, where page 1 clears the list before appending. Adding or editing a shop in
 * NewAddrActivity reloads the list when it returns RESULT_OK, and leaving by the back button
 * returns RESULT_CANCELED with the isDelete flag.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.AddrListAdapter;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetSellerShop;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{
    private List<ShopAddrList> addrList_lv;
    private Context mContext;
    /**
     * Request codes for NewAddrActivity; onActivityResult reloads the list for either one on
     * RESULT_OK.
     */
    static final int ADD_SHOP 	 = 1;
    static final int EDIT_SHOP 	 = 2;
    private LinearLayout layout_newAddr;
    private PullToRefreshListView mListView;
    private AddrListAdapter mAdapter;
    /**
     * Sent back to the caller under "isDelete" when the screen is left through the app bar's back
     * button.
     */
    public boolean isDelete = false;
    /**
     * Filled from the "mAddrList" intent extra when present; otherwise it stays null.
     */
    public ShopAddrList mAddrList = null;
    private BaseApplication app;
    AppBar mAppBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        addrList_lv = new ArrayList<ShopAddrList>();
        initView();
        initData();
    }

    private void initView() {
        mContext = this;
        app = (BaseApplication) getApplicationContext();

        mAppBar = (AppBar) findViewById(R.id.app_bar);
        mAppBar.setTitle("我的店铺");
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
            @Override
            public void onHeadViewClicked(int type, View view) {
                if (type == 0)
                    Goback();
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        layout_newAddr = (LinearLayout) findViewById(R.id.layout_newAddr);
        layout_newAddr.setOnClickListener(this);
        mListView = (PullToRefreshListView) findViewById(R.id.shop_addr_list);
        mAdapter = new AddrListAdapter(this, addrList_lv);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // Mode BOTH enables both pull-down for the first page and pull-up for the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setShowIndicator(false);
    }

    private void initData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("mAddrList")) {
            mAddrList = extras.getParcelable("mAddrList");
        }
        // The first load goes through the list's ReloadData rather than a direct call to
        // getShopFirst.
        setRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_newAddr:
                Intent intent = new Intent(ShopActivity.this, NewAddrActivity.class);
                startActivityForResult(intent, ADD_SHOP);
                break;
        }
    }

    private void Goback() {
        Intent del = new Intent();
        del.putExtra("isDelete", isDelete);
        // RESULT_CANCELED tells the caller that no shop was picked, while the extra still reports
        // isDelete.
        setResult(RESULT_CANCELED, del);
        this.finish();

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ShopAddrList itemShopAddrList = null;
        try {
            // The position is shifted by one for the header row the pull-to-refresh list puts
            // before the items, so tapping the first shop gives arg2 1 and index 0. An
            // out-of-range position throws, the exception is swallowed, and the tap is ignored.
            itemShopAddrList = addrList_lv.get(arg2-1);
        } catch (Exception e) {
        }
        if(itemShopAddrList!=null){
            Intent mIntent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("shop", itemShopAddrList);
            mIntent.putExtras(mBundle);
            setResult(RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getShopFirst();
    }
    /**
     * 1-based page being requested; advanced before a request and stepped back after a failure of
     * the current request.
     */
    int page = 1;


    public void getShopFirst(){
        page = 1;
        getShopList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getShopNext();
    }

    private void getShopNext(){
        // An empty list restarts from page 1 instead of asking for page 2; with ten items already
        // loaded from page 1, a pull-up asks for page 2.
        if(addrList_lv.size() == 0)
            page = 1;
        else
            page++;
        getShopList();
    }

    NetConnectionGetSellerShop netConnectionGetSellerShop;
    private void getShopList(){
        // Stops the previous request so that only one is outstanding, and the success callback
        // compares obj with the current field to ignore a replaced request.
        StopgetShopList();


        netConnectionGetSellerShop = new NetConnectionGetSellerShop(this, false,new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object obj, BaseNetConnection.ResponseCode mCode) {
                if(obj == netConnectionGetSellerShop)
                {
                    StopRefresh();
                    UpdateList(netConnectionGetSellerShop.getSaleList());
                }

            }

            @Override
            public void onFailure(Object obj, BaseNetConnection.ResponseCode mCode) {
                // Unlike success, the refresh stop and message are not checked against the current
                // request.
                if(obj == netConnectionGetSellerShop && page > 1)
                    page--;
                StopRefresh();
                Utility.toastGolbalMsg(mContext, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object obj) {
            }
        });


        netConnectionGetSellerShop.setMiniWaitTime(500);
        netConnectionGetSellerShop.PostData(3, page);


    }

    private void StopgetShopList(){
        if(netConnectionGetSellerShop!=null){
            netConnectionGetSellerShop.StopThread();
            netConnectionGetSellerShop = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode== ADD_SHOP &&resultCode == RESULT_OK) {
            setRefreshing();
        } else if(requestCode == EDIT_SHOP &&resultCode==RESULT_OK){
            setRefreshing();
        }
    }

    public void UpdateList(List<ShopAddrList> result){
        StopRefresh();

        // A null result leaves the list untouched, and the refresh indicator has already been
        // stopped above.
        if(result!=null){
            // Page 1 replaces the list, while later pages append; an empty later page only shows
            // the no-more-content message.
            if(page == 1){
                addrList_lv.clear();
            }
            if(result.size() == 0 && page>1){
                Toast.makeText(mContext, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
            }
            for (int i = 0; i < result.size(); i++) {
                addrList_lv.add(result.get(i));
            }
            mAdapter.notifyDataSetChanged();
        }
    }



    public void StopRefresh(){
        mListView.onRefreshComplete();
    }

    public void setRefreshing(){
        if(mListView!=null)
        {
            // The null check only logs when the list view has not been built yet.
            mListView.ReloadData();
        }
        else
        {
            Log.i("Finals","mListView== NULL");
        }
    }

    /**
     * Opens NewAddrActivity with the shop under "shop" and request code EDIT_SHOP, so a saved edit
     * reloads the list.
     */
    public void EditShop(ShopAddrList defaultAddr) {
        Intent intent = new Intent(ShopActivity.this, NewAddrActivity.class);
        intent.putExtra("shop", defaultAddr);
        startActivityForResult(intent, ShopActivity.EDIT_SHOP);
    }

    @Override
    protected void onDestroy() {
        // The adapter is released and any running request stopped before the activity is
        // destroyed.
        if(mAdapter!=null)
        {
            mAdapter.onDestroy();
        }
        StopgetShopList();

        super.onDestroy();
    }
}
