/*
 * Two-tab header that switches between a near-buy mode and a buy mode. initView inflates
 * view_addr_buy, sets this view as the click listener of both tabs, adds the layout at a fixed
 * 22dp height, and selects the buy tab except in the layout editor. A tap reports NEAR_BUY_TYPE or
 * BUY_TYPE to the registered callback before the selection changes. switchToNearBuy and
 * switchToBuy change the selection without notifying anyone. The near-buy tab can be hidden in two
 * ways: INVISIBLE keeps its space, GONE removes it.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 选择地址列表中起始页中"附近代购"和"明确代购"切换
 */
public class AddressBuyHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Values reported to OnClickListenerCallback.onViewClick for the near-buy and buy tabs.
     */
    public static final int NEAR_BUY_TYPE = 0;
    public static final int BUY_TYPE = 1;

    View addr_buy_icon;
    TextView addr_buy_text, addr_nearbuy_text;
    Context mContext;

    OnClickListenerCallback mOnViewClickListener;


    public AddressBuyHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public AddressBuyHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Inflated with a null parent, so the root's XML layout params are dropped. addView then
        // supplies the match-parent width and the 22dp height.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_addr_buy, null);
        addr_buy_icon = view.findViewById(R.id.addr_buy_icon);
        addr_buy_text = (TextView) view.findViewById(R.id.addr_buy_text);
        addr_buy_text.setOnClickListener(this);
        addr_nearbuy_text = (TextView) view.findViewById(R.id.addr_nearbuy_text);
        addr_nearbuy_text.setOnClickListener(this);
        addView(view, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen
                .content_22dp));
        // Skipped in the layout editor preview, so the initial buy selection is applied only at
        // runtime.
        if (!isInEditMode()) {
            switchToBuy();
        }
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the selection switches, so at that moment the tabs still show
        // the previous choice.
        if (v.equals(addr_nearbuy_text)) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onViewClick(NEAR_BUY_TYPE);
            }
            switchToNearBuy();
        } else if (v.equals(addr_buy_text)) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onViewClick(BUY_TYPE);
            }
            switchToBuy();
        }
    }

    /**
     * Each switch method leaves exactly one tab selected.
     */
    public void switchToNearBuy() {
        if (addr_nearbuy_text != null) {
            addr_nearbuy_text.setSelected(true);
        }
        if (addr_buy_text != null) {
            addr_buy_text.setSelected(false);
        }
    }

    public void switchToBuy() {
        if (addr_nearbuy_text != null) {
            addr_nearbuy_text.setSelected(false);
        }
        if (addr_buy_text != null) {
            addr_buy_text.setSelected(true);
        }
    }

    /**
     * INVISIBLE keeps the tab's space in the row. showSwitchToNearBuyView uses GONE instead.
     */
    public void isShowNearBuy(boolean isShow) {
        if (addr_nearbuy_text != null) {
            if (isShow) {
                addr_nearbuy_text.setVisibility(View.VISIBLE);
            } else {
                addr_nearbuy_text.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void setOnViewClickListenr(OnClickListenerCallback mOnClickListener) {
        this.mOnViewClickListener = mOnClickListener;
    }


    /**
     * Registered through setOnViewClickListenr. Without a callback, taps still switch the tabs.
     */
    public interface OnClickListenerCallback {

        public void onViewClick(int type);

    }

    /**
     * Same check as isShowNearBuy but with GONE, so the hidden tab takes no space in the row.
     */
    public void showSwitchToNearBuyView(boolean isShow) {
        if (addr_nearbuy_text != null) {
            if (isShow) {
                addr_nearbuy_text.setVisibility(View.VISIBLE);
            } else {
                addr_nearbuy_text.setVisibility(View.GONE);
            }
        }
    }
}
