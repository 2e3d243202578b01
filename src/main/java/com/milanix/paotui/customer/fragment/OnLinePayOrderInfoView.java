/*
 * Displays the full details of one order inside a LinearLayout. The constructor inflates a detail
 * layout and looks up its rows once. refreshInfo then rewrites labels, values and row visibility
 * from an OrderModel according to its send type, and keeps that model in mOrderModel. onClick
 * later reads the stored model to show the order note in a popup when the remarks row is tapped.
 * refreshInfo can run again for another order: it first makes the address, phone-title and
 * distance rows visible, and each type branch then hides what it does not need.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.OrderBeizhuPopWindow;
import com.milanix.paotui.lib.util.FormatUtile;

/**
 * 在线支付-订单详细信息
 */
public class OnLinePayOrderInfoView extends LinearLayout implements
        View.OnClickListener {

    View goodsTypeView;
    TextView goodsTypeTextView;
    TextView receiver_phone;
    TextView txt_receiver_addr;
    View receive_addr;
    OrderModel mOrderModel;
    TextView txt_send_phone;
    View sendPanel;
    View rootView;
    View collectionPanelView;
    TextView collectionPriceTextView;
    private TextView txt_order_id, txt_star_address_title, txt_star_address,
            txt_en_address, txt_receiver_phone, txt_price, txt_distance,
            txt_remarks, txt_appointment, txt_appointment_name;
    private View order_distance_layout, beizhu_tr, txt_appointment_ll;
    TextView txt_star_phone_title;

    /**
     * This two-argument constructor is the one used when the view is inflated from XML, as in the
     * fragment's layout.
     */
    public OnLinePayOrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        // Inflating with a null parent drops the layout root's own layout attributes, so
        // match-parent width and wrap-content height are supplied in addView instead.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.online_pay_order_details, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);
        // Any exception from these lookups is caught and dropped, and fields not yet assigned at
        // that point stay null.
        try {
            txt_order_id = (TextView) rootView.findViewById(R.id.txt_order_id);
            txt_star_address_title = (TextView) rootView
                    .findViewById(R.id.txt_star_address_title);
            txt_star_address = (TextView) rootView
                    .findViewById(R.id.txt_star_address);
            txt_en_address = (TextView) rootView
                    .findViewById(R.id.txt_en_address);
            txt_receiver_phone = (TextView) rootView
                    .findViewById(R.id.txt_receiver_phone);
            txt_price = (TextView) rootView.findViewById(R.id.txt_price);
            txt_distance = (TextView) rootView.findViewById(R.id.txt_distance);
            txt_remarks = (TextView) rootView.findViewById(R.id.txt_remarks);
            order_distance_layout = rootView
                    .findViewById(R.id.order_distance_layout);
            // 备注的layout
            beizhu_tr = rootView.findViewById(R.id.beizhu_tr);
            beizhu_tr.setOnClickListener(this);
            // 发单时间
            txt_appointment_ll = rootView
                    .findViewById(R.id.txt_appointment_ll);
            txt_appointment_name = (TextView) rootView
                    .findViewById(R.id.txt_appointment_name);
            txt_appointment = (TextView) rootView
                    .findViewById(R.id.txt_appointment);

            // 发货电话
            sendPanel = rootView.findViewById(R.id.send_panel);
            // The sender panel starts hidden; refreshInfo shows it only for send type 0 and for
            // the fallback pickup branch.
            sendPanel.setVisibility(GONE);
            txt_send_phone = (TextView) rootView
                    .findViewById(R.id.txt_send_phone);
            txt_star_phone_title = (TextView) rootView
                    .findViewById(R.id.txt_star_phone_title);

            // 商品类型
            goodsTypeView = rootView.findViewById(R.id.goods_type);
            goodsTypeTextView = (TextView) rootView
                    .findViewById(R.id.txt_goods_type);

            // 代收货款
            collectionPanelView = rootView.findViewById(R.id.collection_panel);
            collectionPriceTextView = (TextView) rootView
                    .findViewById(R.id.collection_price);

            receive_addr = rootView.findViewById(R.id.receive_addr);
            receiver_phone = (TextView) rootView
                    .findViewById(R.id.receiver_phone);
            txt_receiver_addr = (TextView) rootView
                    .findViewById(R.id.txt_receiver_addr);
        } catch (Exception ex) {
        }
    }

    /**
     * 刷新订单信息
     */
    public void refreshInfo(OrderModel msg) {
        mOrderModel = msg;
        // These three rows are reset to visible on every call because the type 4 and 5 branches
        // hide them, and a later refresh with another type must bring them back.
        receive_addr.setVisibility(VISIBLE);
        txt_star_phone_title.setVisibility(VISIBLE);
        order_distance_layout.setVisibility(VISIBLE);
        txt_receiver_addr.setText("收货地址 ：");

        if (TextUtils.isEmpty(mOrderModel.getOrder())) {
            txt_order_id.setVisibility(View.GONE);
        } else {
            txt_order_id.setVisibility(View.VISIBLE);
            txt_order_id.setText(mOrderModel.getOrder());
        }
        // 订单类型(0-送东西；1-买东西；3-取东西)
        if (mOrderModel.getSendType() == 1) {
            txt_star_address_title.setText("去哪买 ：");
            txt_receiver_addr.setText("送到哪 ：");
            sendPanel.setVisibility(GONE);
        } else if (mOrderModel.getSendType() == 5) {
            txt_star_address_title.setText("去哪买 ：");
            txt_receiver_addr.setText("送到哪 ：");
            sendPanel.setVisibility(GONE);
            order_distance_layout.setVisibility(View.GONE);
        } else if (mOrderModel.getSendType() == 0) {
            txt_star_address_title.setText("发货地址 ：");
            sendPanel.setVisibility(VISIBLE);
            txt_star_phone_title.setText("发货电话 ：");
            txt_send_phone.setText(mOrderModel.getFromPhone());
        } else if (mOrderModel.getSendType() == 4) {
            txt_star_address_title.setText("排队地点 ：");
            receive_addr.setVisibility(View.GONE);
            txt_star_phone_title.setVisibility(View.GONE);
            receiver_phone.setText("联系电话 ：");
            order_distance_layout.setVisibility(GONE);

        } else {
            txt_star_address_title.setText("取货地址 ：");
            sendPanel.setVisibility(VISIBLE);
            txt_star_phone_title.setText("取货电话 ：");
            txt_send_phone.setText(mOrderModel.getFromPhone());
        }
        txt_star_address.setText(mOrderModel.getStAddress());
        txt_en_address.setText(mOrderModel.getEnAddress());
        txt_receiver_phone.setText(mOrderModel.getReceiverPhone());
        // Remarks collect optional parts, each ending in a full-width comma except the insurance
        // part, which ends in 元.
        StringBuffer remarks = new StringBuffer();
        if (!TextUtils.isEmpty(mOrderModel.getTotalPriceOff())) {
            remarks.append("已优惠" + mOrderModel.getTotalPriceOff() + "，");
        }
        if (mOrderModel.getSendType() == 1 || mOrderModel.getSendType() == 5) {
            // 订单类型(0-送东西；1-买东西；3-取东西)
            Double goodsMoney = 0d;
            try {
                goodsMoney = Double.parseDouble(mOrderModel.getGoodsMoney());
            } catch (Exception ex) {
            }
            if (goodsMoney > 0) {
                remarks.append("商品价格" + mOrderModel.getGoodsMoney() + "元，");
            }
        }
        if (mOrderModel.getTouBaoMoney() != 0) {
            remarks.append("已投保" + mOrderModel.getTouBaoMoney() + "元");
        } else {
            // Without insurance, the last character, the trailing comma, is removed. For example,
            // a discount of 2 alone gives 已优惠2，, which is trimmed to 已优惠2, so the price reads the
            // freight followed by 元（已优惠2）.
            if (!TextUtils.isEmpty(remarks))
                remarks = remarks.delete(remarks.length() - 1, remarks.length());
        }

        if (!TextUtils.isEmpty(remarks)) {
            txt_price.setText(String.valueOf(mOrderModel.getFreightMoney())
                    + "元" + "（" + remarks + "）");
        } else {
            txt_price.setText(String.valueOf(mOrderModel.getFreightMoney())
                    + "元");
        }

        // Distance is compared as text. Exactly 0.00 shows 小于100米, text starting with 未计算 is shown
        // unchanged, and any other value such as 1.25 becomes 约1.25千米.
        if (mOrderModel.getDistance().equals("0.00")) {
            txt_distance.setText("小于100米");
        } else if (mOrderModel.getDistance().startsWith("未计算")) {
            txt_distance.setText(mOrderModel.getDistance());
        } else {
            txt_distance.setText("约" + mOrderModel.getDistance() + "千米");
        }
        if (TextUtils.isEmpty(mOrderModel.getNote())) {
            beizhu_tr.setVisibility(View.GONE);
        } else {
            beizhu_tr.setVisibility(View.VISIBLE);
            txt_remarks.setText(mOrderModel.getNote());
        }

        // 带上发单时间
        Context context = this.getContext().getApplicationContext();
        // The time row shows appointment details only when the application context is a
        // BaseApplication whose isAppointmentTimeOut returns true for this order. Otherwise it
        // shows the publish time from getFabuTime.
        if (context instanceof BaseApplication) {
            if (((BaseApplication) context).isAppointmentTimeOut(mOrderModel)) {
                // Queue orders format their time from the system, subscribe and end times through
                // FormatUtile.getQueueOrderTime; every other type shows the raw subscribe time.
                if (mOrderModel.getSendType() == 4) {
                    txt_appointment_name.setText("排队时间 ：");
                    txt_appointment.setText(FormatUtile.getQueueOrderTime(
                            mOrderModel.getSysTime(),
                            mOrderModel.getSubscribeTime(),
                            mOrderModel.getSubcribeEndTime(),
                            (BaseApplication) this.getContext()
                                    .getApplicationContext()));
                } else {
                    txt_appointment_name.setText("预约时间 ：");
                    txt_appointment.setText(mOrderModel.getSubscribeTime());
                }
                txt_appointment_ll.setVisibility(View.VISIBLE);
            } else {
                txt_appointment_name.setText("发单时间 ：");
                txt_appointment.setText(mOrderModel.getFabuTime());
            }
        } else {
            txt_appointment_name.setText("发单时间 ：");
            txt_appointment.setText(mOrderModel.getFabuTime());
        }

        // 商品类型
        String type = mOrderModel.getGoodsType();
        if (TextUtils.isEmpty(type)) {
            goodsTypeView.setVisibility(View.GONE);
        } else {
            goodsTypeView.setVisibility(View.VISIBLE);
            goodsTypeTextView.setText(type);
        }

        // 代收货款
        double collectionMoney = mOrderModel.getCollectionMoney();
        // Only an exact zero hides the panel. Otherwise Double.toString formats the amount: 12.5
        // gives 12.5元 and 10 gives 10.0元.
        if (collectionMoney == 0) {
            collectionPanelView.setVisibility(View.GONE);
        } else {
            collectionPanelView.setVisibility(View.VISIBLE);
            collectionPriceTextView.setText(Double
                    .toString(collectionMoney) + "元");
        }
    }

    @Override
    public void onClick(View view) {
        // Only beizhu_tr registers this listener. The null check covers a tap before the first
        // refreshInfo call, and the popup is anchored to the tapped row.
        if (view.equals(beizhu_tr)) {
            if (mOrderModel != null) {
                OrderBeizhuPopWindow popWindow = new OrderBeizhuPopWindow(
                        getContext());
                popWindow.setShowContent(mOrderModel.getNote());
                popWindow.showPopupWindow(beizhu_tr);
            }
        }
    }
}
