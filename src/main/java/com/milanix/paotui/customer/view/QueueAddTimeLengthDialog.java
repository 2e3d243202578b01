/*
 * A time-length picker that prices extra queue time for an order and hands off to payment. On
 * confirm it sends the order ID and chosen length to the server. On success it opens
 * FgbOrderConfirmActivity from OrderDetailActivity with the request code ADD_TIME_PAY, and on
 * failure it toasts the server message. setOrderModel must be called before confirming; each new
 * request stops the previous one and onDestroy stops the current one.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.veltavia.time.view.FgbAddTimeZoneDialog;
import com.alvirel.bean.PayMoneyReq;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionCalcuateQueueAddTimePrice;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

public class QueueAddTimeLengthDialog extends FgbAddTimeZoneDialog {

    Context mContext;

    public QueueAddTimeLengthDialog(Context context, int minTimelength, int maxTimelength, int interval, int position) {
        super(context, minTimelength, maxTimelength, interval, position);
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        // The base class handles every click first; only the confirm view adds the pricing
        // request.
        super.onClick(view);
        if (view.equals(sureView)) {
            GetPayTypes();
        }
    }

    private void GetPayTypes() {

        // Without an order model, confirm triggers no request.
        if (mOrderModel != null) {
            StopGetPayTypes();
            NetConnectionThread.FRequestCallBack mFRequestCallBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onSuccess(Object netConnection, BaseNetConnection.ResponseCode mCode) {
                    // A success from a connection other than the current field is ignored.
                    if (netConnection == CalcuateQueueAddTimePrice) {
                        goToPay(CalcuateQueueAddTimePrice.getPayTypeListBean(), CalcuateQueueAddTimePrice.getNeedPayMoney());
                    }
                }

                @Override
                public void onFailure(Object netConnection, BaseNetConnection.ResponseCode mCode) {
                    Utility.toastGolbalMsg(mContext, mCode.getMessage());
                }

                @Override
                public void onCanceled(Object netConnection) {
                }
            };
            CalcuateQueueAddTimePrice = new NetConnectionCalcuateQueueAddTimePrice(mContext, mFRequestCallBack);
            CalcuateQueueAddTimePrice.PostData(mOrderModel.getOrderID(), mTimeview.getTimeLength());
        }
    }

    private void StopGetPayTypes() {
        if (CalcuateQueueAddTimePrice != null) {
            CalcuateQueueAddTimePrice.StopThread();
            // Cleared after stopping so a late success from the stopped connection no longer
            // matches the field.
            CalcuateQueueAddTimePrice = null;
        }
    }

    OrderModel mOrderModel;

    public void setOrderModel(OrderModel queueOrderModel) {
        mOrderModel = queueOrderModel;
    }

    NetConnectionCalcuateQueueAddTimePrice CalcuateQueueAddTimePrice;

    /**
     * Only proceeds when the host context is OrderDetailActivity and an order is set; a null
     * pay-type bean only logs an error.
     */
    public void goToPay(NetConnectionGetPayType.PayTypeListBean mPayTypeListBean, String price) {
        if (mPayTypeListBean != null) {
            if (mContext instanceof OrderDetailActivity) {
                if (mOrderModel != null) {
                    Intent mIntent = new Intent(mContext, FgbOrderConfirmActivity.class);
                    // The order model is changed in place, with its business type set to "3" and
                    // the picker's length and time copied in, before being folded into the
                    // PayMoneyReq.
                    mOrderModel.setBusinessType("3");

                    mOrderModel.setQueueMinitus(mTimeview.getTimeLength());
                    mOrderModel.setQueueTime(mTimeview.getTime());
                    PayMoneyReq mPayMoneyReq = new PayMoneyReq(1, price, mPayTypeListBean);
                    mPayMoneyReq.setPayOrderSpecialMoney(mOrderModel);
                    mIntent.putExtra("PayMoneyReq", mPayMoneyReq);
                    ((OrderDetailActivity) mContext).startActivityForResult(mIntent, OrderDetailActivity.ADD_TIME_PAY);
                    // The dialog closes only after the confirm activity has been launched.
                    dismiss();
                }
            }
            // Returns for every non-null bean, so the error log is reached only when the pay-type
            // bean is missing.
            return;
        }
        Log.e("feng", "获取支付列表失败");
    }

    public void onDestroy() {
        StopGetPayTypes();
    }

    @Override
    public void show() {
        // Exceptions from showing, such as when the host window is gone, are printed instead of
        // crashing; dismiss below is guarded the same way.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
