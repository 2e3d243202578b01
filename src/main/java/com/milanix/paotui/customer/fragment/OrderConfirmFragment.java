/*
 * Shows the payment-confirmation screen for an order. It reads a PayMoneyReq from saved state or
 * fragment arguments, shows the amount due and a fee breakdown, and lets the user pick a payment
 * method in PayMethodsView. The chosen method id comes from the view's listener into mPayMethodID.
 * The pay button then writes the pay type, amount field and enterprise id onto the same
 * PayMoneyReq and posts it through NetConnectionPayOrder. A free-order row, shown when the
 * request's pay types contain "7", switches the amount to the recharge sum and pays with type 3,
 * and each network connection is kept in a field so a newer request or onDestroy stops the older
 * one.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alvirel.bean.PayMoneyReq;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionPayOrder;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.PayMethodsView;
import com.milanix.paotui.lib.util.Utility;

public class OrderConfirmFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Request code checked in onActivityResult; an OK result for it turns on non-secret pay and
     * selects pay type 4.
     */
    public static final int BIND_CARD = 1;

    private View mRootView;
    private TextView order_pay;
    private TextView payMoney;
    private TextView moneyTips;
    private TextView txt_free_single_desc;
    private PayMethodsView payMethodsView;
    private View freeSingleView;

    private PayMoneyReq mPayMoneyReq;

    private BaseApplication mApp;
    private FgbOrderConfirmActivity mAcitvity;
    /**
     * Method id reported by PayMethodsView; it stays -1 until the user picks one, and goToPay then
     * toasts instead of paying.
     */
    private int mPayMethodID = -1;

    /**
     * Current pay-order connection; its callback compares requestScope against this field to
     * ignore results from a replaced request.
     */
    NetConnectionPayOrder netConnectionPayOrder;

    /**
     * Current balance lookup; each getBalance call replaces it after stopping the old one.
     */
    NetConnectionGetUserInfo netConnectionGetUserInfo = null;

    public static OrderConfirmFragment newInstance(Bundle bundle) {
        OrderConfirmFragment fragment = new OrderConfirmFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a FgbOrderConfirmActivity, or this cast throws ClassCastException.
        mAcitvity = (FgbOrderConfirmActivity) getActivity();
        mApp = (BaseApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The root is inflated only once and kept across view recreation, so the widgets bound in
        // initView stay the same objects.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.order_confirm_new, container,
                    false);
        }

        // Runs on every call, so listeners are bound again even when the root is reused.
        initView();

        // A reused root can still be attached to its old container; Android throws
        // IllegalStateException if a view that already has a parent is added again, so it is
        // detached first.
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }

        // Needs the widgets bound by initView, and may finish the activity when no request is
        // found.
        initData(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Saved under the same key that getBundleDatas reads, so a recreated fragment restores
            // this request instead of the original arguments.
            outState.putParcelable("PayMoneyReq", mPayMoneyReq);
        }
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        order_pay = (TextView) mRootView.findViewById(R.id.order_pay);
        order_pay.setOnClickListener(this);
        payMoney = (TextView) mRootView.findViewById(R.id.payMoney);
        moneyTips = (TextView) mRootView.findViewById(R.id.moneyTips);
        payMethodsView = (PayMethodsView) mRootView
                .findViewById(R.id.PayMethodsView);
        freeSingleView = mRootView.findViewById(R.id.rl_free_single);
        freeSingleView.setOnClickListener(this);
        txt_free_single_desc = (TextView) mRootView
                .findViewById(R.id.txt_free_single_desc);
        // Only the latest selection is kept; nothing is paid until the pay button is pressed.
        payMethodsView
                .setOnPayTypeSelectListener(new PayMethodsView.OnPayTypeSelectListener() {
                    @Override
                    public void onPayTypeSelect(int payType) {
                        mPayMethodID = payType;
                    }
                });
        payMethodsView.setFragment(mActivity, this);
        // Seeds the non-secret-pay flag from app config; setIsOpenNonSecretPay changes it later
        // after a card is bound.
        payMethodsView.setIsOpenNonSecretPay(mApp.getBaseAppConfig()
                .getIsOpenNonSecretPay());

        // Hidden by default; the tip methods show it only when they have text, and pay money types
        // other than 0, 1 and 4 leave it hidden.
        moneyTips.setVisibility(View.GONE);
    }

    private void initData(Bundle savedInstanceState) {
        getBundleDatas(savedInstanceState);
        // Skipped when no request was found, because getBundleDatas has already finished the
        // activity; -1 means no method is preselected.
        if (mPayMoneyReq != null) {
            payMethodsView.updateView(mPayMoneyReq.getAccountMoney(), -1,
                    mPayMoneyReq.getNeedPayMoney(),
                    mPayMoneyReq.getEnterpriseInfo());
        }
    }

    @SuppressWarnings("deprecation")
    private void getBundleDatas(Bundle savedInstanceState) {
        // Saved state takes priority over arguments, so a request restored after recreation
        // replaces the one the fragment was created with.
        if (savedInstanceState != null) {
            mPayMoneyReq = savedInstanceState.getParcelable("PayMoneyReq");
        } else {
            mPayMoneyReq = getArguments().getParcelable("PayMoneyReq");
        }

        if (mPayMoneyReq == null) {
            // Without a request there is nothing to pay, so a fixed message is toasted and the
            // host activity is finished.
            Utility.toastGolbalMsg(mAcitvity,
                    "\u652f\u4ed8\u4fe1\u606f\u9519\u8bef");
            mActivity.finish();
        } else {
            updatePayMoneyContent(mPayMoneyReq.getNeedPayMoney());
            updateMoneyTips();
            if (payMethodsView != null) {
                payMethodsView.filterPayTypes(mPayMoneyReq.getPayTypes());
            }
            // 判断 支付方式中是否包含免单类型 如果包含则显示免单功能
            if (!TextUtils.isEmpty(mPayMoneyReq.getPayTypes())
                    && mPayMoneyReq.getPayTypes().contains("7")) {
                // The recharge amount shown here is the same value that freeSingleSelected puts in
                // the amount field and that goToPay sends with pay type 3.
                freeSingleView.setVisibility(View.VISIBLE); // 展示免单功能
                txt_free_single_desc.setText(Html
                        .fromHtml("现在充值<font color='#FF8B03'>"
                                + Utility.formate2FString(mPayMoneyReq
                                .getRechargeMoney())
                                + "</font>元，此单立即免费(不含商品费)"));
            } else {
                freeSingleView.setVisibility(View.GONE);
            }
        }
    }

    /* 更新费用提示 */
    private void updateMoneyTips() {
        // Type 1 gets the special-order tips and types 0 and 4 get the new-order breakdown; any
        // other type leaves the tip row as it was.
        int payMoneyType = mPayMoneyReq.getPayMoneyType();

        if (payMoneyType == 1) {
            // 更新专用订单的费用提示
            updateSpecialOrderPriceTips();
        } else if (payMoneyType == 0 || payMoneyType == 4) {
            // 更新新订单的费用提示
            updateNewOrderPriceTips();
        }

    }

    /* 更新专用订单的费用提示 */
    private void updateSpecialOrderPriceTips() {
        // 排队加时提示
        if (mPayMoneyReq.getPayMoneySubType() == 3) {
            // A blank or whitespace-only queue time hides the tip; otherwise the untrimmed value
            // is wrapped as (排队加时: value).
            if (TextUtils.isEmpty(mPayMoneyReq.getQueueTime())
                    || TextUtils.isEmpty(mPayMoneyReq.getQueueTime().trim())) {
                // 没有排队时间，隐藏提示
                moneyTips.setVisibility(View.GONE);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("(排队加时: ");
                stringBuffer.append(mPayMoneyReq.getQueueTime());
                stringBuffer.append(")");

                moneyTips.setText(stringBuffer.toString());
                moneyTips.setVisibility(View.VISIBLE);
            }
            // 附加说明提示
        } else if (mPayMoneyReq.getPayMoneySubType() == 7) {
            // The note is trimmed before it is shown, so a note of "  extra  " appears as (extra).
            if (TextUtils.isEmpty(mPayMoneyReq.getExtendedNote())
                    || TextUtils.isEmpty(mPayMoneyReq.getExtendedNote().trim())) {
                moneyTips.setVisibility(View.GONE);
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("(");
                stringBuffer.append(mPayMoneyReq.getExtendedNote().trim());
                stringBuffer.append(")");

                moneyTips.setText(stringBuffer.toString());
                moneyTips.setVisibility(View.VISIBLE);
            }
        }
    }

    /* 更新新订单的费用提示 */
    private void updateNewOrderPriceTips() {
        // Send type 10 shows the server's MoneyInfo text unchanged; every other type builds the
        // breakdown here.
        int mSendType = mPayMoneyReq.getSendType();

        if (mSendType == 10) {
            // 展示MoneyInfo费用明细
            if (!TextUtils.isEmpty(mPayMoneyReq.getMoneyInfo())) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("(");
                stringBuffer.append(mPayMoneyReq.getMoneyInfo());
                stringBuffer.append(")");

                moneyTips.setText(stringBuffer.toString());
                moneyTips.setVisibility(View.VISIBLE);
            } else {
                moneyTips.setVisibility(View.GONE);
            }
        } else {
            // The freight part is always written, but showPriceTips only turns true for a goods,
            // insured, discount or idle-time amount, so a bill with freight alone hides the row.
            StringBuffer stringBuffer = new StringBuffer();
            boolean showPriceTips = false;

            // The freight label is chosen in this order: service fee for send types 6, 7 and 8,
            // door fee when OrderModel.isMonkeySendType accepts the type, queue fee for 4, and
            // errand fee for everything else.
            if ((mSendType == 7) || (mSendType == 6)
                    || (mSendType == 8) || (mSendType == 10)) {// 服务订单
                stringBuffer.append("( 服务费");
            } else if (OrderModel.isMonkeySendType(mSendType)) {// 上门费
                stringBuffer.append("( 上门费");
            } else if (mSendType == 4) {// 代排费
                stringBuffer.append("( 代排费");
            } else {
                stringBuffer.append("( 跑腿费");
            }

            stringBuffer.append(Utility.formate2FString(mPayMoneyReq
                    .getFreightMoney()));
            stringBuffer.append("元");

            // A missing or non-numeric goods amount leaves 0 and skips the goods part instead of
            // failing.
            double goodsMoney = 0d;
            try {
                if (!TextUtils.isEmpty(mPayMoneyReq.getGoodsMoney())) {
                    goodsMoney = Double.parseDouble(mPayMoneyReq.getGoodsMoney());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A positive goods amount shows the row for any send type, but only service,
            // door-visit and types 1 and 5 add text for it; for other types the row shows only the
            // freight.
            if (goodsMoney > 0) {
                showPriceTips = true;

                if ((mSendType == 7) || (mSendType == 6) || (mSendType == 8)
                        || (mSendType == 10)
                        || (OrderModel.isMonkeySendType(mSendType))) {// 服务订单或上门
                    stringBuffer.append(", 追加");
                    stringBuffer.append(Utility.formate2FString(goodsMoney));
                    stringBuffer.append("元 ");
                } else if (mSendType == 1 || mSendType == 5) {
                    stringBuffer.append(", 商品费");
                    stringBuffer.append(Utility.formate2FString(goodsMoney));
                    stringBuffer.append("元 ");
                }
            }

            // The parsed value only decides whether this part is shown; the text is formatted from
            // the original string.
            double touBaoMoney = 0d;
            try {
                if (!TextUtils.isEmpty(mPayMoneyReq.getTouBaoMoney())) {
                    touBaoMoney = Double.parseDouble(mPayMoneyReq
                            .getTouBaoMoney());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (touBaoMoney > 0) {
                showPriceTips = true;

                stringBuffer.append(", 保价");
                stringBuffer.append(Utility.formate2FString(mPayMoneyReq
                        .getTouBaoMoney()));
                stringBuffer.append("元 ");
            }

            // Same pattern for the total discount: parsing failures count as 0 and hide this part.
            double priceOffdouble = 0d;
            try {
                if (!TextUtils.isEmpty(mPayMoneyReq.getTotalPriceOff())) {
                    priceOffdouble = Double.parseDouble(mPayMoneyReq
                            .getTotalPriceOff());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (priceOffdouble > 0) {
                showPriceTips = true;

                stringBuffer.append(", 已优惠");
                stringBuffer.append(Utility.formate2FString(mPayMoneyReq
                        .getTotalPriceOff()));
                stringBuffer.append("元 ");
            }

            // The idle-time discount is already a number, so no parsing is needed.
            if (mPayMoneyReq.getIdleTimePriceOff() > 0) {
                showPriceTips = true;

                stringBuffer.append(", 闲时优惠");
                stringBuffer.append(Utility.formate2FString(mPayMoneyReq
                        .getIdleTimePriceOff()));
                stringBuffer.append("元 ");
            }

            // Worked case: send type 7 with goods "20" and nothing else positive produces "( 服务费"
            // + freight + "元, 追加" + formatted 20 + "元 )", and the row is shown.
            stringBuffer.append(")");
            if (showPriceTips) {
                moneyTips.setText(stringBuffer.toString());
                moneyTips.setVisibility(View.VISIBLE);
            } else {
                // 不需要提示
                moneyTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshInfo() {
    }

    // 免单选择
    private void freeSingleSelected() {
        // The view's selected state is the only record of free-order mode; goToPay reads it to
        // choose pay type 3.
        if (!freeSingleView.isSelected()) {
            // 选中状态
            freeSingleView.setSelected(true);
            // While selected, the amount shown is the recharge sum, not the amount due.
            updatePayMoneyContent(mPayMoneyReq.getRechargeMoney());// 设置需要支付的充值金额
            StringBuffer buffer = new StringBuffer();
            buffer.append("(充值金额"
                    + Utility.formate2FString(mPayMoneyReq.getRechargeMoney())
                    + "元");
            double goodsMoney = 0d;
            try {
                if (!TextUtils.isEmpty(mPayMoneyReq.getGoodsMoney())) {
                    goodsMoney = Double.parseDouble(mPayMoneyReq.getGoodsMoney());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int mSendType = mPayMoneyReq.getSendType();
            if (goodsMoney > 0) {
                if ((mSendType == 7) || (mSendType == 6) || (mSendType == 8)
                        || (OrderModel.isMonkeySendType(mSendType))) {// 服务订单
                    buffer.append(", 追加" + Utility.formate2FString(goodsMoney)
                            + "元 ");
                } else if (mSendType == 1 || mSendType == 5) {
                    buffer.append(", 商品费" + Utility.formate2FString(goodsMoney)
                            + "元 ");
                }
            }

            double touBaoMoney = 0d;
            try {
                if (!TextUtils.isEmpty(mPayMoneyReq.getTouBaoMoney())) {
                    touBaoMoney = Double.parseDouble(mPayMoneyReq
                            .getTouBaoMoney());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (touBaoMoney > 0) {
                buffer.append(", 保价"
                        + Utility.formate2FString(mPayMoneyReq.getTouBaoMoney())
                        + "元 ");
            }
            // The tip ends by naming the waived freight, using the same label rules as the normal
            // breakdown; each branch adds the closing parenthesis.
            String FreightMoney = Utility.formate2FString(mPayMoneyReq
                    .getFreightMoney());
            if ((mSendType == 7) || (mSendType == 6) || (mSendType == 8)) {// 服务订单
                buffer.append(",免服务费" + FreightMoney + "元)");
            } else if (OrderModel.isMonkeySendType(mSendType)) {
                // 上门费
                buffer.append(",免上门费" + FreightMoney + "元)");
            } else if (mSendType == 4) {// 代排费
                buffer.append(",免代排费" + FreightMoney + "元)");
            } else {
                // 跑腿费
                buffer.append(",免跑腿费" + FreightMoney + "元)");
            }
            moneyTips.setText(buffer);
            moneyTips.setVisibility(View.VISIBLE);
            // Called only when free-order mode is entered; leaving the mode calls
            // changeViewVisible instead.
            payMethodsView.setPayTypeMethod();
        } else {
            // 非选中状态
            freeSingleView.setSelected(false);
            // Leaving free-order mode restores the amount due and rebuilds the normal tips from
            // the request.
            updatePayMoneyContent(mPayMoneyReq.getNeedPayMoney());
            payMethodsView.changeViewVisible();// 重置支付方式
            updateMoneyTips();// 重置费用提示
        }
    }

    private void updatePayMoneyContent(String money) {
        // Every amount on screen goes through this method, formatted by Utility.formate2FString
        // with the 元 suffix.
        payMoney.setText(Utility.formate2FString(money) + "元");
    }

    private void getBalance(final int payMethodID) {
        // Any earlier lookup is stopped first, so at most one balance request is in flight.
        StopGetBalance();

        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object requestScope,
                                  BaseNetConnection.ResponseCode responseCode) {
                // Results for a connection that has since been replaced are ignored.
                if (requestScope == netConnectionGetUserInfo) {

                    UserBean bean = netConnectionGetUserInfo.getuBean();
                    // A missing user bean counts as a zero balance instead of skipping the update.
                    double accountMoney = 0;
                    if (bean != null) {
                        accountMoney = bean.getAccountMoney();
                    }

                    // payMethodID preselects that method in the refreshed view; onActivityResult
                    // passes 0.
                    payMethodsView.updateView(accountMoney, payMethodID,
                            mPayMoneyReq.getNeedPayMoney(),
                            mPayMoneyReq.getEnterpriseInfo());
                }
            }

            @Override
            public void onFailure(Object requestScope,
                                  BaseNetConnection.ResponseCode responseCode) {
                // Failures show only the server message; the view keeps its previous balance.
                Utility.toastGolbalMsg(mAcitvity, responseCode.getMessage());
            }

            @Override
            public void onCanceled(Object requestScope) {
            }
        };

        netConnectionGetUserInfo = new NetConnectionGetUserInfo(mAcitvity,
                mCallBack);
        netConnectionGetUserInfo.PostData();

    }

    private void StopGetBalance() {
        if (netConnectionGetUserInfo != null) {
            netConnectionGetUserInfo.StopThread();
        }
        netConnectionGetUserInfo = null;
    }

    private void goToPay() {
        if (mPayMoneyReq == null) {
            Utility.toastGolbalMsg(mAcitvity,
                    "支付信息获取失败");
        } else {
            // The same request object is reused for every tap, so it is reset before a branch sets
            // its own pay type, amount and enterprise id.
            mPayMoneyReq.resetPayMoney();

            // 根据 当前 选择的企业进行支付
            int EnterpriseID = mApp.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseID();
            // Mapping from mPayMethodID to payType: 0 and 8 both send 0 and differ only in
            // enterprise id; 1 and 2 send their own id, or 3 in free-order mode; 4, 5, 6 and 11
            // send their own id. Any other id, including -1, falls to the toast.
            switch (mPayMethodID) {
                case 0: {
                    mPayMoneyReq.setBalancePayMoney(mPayMoneyReq.getNeedPayMoney());
                    mPayMoneyReq.setPayType(0);
                    mPayMoneyReq.setEnterpriseID(0); // 余额支付固定关联企业id数据为0
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 1: {
                    if (mPayMoneyReq.getPayMoneySubType() == 1) {
                        mPayMoneyReq.setEnterpriseID(EnterpriseID);
                    } else {
                        mPayMoneyReq.setEnterpriseID(0);
                    }

                    // Free-order mode pays the recharge sum as pay type 3 instead of the amount
                    // due.
                    if (freeSingleView.isSelected()) {// 免单
                        mPayMoneyReq.setPayType(3);
                        mPayMoneyReq.setAliPayMoney(mPayMoneyReq
                                .getRechargeMoney());
                    } else {
                        mPayMoneyReq.setPayType(1);
                        mPayMoneyReq.setAliPayMoney(mPayMoneyReq
                                .getNeedPayMoney());
                    }
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 2: {

                    if (mPayMoneyReq.getPayMoneySubType() == 1) {
                        mPayMoneyReq.setEnterpriseID(EnterpriseID);
                    } else {
                        mPayMoneyReq.setEnterpriseID(0);
                    }

                    if (freeSingleView.isSelected()) {// 免单
                        mPayMoneyReq.setPayType(3);
                        mPayMoneyReq.setWxPayMoney(mPayMoneyReq
                                .getRechargeMoney() + "");
                    } else {
                        mPayMoneyReq.setPayType(2);
                        mPayMoneyReq.setWxPayMoney(mPayMoneyReq
                                .getNeedPayMoney() + "");

                    }
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 4: {
                    // 非密支付
                    mPayMoneyReq.setNonSecretPayMoney(mPayMoneyReq
                            .getNeedPayMoney());
                    mPayMoneyReq.setPayType(4);
                    mPayMoneyReq.setEnterpriseID(0);
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 5: {
                    // Types 5 and 6 set no amount field here; only the pay type and enterprise id
                    // change after the reset.
                    mPayMoneyReq.setPayType(5);
                    mPayMoneyReq.setEnterpriseID(0);
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 6: {
                    mPayMoneyReq.setPayType(6);
                    mPayMoneyReq.setEnterpriseID(0);
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 8: {
                    // 企业余额支付
                    mPayMoneyReq.setBalancePayMoney(mPayMoneyReq.getNeedPayMoney());
                    mPayMoneyReq.setPayType(0);
                    mPayMoneyReq.setEnterpriseID(EnterpriseID);
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                case 11: {
                    mPayMoneyReq.setCmbPayMoney(mPayMoneyReq.getNeedPayMoney());
                    mPayMoneyReq.setPayType(11);
                    mPayMoneyReq.setEnterpriseID(0);
                    StartPayOrder(mPayMoneyReq);
                }
                break;
                default:
                    Utility.toastGolbalMsg(mAcitvity,
                            "请选择支付方式");
                    break;
            }
        }
    }

    private void StartPayOrder(PayMoneyReq req) {
        // Stops any earlier payment request so that only the newest callback can start paying.
        StopPayOrder();
        netConnectionPayOrder = new NetConnectionPayOrder(mAcitvity,
                new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object requestScope,
                                          BaseNetConnection.ResponseCode responseCode) {
                        // StartPay runs only for the current connection, and only after its post
                        // succeeded.
                        if (netConnectionPayOrder == requestScope) {
                            netConnectionPayOrder.StartPay();
                        }
                    }

                    @Override
                    public void onFailure(Object requestScope,
                                          BaseNetConnection.ResponseCode responseCode) {
                        Utility.toastGolbalMsg(mAcitvity,
                                responseCode.getMessage());
                    }

                    @Override
                    public void onCanceled(Object requestScope) {

                    }
                });
        netConnectionPayOrder.setFragment(this);
        netConnectionPayOrder.PostData(req);
    }

    private void StopPayOrder() {
        if (netConnectionPayOrder != null) {
            netConnectionPayOrder.StopThread();
            netConnectionPayOrder = null;
        }
    }

    /**
     * Updates the flag in PayMethodsView and selects pay type 4; does nothing before initView has
     * bound the view.
     */
    public void setIsOpenNonSecretPay(int IsOpenNonSecretPay) {
        if (payMethodsView != null) {
            payMethodsView.setIsOpenNonSecretPay(IsOpenNonSecretPay);
            payMethodsView.setSelectPayType(4);
        }
    }

    @Override
    public void onClick(View view) {
        // Only two views register this listener: the pay button and the free-order row.
        if (view.equals(order_pay)) {
            goToPay();
        } else if (view.equals(freeSingleView)) {// 免单点击事件
            freeSingleSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful BIND_CARD result stores 1 in app config and passes the stored value to the
        // view. A successful request code 1234 reloads the balance with method 0 preselected.
        if (resultCode == Activity.RESULT_OK && requestCode == BIND_CARD) {
            mApp.getBaseAppConfig().setIsOpenNonSecretPay(1);
            setIsOpenNonSecretPay(mApp.getBaseAppConfig().getIsOpenNonSecretPay());
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            getBalance(0);
        }
    }

    /**
     * Static helper that sends a local broadcast with action order.pay.action and the pay money
     * type in the PayMoneyType extra.
     */
    public static void sendLocalBroadcast(Context context, int payMoneyType) {
        Intent intent = new Intent();
        intent.putExtra("PayMoneyType", payMoneyType);
        intent.setAction("order.pay.action");
        Utility.sendLocalBroadcast(context, intent);
    }

    @Override
    public void onDestroy() {
        // The view is told to clean up, and both network connections are asked to stop before the
        // fragment is destroyed.
        if (payMethodsView != null) {
            payMethodsView.onDestroy();
        }
        StopPayOrder();
        StopGetBalance();
        super.onDestroy();
    }

}
