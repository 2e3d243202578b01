/*
 * Renders price entries as a vertical stack of fixed-height rows, one per entry whose count does
 * not parse to zero. A negative up_or_down puts a minus sign before the count and sets both text
 * views selected; otherwise they are set unselected. Each call rebuilds the rows from scratch.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.PriceInfoItem;

import java.util.ArrayList;
import java.util.List;

public class NewPriceDetailView extends LinearLayout {

    Context mContext;
    List<PriceInfoItem> spriceList = new ArrayList<>();

    public NewPriceDetailView(Context context) {
        super(context);
        initData(context);
    }

    public NewPriceDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Keeps the caller's list itself rather than a copy. The list must not be null, because size()
     * is called on it.
     */
    public void UpdateDataList(List<PriceInfoItem> spriceList) {
        this.spriceList = spriceList;
        removeAllViews();
        for (int i = 0; i < spriceList.size(); i++) {
            final PriceInfoItem item = spriceList.get(i);
            // Starts at -1 so that a count that fails to parse, such as "abc" or null, still
            // produces a row. Only a count that parses to zero, such as "0" or "0.00", is skipped.
            double cost = -1;
            try {
                cost = Double.parseDouble(item.getCount());
            } catch (Exception e) {
                Log.e("Finals", "解析出错了 infoItem.getCount");
            }
            if (cost != 0) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_price_detail, null);
                TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_title.setText(item.getTitle());
                TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                // The row shows the raw count string, not the parsed number; count "5" with unit
                // "km" and up_or_down -1 displays "-5km".
                String priceString = item.getCount();
                if (item.getUp_or_down() < 0) {
                    priceString = "-" + priceString + item.getUnit();
                    tv_price.setSelected(true);
                    tv_title.setSelected(true);
                } else {
                    priceString = priceString + item.getUnit();
                    tv_price.setSelected(false);
                    tv_title.setSelected(false);
                }
                tv_price.setText(priceString);
                // The dimension resource is converted to pixels and truncated to an int for the
                // row height.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.content_30dp));
                addView(itemView, params);
            }
        }

    }


}
