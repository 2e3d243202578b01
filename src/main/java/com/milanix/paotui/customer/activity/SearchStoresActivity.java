/*
 * Shows a paged list of stores matching a keyword near a chosen or current location, and returns
 * the tapped one to the caller. Pull-down resets to page 0 and pull-up moves to the next page.
 * Both end in getMorePage, which sends a nearby POI search whose answer arrives in onGetPoiResult.
 * There the results are filtered by distance, put into the adapter's list and counted in the
 * header. The area popup and hot-search labels change the radius or keyword and restart from page
 * 0, while the address picker's result is passed straight back to the caller.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.alvirel.anno.FCallback;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.adapter.SearchStoresAdapter;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.view.AreaSelecitonPopWindow;
import com.milanix.paotui.customer.view.FgbAreaSelectionsView;
import com.milanix.paotui.customer.view.HotSearchLabelViewGroup;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店搜索
 */

public class SearchStoresActivity extends BaseFragmentActivity implements
        OnClickListener, OnItemClickListener, OnGetFPoiSearchResultListener,
        OnRefreshListener2<ListView> {
    private FPullToRefreListView mListView;
    private FPoiSearch mFPoiSearch;

    private SearchStoresAdapter mAdapter;
    /**
     * Zero-based page index sent as pageNum. Pull-down and refresh reset it to 0; pull-up
     * increments it only when the list already holds items.
     */
    private int currentPage = 0;
    private TextView search_result_tv;
    private View view_no_search;
    private TextView txt_search_no_result;
    /**
     * Search centre and origin for distance checks: the passed-in item's coordinates when one was
     * given, otherwise the app's location.
     */
    private LatLng mCLatLng;
    private String mSearchContent;
    private SearchResultItem mSearchResultItem;
    private AppBar mAppBar;
    private static int SELECT_ACTIVITY_REQUSETCODE = 1;
    BaseApplication mApp;
    private int mSendType;
    private View txt_search;
    private View arrow_view;
    private TextView area_txt;
    private View area_ll;
    private AreaSelecitonPopWindow mPopWindow;
    /**
     * Search radius in metres. It is sent as the request radius and also used as a cutoff on
     * computed distances; 3000 matches the initial "3km" label.
     */
    private int mRadius = 3000;
    private View hot_search_ll;
    private HotSearchLabelViewGroup hot_label;
    /**
     * Number of results requested per page.
     */
    private static int S_NUM = 20;
    /**
     * Created with the activity, so it posts to the main thread; used only for the delayed first
     * refresh.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgb_activity_search_stores);
        mFPoiSearch = FPoiSearch.newInstance(this);
        mFPoiSearch.setOnGetPoiSearchResultListener(this);
        mApp = (BaseApplication) getApplication();
        initView();
        initData();
    }

    private void initView() {
        mAppBar = (AppBar) findViewById(R.id.app_bar);
        AppBar.onHeadViewClickListener mHeadViewClickListener = new AppBar.onHeadViewClickListener()
        {
            @Override
            public void onHeadViewClicked(int which, View v)
            {
                // Header index 0 closes the screen; index 1 opens the address picker.
                if (which == 0)
                {
                    finish();
                }else if (which == 1) {
                    goToSelectAddressActivity();
                }

            }
        };
        mAppBar.setOnHeadViewClickListener(mHeadViewClickListener);
        mAppBar.setShowRight(false);
        mListView = (FPullToRefreListView) findViewById(R.id.search_result_list);
        search_result_tv = (TextView) findViewById(R.id.search_result_tv);

        view_no_search = findViewById(R.id.view_no_search);
        txt_search_no_result = (TextView) findViewById(R.id.txt_search_no_result);
        hot_search_ll= findViewById(R.id.hot_search_ll);
        hot_label = (HotSearchLabelViewGroup) findViewById(R.id.hot_label);
        arrow_view = findViewById(R.id.arrow_view);
        area_txt = (TextView) findViewById(R.id.area_txt);
        area_txt.setText("3km");
        area_ll = findViewById(R.id.area_ll);
        area_ll.setOnClickListener(this);
        // BOTH allows pull-down to reload page 0 and pull-up to fetch the next page.
        // onGetPoiResult narrows this to PULL_FROM_START when a page comes back empty, which stops
        // further paging.
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(this);
        mListView.setPullToRefreshOverScrollEnabled(false);
        mListView.setShowIndicator(false);

        mAdapter = new SearchStoresAdapter(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        txt_search = findViewById(R.id.txt_search);
        txt_search.setOnClickListener(this);
    }

    private void initData() {
        Bundle mBundle = getIntent().getExtras();
        // Without extras, no centre or keyword is set and no search is started.
        if (mBundle != null) {
            mSearchContent = mBundle.getString("SearchContent");
            mSearchResultItem = mBundle
                    .getParcelable("SearchResultItem");
            mSendType = mBundle.getInt("SendType");

            String hotLabel = mBundle.getString("hotLabel");
            parseHotLabelStr(hotLabel);
            if (mSearchResultItem != null) {
                mCLatLng = new LatLng(mSearchResultItem.getLat(),
                        mSearchResultItem.getLng());
            } else {
                mCLatLng = new LatLng(mApp.getLocationBean().getLatitude(),
                        mApp.getLocationBean().getLongitude());
            }
            formatTopTxt();

            // After 400 ms the list enters the refreshing state, which calls onPullDownToRefresh
            // and loads page 0.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing();
                }
            }, 400);
        }
    }

    /**
     * Builds an HTML header with the keyword in bold dark grey followed by the adapter's current
     * item count. For example, keyword "tea" with 12 items gives: 搜索 "tea" 相关位置12个.
     */
    private void formatTopTxt() {
        StringBuffer sb = new StringBuffer();
        sb.append("搜索 ");
        sb.append("\"");
        sb.append("<b><font color='#333333'>");
        sb.append(mSearchContent);
        sb.append("</font></b>");
        sb.append("\"");
        sb.append(" 相关位置");
        sb.append(mAdapter.searchHistory.size());
        sb.append("个");
        search_result_tv.setText(Html.fromHtml(sb.toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(area_ll)) {
            // The popup is created on first use and reused after that.
            if (mPopWindow == null) {
                mPopWindow = new AreaSelecitonPopWindow(SearchStoresActivity.this);
            }
            mPopWindow.showPopupWindow(area_ll);
            mPopWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    arrow_view.setSelected(!arrow_view.isSelected());
                }
            });
            // The arrow is flipped here when the popup opens and flipped back in onDismiss, so its
            // selected state follows the popup's visibility.
            arrow_view.setSelected(!arrow_view.isSelected());
        } else if (v.equals(txt_search)) {
            goToSelectAddressActivity();
        }
    }

    private void goToSelectAddressActivity() {
        Intent intent = Utility.getSelectAddressActivity(this);
        if (mSearchResultItem != null) {
            intent.putExtra("SearchResultItem", mSearchResultItem);
        }
        // LatLng and City are only sent when a location bean exists.
        if (mApp != null && mApp.getLocationBean() != null) {
            intent.putExtra("LatLng", mCLatLng);
            intent.putExtra("City", mApp.getLocationBean().getCity());
        }
        intent.putExtra("addressType", 1);
        intent.putExtra("SendType", mSendType);
        intent.putExtra("Step", 1);
        // A confirmed choice comes back through onActivityResult with this request code.
        startActivityForResult(intent, SELECT_ACTIVITY_REQUSETCODE);
    }
    @Override
    public void onGetPoiDetailResult(FPoiDetailResult result, int type) {

    }

    @Override
    public void onGetPoiResult(List<FPoiResult> fResults, int type) {
        if (mListView != null) {
            // The spinner is stopped first, whatever the outcome.
            mListView.onRefreshComplete();
        }
        // A nonzero type is handled the same as an empty result.
        if (type != 0 || fResults.size() <= 0) {
            // A failure on page 0 empties the list and shows the no-result view. On later pages
            // the shown items stay. In both cases pull-up is turned off.
            if (currentPage == 0) {
                mAdapter.searchHistory.clear();
                mAdapter.notifyDataSetChanged();
                ShowNoResult();
            } else {
                HideNoResult();
            }
            if (mListView != null) {
                mListView.setMode(Mode.PULL_FROM_START);
            }

        } else {
            List<SearchResultItem> resultList = new ArrayList<SearchResultItem>();
            for (FPoiResult fPoiResult : fResults) {
                // Results without a location or city are skipped.
                if ((fPoiResult.location == null || TextUtils.isEmpty(fPoiResult.city))) {
                } else {
                    String cityString = fPoiResult.city;
                    String countyString = fPoiResult.country;
                    String addressTitle = fPoiResult.name;
                    String adressNote = fPoiResult.address;
                    // Stored as "longitude,latitude", longitude first.
                    String addressLoc = fPoiResult.location.longitude + ","
                            + fPoiResult.location.latitude;
                    double distance = 0;
                    if (mCLatLng != null) {
                        distance = Utility.getDistance(mCLatLng,
                                fPoiResult.location);
                    }
                    // Items beyond the radius are dropped even if the search returned them. With
                    // mRadius 3000, a store 3200 m away is left out.
                    if (distance <= mRadius) {
                        SearchResultItem searchResultItem = new SearchResultItem(
                                1,
                                addressTitle, adressNote, "", addressLoc,
                                0, cityString, countyString, false,
                                0L, "",
                                2, "");
                        searchResultItem.setDistance(distance);
                        resultList.add(searchResultItem);
                    }
                }
            }
            // A page-0 answer replaces the old items instead of appending, and turns pull-up back
            // on.
            if (currentPage == 0) {
                mAdapter.CleanData();
                if (mListView != null) {
                    mListView.setMode(Mode.BOTH);
                }
            }
            // On page 0, if every item on the page was dropped by the filters above, the list is
            // cleared and the no-result view appears. On later pages the items already shown stay.
            if(resultList.size() < 1 && currentPage == 0){
                mAdapter.searchHistory.clear();
                mAdapter.notifyDataSetChanged();
                ShowNoResult();
            }else {
                mAdapter.searchHistory.addAll(resultList);
                mAdapter.notifyDataSetChanged();
                HideNoResult();
            }

        }
        // The header count is redrawn after every response, including failures.
        formatTopTxt();
    }

    private void HideNoResult() {
        view_no_search.setVisibility(View.GONE);
    }

    private void ShowNoResult() {
        view_no_search.setVisibility(View.VISIBLE);
        // A null keyword is shown as empty quotes.
        if (TextUtils.isEmpty(mSearchContent)) {
            mSearchContent = "";
        }
        txt_search_no_result.setText("\"" + mSearchContent + "\"");

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        currentPage = 0;
        if (mListView != null) {
            mListView.setMode(Mode.BOTH);
        }
        getMorePage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty list restarts at page 0 instead of asking for a page after nothing.
        if (mAdapter.searchHistory.size() == 0) {
            currentPage = 0;
        } else {
            currentPage++;
        }
        getMorePage();
    }

    private void getMorePage() {
        // mSearchContent must be non-null here. A blank or spaces-only keyword shows a toast and
        // sends no request, so the spinner is not stopped by a result.
        if (TextUtils.isEmpty(mSearchContent.replace(" ", ""))) {
            Utility.toastGolbalMsg(this, "搜索内容为空，请重新搜索");
        } else {
            if (mFPoiSearch != null) {
                // Results are requested nearest first, S_NUM per page, for page currentPage.
                mFPoiSearch
                        .searchNearby((new PoiNearbySearchOption()).location(
                                mCLatLng).keyword(mSearchContent).radius(mRadius).pageCapacity(S_NUM)
                                .pageNum(currentPage)
                                .sortType(PoiSortType.distance_from_near_to_far));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Nothing happens while the list is empty.
        if (mAdapter.searchHistory.size() != 0) {

            Intent mResultIntent = new Intent();
            mResultIntent.putExtra("SearchResultItem",
                    mAdapter.searchHistory.get(position - 1));
            setResult(RESULT_OK, mResultIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked address is forwarded as this screen's own result, so the caller receives it
        // directly.
        if (resultCode == RESULT_OK && requestCode == SELECT_ACTIVITY_REQUSETCODE) {
            setResult(RESULT_OK, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @FCallback(FgbAreaSelectionsView.class)
    public void setAreaTxt(String name, int radius) {
        mRadius = radius;
        if (area_txt != null && !TextUtils.isEmpty(name)) {
            area_txt.setText(name);
        }
        refresh();
    }
    @FCallback(HotSearchLabelViewGroup.class)
    public void setKeyWords(String keyWords) {
        mSearchContent = keyWords;
        refresh();
    }

    private void refresh(){
        if(mPopWindow != null){
            mPopWindow.dismiss();
        }
        mAdapter.CleanData();
        mAdapter.notifyDataSetChanged();
        // Pull-up stays off until a page-0 answer sets the mode back to BOTH.
        mListView.setMode(Mode.PULL_FROM_START);
        // During a refresh, the page-0 request is sent directly; otherwise setRefreshing starts a
        // refresh, which reaches onPullDownToRefresh.
        if(mListView.isRefreshing()){
            currentPage = 0;
            getMorePage();
        }else {
            mListView.setRefreshing();
        }
    }

    private void parseHotLabelStr(String hotLabelStr) {
        if (TextUtils.isEmpty(hotLabelStr)) {
            hot_search_ll.setVisibility(View.GONE);
        } else {
            List<String> mLabelList = new ArrayList<String>();
            try {
                // Parentheses are removed and the rest is split on '$'. For example,
                // "(tea)$(cake)" becomes "tea$cake", which gives the labels tea and cake.
                hotLabelStr = hotLabelStr.replace("(", "");// 去左括号
                hotLabelStr = hotLabelStr.replace(")", "");// 去右括号
                String[] strs = hotLabelStr.split("\\$");
                for (int i = 0; i < strs.length; i++) {
                    String str = strs[i];
                    mLabelList.add(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Input made only of separators, such as "$", splits into no labels, so the row is
            // hidden.
            if (mLabelList.size() < 1) {
                hot_search_ll.setVisibility(View.GONE);
            } else {
                hot_search_ll.setVisibility(View.VISIBLE);
                hot_label.UpdateData(mLabelList);
            }
        }
    }
    @Override
    public void onDestroy() {
        // Releases the search object, closes the popup and lets the adapter clean up before the
        // activity is destroyed.
        if (mFPoiSearch != null) {
            mFPoiSearch.destroy();
            mFPoiSearch = null;
        }
        if(mPopWindow != null){
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        if(mAdapter != null){
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }


}
