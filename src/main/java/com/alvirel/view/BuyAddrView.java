/*
 * A vertical compound view that switches the home screen between three address states and forwards
 * clicks to listeners supplied by the caller. InitData inflates one layout and wraps the clickable
 * children in ClickTag values, so a single shared listener can tell them apart. The caller stores
 * that listener with setViewOnClickListener and only then calls initListener. updateBuyView
 * chooses which of the address row, the missing-address prompt and the near-buy note is visible,
 * and the header, note and shake methods update single children.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.ClickTag;
import com.milanix.paotui.lib.util.Utility;

public class BuyAddrView extends LinearLayout {

    /**
     * These two values fill each ClickTag. The address row and the prompt both carry (TAG_ADDRESS,
     * TAG_ADDRESS), while the collect icon carries (TAG_ADDRESS, TAG_COLLECT).
     */
    public static final int TAG_ADDRESS = 0;
    public static final int TAG_COLLECT = 1;

    /**
     * These are the modes accepted by updateBuyView. Any other value leaves every child unchanged.
     */
    public static final int BUY_WITH_ADDRESS = -1;
    public static final int BUY_NULL_ADDRESS = -2;
    public static final int NEARBUY_ADDRESS = -3;

    Context mContext;

    View.OnClickListener onClickListener;

    AddressBuyHeaderView addr_buy_header;
    View addr_layout;
    View addr_collect_icon;
    TextView addr_more_tv;
    View addr_type_icon;
    TextView addr_title_tv;
    TextView addr_nearbuy_info;

    View addr_buy_ll;
    View addr_buy_info;
    View buy_view_ll;

    TextView buy_info_text;

    public BuyAddrView(Context context) {
        super(context);
        InitData(context);
    }

    public BuyAddrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_home_buy_addr, null);
        addr_type_icon = mView.findViewById(R.id.addr_type_icon);
        addr_more_tv = (TextView) mView.findViewById(R.id.addr_more_tv);
        addr_collect_icon = mView.findViewById(R.id.addr_collect_icon);
        addr_collect_icon.setTag(new ClickTag(TAG_ADDRESS, TAG_COLLECT));
        addr_title_tv = (TextView) mView.findViewById(R.id.addr_title_tv);
        addr_layout = mView.findViewById(R.id.addr_layout);
        addr_layout.setTag(new ClickTag(TAG_ADDRESS, TAG_ADDRESS));
        addr_buy_header = (AddressBuyHeaderView) mView.findViewById(R.id.addr_buy_header);
        addr_nearbuy_info = (TextView) mView.findViewById(R.id.addr_nearbuy_info);
        addr_buy_ll = mView.findViewById(R.id.addr_buy_ll);
        addr_buy_info = mView.findViewById(R.id.addr_buy_info);
        addr_buy_info.setTag(new ClickTag(TAG_ADDRESS, TAG_ADDRESS));
        buy_info_text = (TextView) mView.findViewById(R.id.buy_info_text);


        buy_view_ll = mView.findViewById(R.id.buy_view_ll);

        addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (isInEditMode()) {

        } else {

        }
    }

    public void setViewOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * This attaches whatever listener is stored at the moment of the call. If
     * setViewOnClickListener has not run yet, nothing is attached, and setting a listener
     * afterwards does not rewire the views until this is called again.
     */
    public void initListener() {
        if(onClickListener != null)
        {
            addr_collect_icon.setOnClickListener(onClickListener);
            addr_layout.setOnClickListener(onClickListener);
            addr_buy_info.setOnClickListener(onClickListener);
        }
    }

    /**
     * A null callback or a missing header is ignored, which leaves any callback set earlier in
     * place.
     */
    public void setOnViewClickListener(AddressBuyHeaderView.OnClickListenerCallback mClickListener){
        if (mClickListener != null && addr_buy_header != null )
        {
            addr_buy_header.setOnViewClickListenr(mClickListener);
        }
    }

    public void isOpenNearBuy(boolean isOpen) {
        if (addr_buy_header != null) {
            addr_buy_header.isShowNearBuy(isOpen);
        }
    }

    /**
     * With an address, the row is shown and the prompt and note are hidden. With no address, only
     * the prompt is shown. NEARBUY_ADDRESS only reveals the note and leaves the row and prompt as
     * they were.
     */
    public void updateBuyView(int updateType, SearchResultItem resultItem) {
        if (updateType == BUY_WITH_ADDRESS) {
            if (addr_layout != null) {
                addr_layout.setVisibility(View.VISIBLE);
            }
            if (addr_buy_info != null) {
                addr_buy_info.setVisibility(View.GONE);
            }
            if (addr_nearbuy_info != null) {
                addr_nearbuy_info.setVisibility(View.GONE);
            }
            // A null item makes UpdateAddrView call back into updateBuyView with BUY_NULL_ADDRESS,
            // so the row just shown is hidden again and the prompt appears.
            UpdateAddrView(resultItem);
        } else if (updateType == BUY_NULL_ADDRESS) {
            if (addr_layout != null) {
                addr_layout.setVisibility(View.GONE);
            }
            if (addr_buy_info != null) {
                addr_buy_info.setVisibility(View.VISIBLE);
            }
            if (addr_nearbuy_info != null) {
                addr_nearbuy_info.setVisibility(View.GONE);
            }
        } else if (updateType == NEARBUY_ADDRESS) {
            if (addr_nearbuy_info != null) {
                addr_nearbuy_info.setVisibility(View.VISIBLE);
            }
        }
    }

    private void UpdateAddrView(SearchResultItem resultItem) {
        // Both text views are needed, so the method returns before touching visibility if either
        // is missing.
        if (addr_title_tv == null || addr_more_tv == null) {
            return;
        }
        addr_more_tv.setVisibility(VISIBLE);
        if (resultItem != null) {
            if (addr_title_tv != null) {
                addr_title_tv.setText(resultItem.getAddressTitle());
            }

            if (addr_more_tv != null) {
                // A null or empty note clears the text, so the note from a previously shown
                // address does not linger.
                if (TextUtils.isEmpty(resultItem.getUserNote())) {
                    addr_more_tv.setText("");
                } else {
                    addr_more_tv.setText(resultItem.getUserNote());
                }
            }
        } else {
            updateBuyView(BUY_NULL_ADDRESS, null);
        }
    }

    public void updateNearBuyNote(String note) {
        if(addr_nearbuy_info != null){
            addr_nearbuy_info.setText(note);
        }
    }

    /**
     * A sendType of 1 selects buy. Every other value, including 0 or 2, selects near-buy.
     */
    public void updateBuyHeader(int sendType) {
        if(addr_buy_header != null){
            if (sendType == 1) {
                addr_buy_header.switchToBuy();
			}else{
				addr_buy_header.switchToNearBuy();
			}
        }
    }

    /**
     * This runs the animator returned by Utility.shake on the prompt text. A missing text view is
     * skipped silently.
     */
    public void SharkBuyInfoView() {
    	if(buy_info_text != null){
    		Utility.shake(buy_info_text).start();
    	}
    }
}
