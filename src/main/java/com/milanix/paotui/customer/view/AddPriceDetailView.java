/*
 * Vertical list of price lines, each showing a title and a count in a row inflated from
 * add_pricedetail_item. SetData stores the data, and the rows are only drawn when UpdataChangeView
 * rebuilds them from the stored list.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

import java.util.ArrayList;
import java.util.List;

public class AddPriceDetailView extends LinearLayout {

    Context context;
    List<AddPriceInfoItem> spriceList =
            new ArrayList<AddPriceInfoItem>();

    public AddPriceDetailView(Context context) {
        super(context);
        initData(context);
    }

    public AddPriceDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    private void initData(Context context) {
        this.context = context;
    }



    /**
     * Appends to the items already held, and nothing here clears spriceList. After two calls, the
     * next rebuild shows both sets.
     */
    public void SetData(List<AddPriceInfoItem> priceInfoItemList) {
        spriceList.addAll(priceInfoItemList);
    }

    public void UpdataChangeView() {
        // Existing rows are removed first so each rebuild shows the stored list exactly once.
        removeAllViews();
        for (int i = 0; i < spriceList.size(); i++) {
            ViewGroup item = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.add_pricedetail_item, null);

            AddPriceInfoItem infoItem = spriceList.get(i);

            TextView title = (TextView) item.findViewById(R.id.title);
            TextView danwei  = (TextView) item.findViewById(R.id.detail_danwei);

            title.setText(infoItem.getTitle());
            danwei.setText(infoItem.getCount());

            // Every row gets the full width and a fixed height from dimens_26, whatever its
            // content.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.dimens_26));
            addView(item, params);
        }
    }

    /**
     * Holder for one row. Both values are strings, so the count is shown exactly as given, with no
     * number formatting.
     */
    public static class AddPriceInfoItem {
        String title = "";
        String count = "";

        public AddPriceInfoItem(String title,String count) {
            super();
            this.title = title;
            this.count = count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

    }


}
