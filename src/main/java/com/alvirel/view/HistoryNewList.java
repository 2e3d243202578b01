/*
 * Shows a sliding panel with two tabs over a ViewPager of address lists. Tab taps and page swipes
 * keep the tab highlight and the current page in sync. Tapping a tab can also resize the panel
 * between its minimum and centre heights. Data updates and destroy calls are forwarded to the
 * shared page adapter.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvirel.activity.SelectAdressActivity;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;

import finals.view.FViewPager;

import java.util.List;

/**
 * 历史位置列表
 */
public class HistoryNewList extends SelectAddrSlideView implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * The two tab views, looked up by the ids "item0" and "item1". Each array index is the page
     * number it selects.
     */
    View[] items;

    public FViewPager mViewPager;

    public HistoryNewPageAdapter mAdapter;

    SelectAdressActivity mActivity;

    public AdapterView.OnItemClickListener mItemClickListener;

    private TextView nearby_title;

    public HistoryNewList(Context context) {
        super(context);
        InitView(context);
    }

    public HistoryNewList(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    /**
     * The context must be a SelectAdressActivity, or the cast throws ClassCastException. Existing
     * children are removed before the layout is inflated.
     */
    private void InitView(Context context) {
        removeAllViews();
        mActivity = (SelectAdressActivity) context;
        View rootView = LayoutInflater.from(mActivity).inflate(
                R.layout.view_history_new, null);
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, layout);
        nearby_title = (TextView) rootView.findViewById(R.id.nearby_title);
        mViewPager = (FViewPager) findViewById(R.id.history_viewpager);
        // With only two pages, a limit of 1 keeps both pages alive.
        mViewPager.setOffscreenPageLimit(1);
        mAdapter = new HistoryNewPageAdapter(mActivity, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        // The same adapter is also handed to the superclass.
        setAdapter(mAdapter);
        InitTitle();
    }

    private void InitTitle() {
        items = new View[2];
        for (int i = 0; i < items.length; i++) {
            // The loop looks up one tab per array slot by name, so the layout must define every
            // "itemN" up to items.length - 1. A missing one makes findViewById return null, and
            // the following call throws.
            items[i] = findViewById(getResources().getIdentifier("item" + i,
                    "id", getContext().getPackageName()));
            items[i].setOnClickListener(this);
        }
        items[0].setSelected(true);
        mViewPager.setCurrentItem(0);
    }

    public void UpdateLocation(List<SearchResultItem> lists) {
        mAdapter.UpdateLocation(lists);
    }

    public SparseArray<FAddressListView> getAllListView() {
        // Returns the adapter's own array, so later changes to it are visible to callers.
        return this.mAdapter.lists;
    }

    public void refreshCommonList(String city, String county) {
        if (mAdapter != null) {
            mAdapter.refreshCollectList(city, county);
        }
    }

    /**
     * Tapping the open tab toggles between minimum and centre height. Tapping another tab only
     * expands from minimum to centre. Any other height is left unchanged, and the page switches in
     * every case.
     */
    @Override
    public void onClick(View v) {
        int select = getFunction(v);
        if (select != -1) {
            if (select == mViewPager.getCurrentItem()) {
                if (getHeight() == minHeight) {
                    showOrHideListView(centerHeight);
                } else if (getHeight() == centerHeight) {
                    showOrHideListView(minHeight);
                }
            } else {
                if (getHeight() == minHeight) {
                    showOrHideListView(centerHeight);
                }
            }
            mViewPager.setCurrentItem(select);
        }
    }

    /**
     * Returns the tab's index, or -1 for a view that is not a tab.
     */
    int getFunction(View v) {
        int result = -1;
        for (int i = 0; i < items.length; i++) {
            if (v == items[i]) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setFunction(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    void setFunction(int select) {
        for (int i = 0; i < items.length; i++) {
            if (i == select) {
                items[i].setSelected(true);
            } else {
                items[i].setSelected(false);
            }
        }

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mItemClickListener) {
        // Only stores the listener. This view does not call it.
        this.mItemClickListener = mItemClickListener;

    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    public void onDestroy() {
        // The superclass cleanup runs first, then the adapter releases its pages.
        super.onDestory();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }

    }

    public void updateListTitle(String title) {
        if (nearby_title != null) {
            nearby_title.setText(title);
        }
    }

    public String getNearbyTitle() {
        // Falls back to "附近的点" when the layout has no title view.
        return nearby_title != null ? nearby_title.getText().toString() : "附近的点";
    }

}
