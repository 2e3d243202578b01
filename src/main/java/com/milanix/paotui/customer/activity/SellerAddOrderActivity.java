/*
 * Lets a seller build a batch of delivery orders that share one pickup shop, then passes them on
 * for confirmation and payment. On start it reads the seller type from the launching intent,
 * fetches the seller's shops over the network and takes the default shop, or else the first, as
 * the pickup address held in mAddrList. Each child screen is started for a result under one of the
 * request-code constants. onActivityResult folds the returned data into the order list view and
 * then calls UpdateView in every case. Prices are computed by the parent class and arrive through
 * OnDistanceCallBack. Submitting needs one priced entry for every listed order row.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.listview.SellerOrderListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetSellerShop;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.OrderItem;
import com.milanix.paotui.customer.req.OrderReq;
import com.milanix.paotui.customer.view.OneShopView;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家添加订单界面
 */
public class SellerAddOrderActivity extends CalcDistanceActivity implements
        View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches on them to tell
     * which child screen returned.
     */
    public static int ADD_ORDER = 1;
    public static int DEL_ORDER = 2;
    public static int EDIT_ORDER = 3;
    public static int CHANGE_SHOP = 4;
    public static int PAY = 5;
    public static int ADD_SHOP = 6;
    /**
     * Panel holding the order list, shown when a shop is set and at least one order row exists.
     */
    View addshop_view;
    /**
     * Panel shown when no shop is set; clicking it opens the new-address screen.
     */
    View noshop_view;
    AppBar mAppBar;
    TextView mAddrTitleTextView;
    TextView mAddrDetialTextView;
    TextView addOrderView;
    View submitOrderView;
    View isDefaultView;
    TextView isDefaultViewTxt;
    SellerOrderListView mListView;
    View change_addr;// 修改地址
    BaseApplication mApp;
    /**
     * Value 1 is the single-way mode: the title changes, the shop cannot be changed, new items
     * carry the last order as parent, and MAX_ORDER may be replaced by values from other screens.
     */
    int sellerType;
    /**
     * The current pickup shop; null means no shop, which UpdateView shows as the no-shop panel.
     */
    public ShopAddrList mAddrList;
    ViewGroup seller_content;
    /**
     * Created by UpdateView the first time a shop exists with no order rows, then reused and only
     * shown or hidden.
     */
    OneShopView mOneShopView;

    /**
     * Order cap checked by Addorder; starts at 10, and in single-way mode it is overwritten by the
     * item screen's result or the distance callback.
     */
    int MAX_ORDER = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations turns off the enter transition.
        overridePendingTransition(0, 0);
        mApp = (BaseApplication) getApplication();
        setContentView(R.layout.activity_seller_add_order);
        // InitView must run first because InitData uses mAppBar, mListView and change_addr.
        InitView();
        InitData();
    }

    private void InitView() {
        addshop_view = findViewById(R.id.addshop_view);
        noshop_view = findViewById(R.id.noshop_view);
        noshop_view.setOnClickListener(this);
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View v) {
                // Type 0 is the back button, which returns RESULT_OK like the system back key.
                // Type 1 opens the edit screen with the order rows and the priced orders, and
                // expects a "dellist" of indexes back under DEL_ORDER.
                if (type == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else if (type == 1) {
                    Intent intent = new Intent(SellerAddOrderActivity.this,
                            SellerEditOrderActivity.class);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("list",
                            mListView.getList());
                    bundle.putParcelableArrayList("shop",
                            mListView.getAllOrder());

                    bundle.putInt("sellerType", sellerType);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, DEL_ORDER);
                    overridePendingTransition(0, 0);
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        mAppBar.setShowRight(false);
        mAddrTitleTextView = (TextView) findViewById(R.id.address_title);
        mAddrDetialTextView = (TextView) findViewById(R.id.address_detial);
        mListView = (SellerOrderListView) findViewById(R.id.orders);
        mListView.setSellerAddOrderActivity(this);
        addOrderView = (TextView) findViewById(R.id.add_order);
        addOrderView.setOnClickListener(this);
        submitOrderView = findViewById(R.id.submit_order);
        submitOrderView.setOnClickListener(this);
        // The list view receives the app bar and the add button so it can update them itself.
        mListView.setUpdatTextView(null, null, mAppBar, addOrderView);
        change_addr = findViewById(R.id.change_addr);
        change_addr.setOnClickListener(this);

        seller_content = (ViewGroup) findViewById(R.id.seller_content);

        isDefaultView = findViewById(R.id.is_default_shop);
        isDefaultViewTxt = (TextView) findViewById(R.id.is_defalt_txt);
    }

    private void InitData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Read under "SellerType", while child screens are given "sellerType"; without extras
            // the field keeps its current value, 0 on first start.
            sellerType = bundle.getInt("SellerType");
        }
        if (sellerType == 1) {// 单程
            mAppBar.setTitle(getResources().getString(R.string.single_way));
            mListView.setSellerType(sellerType);
        }
        // Disabling the click here and the early return in onClick both stop shop changes in
        // single-way mode.
        if (sellerType == 1) {
            change_addr.setClickable(false);
        }

        // The shop list loads asynchronously, so the address fields stay empty until the request's
        // success callback runs.
        getShopList();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(addOrderView)) {
            Addorder();
        } else if (v.equals(noshop_view)) {
            FirstAddShop();
        } else if (v.equals(change_addr)) {
            if (sellerType == 1) {
                return;
            }
            AddShop();
        } else if (v.equals(submitOrderView)) {
            SubmitOrder();
        }

        // The single-shop panel's buttons share this listener; its add button opens a new item,
        // and its top area opens shop selection.
        if (mOneShopView != null) {
            if (v.equals(mOneShopView.one_addshop)) {
                Addorder();
            } else if (v.equals(mOneShopView.top)) {

                AddShop();
            }
        }

    }

    private void FirstAddShop() {
        Intent intent = new Intent(SellerAddOrderActivity.this,
                NewAddrActivity.class);
        startActivityForResult(intent, ADD_SHOP);
    }

    private void Addorder() {
        // With the default cap of 10 and 10 orders, adding is refused; the single-way message
        // shows MAX_ORDER - 1, here 9, as the number of orders that can be carried along.
        if (mListView.getOrderSize() >= MAX_ORDER) {
            if (sellerType == 1) {
                Toast.makeText(SellerAddOrderActivity.this,
                        "顺路最多可捎带" + (MAX_ORDER - 1) + "单", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SellerAddOrderActivity.this,
                        "订单数最多不超过" + MAX_ORDER + "个", Toast.LENGTH_SHORT).show();
            }
        } else {

            Intent intent = new Intent(SellerAddOrderActivity.this,
                    SellerAddOrderItemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("shop", mAddrList);
            bundle.putInt("Type", 0);

            if (sellerType == 1) {
                bundle.putInt("sellerType", sellerType);
                // 点击添加的时候，既是末尾添加，带入父亲订单
                int maxOrder = mListView.getOrderSize();
                if (maxOrder > 0) {// 非空的话
                    bundle.putSerializable(
                            "parentOrder",
                            mListView.getList().get(
                                    maxOrder - 1));
                    bundle.putString("ParentPriceToken",
                            mListView.getAllOrder().get(maxOrder - 1)
                                    .getPriceToken());
                }

            }
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_ORDER);
        }
    }

    private void SubmitOrder() {
        // Row count against priced-order count: a mismatch means some rows still await a price,
        // and submitting is refused.
        if (mListView.getList().size() == 0) {
            Toast.makeText(SellerAddOrderActivity.this, "请添加订单",
                    Toast.LENGTH_SHORT).show();
        } else if (mListView.getList().size() != mListView.getAllOrder().size()) {
            Toast.makeText(SellerAddOrderActivity.this, "部分订单价格没有计算",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(SellerAddOrderActivity.this,
                    OrderSureActivity.class);
            Bundle bundle = new Bundle();
            OrderReq req = new OrderReq();
            req.setOrderType(1);

            if (sellerType == 1) {
                // Single-way batches are flagged as multi-orders; normal batches leave IsMultOrder
                // at its default.
                req.IsMultOrder = 1;
            }
            double total = 0.0;
            double priceOff = 0.0;

            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < mListView.getAllOrder().size(); i++) {
                    // The JSON for OrderList comes from toJSONObject(true); the second loop builds
                    // the same list with toJSONObject(false) for OrderListWithNoPriceOff.
                    JSONObject obj = mListView.getAllOrder().get(i).toJSONObject(true);

                    double item_price = mListView.getAllOrder().get(i).getPrice();
                    total = OrderSureActivity.add(total, item_price);
                    // The item's discount is the second number that Utility.getLngLat returns for
                    // its price-off string, summed with OrderSureActivity.add like the prices.
                    double item_prceoff=Utility.getLngLat(mListView.getAllOrder().get(i).getPriceOff())[1];
                    priceOff=OrderSureActivity.add(priceOff, item_prceoff);

                    array.put(i, obj);
                }
            } catch (Exception e) {

            }
            JSONArray array2 = new JSONArray();
            try {
                for (int i = 0; i < mListView.getAllOrder().size(); i++) {
                    JSONObject obj = mListView.getAllOrder().get(i).toJSONObject(false);
                    array2.put(i, obj);
                }
            } catch (Exception e) {

            }

            req.setOrderList(array.toString());
            req.setOrderListWithNoPriceOff(array2.toString());
            req.setBussinessPriceOff(priceOff);

            // Pickup details come from the current shop; the end-address keys are set to empty
            // strings.
            bundle.putString("start_adr", mAddrList.getAddressTitle());// 起点地址
            bundle.putString("end_adr", "");
            bundle.putString("start_add", mAddrList.getAddressNote());
            bundle.putString("end_add", "");
            bundle.putDouble("price", total);
            bundle.putString("beizhu", mAddrList.getUserNote());
            bundle.putString("phone", mAddrList.getLinkManMobile());
            bundle.putInt("type", 1);// 单子类型
            // Number of orders in the batch, taken from the list view's own count.
            bundle.putInt("f_order_count", mListView.getOrderSize());
            bundle.putParcelable("orderReq", req);
            intent.putExtras(bundle);
            startActivityForResult(intent, PAY);
        }

    }

    private void AddShop() {
        Intent intent = new Intent(this, ShopActivity.class);
        // The current shop is passed only when one is set.
        if (mAddrList != null) {
            intent.putExtra("mAddrList", mAddrList);
        }
        startActivityForResult(intent, CHANGE_SHOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_ORDER && resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> item = (HashMap<String, String>) bundle
                        .getSerializable("item");
                OrderItem orderItem = bundle.getParcelable("orderitem");
                // The item screen may send a new cap, but it is applied only in single-way mode.
                if (bundle.containsKey("MAX_ORDER") && sellerType == 1) {
                    MAX_ORDER = bundle.getInt("MAX_ORDER");
                }
                // A null item adds nothing, so the screen stays as it was.
                if (item != null) {// item为null时不往adapter里添加
                    mListView.AddItem(item, orderItem);
                }
            }
        } else if (requestCode == DEL_ORDER && resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                @SuppressWarnings("unchecked")
                ArrayList<Integer> ordersList = (ArrayList<Integer>) bundle
                        .getSerializable("dellist");
                if (ordersList != null) {/* 防止出现闪退 */
                    mListView.DelSelect(ordersList);
                }
            }

        } else if (requestCode == EDIT_ORDER && resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, String> item = (HashMap<String, String>) bundle
                        .getSerializable("item");
                OrderItem orderItem = bundle.getParcelable("orderitem");
                // A missing "position" reads as 0, so the -1 check only catches an explicit -1.
                int position = bundle.getInt("position");
                if (item != null && position != -1) {/* 防止出现闪退 */
                    mListView.UpdateItem(item, orderItem, position);
                }
            }

        } else if (requestCode == CHANGE_SHOP && resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                ShopAddrList mTempAddrList = bundle.getParcelable("shop");
                // With no earlier shop, UpdateSellerShop gets a one-element list and so selects
                // that shop whether or not it is the default.
                if (mAddrList == null) {// 如果之前店铺为空
                    List<ShopAddrList> temp = new ArrayList<ShopAddrList>();
                    temp.add(mTempAddrList);
                    UpdateSellerShop(temp);
                } else {
                    // Only a shop that differs by ShopAddrList.equals triggers repricing: the
                    // priced orders are cleared and every row is sent to StartCalc with the new
                    // shop, and the new prices come back through OnDistanceCallBack.
                    if (!mAddrList.equals(mTempAddrList)) {
                        // 只有切换了地址，才计算所有订单
                        if (mListView.getList().size() > 0) {// 不为0

                            mListView.getAllOrder().clear();

                            StartCalc(mListView.getList(), mTempAddrList, "-1",
                                    sellerType, null, null);
                        }
                    }
                }

                // Assigned in every case so the labels updated next show the returned shop.
                mAddrList = mTempAddrList;
                UpdateShop();
            }
        } else if (requestCode == PAY && resultCode == RESULT_OK) {
            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }
            if (bundle != null) {
                String action = bundle.getString("action");
                // "see_order" clears all rows for a new batch; "see_history" opens the order
                // history and closes this screen.
                if ("see_order".equals(action)) {
                    mListView.CleanAll();
                } else if ("see_history".equals(action)) {
                    Intent intent = new Intent(this, MyOrderActivity.class);
                    startActivity(intent);
                    this.finish();
                }
            }
        } else if (requestCode == ADD_SHOP && resultCode == RESULT_OK) {
            // 添加新的店铺成功了
            InitData();
        } else if (requestCode == CHANGE_SHOP && resultCode == RESULT_CANCELED) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    boolean isDelete = bundle.getBoolean("isDelete");
                    if (isDelete) {
                        // Cleared before the fetch so UpdateSellerShop can fall back to the first
                        // remaining shop, or leave null when none remain.
                        mAddrList = null;
                        // 从新读取
                        InitData();
                    }
                }
            }
        }
        // Runs for every request and result code, cancels included, so the panels always match
        // mAddrList and the row count.
        UpdateView();
    }

    /**
     * Chooses one of three states: no shop, a shop with no rows (single-shop panel), or a shop
     * with rows (order list panel).
     */
    public void UpdateView() {
        if (mAddrList == null) {
            noshop_view.setVisibility(View.VISIBLE);
            addshop_view.setVisibility(View.GONE);
            if (mOneShopView != null) {
                mOneShopView.setVisibility(View.GONE);
            }
        } else {
            noshop_view.setVisibility(View.GONE);

            // Reads the adapter's row list directly, the same rows getList returns elsewhere.
            if (mListView.mAdapter.lists.size() == 0) {

                if (mOneShopView == null) {
                    mOneShopView = new OneShopView(SellerAddOrderActivity.this);
                    mOneShopView.one_addshop.setOnClickListener(this);
                    mOneShopView.top.setOnClickListener(this);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    // Added once into seller_content, filling it in both directions.
                    this.seller_content.addView(mOneShopView, params);
                }

                mOneShopView.InitData(mAddrList.getAddressTitle(),
                        mAddrList.getAddressNote(), mAddrList.LinkMan,
                        mAddrList.LinkManMobile, mAddrList.LinkManSex,
                        mAddrList.IsDefault);
                mOneShopView.setVisibility(View.VISIBLE);
                addshop_view.setVisibility(View.GONE);

            } else {
                addshop_view.setVisibility(View.VISIBLE);

                if (mOneShopView != null) {
                    mOneShopView.setVisibility(View.GONE);
                }
            }
        }

    }

    public void UpdateSellerShop(List<ShopAddrList> saleList) {
        // An empty list leaves mAddrList and the labels as they were.
        if (saleList.size() > 0) {
            for (int i = 0; i < saleList.size(); i++) {
                ShopAddrList temp = saleList.get(i);
                // Each shop whose IsDefault is "1" overwrites the choice, so the last default in
                // the list wins.
                if ("1".equals(temp.getIsDefault())) {// 1默认
                    mAddrList = temp;
                }
            }
            // Fallback to the first entry applies only when no shop was chosen before and the list
            // has no default.
            if (mAddrList == null) {
                mAddrList = saleList.get(0);
            }
            UpdateShop();

        }

    }

    @Override
    public void onBackPressed() {
        // Same result as the app-bar back button, so the caller sees RESULT_OK either way.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void UpdateShop() {
        if (mAddrList != null) {
            // The default shop shows "默认" with the marker unselected; any other shop shows "店铺"
            // with it selected.
            if ("1".equals(mAddrList.IsDefault)) {
                isDefaultView.setSelected(false);
                isDefaultViewTxt.setText("默认");
            } else {
                isDefaultView.setSelected(true);
                isDefaultViewTxt.setText("店铺");

            }
            mAddrTitleTextView.setText(mAddrList.getAddressTitle());
            mAddrDetialTextView.setText(mAddrList.getAddressNote());
        } else {
            mAddrTitleTextView.setText("");
            mAddrDetialTextView.setText("");
        }
    }

    @Override
    public void OnDistanceCallBack(List<OrderItem> allOrderItems,
                                   int MAX_ORDER_EXP) {
        if (sellerType == 1) {
            MAX_ORDER = MAX_ORDER_EXP;
        }
        // Priced items are appended, not replacing earlier ones, so callers clear getAllOrder
        // first, as the CHANGE_SHOP branch does.
        mListView.mAdapter.orders.addAll(allOrderItems);
        mListView.mAdapter.notifyDataSetChanged();
    }

    /**
     * The current shop-list request; the success callback compares against it by reference, so a
     * request replaced by a later call is ignored.
     */
    NetConnectionGetSellerShop netConnectionGetSellerShop;

    private void getShopList() {
        // Any earlier request is stopped and dropped before a new one starts.
        StopgetShopList();
        NetConnectionThread.FRequestCallBack callBack=new NetConnectionThread.FRequestCallBack() {
            
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if(connection==netConnectionGetSellerShop){
                    UpdateSellerShop(netConnectionGetSellerShop.getSaleList());
                    UpdateView();
                }
            }
            
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // On failure only a message is shown, and mAddrList and the panels stay unchanged.
                Utility.toastGolbalMsg(SellerAddOrderActivity.this, mCode.getMessage());
            }
            
            @Override
            public void onCanceled(Object connection) {
            }
        };
        netConnectionGetSellerShop = new NetConnectionGetSellerShop(this,
               true,callBack);
        netConnectionGetSellerShop.PostData(3,
                1);
    }

    private void StopgetShopList() {
        if (netConnectionGetSellerShop != null) {
            netConnectionGetSellerShop.StopThread();
            netConnectionGetSellerShop = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending shop request before the activity is torn down.
        StopgetShopList();
        super.onDestroy();
    }
}
