/*
 * Displays a cancelled order: order details, cancellation reason, refund note and comment state,
 * all read from mOrderModel. onCreateView inflates and keeps the view and sets the title bar alpha
 * of an OrderDetailActivity host on first inflation. refreshInfo must run after the view exists
 * and mOrderModel is set to fill the fields. The "more" button sends a NetConnectionWantNewOrder
 * request for this order, and the comment button opens CommentRewardActivity. onDestroy stops any
 * request still running.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CommentRewardActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionWantNewOrder;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.Utility;

public class OrderCancelFragment extends BaseFragment implements View.OnClickListener {

    View rootView;
    TextView cancel_reason;
    TextView comment;
    View moreView;
    Activity mActivity;
    BaseApplication mApp;
    Context mContext;
    View gray_line,cancal_order_tip;
    TextView txt_order_money_restore;
    OrderInfoView order_info;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext=mActivity;
        mApp = (BaseApplication) mActivity.getApplication();

        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up only on first inflation; later calls reuse the kept view and its
        // fields.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_ordercaneled, container, false);
            order_info=(OrderInfoView)rootView.findViewById(R.id.order_info);
            cancel_reason = (TextView) rootView.findViewById(R.id.cancel_reason);
            comment = (TextView) rootView.findViewById(R.id.comment);
            comment.setOnClickListener(this);
            comment.setVisibility(View.GONE);
            moreView = rootView.findViewById(R.id.more);
            moreView.setOnClickListener(this);
            gray_line=rootView.findViewById(R.id.gray_line);
            cancal_order_tip=rootView.findViewById(R.id.cancal_order_tip);
            txt_order_money_restore=(TextView)rootView.findViewById(R.id.txt_order_money_restore);
            // Both title bar offsets are 140 dp converted to pixels for the current screen
            // density.
            if (mActivity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mActivity).changeTitleBarAlpha(null,null, DensityUtil.dip2px(mActivity,140),DensityUtil.dip2px(mActivity,140),null,null,null);
            }
        }

        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeAllViews();
        }

        return rootView;
    }

    @Override
    public void refreshInfo() {
        // Returns early until the fragment is attached and has an order, so the view fields are
        // not used before they are set.
        if (!isAdded() || mOrderModel == null) return;
        order_info.refreshInfo(mOrderModel);
        // The reason line is hidden when the order has no drop note and otherwise shows it after a
        // fixed label.
        if (TextUtils.isEmpty(mOrderModel.getDropNote())) {
            cancel_reason.setVisibility(View.GONE);
        } else {
            cancel_reason.setVisibility(View.VISIBLE);
            cancel_reason.setText("取消原因：" + mOrderModel.getDropNote());
        }
        String TipString=mOrderModel.getDropOrderMoneyNote();
        // With a refund note present, the gray divider is swapped for the tip block; without one,
        // the divider shows and the tip is hidden.
        if(!TextUtils.isEmpty(TipString)){
            gray_line.setVisibility(View.GONE);
            cancal_order_tip.setVisibility(View.VISIBLE);
            int sizePX=mContext.getResources().getDimensionPixelSize(R.dimen.content_txt_smallest);
            // The note is styled in the smallest content text size and in orange, with the count
            // that Utility.getCount returns for the "{" and "}" markers.
            Utility.setNewText(mContext,txt_order_money_restore,TipString,Utility.getCount(TipString,"{","}"),sizePX,R.color.z_feedback_orange,1);
        }else{
            gray_line.setVisibility(View.VISIBLE);
            cancal_order_tip.setVisibility(View.GONE);
        }

        // A praise value above zero marks the order as already rated, and the button is disabled;
        // otherwise the button invites a rating.
        if (mOrderModel.getPraise() > 0) {
            comment.setText("已评价");
            comment.setEnabled(false);
        } else {
            comment.setText("去评价");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(comment)) {
            if (mActivity instanceof Activity) {
                // The whole order model is passed under the "orderNo" key, together with Type 0.
                Intent intent = new Intent(mActivity, CommentRewardActivity.class);
                intent.putExtra("orderNo", mOrderModel);
                intent.putExtra("Type", 0);
                startActivity(intent);
            } else {
                mActivity.finish();
            }
        } else if (v.equals(moreView)) {
            // With no order loaded, nothing is sent and only an error is logged.
            if (mOrderModel != null) {
                // Any earlier request is stopped, so only the newest connection passes the
                // identity checks in the callbacks.
                stopWantNewOrderAsyn();
                NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                        if (connection == mWantNewOrderAsyn) {
                            // When the request succeeds, the connection itself carries out
                            // GoOrder.
                            mWantNewOrderAsyn.GoOrder();
                        }
                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        if (connection == mWantNewOrderAsyn) {

                            Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                        }
                    }

                    @Override
                    public void onCanceled(Object connection) {

                    }
                };

                mWantNewOrderAsyn = new NetConnectionWantNewOrder(mActivity,
                        requestCallBack);
                mWantNewOrderAsyn.PostData(mOrderModel.getOrderID());

            } else {
                Log.e("Finals", "订单无效");
            }
        }

    }

    /**
     * Clearing the field after stopping makes a second call, such as from onDestroy, do nothing.
     */
    private void stopWantNewOrderAsyn() {
        if (mWantNewOrderAsyn != null) {
            mWantNewOrderAsyn.StopThread();
            mWantNewOrderAsyn = null;
        }
    }

    NetConnectionWantNewOrder mWantNewOrderAsyn;

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopWantNewOrderAsyn();
    }

}
