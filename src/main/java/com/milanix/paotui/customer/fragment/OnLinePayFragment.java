/*
 * Shows a summary of an order awaiting online payment and lets the user expand its full details or
 * go on to confirm payment. An OrderModel arrives through initViewData or refreshData and is kept
 * in mOrderModel. refreshInfo then writes it into the bound text views and into
 * OnLinePayOrderInfoView, which fills the detail rows. The views must be bound in onCreateView
 * before a model is delivered, since refreshInfo writes straight into them. The pay button hands
 * the stored model on to FgbOrderConfirmActivity.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.asyn.OrderDetailAsyn;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

/**
 * 在线支付订单确认页面
 */
public class OnLinePayFragment extends BaseFragment {

    private Activity mActivity;
    private OrderModel mOrderModel;
    private BaseApplication mApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mApp = (BaseApplication) getActivity().getApplication();
    }

    private View mRootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and bound only once and reused on later calls, so fields and
        // listeners stay bound for the fragment's whole life; unbinding waits for onDestroy.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_online_pay,
                    container, false);
            ButterKnife.bind(this, mRootView);
            initView();
        }
        // A reused root may still be attached to the previous container; detaching it first lets
        // the caller add it again without an already-has-parent error. instanceof is false for
        // null, so this runs only when a parent exists.
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewParent) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        initData();
        return mRootView;
    }

    private void initView() {
    }

    private void initData() {
    }

    private String mOrderID;

    /**
     * Stores the delivered model through refreshData and redraws from it; the isSuccess argument
     * is not read.
     */
    @FCallback(name = OrderDetailAsyn.class)
    public void initViewData(OrderModel msg, boolean isSuccess) {
        refreshData(msg);
    }

    @Override
    public void refreshInfo() {
        if (mOrderModel == null) {
            Utility.toastGolbalMsg(mActivity, "数据有误");
        } else {
            order_info.refreshInfo(mOrderModel);
            // Maps the send type to a label. 0 and any unlisted value, including 2, read 送东西. 1 is
            // split by getIsUUQBuy, and 3, 4 and 5 each have their own label.
            switch (mOrderModel.getSendType()) {
                case 0:
                    sendType_tv.setText("送东西");
                    break;
                case 1:
                    if (mOrderModel.getIsUUQBuy() == 1) {
                        sendType_tv.setText("买东西 - UU快购");
                    } else {
                        sendType_tv.setText("买东西");
                    }
                    break;
                case 3:
                    sendType_tv.setText("取东西");
                    break;
                case 4:
                    sendType_tv.setText("代排队");
                    break;
                case 5:
                    sendType_tv.setText("买东西-就近买");
                    break;
                default:
                    sendType_tv.setText("送东西");
                    break;
            }
            // Only an explicit 1 counts as 预约; every other value shows 实时.
            if (1 == mOrderModel.getIsSubscribe()) {
                orderType_tv.setText("预约");
            } else {
                orderType_tv.setText("实时");
            }

            // Phone, an optional bracketed name and the address are joined with no separators. For
            // example, phone P, name N and address A give P(N)A, and an empty name gives PA.
            StringBuilder orderSimpleInfo = new StringBuilder();
            orderSimpleInfo.append(mOrderModel.getReceiverPhone());
            if (!TextUtils.isEmpty(mOrderModel.getReceiverName())) {
                orderSimpleInfo.append("(");
                orderSimpleInfo.append(mOrderModel.getReceiverName());
                orderSimpleInfo.append(")");
            }
            orderSimpleInfo.append(mOrderModel.getEnAddress());
            order_simple_info.setText(orderSimpleInfo.toString());

            FreightMoney_tv.setText(mOrderModel.getFreightMoney());
        }
    }

    /**
     * The fields are package-private so the binder class in this package can assign them directly.
     */
    @Bind(R.id.FreightMoney_tv)
    TextView FreightMoney_tv;// 价格
    @Bind(R.id.order_simple_info)
    TextView order_simple_info;// 收货人及地址
    @Bind(R.id.order_details_switch_ll)
    View order_details_switch_ll;// 详情展示点击层
    @Bind(R.id.order_info)
    OnLinePayOrderInfoView order_info;// 详情
    @Bind(R.id.orderType_tv)
    TextView orderType_tv;// 预约/实时
    @Bind(R.id.sendType_tv)
    TextView sendType_tv;// 订单类型
    @Bind(R.id.sure_pay)
    Button sure_pay;

    /**
     * The model is stored before it is checked, so a null delivery also replaces the previous
     * mOrderModel while the views keep their last text.
     */
    public void refreshData(OrderModel msg) {
        mOrderModel = msg;
        if (mOrderModel == null) {
            Utility.toastGolbalMsg(mActivity, "数据有误");
        } else {
            refreshInfo();
        }
    }

    @OnClick({R.id.sure_pay, R.id.order_details_switch_ll})
    void onClick(View view) {
        Intent localIntent;
        switch (view.getId()) {
            case R.id.order_details_switch_ll:
                // Toggles the selected state and shows order_info only while selected: the first
                // tap expands the details and the next collapses them.
                order_details_switch_ll.setSelected(order_details_switch_ll
                        .isSelected() ? false : true);
                if (order_details_switch_ll.isSelected()) {
                    order_info.setVisibility(View.VISIBLE);
                } else {
                    order_info.setVisibility(View.GONE);
                }
                break;
            case R.id.sure_pay:// 确认支付
                // The model travels as a Parcelable in a Bundle under key OrderModel, inside extra
                // OrderPay, and the activity starts with request code 1. Results go only to the
                // superclass.
                localIntent = new Intent(mActivity, FgbOrderConfirmActivity.class);
                Bundle localBundle = new Bundle();
                localBundle.putParcelable("OrderModel", mOrderModel);
                localIntent.putExtra("OrderPay", localBundle);
                startActivityForResult(localIntent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The root view is cached across onCreateView calls, so the bindings live until the
        // fragment itself is destroyed; the bound fields are null after this call.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
