/*
 * Builds a horizontal row of hot search labels. UpdateData inflates one item per string and keeps
 * the item views and their strings in matching positions. Tapping an item marks it as the only
 * selected label and passes its text to a SearchStoresActivity host as the search keywords.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.SearchStoresActivity;

import java.util.ArrayList;
import java.util.List;

public class HotSearchLabelViewGroup extends LinearLayout implements OnClickListener {
    List<String> mLabelList;
    private Context mContext;
    /**
     * Parallel to mLabelList: the view at index i shows the string at index i.
     */
    private View[] Operations;

    public HotSearchLabelViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitData(context);
    }

    private void InitData(Context context) {
        setOrientation(HORIZONTAL);
        mContext = context;
        mLabelList = new ArrayList<String>();
        if (isInEditMode()) {

        }

    }

    public void UpdateData(List<String> mList) {
        // Null or empty input keeps the labels already shown.
        if (mList == null || mList.size() < 1) {
            return;
        }
        mLabelList.clear();
        mLabelList.addAll(mList);
        removeAllViews();
        Operations = new View[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            View item = LayoutInflater.from(mContext).inflate(R.layout.fgb_hot_item, null);
            item.setOnClickListener(this);
            TextView item_notes_txt = (TextView) item.findViewById(R.id.rb_line1);
            item_notes_txt.setText(mList.get(i));
            Operations[i] = item;
            addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        setSelect(v);

    }

    private void setSelect(View view) {
        // Walks all items so exactly the tapped one ends up selected. Tapping the third label, for
        // example, passes mLabelList.get(2) and clears the other two.
        for (int i = 0; i < Operations.length; i++) {
            View currentView = Operations[i];
            if (currentView != null) {
                // Compares by reference, which works because each view in Operations is its own
                // click source.
                if (currentView == view) {
                    setKeyWords(mLabelList.get(i));
                    currentView.setSelected(true);

                } else {
                    currentView.setSelected(false);
                }
            } else {
                Log.e("Finals", "currentView 为空");
            }
        }
    }

    public void setKeyWords(String keyWords) {
        // Only a SearchStoresActivity host receives the keywords; any other context ignores the
        // tap.
        if (mContext instanceof SearchStoresActivity) {
            ((SearchStoresActivity) mContext).setKeyWords(keyWords);
        }
    }

}
