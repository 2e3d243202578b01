/*
 * Lists the orders attached to a conversation inside a LinearLayout. UpdateData rebuilds the
 * content: one order gets a single-row layout, while several get a layout whose FgbScrollview
 * holds one fixed-height row per order. An arrow flips isOpen, and openOrClose resizes that scroll
 * view to show one row or up to three. Each row carries its ConversationOrderBean as a view tag,
 * so a click can open the matching order detail screen.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ConversationListActivity.ConversationOrderBean;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.OrderDetialSingleActivity;
import com.milanix.paotui.customer.req.MyOrderItem;

import java.util.ArrayList;

public class GoingChatList extends LinearLayout implements View.OnClickListener {
    FgbScrollview scroll_view;
    ArrayList<ConversationOrderBean> mConversationOrderBeans;
    /**
     * Starts collapsed and is not reset by UpdateData, so the open state carries over when data is
     * refreshed.
     */
    boolean isOpen = false;

    public GoingChatList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void UpdateData(ArrayList<ConversationOrderBean> mList) {
        // Clearing first means null or empty input leaves the list blank.
        removeAllViews();
        if (mList == null || mList.size() == 0) {
            return;
        }
        mConversationOrderBeans = mList;


        View rootView;
        LinearLayout.LayoutParams mLayoutParams;


        if (mConversationOrderBeans != null) {
            if (mConversationOrderBeans.size() == 1) {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_single_view, null);
                mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels; the single layout has no side margin, unlike the
                // multi-order layout below.
                mLayoutParams.setMargins(0, 5, 0, 0);
                addView(rootView, mLayoutParams);
                // In the single layout the inflated root itself is the clickable order row.
                InitView(rootView, mConversationOrderBeans.get(0));
            } else {
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_mult_view, null);
                mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(14, 5, 14, 0);
                addView(rootView, mLayoutParams);
                InitMult(rootView);
            }
        }
    }

    private void InitMult(View rootView) {
        View arrow = rootView.findViewById(R.id.arrow);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flip the state, then resize right away so the arrow takes effect at once.
                isOpen = !isOpen;
                openOrClose();
            }
        });
        scroll_view = (FgbScrollview) rootView.findViewById(R.id.scroll_view);
        scroll_view.isShowLine = true;
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content);
        content.removeAllViews();

        if (mConversationOrderBeans != null) {
            // Every row gets this exact height, so openOrClose can size the scroll view to a whole
            // number of rows.
            int size = getResources().getDimensionPixelSize(
                    R.dimen.feed_back_order_heigh);
            for (int i = 0; i < mConversationOrderBeans.size(); i++) {
                ConversationOrderBean mBean = mConversationOrderBeans.get(i);
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_order_item_view, null);
                itemView.setBackgroundResource(R.color.white);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, size);
                content.addView(itemView, mLayoutParams);
                InitView(itemView, mBean);

            }
        }
        // Applies the current isOpen state to the freshly built scroll view, which shows one row
        // while collapsed.
        openOrClose();
    }


    /**
     * 开关
     */
    public void openOrClose() {
        // Open shows the order count capped at three, and closed shows one row. With a 60px row
        // height, five orders give 180px when open and 60px when closed.
        int showSize = 1;
        int heigh = 0;
        if (isOpen) {
            if (mConversationOrderBeans != null) {
                showSize = mConversationOrderBeans.size();
            }
            if (showSize > 3) {
                showSize = 3;
            }
        } else {
            showSize = 1;
        }
        heigh = showSize * getResources().getDimensionPixelSize(R.dimen.feed_back_order_heigh);
        // scroll_view is set only once a multi-order layout has been built, so before that only
        // the height is computed.
        if (scroll_view != null) {
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, heigh);
            scroll_view.setLayoutParams(mLayoutParams);
        }
    }

    private void InitView(View rootView, final ConversationOrderBean mConversationOrderBean) {
        // The tag is what onClick reads back to find the order.
        rootView.setTag(mConversationOrderBean);
        rootView.setOnClickListener(this);
        // Copies the state, send type, sub-send name and order count into a MyOrderItem so
        // OrderListViewAdapter.setTitle can fill this row.
        MyOrderItem item = new MyOrderItem();
        item.setState(mConversationOrderBean.getState());
        item.setSendType(mConversationOrderBean.getSendType());
        item.setSubSendName(mConversationOrderBean.getSubSendName());
        item.setMultOrderNum(mConversationOrderBean.getMultOrderNum());

        OrderListViewAdapter.setTitle(rootView, item, getContext());
        TextView state = (TextView) rootView.findViewById(R.id.tv_order_state);
        // Set after setTitle so this grey replaces any state colour applied there.
        state.setTextColor(getResources().getColor(R.color.color_999999));
    }

    @Override
    public void onClick(View v) {
        ConversationOrderBean mConversationOrderBean = null;

        try {
            // The catch covers a tag that is not a ConversationOrderBean; a missing tag casts to
            // null and is skipped below.
            mConversationOrderBean = (ConversationOrderBean) v.getTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mConversationOrderBean != null) {
            Intent intent;
            // More than one order opens OrderDetialSingleActivity, otherwise OrderDetailActivity;
            // both receive the order id under "order_id".
            if (mConversationOrderBean.getMultOrderNum() > 1) {
                intent = new Intent(getContext(), OrderDetialSingleActivity.class);
                intent.putExtra("order_id", mConversationOrderBean.getOrderID());
                getContext().startActivity(intent);
            } else {
                intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("order_id", mConversationOrderBean.getOrderID());
                getContext().startActivity(intent);
            }


        }
    }


}
