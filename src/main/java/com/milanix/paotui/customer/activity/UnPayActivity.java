/*
 * Shows one unpaid order, gets a price quote for it, and lets the user pay for it or cancel it.
 * The order ID comes from the launching intent. getUnpayOrderInfo fetches the order, initUnPayInfo
 * fills the views and then calls CalcOrderPrice, and InitOrderPrice renders the quote through
 * setCostView. The submit button either retries that chain or fetches pay types, and goToPay then
 * opens the confirm screen. Three request handles are kept in fields: each is stopped before it is
 * replaced and again in onDestroy, and the success callbacks compare the reporting connection with
 * the current field so late replies from replaced requests are dropped.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.activity.NewPriceDetailActivity;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnUnPayOrderCalcDistance;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUnPayOrder;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.UnPayOrder;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

public class UnPayActivity extends BaseActivity implements View.OnClickListener {
    FImageLoader fImageLoader;
    /**
     * Request codes used with startActivityForResult: CHOOSE_COUPON for the price detail screen
     * and ORDER_PAY for the payment confirm screen; both are matched again in onActivityResult.
     */
    public static final int CHOOSE_COUPON = 8, ORDER_PAY = 9;
    TextView enter_price;
    TextView enter_collections_unit;
    TextView enter_usernotes;
    TextView price_text;
    TextView set_send_addr;
    TextView set_send_phone;
    TextView set_receive_addr;
    TextView set_receive_phone;
    AppBar mAppBar;
    TextView make_a_appointment_text;
    TextView make_a_appointment_name;
    TextView cagroty;
    TextView submit_order;
    TextView send_title_name_addr;
    View collections;
    TextView collections_num;
    View receive_add;
    View queue_add;
    View queue_address_icon;
    TextView queue_address_title;
    TextView goods_type;
    TextView queue_address_txt;
    TextView queue_appointment_text;
    View queue_icon_appoint;
    View queue_icon_goods;
    View icon_gondsmoney;
    View icon_note;
    TextView cost_txt;
    TextView addsafe;
    TextView receive_title_name_addr;
    TextView note_title;
    RelativeLayout price_panel;
    View other_condition_layout, notes_layout, cost_view;
    View addsafe_layout;
    Context mContext;
    NetConnUnPayOrderCalcDistance unPayOrderCalcDistance;
    /**
     * Null until the order fetch succeeds; getUnpayOrderInfo tests it to choose between fetching
     * the order again and only repricing it.
     */
    UnPayOrder unPayOrder;
    /**
     * Latest quote, or null after a failed quote; together with unPayOrder it gates payment and
     * the price detail screen.
     */
    PreCalcCostResult mCostResult;
    /**
     * CouponID starts empty, is set from the price detail result, and is then overwritten by the
     * coupon the quote reports; OrderID comes from the "order_id" extra.
     */
    String CouponID = "", OrderID = "";
    /**
     * Copied from the loaded order and sent with every price request.
     */
    String QuickOperationID = "";
    String QuickOperationSubId = "";
    public static final int CANCEL_ORDER = 1024;
    /**
     * Held so a newer request can stop the older one and so callbacks can tell whether they belong
     * to the current request.
     */
    NetConnectionUnPayOrder netConnectionUnPayOrder = null;
    NetConnectionGetPayType netConnectionGetPayType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // InitView has to run before InitData, because the network callbacks write into the views
        // it looks up.
        setContentView(R.layout.activity_unpay);
        mContext = this;
        // Created before InitData because the send type 10 branch of initUnPayInfo loads icons
        // through it.
        fImageLoader = new FImageLoader(this);
        InitView();
        InitData();
    }

    private void InitView() {
        mAppBar = findViewById(R.id.app_bar);
        // The header reports type 0 for the back action and type 1 for the right-hand text set
        // below; any other type is ignored.
        AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

            @Override
            public void onHeadViewClicked(int type, View v) {
                if (type == 0) {
                    finish();
                } else if (type == 1) {
                    CancelMyOrderSure();
                }
            }
        };
        mAppBar.setOnHeadViewClickListener(listener);
        mAppBar.setTitle("未支付订单");
        mAppBar.setShowRight(true);
        mAppBar.setRightText("取消订单");

        set_send_addr = findViewById(R.id.set_send_addr);
        set_receive_addr = findViewById(R.id.set_receive_addr);
        make_a_appointment_name = findViewById(R.id.make_a_appointment_name);
        make_a_appointment_text = findViewById(R.id.make_a_appointment_text);
        cagroty = findViewById(R.id.cagroty);
        enter_usernotes = findViewById(R.id.enter_usernotes);
        cost_txt = findViewById(R.id.cost_txt);
        submit_order = findViewById(R.id.submit_order);
        // Only submit_order and cost_view are routed to onClick.
        submit_order.setOnClickListener(this);

        price_panel = findViewById(R.id.price_panel);
        set_send_phone = findViewById(R.id.set_send_phone);
        set_receive_phone = findViewById(R.id.set_receive_phone);
        enter_price = findViewById(R.id.enter_price);
        price_text = findViewById(R.id.price_text);
        icon_gondsmoney = findViewById(R.id.icon_gondsmoney);
        cost_view = findViewById(R.id.cost_view);
        cost_view.setOnClickListener(this);
        other_condition_layout = findViewById(R.id.other_condition_layout);
        notes_layout = findViewById(R.id.notes_layout);
        send_title_name_addr = findViewById(R.id.send_title_name_addr);
        collections = findViewById(R.id.collections);
        collections_num = findViewById(R.id.collections_num);
        enter_collections_unit = findViewById(R.id.enter_collections_unit);
        addsafe_layout = findViewById(R.id.addsafe_layout);
        addsafe = findViewById(R.id.addsafe);

        receive_add = findViewById(R.id.receive_add);
        queue_add = findViewById(R.id.queue_add);
        queue_address_txt = findViewById(R.id.queue_address_txt);
        queue_address_icon = findViewById(R.id.queue_address_icon);
        queue_address_title = findViewById(R.id.queue_address_title);
        goods_type = findViewById(R.id.goods_type);
        queue_icon_goods = findViewById(R.id.queue_icon_goods);
        icon_note = findViewById(R.id.icon_note);
        queue_appointment_text = findViewById(R.id.queue_appointment_text);
        receive_title_name_addr = findViewById(R.id.receive_title_name_addr);
        queue_icon_appoint = findViewById(R.id.queue_icon_appoint);
        note_title = findViewById(R.id.note_title);
    }

    private void InitData() {
        // With no extras, OrderID stays "" and is still posted by getUnpayOrderInfo;
        // Bundle.getString returns null if the key is missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            OrderID = bundle.getString("order_id");
        }
        getUnpayOrderInfo();
    }

    /**
     * Serves both as the startup load and as the retry behind the submit button: with no order
     * loaded it fetches the order, and once the order is loaded it skips the fetch and only
     * requests a new quote.
     */
    private void getUnpayOrderInfo() {

        if (unPayOrder == null) {
            // Cancels any fetch still running, so only one is in flight and the old callback no
            // longer matches the field.
            StopGetUnpayOrderInfo();
            NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    // Identity check drops results from a connection that has already been
                    // replaced or stopped.
                    if (netConnectionUnPayOrder == connection) {
                        initUnPayInfo(netConnectionUnPayOrder.getUnOrder(), null);
                    }
                }

                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (netConnectionUnPayOrder == connection) {
                        // Code 0 is handled as "no order": initUnPayInfo(null, msg) shows the
                        // message and leaves the button as a retry. Any other code goes to
                        // ShowFail, which disables the button.
                        if (mCode.getCode() == 0) {
                            initUnPayInfo(null, mCode.getMessage());
                        } else {
                            ShowFail(mCode.getMessage());
                        }
                    }

                }

                @Override
                public void onCanceled(Object connection) {

                }
            };
            netConnectionUnPayOrder = new NetConnectionUnPayOrder(this, requestCallBack);
            netConnectionUnPayOrder.PostData(OrderID);
        } else {
            CalcOrderPrice();
        }
    }

    private void StopGetUnpayOrderInfo() {
        if (netConnectionUnPayOrder != null) {
            netConnectionUnPayOrder.StopThread();
            netConnectionUnPayOrder = null;
        }
    }

    /**
     * Stores the order even when it is null, so a later submit tap fetches again. It fills the
     * shared fields, picks one layout branch by send type, applies the margin that branch chose to
     * other_condition_layout, and only then requests a quote, since CalcOrderPrice posts
     * unPayOrder.
     */
    public void initUnPayInfo(UnPayOrder unOrder, String msg) {
        this.unPayOrder = unOrder;
        if (unOrder != null) {
            QuickOperationID = unOrder.getQuickOperationID();
            QuickOperationSubId = unOrder.getQuickOperationSubId();
            set_send_addr.setText(unOrder.getStartAddress());
            set_send_phone.setText(unOrder.getFromPhone());
            set_receive_addr.setText(unOrder.getDestination());
            set_receive_phone.setText(unOrder.getReceiverPhone());
            enter_usernotes.setText(unOrder.getNote());
            make_a_appointment_text.setVisibility(View.GONE);
            cagroty.setText(unOrder.getGoodsType());

            // Send types 1 and 5 show the goods price panel with the "未支付" placeholder; the amount
            // replaces it only when it is greater than 0. Later branches may change the panel
            // again.
            if (unOrder.getSendType() == 1 || unOrder.getSendType() == 5) {
                price_panel.setVisibility(View.VISIBLE);
                enter_price.setText("未支付");
                enter_price.setGravity(Gravity.RIGHT);
                price_text.setText("商品价格");
                if (unOrder.getGoodsMoney() > 0) {
                    enter_price.setText(unOrder.getGoodsMoney() + "");
                }
            }


            // The collection amount is shown only when it is positive; otherwise the row is hidden
            // and its text cleared.
            if (unOrder.getCollectingMoney() > 0) {
                collections.setVisibility(View.VISIBLE);
                collections_num.setText(unOrder.getCollectingMoney() + "");
                enter_collections_unit.setVisibility(View.VISIBLE);
            } else {
                collections.setVisibility(View.GONE);
                enter_collections_unit.setVisibility(View.GONE);
                collections_num.setText("");
            }
            if (!TextUtils.isEmpty(unOrder.getGoodsType())) {
                other_condition_layout.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(unOrder.getNote())) {
                notes_layout.setVisibility(View.VISIBLE);
            }
            // The checks run in order and the first match wins, so OrderModel.isSendType is tested
            // before the literal types 1 and 5 and before isGetType.
            if (OrderModel.isSendType(unOrder.getSendType())) {
                send_title_name_addr.setText("发货地");
                receive_title_name_addr.setText("收货地");
            } else if (unOrder.getSendType() == 1) {
                send_title_name_addr.setText("去哪买");
                receive_title_name_addr.setText("送到哪");
            } else if (unOrder.getSendType() == 5) {
                send_title_name_addr.setText("去哪买");
                receive_title_name_addr.setText("送到哪");
            } else if (OrderModel.isGetType(unOrder.getSendType())) {
                send_title_name_addr.setText("取货地");
                receive_title_name_addr.setText("收货地");
            } else {
                send_title_name_addr.setText("发货地");
                receive_title_name_addr.setText("收货地");
            }
            // The insurance row is hidden only when the ID equals "0"; a null ID still shows the
            // row, because "0".equals(null) is false.
            if (!"0".equals(unOrder.getTouBaoID())) {
                addsafe_layout.setVisibility(View.VISIBLE);
                addsafe.setText(unOrder.getTouBaoMoney() + "元");
            } else {
                addsafe_layout.setVisibility(View.GONE);
            }
            // The row height is fixed at 45dp; each branch below sets only the top margin, 20 for
            // the single-address layouts and 0 for the default.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 45.0F));
            // Send types 4, 6–8, the OrderModel.isMonkeySendType types and 10 swap the
            // receiving-address row for the single-address queue_add row and take their time text
            // from getLineUpTimeInfo; each uses its own label set.
            if (unOrder.getSendType() == 4) {
                receive_add.setVisibility(View.GONE);
                queue_add.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(unOrder.getStartAddress())) {
                    queue_address_txt.setText(unOrder.getStartAddress());
                }

                make_a_appointment_name.setText("排队时间");
                goods_type.setText("排队类型");
                queue_address_title.setText("排队地点");
                queue_icon_goods.setBackgroundResource(R.drawable.queue_type_icon);
                icon_note.setBackgroundResource(R.drawable.queue_note_icon);
                queue_appointment_text.setVisibility(View.VISIBLE);
                queue_appointment_text.setText(unOrder.getLineUpTimeInfo());
                layoutParams.setMargins(0, 20, 0, 0);
            } else if (unOrder.getSendType() == 6 ||
                    unOrder.getSendType() == 7 ||
                    unOrder.getSendType() == 8) {
                receive_add.setVisibility(View.GONE);
                queue_add.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(unOrder.getStartAddress())) {
                    queue_address_txt.setText(unOrder.getStartAddress());
                }
                // Type 8 gets car labels, while 6 and 7 share one label set.
                if (unOrder.getSendType() == 8) {
                    //取车时间
                    make_a_appointment_name.setText("取车时间");
                    goods_type.setText("车服务类型");
                    queue_address_title.setText("取车地点");
                } else {
                    make_a_appointment_name.setText("帮帮时间");
                    goods_type.setText("帮帮类型");
                    queue_address_title.setText("帮帮地点");
                }
                // These types reuse the price panel, left-aligned and labelled "追加金额", with the
                // same rule that only a positive amount replaces the "未支付" placeholder.
                price_panel.setVisibility(View.VISIBLE);
                enter_price.setGravity(Gravity.LEFT);
                enter_price.setText("未支付");
                price_text.setText("追加金额");
                if (unOrder.getGoodsMoney() > 0) {
                    enter_price.setText(unOrder.getGoodsMoney() + "");
                }
                queue_icon_goods.setBackgroundResource(R.drawable.queue_type_icon);
                icon_note.setBackgroundResource(R.drawable.queue_note_icon);
                queue_appointment_text.setVisibility(View.VISIBLE);
                queue_appointment_text.setText(unOrder.getLineUpTimeInfo());
                layoutParams.setMargins(0, 20, 0, 0);

            } else if (OrderModel.isMonkeySendType(unOrder.getSendType())) {
                receive_add.setVisibility(View.GONE);
                queue_add.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(unOrder.getStartAddress())) {
                    queue_address_txt.setText(unOrder.getStartAddress());
                }
                make_a_appointment_name.setText("上门时间");
                goods_type.setText("维修类型");
                queue_address_title.setText("上门地点");
                queue_icon_goods.setBackgroundResource(R.drawable.queue_type_icon);
                icon_note.setBackgroundResource(R.drawable.queue_note_icon);
                queue_appointment_text.setVisibility(View.VISIBLE);
                queue_appointment_text.setText(unOrder.getLineUpTimeInfo());
                layoutParams.setMargins(0, 20, 0, 0);
            } else if (unOrder.getSendType() == 10) {
                //自定义服务
                receive_add.setVisibility(View.GONE);
                queue_add.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(unOrder.getStartAddress())) {
                    queue_address_txt.setText(unOrder.getStartAddress());
                }
                // The panel is hidden here, but enter_price is still filled, so the panel shows
                // current text if another path makes it visible.
                price_panel.setVisibility(View.GONE);
                enter_price.setGravity(Gravity.LEFT);
                enter_price.setText("未支付");
                if (unOrder.getGoodsMoney() > 0) {
                    enter_price.setText(unOrder.getGoodsMoney() + "");
                }
                CustomContentBean contentBean = mApplication.getBaseAppConfig().getCustomContentBean(unOrder.getSendType() + "", unOrder.getSubSendType() + "", unOrder.getCityName(), "");
                if (contentBean != null) {
                    make_a_appointment_name.setText(contentBean.getServiceTimeName());
                    goods_type.setText(contentBean.getRelationLabelName());
                    queue_address_title.setText(contentBean.getServiceIocationName());
                    price_text.setText("追加金额");
                    note_title.setText(contentBean.getRemarkName());
                } else {
                    make_a_appointment_name.setText("服务时间");
                    goods_type.setText("服务类型");
                    queue_address_title.setText("服务地点");
                    price_text.setText("追加金额");
                    note_title.setText("服务要求");
                }
                // Each icon slot gets its own URL, built from the base URL with the numbers 1, 3,
                // 5, 6 and 2. An empty base URL leaves every string null, so every slot falls back
                // to its bundled drawable.
                String serviceTypeString = null, locationIconString = null, timeIconString = null, addMoneyIconString = null, noteIconString = null;
                String baseUrlString = mApplication.getBaseAppConfig().getCustomIconBaseUrl();
                if (!TextUtils.isEmpty(baseUrlString)) {
                    serviceTypeString = Utility.getCustomIconUrl(baseUrlString, unOrder.getSendType(), unOrder.getSubSendType(), 1);
                    locationIconString = Utility.getCustomIconUrl(baseUrlString, unOrder.getSendType(), unOrder.getSubSendType(), 3);
                    timeIconString = Utility.getCustomIconUrl(baseUrlString, unOrder.getSendType(), unOrder.getSubSendType(), 5);
                    addMoneyIconString = Utility.getCustomIconUrl(baseUrlString, unOrder.getSendType(), unOrder.getSubSendType(), 6);
                    noteIconString = Utility.getCustomIconUrl(baseUrlString, unOrder.getSendType(), unOrder.getSubSendType(), 2);
                }
                // A slot uses the remote icon only when its URL is non-empty and the loader
                // exists; otherwise it gets the drawable.
                if (!TextUtils.isEmpty(serviceTypeString) && fImageLoader != null) {
                    fImageLoader.display(queue_icon_goods, serviceTypeString);
                } else {
                    queue_icon_goods.setBackgroundResource(R.drawable.queue_type_icon);
                }
                if (!TextUtils.isEmpty(locationIconString) && fImageLoader != null) {
                    fImageLoader.display(queue_address_icon, locationIconString);
                } else {
                    queue_address_icon.setBackgroundResource(R.drawable.queue_add_icon);
                }
                if (!TextUtils.isEmpty(timeIconString) && fImageLoader != null) {
                    fImageLoader.display(queue_icon_appoint, timeIconString);
                } else {
                    queue_icon_appoint.setBackgroundResource(R.drawable.time_appoint);
                }
                if (!TextUtils.isEmpty(addMoneyIconString) && fImageLoader != null) {
                    fImageLoader.display(icon_gondsmoney, addMoneyIconString);
                } else {
                    icon_gondsmoney.setBackgroundResource(R.drawable.icon_goodsprice);
                }
                if (!TextUtils.isEmpty(noteIconString) && fImageLoader != null) {
                    fImageLoader.display(icon_note, noteIconString);
                } else {
                    icon_note.setBackgroundResource(R.drawable.queue_note_icon);
                }
                queue_appointment_text.setVisibility(View.VISIBLE);
                queue_appointment_text.setText(unOrder.getLineUpTimeInfo());
                layoutParams.setMargins(0, 20, 0, 0);

            } else {
                // Default layout with two addresses: the time defaults to "立即前往" for types 1 and 5
                // and "立即取货" for other types, and is replaced by the booked time when
                // getIsSubScribe() is 1.
                icon_note.setBackgroundResource(R.drawable.note_unpay);
                queue_icon_goods.setBackgroundResource(R.drawable.img_type_unpay);
                receive_add.setVisibility(View.VISIBLE);
                queue_add.setVisibility(View.GONE);

                goods_type.setText("物品类型");
                queue_appointment_text.setVisibility(View.GONE);
                layoutParams.setMargins(0, 0, 0, 0);
                make_a_appointment_text.setVisibility(View.VISIBLE);
                if (unOrder.getSendType() == 1 || unOrder.getSendType() == 5) {
                    make_a_appointment_name.setText("购买时间");
                    make_a_appointment_text.setText("立即前往");
                } else {
                    make_a_appointment_name.setText("取货时间");
                    make_a_appointment_text.setText("立即取货");
                }

                if (unOrder.getIsSubScribe() == 1) {
                    make_a_appointment_text.setText(unOrder.getSubScribeTime());
                }
            }
            // Applied after the branch so the margin that branch chose takes effect.
            other_condition_layout.setLayoutParams(layoutParams);
            CalcOrderPrice();
        } else {
            // No order was loaded: show the message and turn the button into a retry.
            showRecalc(msg);
        }
    }

    @Override
    public void onClick(View v) {
        // Until both the order and the quote exist, the submit button retries through
        // getUnpayOrderInfo (it then reads "重新获取"); after that it starts payment by fetching pay
        // types.
        if (v.equals(submit_order)) {
            if (!isPreCalcComplete()) {
                getUnpayOrderInfo();
            } else {
                getPayTypes();
            }
        } else if (v.equals(cost_view)) {
            // The price detail screen opens only once a quote exists; it gets the quote and the
            // send type and may return a CouponID.
            if (isPreCalcComplete()) {
                Utility.statistics(mContext, UnPayActivity.class.getSimpleName(), PriceDetailActivity.class.getSimpleName(), "ToPriceDetailActivity");
                Intent intent = new Intent(this, NewPriceDetailActivity.class);
                intent.putExtra("PreCalcCostResult", mCostResult);
                intent.putExtra("SendType", unPayOrder.getSendType());
                startActivityForResult(intent, CHOOSE_COUPON);
            }
        }
    }

    /**
     * 获取支付方式列表
     */
    public void getPayTypes() {
        // Requires unPayOrder to be non-null, which onClick guarantees through isPreCalcComplete.
        // It posts the order ID with "1"; success passes the list to goToPay, and failure only
        // shows the server message as a toast.
        StopGetPayTypes();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionGetPayType) {
                    goToPay(netConnectionGetPayType.getPayTypeListBean());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(UnPayActivity.this, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionGetPayType = new NetConnectionGetPayType(this, requestCallBack);
        netConnectionGetPayType.PostData(unPayOrder.getOrderID(), "1");

    }

    public void StopGetPayTypes() {
        if (netConnectionGetPayType != null) {
            netConnectionGetPayType.StopThread();
            netConnectionGetPayType = null;
        }
    }

    /**
     * 跳转取消订单页面
     */

    private void CancelMyOrderSure() {
        // Without a network connection this only shows a toast. Otherwise it opens the cancel
        // screen with a CancelOrderReq built from OrderID, "" and 0, and HasDriver set to false.
        if (!DeviceUtils.isHasNetWork(this)) {
            Utility.toastGolbalMsg(this, getResources().getString(R.string.app_nonetwork));
        } else {
            Utility.statistics(mContext, UnPayActivity.class.getSimpleName(), CancelOrderActivity.class.getSimpleName(), "0035");
            CancelOrderReq cancelOrderReq = new CancelOrderReq(OrderID, "", 0);
            Intent intent = new Intent(this, CancelOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "取消订单");
            bundle.putParcelable("cancelOrderReq", cancelOrderReq);
            bundle.putBoolean("HasDriver", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, CANCEL_ORDER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful cancel or payment closes this screen. A coupon result reprices only when
        // the CouponID is non-empty; an empty or missing one keeps the current coupon.
        if (requestCode == CANCEL_ORDER && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == ORDER_PAY && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == CHOOSE_COUPON && resultCode == Activity.RESULT_OK) {
            String tmp = data.getStringExtra("CouponID");
            if (!TextUtils.isEmpty(tmp)) {
                CouponID = tmp;
                CalcOrderPrice();// 重新计算价格
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Both the order and its quote must be loaded before paying or opening the price details.
     */
    private boolean isPreCalcComplete() {
        return mCostResult != null && unPayOrder != null;
    }


    /**
     * Builds a PayMoneyReq from 4, the quote's amount due and the pay type list, and attaches the
     * quote, the insurance money and the order ID. If any of these inputs is missing it only logs
     * and opens nothing.
     */
    public void goToPay(NetConnectionGetPayType.PayTypeListBean payTypeListBean) {
        if (payTypeListBean != null) {
            if (unPayOrder != null && mCostResult != null) {
                Utility.statistics(mContext, UnPayActivity.class.getSimpleName(), FgbOrderConfirmActivity.class.getSimpleName(), "0034");
                Intent intent = new Intent(this, FgbOrderConfirmActivity.class);

                PayMoneyReq payMoneyReq = new PayMoneyReq(4, mCostResult.getNeedPayMoney(), payTypeListBean);
                payMoneyReq.setUnPayOrderInfo(mCostResult, unPayOrder.getTouBaoMoney(), unPayOrder.getOrderID());
                intent.putExtra("PayMoneyReq", payMoneyReq);
                startActivityForResult(intent, ORDER_PAY);

            } else {
                Log.e("feng", "unPayOrder == null or mCostResult == null");
            }
        } else {
            Log.e("feng", "获取支付列表失败");
        }
    }

    /**
     * Stops any quote in flight and posts a new one with the loaded order, OrderID, the current
     * CouponID and the quick-operation IDs. Every caller reaches it only after unPayOrder is set.
     */
    private void CalcOrderPrice() {
        StopCalcOrderPrice();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == unPayOrderCalcDistance) {
                    InitOrderPrice(unPayOrderCalcDistance.getCalcResult(), null);
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // State 1 is treated as final, and ShowFail disables the button. Other failures
                // clear the quote through InitOrderPrice(null, msg), so the button becomes a
                // retry.
                if (mCode.getState() == 1) {
                    ShowFail(mCode.getMessage());
                } else {
                    InitOrderPrice(null, mCode.getMessage());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        unPayOrderCalcDistance = new NetConnUnPayOrderCalcDistance(this, requestCallBack);
        unPayOrderCalcDistance.PostData(unPayOrder, OrderID, CouponID, QuickOperationID, QuickOperationSubId);
    }

    private void StopCalcOrderPrice() {
        if (unPayOrderCalcDistance != null) {
            unPayOrderCalcDistance.StopThread();
            unPayOrderCalcDistance = null;
        }
    }

    /**
     * Storing a null result clears mCostResult, so the next submit tap retries. Example: amount
     * due "12.5" with a total discount of "3" gives "费用￥12.5(已优惠3.0元)", because the discount is
     * appended as a double. A missing or unparsable discount stays 0, and the discount part is
     * left out.
     */
    public void InitOrderPrice(PreCalcCostResult calcCostResult, String msg) {
        mCostResult = calcCostResult;
        if (mCostResult == null) {
            showRecalc(msg);
            return;
        }
        CouponID = mCostResult.getCouponID();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("费用￥");
        stringBuffer.append(mCostResult.getNeedPayMoney());
        double safed = 0;
        try {
            // Double.parseDouble throws on null or non-numeric text; the catch leaves safed at 0.
            safed = Double.parseDouble(mCostResult.getTotalPriceOff());
        } catch (Exception e) {
        }
        if (safed > 0) {
            stringBuffer.append("(已优惠");
            stringBuffer.append(safed);
            stringBuffer.append("元)");

            setCostView(stringBuffer.toString(), true);

        } else {
            setCostView(stringBuffer.toString(), false);
        }
    }

    /**
     * Keeps the button enabled and labelled "重新获取", so tapping it runs getUnpayOrderInfo again.
     */
    public void showRecalc(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            cost_txt.setText(msg);
        } else {
            cost_txt.setText("计算价格失败：未知原因");
        }
        submit_order.setText("重新获取");
    }

    /**
     * Unlike showRecalc, this disables the button, so the user cannot retry from this screen.
     */
    public void ShowFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            cost_txt.setText(msg);
        } else {
            cost_txt.setText("计算价格失败：未知原因");
        }
        submit_order.setText(getString(R.string.go_to_pay));
        submit_order.setEnabled(false);
    }

    @SuppressWarnings("deprecation")
    private void setCostView(String value, boolean iscoupon) {
        // This resets the label that showRecalc may have set, but it does not re-enable a button
        // disabled by ShowFail.
        submit_order.setText(getString(R.string.go_to_pay));
        ColorStateList colors = ColorStateList.valueOf(mContext.getResources().getColor(R.color.orange));
        int color = mContext.getResources().getColor(R.color.lightgray);
        SpannableStringBuilder builder = new SpannableStringBuilder(value);
        try {
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, 50, colors, null);
            if (iscoupon) {
                builder.setSpan(textAppearanceSpan, value.indexOf("￥"), value.indexOf("("), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(20, true), value.indexOf("￥"), value.indexOf("("), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(10, true), value.indexOf("("), value.indexOf(")") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(color), value.indexOf("("), value.indexOf(")") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder.setSpan(textAppearanceSpan, value.indexOf("￥"), value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.setSpan(new AbsoluteSizeSpan(20, true), value.indexOf("￥"), value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            cost_txt.setText(builder);
        } catch (Exception e) {
            cost_txt.setText(value);
        }
    }

    /**
     * Formats both times, splits each on a space into a date part and a time part, and replaces
     * "-" in the date with "月". The same date gives "date start-end"; different dates give
     * "startDate startHour - endDate endHour". Any exception, such as a result with no space,
     * falls back to "start-end" using whatever values the variables hold at that point.
     */
    private void parseSubscribeTime(TextView view, String startTime, String endTime) {
        try {
            startTime = FormatUtile.formatTime(startTime);
            String[] startTimes = startTime.split(" ");
            endTime = FormatUtile.formatTime(endTime);
            String[] endTimes = endTime.split(" ");
            String timeStart = startTimes[0].replace("-", "月");
            String hourofStart = startTimes[1];
            String timeEnd = endTimes[0].replace("-", "月");
            String hourofEnd = endTimes[1];
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(timeStart);
            stringBuffer.append(" ");
            stringBuffer.append(hourofStart);
            if (!timeStart.equals(timeEnd)) {
                stringBuffer.append(" - ");
                stringBuffer.append(timeEnd);
                stringBuffer.append(" ");
            } else {
                stringBuffer.append("-");
            }
            stringBuffer.append(hourofEnd);
            view.setText(stringBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
            view.setText(startTime + "-" + endTime);
        }

    }

    @Override
    protected void onDestroy() {
        // Stops and nulls all three requests; because success callbacks compare against these
        // fields, a late success no longer matches.
        StopGetUnpayOrderInfo();
        StopCalcOrderPrice();
        StopGetPayTypes();
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
        super.onDestroy();
    }

}
