/*
 * Lists cities from PriceRuleItem data and reports the first-letter pinyin of the top visible row
 * while the user drags the list. That letter goes to an attached ZCityListView if one is set, or
 * else to a SelectCityActivity host. Data and adapter come only from UpdataChangeView, so it must
 * be called before scrolling or calling getCity.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.fragment.SelectCityActivity;
import com.milanix.paotui.customer.bean.PriceRuleItem;

import java.util.List;

public class CityList extends ListView implements AbsListView.OnScrollListener {
    BaseApplication mApp;
    public CityListAdapter mAdapter;
    public List<PriceRuleItem> lists;
    /**
     * Set when a finger-driven scroll starts and cleared only at idle, so it stays true through a
     * fling that follows a drag.
     */
    private boolean isTouch;
    Context context;
    private ZCityListView cityListView;
    public CityList(Context context) {
        super(context);
        this.context = context;
    }

    public CityList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Builds a fresh adapter each time, replacing any earlier one, and registers this view as its
     * own scroll listener.
     */
    private void InitAdapter(Context context) {
        mApp = (BaseApplication) context.getApplicationContext();
        mAdapter = new CityListAdapter(context, lists);
        this.setAdapter(mAdapter);
        this.setOnScrollListener(this);
    }

    public String getCity(int index) {
        String mString = null;
        // Indexes outside the list return null instead of throwing. For example, with 3 cities,
        // index 3 or -1 gives null.
        if (index < lists.size() && index >= 0) {
            mString = lists.get(index).getCityName();
        }
        return mString;
    }

    /**
     * The only place where lists is set and the adapter is attached.
     */
    public void UpdataChangeView(List<PriceRuleItem> lists) {
        this.lists = lists;
        InitAdapter(context);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The index check matters because the adapter adds one extra row after the last city, so
        // firstVisibleItem can equal lists.size().
        if (isTouch && firstVisibleItem < lists.size()) {// 判断是否是byScroll导致的改变
            if (cityListView != null) {
                    cityListView.setPinYin(lists.get(firstVisibleItem)
                            .getFirstPinYin());
            } else if (context instanceof SelectCityActivity) {
                    ((SelectCityActivity) context).setPinYin(lists
                            .get(firstVisibleItem).getFirstPinYin());
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Other states, such as fling, leave isTouch unchanged.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isTouch = true;
        } else if (scrollState == SCROLL_STATE_IDLE) {
            isTouch = false;
        }
    }

    public void setCityListView(ZCityListView cityListView) {
        this.cityListView = cityListView;
    }

}
