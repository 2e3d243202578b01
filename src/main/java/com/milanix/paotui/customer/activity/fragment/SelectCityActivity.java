/*
 * Lets the user pick a city and returns it to the caller as the "CityName" extra with RESULT_OK.
 * onCreate builds the views, then InitData shows the located city and starts GetCitysAsyn. The
 * result arrives in UpdateCitys, which fills the CityList, switches the error view, sidebar and
 * pull-to-refresh, and then checks whether the located city or county is in the list. Tapping the
 * header city name or a list row closes the screen with that name. Sidebar letter touches scroll
 * the list, and setPinYin shows a letter overlay that a delayed runnable on the shared handler
 * hides.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.asyn.GetCitysAsyn;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.view.CityList;
import com.normevia.contact.SideBar;

import finals.view.FSwipeRefreshLayout;

import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SideBar.OnTouchingLetterChangedListener, SwipeRefreshLayout.OnRefreshListener {

    CityList mListView;

    /**
     * Located city from the application's location bean. It is read once in InitData and is what
     * gets returned when the header city name is tapped.
     */
    String CityString;

    View backView, has_city_open;

    TextView cityname, titleView;

    FSwipeRefreshLayout refreshLayout;

    View netErrorView;

    BaseApplication mApp;

    Handler handler = new Handler();

    /**
     * setPinYin posts this with a 500 ms delay to hide the letter overlay. Exceptions are only
     * printed, so a late run cannot crash the screen.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            try {
                hideDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        InitView();
        InitData();
    }

    private void InitView() {
        backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        mListView = (CityList) findViewById(R.id.city_list);
        mListView.setOnItemClickListener(this);
        has_city_open = findViewById(R.id.has_city_open);
        // Stays hidden until isCityOpen decides, after a non-empty list has loaded.
        has_city_open.setVisibility(View.GONE);
        cityname = (TextView) findViewById(R.id.city_name);
        cityname.setOnClickListener(this);
        refreshLayout = (FSwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        netErrorView = findViewById(R.id.net_error);
        // The dialog and sidebar fields are declared further down. The sidebar writes the touched
        // letter into this overlay view.
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(this);

        titleView = (TextView) findViewById(R.id.title);
    }

    private void InitData() {
        mApp = (BaseApplication) getApplication();
        // Captured once, so a later location change is not reflected in CityString while this
        // screen is open.
        CityString = mApp.getLocationBean().getCity();
        cityname.setText(CityString);

        // The optional "title" extra replaces the layout's title only when it is non-empty.
        String Title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(Title))
            titleView.setText(Title);

        sidebar.setThemeType(1);
        getAllCity();

    }

    @Override
    public void onClick(View view) {
        if (view.equals(backView)) {
            finish();
        } else if (view.equals(cityname)) {
            Intent intent = new Intent();
            intent.putExtra("CityName", CityString);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Marked with FCallback naming GetCitysAsyn, and receives its city list. A null or empty list
     * is handled like a network failure: the error view shows, pull-to-refresh is enabled so the
     * user can retry, and the sidebar hides. A non-empty list turns pull-to-refresh off.
     */
    @FCallback(name = GetCitysAsyn.class)
    public void UpdateCitys(List<PriceRuleItem> resuList) {
        if (resuList == null || resuList.size() == 0) {
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshable(true);
            sidebar.setVisibility(View.GONE);
        } else {
            netErrorView.setVisibility(View.GONE);
            mListView.UpdataChangeView(resuList);
            refreshLayout.setRefreshable(false);
            sidebar.setVisibility(View.VISIBLE);
            // isCityOpen scans mListView.lists, so it is called only after the list view has been
            // given the new items.
            isCityOpen();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A row whose getCity value is empty is ignored, and the screen stays open.
        String cityItem = mListView.getCity(position);
        if (!TextUtils.isEmpty(cityItem)) {
            Intent intent = new Intent();
            intent.putExtra("CityName", cityItem);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * Shows the has_city_open notice only when no item's city name equals the located city or the
     * located county. For example, with city "A", county "B" and a list holding "B", the result
     * counts as open and the notice stays hidden. Items with empty names are skipped.
     */
    public void isCityOpen() {
        boolean isOpean = false;
        for (int i = 0; i < mListView.lists.size(); i++) {
            PriceRuleItem itemMap = mListView.lists.get(i);
            String tmp = itemMap.getCityName();
            if (!TextUtils.isEmpty(tmp)) {
                if (tmp.equals(mApp.getLocationBean().getCity())) {
                    isOpean = true;
                } else if (tmp.equals(mApp.getLocationBean().getCounty())) {
                    isOpean = true;
                }
            }
        }
        if (isOpean) {
            has_city_open.setVisibility(View.GONE);
        } else {
            has_city_open.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        getAllCity();
    }

    /**
     * A new GetCitysAsyn is built on every call because an AsyncTask instance can run only once.
     * This is used both at start-up and on pull-to-refresh.
     */
    public void getAllCity() {
        GetCitysAsyn asyn = new GetCitysAsyn(this);
        asyn.setFSwipeRefreshLayout(refreshLayout);
        asyn.execute(1);
    }

    @Override
    protected void onDestroy() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        // Drops any pending overlay-hide runnables so none run after the activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
    }

    TextView dialog;

    private SideBar sidebar;

    @Override
    public void onTouchingLetterChanged(String s) {
        // Maps the first character of the touched letter to a list position. -1 means no section
        // starts with that letter, and the list is left where it is.
        int position = mListView.mAdapter.getPositionForSelection(s.charAt(0));
        if (position != -1) {
            mListView.setSelection(position);
        }
    }

    /**
     * Empty values are ignored. Each call posts another hide 500 ms later and also passes the
     * letter on to the sidebar.
     */
    public void setPinYin(String PinYin) {
        if (dialog != null) {
            if (TextUtils.isEmpty(PinYin))
                return;

            dialog.setText(PinYin);
            dialog.setVisibility(View.VISIBLE);

            handler.postDelayed(runnable, 500);
            sidebar.setPinYin(PinYin);
        }

    }

    public void hideDialog() {
        if (dialog != null)
            dialog.setVisibility(View.GONE);
    }
}
