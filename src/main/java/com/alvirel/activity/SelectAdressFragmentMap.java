/*
 * Lets the user pick an address by dragging a map and then fill in a note and contact details for
 * it. When the map stops moving, onMapStatusChangeFinish reverse-geocodes the centre point. The
 * first result can become the activity's selected SearchResultItem. The results, or a keyword
 * store search within mRadius for one SendType and AddressType pair, fill the nearby list in
 * mHistoryList. The selected item, city and county live on the host SelectAdressActivity, which
 * both this fragment and the activity read and write. Each network request is held in its own
 * field and stopped before a new one starts, so a callback whose connection no longer matches its
 * field is ignored. onDestroy stops all of them. SaveAddressInfo checks the contact phone, copies
 * the edit fields into the selected item and asks the activity to submit.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.geo.FGeoCoder;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.listview.base.SearchBaseListView;
import com.alvirel.net.NetConnectionGetLocalAddress;
import com.alvirel.net.NetConnectionGetLocation;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.poi.FPoiSearch;
import com.alvirel.poi.OnGetFPoiSearchResultListener;
import com.alvirel.view.FAddressListView;
import com.alvirel.view.HistoryNewList;
import com.alvirel.view.SelectAddrSlideView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionDeleteHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * rootView and mApplication come from FragmentBase. The view fields are only assigned in InitView,
 * so InitView has to run before InitData or any other method that touches them.
 */
public class SelectAdressFragmentMap extends FragmentBase {
    /**
     * Stays null when the host activity is not a SelectAdressActivity.
     */
    SelectAdressActivity mActivity;

    TextView title_textview;
    TextView sub_titletextview;
    EditText user_note_edit;
    View search_icon;

    EditText contacts_person;
    EditText contacts_num;
    View read_contacts;

    View icon_location;
    /**
     * Starts false, so the first reverse-geocode result after creation only refreshes the nearby
     * lists and does not replace the selected item. The geocode callback sets it to true.
     */
    public boolean isNeedUpdateTitle = false;
    /**
     * One-shot flag read by InitData: when set, InitData geocodes the activity's CurrentLatlng
     * once and then clears it.
     */
    public boolean isNeeUpdateData = false;

    View guss_panel;
    TextView guss_title;
    View close_guss;
    View require_location;
    HistoryNewList mHistoryList;
    View contacts_panel;

    FGeoCoder mGeoSearch = null;

    /**
     * One list instance is shared by UpdatePoiList, updateOften and updateStoresList. Each of them
     * clears or reorders it in place and hands the same instance to mHistoryList.UpdateLocation.
     */
    List<SearchResultItem> searchResultItems;

    /**
     * Request used by getHistoryList for the recommended address. The three
     * NetConnectionGetLocalAddress fields are kept separate so that each callback can check that
     * it belongs to the latest request of its own kind.
     */
    NetConnectionGetLocalAddress netConnectionGetLocalAddress;
    NetConnectionDeleteHistory netConnectionDeleteHistory;
    /**
     * Request used by GetLocalHistoryData to mark nearby points that match saved addresses.
     */
    NetConnectionGetLocalAddress getLocalAddress;
    NetConnectionGetLocation netConnectionGetLocation;

    private CommonDialog mCommonSureTipDialog;

    SearchBaseListView currentBaseListView;
    int SendType, AddressType;
    /**
     * Request used by getLocalAddress to fill missing contact fields of the selected item.
     */
    NetConnectionGetLocalAddress netGetLocalAddress;

    /**
     * Allows one recommendation lookup. getHistoryList clears it after showing a recommendation,
     * and setShowRecommentAddress sets it again.
     */
    private boolean showRecommentAddrView = true;
    SearchResultItem recommendResultItem;

    private FPoiSearch mFPoiSearch;

    /**
     * 25,000, used both as the radius of the Baidu nearby search, which is in meters, and as the
     * cutoff applied to Utility.getDistance in the result callback.
     */
    final int mRadius = 25 * 1000;
    /**
     * Centre of the last store search, kept so that the asynchronous POI callback can measure each
     * result's distance from it.
     */
    private LatLng mCLatLng = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof SelectAdressActivity) {
            mActivity = (SelectAdressActivity) getActivity();
        }
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_select_from_map;
    }

    @Override
    public void InitView() {
        // One listener serves all clickable views and dispatches by comparing the clicked view
        // with each field.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.equals(search_icon)) {
                    mActivity.setStep(1);
                } else if (v.equals(read_contacts)) {
                    // Request code 1 is the one onActivityResult checks to read the picked
                    // contact.
                    Intent intent = Utility.getContactsIntent(mActivity, SelectAdressFragmentMap.class.getSimpleName());
                    startActivityForResult(intent, 1);
                } else if (v.equals(require_location)) {
                    StartRequireLocation();
                } else if (v.equals(close_guss)) {
                    CloseRecommentPanel();
                } else if (v.equals(guss_title)) {
                    UpdateToGussTitle();
                }
            }

        };
        AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnHistoryItemClick(position);
            }
        };
        title_textview = (TextView) rootView.findViewById(R.id.title_textview);
        sub_titletextview = (TextView) rootView.findViewById(R.id.sub_titletextview);
        user_note_edit = (EditText) rootView.findViewById(R.id.user_note_edit);
        search_icon = rootView.findViewById(R.id.search_icon);
        search_icon.setOnClickListener(listener);

        contacts_person = (EditText) rootView.findViewById(R.id.contacts_person);
        // Enables the activity's confirm button only when the text has exactly 11 characters after
        // spaces are removed. For example, "123 4567 8901" becomes 12345678901, which is 11
        // characters and enables the button. It is attached to contacts_num, not to
        // contacts_person.
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().replaceAll(" ", "").length() == 11) {
                    mActivity.ChangeSureBtnColor(true);
                } else {
                    mActivity.ChangeSureBtnColor(false);
                }
            }
        };
        contacts_num = (EditText) rootView.findViewById(R.id.contacts_num);
        contacts_num.addTextChangedListener(watcher);

        read_contacts = rootView.findViewById(R.id.read_contacts);
        read_contacts.setOnClickListener(listener);
        icon_location = rootView.findViewById(R.id.icon_location);
        guss_panel = rootView.findViewById(R.id.guss_panel);
        guss_title = (TextView) rootView.findViewById(R.id.guss_title);
        guss_title.setOnClickListener(listener);
        close_guss = rootView.findViewById(R.id.close_guss);
        close_guss.setOnClickListener(listener);


        require_location = rootView.findViewById(R.id.require_location);
        require_location.setOnClickListener(listener);
        mHistoryList = (HistoryNewList) rootView.findViewById(R.id.history_list);
        mHistoryList.setOnItemClickListener(mItemClickListener);
        View addrInfoRootview = rootView.findViewById(R.id.addrInfoRootview);
        mHistoryList.setAddrInfoRootview(addrInfoRootview);
        mHistoryList.setRootView(rootView);
        mHistoryList.setOnHeightChangeListener(new SelectAddrSlideView.OnHeightChangeListener() {

            @Override
            public void onHeightChange(float currentHeight, float maxHeight, float centerHeight) {
                // Maps the list height onto a 0..1 fade. With centre 400 px, max 1000 px and 45 dp
                // = 135 px, the divisor is 465, so a height of 632.5 px gives alpha 0.5. The
                // button is fully visible at or below the centre height and fully faded at max
                // minus 45 dp.
                float alpha = (currentHeight - centerHeight) / (maxHeight - DensityUtil.dip2px(mActivity, 45) - centerHeight);
                if (alpha > 1) {
                    alpha = 1;
                }
                if (alpha < 0) {
                    alpha = 0;
                }
                require_location.setAlpha(1 - alpha);
                // At zero opacity the button is also set to GONE, so it stops taking touches and
                // space. Any height back below the threshold makes it VISIBLE again.
                if (1 - alpha == 0) {
                    require_location.setVisibility(View.GONE);
                } else {
                    require_location.setVisibility(View.VISIBLE);
                }
            }
        });
        contacts_panel = rootView.findViewById(R.id.contacts_panel);
    }

    /**
     * Makes the recommended item the selection and redraws the title. The panel closes even when
     * no recommendation is stored.
     */
    private void UpdateToGussTitle() {
        if (recommendResultItem != null) {
            mActivity.setSearchResultItem(recommendResultItem);
            mActivity.UpdatePosition(true);
            UpdateTitle();
        }
        CloseRecommentPanel();
    }

    /**
     * Shifts the list position down by one and clamps it at 0. Position 5 selects index 4, and
     * positions 0 and 1 both select index 0.
     */
    private void OnHistoryItemClick(int position) {
        int i = position - 1;
        if (i < 0) {
            i = 0;
        }
        // The lists are kept per pager page, and the current page index picks the list whose
        // adapter data is used. The entry can be missing, hence the null check.
        SparseArray<FAddressListView> lists = mHistoryList.getAllListView();
        int current = mHistoryList.getCurrentItem();
        if (current < lists.size()) {
            FAddressListView currentBaseListView = lists.get(current);
            if (currentBaseListView != null) {
                List<SearchResultItem> tItems = currentBaseListView.mAdapter.getLists();
                if (tItems.size() == i && tItems.size() > 0 && currentBaseListView.AddressType == 1) {
                }
                // Positions past the end of the adapter list are ignored. The activity gets the
                // result of SearchResultItem.getNewSearchResultItem rather than the list entry
                // itself.
                if (tItems.size() > i) {
                    SearchResultItem item = currentBaseListView.mAdapter.getLists().get(i);
                    mActivity.setSearchResultItem(SearchResultItem.getNewSearchResultItem(item));
                    mActivity.UpdatePosition(true);
                    UpdateTitle();
                }
            }

        }
    }

    @Override
    public void InitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            SendType = bundle.getInt("SendType");
            AddressType = bundle.getInt("AddressType");
        }
        UpdateTitle();
        CloseRecommentPanel();
        setShowRecommentAddress();
        UpdateContactsPanel();
        // Uses the activity's current map centre to start the geocode that fills the title and
        // lists, then clears the flag so later InitData calls skip it.
        if (isNeeUpdateData) {
            onMapStatusChangeFinish(mActivity.CurrentLatlng);
            isNeeUpdateData = false;
        }
        initAdapterSelect();
        updateListTitle();
    }

    /**
     * Picks the second pager page when OrderModel.isGetType holds with AddressType 1, or when
     * isSendType holds with AddressType 2. Every other case shows the first page.
     */
    private void initAdapterSelect() {
        int pagerIndex = 0;
        if (OrderModel.isGetType(SendType)) {
            if (AddressType == 1) {
                pagerIndex = 1;
            }
        } else if (OrderModel.isSendType(SendType)) {
            if (AddressType == 2) {
                pagerIndex = 1;
            }
        }
        mHistoryList.mViewPager.setCurrentItem(pagerIndex);
    }

    private void UpdateContactsPanel() {
        if (contacts_panel != null) {
            if (mActivity.isShowContacts()) {
                contacts_panel.setVisibility(View.VISIBLE);
            } else {
                contacts_panel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        SearchResultItem mItem = null;
        if (mActivity != null) {
            mItem = mActivity.getSearchResultItem();
        }
        if (user_note_edit != null && mItem != null) {
            updateUserNote(mItem.getUserNote());
        }
        if (contacts_person != null && mItem != null) {
            updateContactName(mItem.getLinkMan());
        }
        if (contacts_num != null && mItem != null) {
            updateContactNum(mItem.getLinkManMobile());
        }
    }

    /**
     * Hides the recommendation panel as soon as the user starts moving the map.
     */
    public void onMapStatusChangeStart() {
        CloseRecommentPanel();
    }

    /**
     * A null position is ignored. Otherwise the pin bounces and a fresh geocoder starts the
     * reverse geocode, and the result arrives in the listener built by getGeoCoder.
     */
    public void onMapStatusChangeFinish(LatLng mLatLng) {
        if (mLatLng != null) {
            startAnmition();
            getGeoCoder().reverseGeoCode(mLatLng);
        }
    }

    /**
     * Each call destroys the previous geocoder, builds a fresh one and stores it in mGeoSearch,
     * which onDestroy destroys.
     */
    private FGeoCoder getGeoCoder() {
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
        }
        mGeoSearch = FGeoCoder.newInstance(mActivity);
        OnGetFGeoCoderResultListener listener = new OnGetFGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(FPoiDetailResult result, int code) {
            }

            @Override
            public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int code) {
                // The result arrives asynchronously, so it is dropped once the fragment is no
                // longer added.
                if (isAdded()) {
                    if (fResults != null && fResults.size() > 0) {
                        // The first result is treated as the address at the map centre, and the
                        // whole list goes on to feed the nearby points.
                        FPoiResult result = fResults.get(0);
                        String cityString = result.city;
                        String countyString = result.country;
                        String addressTitle = result.name;
                        String adressNote = result.address;
                        String addressLoc = result.location.longitude + "," + result.location.latitude;
                        SearchResultItem mResultItem = new SearchResultItem(1, addressTitle, adressNote, "", addressLoc, 0, cityString, countyString, false, 0, "", 2, "");
                        // Only after the first callback: the new item becomes the selection. Any
                        // phone or name already typed is copied onto it, so moving the map does
                        // not wipe the contact fields.
                        if (isNeedUpdateTitle) {
                            if (mResultItem != null && contacts_num != null) {
                                String contactsNum = contacts_num.getText().toString();
                                if (!TextUtils.isEmpty(contactsNum)) {
                                    mResultItem.setLinkManMobile(contactsNum);
                                }
                                if (!TextUtils.isEmpty(contacts_person.getText().toString())) {
                                    mResultItem.setLinkMan(contacts_person.getText().toString());
                                }
                            }
                            mActivity.setSearchResultItem(mResultItem);
                            String s = mActivity.CurrentCity;
                            mActivity.setCurrentCity(cityString);
                            mActivity.setCurrentCounty(countyString);
                            UpdateTitle();
                        }
                        // Uses the activity's CurrentCity and CurrentCounty, which the branch
                        // above has just updated whenever it ran.
                        refreshCommonList();
                        // For the buy-address case with a real keyword, the nearby list is filled
                        // by a keyword store search around the centre instead of by the geocoder
                        // results.
                        if (isSearchBuyStores()) {
                            searchStoresPoi(mResultItem.getLatLng());
                        } else {
                            UpdatePoiList(fResults);
                        }
                    }
                    // Set after every callback, including one with no results, so only the first
                    // result after creation skips updating the selection.
                    if (!isNeedUpdateTitle) {
                        isNeedUpdateTitle = true;
                    }
                }

            }
        };
        mGeoSearch.setOnGetGeoCodeResultListener(listener);
        return mGeoSearch;
    }

    /**
     * Requires a non-empty list because distances are measured from the first result. That result
     * gets distance 0, and every item is then ordered by DistanceCompartor.
     */
    public void UpdatePoiList(List<FPoiResult> fResults) {
        if (searchResultItems == null) {
            searchResultItems = new ArrayList<>();
        }
        searchResultItems.clear();
        LatLng staLatLng = fResults.get(0).location;
        for (int i = 0; i < fResults.size(); i++) {
            FPoiResult result = fResults.get(i);
            String cityString = result.city;
            String countyString = result.country;
            String addressTitle = result.name;
            String adressNote = result.address;
            String addressLoc = result.location.longitude + "," + result.location.latitude;
            double distance = Utility.getDistance(staLatLng, result.location);
            SearchResultItem mResultItem = new SearchResultItem(1, addressTitle, adressNote, "", addressLoc, 0, cityString, countyString, false, 0, "", 2, "");
            mResultItem.setDistance(distance);
            mResultItem.hasCaterDetails = result.hasCaterDetails;
            searchResultItems.add(mResultItem);
        }
        Collections.sort(searchResultItems, new DistanceCompartor());
        if (mHistoryList != null) {
            mHistoryList.UpdateLocation(searchResultItems);
        }
        // Saved addresses are only fetched to reorder the list when it has items and the
        // activity's mSourceType is 0.
        if (searchResultItems.size() > 0) {
            if (mActivity.mSourceType == 0) {
                GetLocalHistoryData();
            }
        }
    }

    /**
     * Stops any earlier request first, so only the latest response reaches updateOften. Failures
     * and cancellations leave the list as UpdatePoiList set it.
     */
    private void GetLocalHistoryData() {
        StopGetLocalHistoryData();
        getLocalAddress = new NetConnectionGetLocalAddress(mActivity, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == getLocalAddress) {
                    updateOften(getLocalAddress.getDatas());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
            }

            @Override
            public void onCanceled(Object connection) {
            }

        });
        HistoryReq[] historyReqs = new HistoryReq[2];
        historyReqs[0] = new HistoryReq(1, 1, 30, "", "");
        historyReqs[1] = new HistoryReq(9, 1, 30, "", "");
        getLocalAddress.PostData(historyReqs, "", null);
    }

    private void StopGetLocalHistoryData() {
        if (getLocalAddress != null) {
            getLocalAddress.StopThread();
            getLocalAddress = null;
        }
    }

    /**
     * Moves every nearby item whose title and note both equal those of a saved address to the
     * front and flags it with IsShowCommonIcon. For example, nearby [A, B, C] and saved [C, A]
     * give moved items [C, A], sorted by usage count, followed by [B]. Because an item is removed
     * when it matches, it moves only once even if several saved entries match it.
     */
    public void updateOften(List<SearchResultItem> list) {
        List<SearchResultItem> tmpItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SearchResultItem commonItem = list.get(i);
            for (int j = 0; j < searchResultItems.size(); j++) {
                SearchResultItem nearbuyItem = searchResultItems.get(j);
                if (commonItem.getAddressTitle().equals(nearbuyItem.getAddressTitle()) && commonItem.getAdressNote().equals(nearbuyItem.getAdressNote())) {
                    nearbuyItem.IsShowCommonIcon = true;
                    searchResultItems.remove(j);
                    tmpItems.add(nearbuyItem);
                    // Steps back after the removal so the element that slid into index j is
                    // checked too.
                    j--;
                }
            }
        }
        if (tmpItems != null && tmpItems.size() > 0) {
            try {
                Collections.sort(tmpItems, new Comparator<SearchResultItem>() {

                    @Override
                    public int compare(SearchResultItem lhs, SearchResultItem rhs) {
                        // Ascending order of getAddressUsedNumber: the item with the lower usage
                        // count comes first among the moved items.
                        return lhs.getAddressUsedNumber() > rhs.getAddressUsedNumber() ? 1 : (lhs
                                .getAddressUsedNumber() < rhs.getAddressUsedNumber() ? -1 : 0);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchResultItems.addAll(0, tmpItems);
        }
        // The reordered list is only pushed to the view when the activity's mSourceType is still
        // 0. Otherwise the change stays in searchResultItems and is only logged.
        if (mHistoryList != null && mActivity.mSourceType == 0) {
            mHistoryList.UpdateLocation(searchResultItems);
        } else {
            Log.e("Finals", "没有附加");
        }
    }

    /**
     * With a selection, fills the title, subtitle, note and contact fields from the activity's
     * item. It may start a recommendation lookup and always starts getLocalAddress to fill missing
     * contact data. Without a selection, it shows the tip for the current SendType and
     * AddressType, hides the subtitle and clears the note.
     */
    private void UpdateTitle() {
        SearchResultItem mItem = mActivity.getSearchResultItem();
        if (mItem != null) {
            title_textview.setText(mItem.getAddressTitle());
            changeMargin(15);
            sub_titletextview.setVisibility(View.VISIBLE);
            sub_titletextview.setText(mItem.getAdressNote());
            updateUserNote(mItem.getUserNote());
            updateContactName(mItem.getLinkMan());
            updateContactNum(mItem.getLinkManMobile());
            if (toMatchRecommentAddr()) {
                getHistoryList();
            }
            getLocalAddress();
        } else {
            // The tip string and the result of Utility.getCount over its brace markers are passed
            // to Utility.setNewText together with a 14 dp text size and a grey colour.
            int count = Utility.getCount(getEmptyAddrTips(), "{", "}");
            int pxSize = getResources().getDimensionPixelSize(com.alvirel.chat.R.dimen.content_14dp);
            Utility.setNewText(mActivity, title_textview, getEmptyAddrTips(), count, pxSize, R.color.color_7e7e7e, 0);
            changeMargin(8);
            sub_titletextview.setVisibility(View.GONE);
            sub_titletextview.setText("");
            user_note_edit.setText("");
            contacts_num.setHint(Utility.getPhoneHintTxt(SendType, AddressType));
        }
    }

    /**
     * Sets only the left margin, converted from dp to px: 15 dp with a selection and 8 dp for the
     * empty tip. The cast requires title_textview to sit in a LinearLayout.
     */
    private void changeMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) title_textview.getLayoutParams();
        layoutParams.setMargins(DensityUtil.dip2px(mActivity, margin), 0, 0, 0);
        title_textview.setLayoutParams(layoutParams);
    }

    /**
     * The tip depends first on AddressType and then, for AddressType 1, on SendType. AddressType 1
     * with a SendType that none of the branches list leaves the tip empty.
     */
    private String getEmptyAddrTips() {
        String emptyAddrTips = "";
        switch (AddressType) {
            case 1:
                if (SendType == 1 || SendType == 5) {
                    emptyAddrTips = "{【购买】}点击搜索购买地址";
                } else if (SendType == 3 || SendType == 12 || SendType == 14) {
                    emptyAddrTips = "{【取货】}点击搜索取货地址";
                } else if (SendType == 0 || SendType == 11 || SendType == 13) {
                    emptyAddrTips = "{【发货】}点击搜索发货地址";
                } else if (SendType == 4) {
                    emptyAddrTips = "{【排队】}点击搜索排队地址";
                } else if (SendType == 7) {
                    emptyAddrTips = "{【帮帮】}点击搜索帮帮地址";
                } else if (SendType == 16) {
                    emptyAddrTips = "{【上门】}点击搜索上门地址";
                } else if (SendType == 8) {
                    emptyAddrTips = "{【取车】}点击搜索取车地址";
                } else if (SendType == 10) {
                    emptyAddrTips = "{【服务】}点击搜索服务地址";
                }
                break;
            case 2:
                emptyAddrTips = "{【收货】}点击搜索收货地址";
                break;
            case 3:
                emptyAddrTips = "点击搜索地址";
                break;
            default:
                emptyAddrTips = "点击搜索地址";
                break;
        }
        return emptyAddrTips;
    }

    /**
     * Sends the same pair of HistoryReq queries as GetLocalHistoryData. The response goes to
     * matchAndUpdateCurrentAddr instead, and any earlier request of this kind is stopped first.
     */
    private void getLocalAddress() {
        StopGetLocalAddress();
        netGetLocalAddress = new NetConnectionGetLocalAddress(mActivity, new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netGetLocalAddress) {
                    matchAndUpdateCurrentAddr(netGetLocalAddress.getDatas());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
            }

            @Override
            public void onCanceled(Object connection) {
            }

        });
        HistoryReq[] historyReqs = new HistoryReq[2];
        historyReqs[0] = new HistoryReq(1, 1, 30, "", "");
        historyReqs[1] = new HistoryReq(9, 1, 30, "", "");
        netGetLocalAddress.PostData(historyReqs, "", null);
    }

    /**
     * Finds the first saved address whose title and note both equal those of the selected item.
     * Only the note, contact name and contact phone that are empty on the selected item are copied
     * from it. For example, an empty user note on the selection and a saved note of "Gate 2" leave
     * the selection with "Gate 2". The edit fields are then redrawn and the search stops at that
     * first match.
     */
    private void matchAndUpdateCurrentAddr(List<SearchResultItem> datas) {

        SearchResultItem currentItem = mActivity.getSearchResultItem();
        String currentAddressTitle = currentItem.getAddressTitle();
        String currentAddressNote = currentItem.getAdressNote();
        if (currentItem != null) {
            for (int i = 0; i < datas.size(); i++) {
                SearchResultItem searchResultItem = datas.get(i);
                String AddressTitle = searchResultItem.getAddressTitle();
                String AddressNote = searchResultItem.getAdressNote();
                if (currentAddressTitle.equals(AddressTitle) && currentAddressNote.equals(AddressNote)) {
                    if (TextUtils.isEmpty(currentItem.getUserNote()) && !TextUtils.isEmpty(searchResultItem.getUserNote())) {
                        currentItem.setUserNote(searchResultItem.getUserNote());
                    }
                    if (TextUtils.isEmpty(currentItem.getLinkMan()) && !TextUtils.isEmpty(searchResultItem.getLinkMan())) {
                        currentItem.setLinkMan(searchResultItem.getLinkMan());
                    }
                    if (TextUtils.isEmpty(currentItem.getLinkManMobile()) && !TextUtils.isEmpty(searchResultItem.getLinkManMobile())) {
                        currentItem.setLinkManMobile(searchResultItem.getLinkManMobile());
                    }
                    updateUserNote(currentItem.getUserNote());
                    updateContactName(currentItem.getLinkMan());
                    updateContactNum(currentItem.getLinkManMobile());
                    return;
                }
            }
        }
    }

    private void StopGetLocalAddress() {

        if (netGetLocalAddress != null) {
            netGetLocalAddress.StopThread();
            netGetLocalAddress = null;
        }

    }

    /**
     * An empty or null phone clears the field. The hint is recomputed from SendType and
     * AddressType, and the cursor is placed at the end of the text.
     */
    private void updateContactNum(String phone) {
        if (TextUtils.isEmpty(phone)) {
            contacts_num.setText("");
        } else {
            contacts_num.setText(phone);
        }
        contacts_num.setHint(Utility.getPhoneHintTxt(SendType, AddressType));
        Editable mEditable = contacts_num.getText();
        if (mEditable != null) {
            Selection.setSelection(mEditable, mEditable.length());
        }
    }

    /**
     * Sets the name and moves the cursor to the end so further typing appends.
     */
    private void updateContactName(String name) {
        contacts_person.setText(name);
        Editable mEditable = contacts_person.getText();
        if (mEditable != null) {
            Selection.setSelection(mEditable, mEditable.length());
        }
    }

    /**
     * Sets the note and moves the cursor to the end so further typing appends.
     */
    private void updateUserNote(String userNote) {
        user_note_edit.setText(userNote);
        Editable mEditable = user_note_edit.getText();
        if (mEditable != null) {
            Selection.setSelection(mEditable, mEditable.length());
        }
    }

    @Override
    public void onDestroy() {
        if (mGeoSearch != null) {
            mGeoSearch.destroy();
            mGeoSearch = null;
        }
        StopGetHistoryList();
        StopGetLocalHistoryData();
        StopDeleteHistory();
        StopRequireLocation();
        StopGetLocalAddress();
        if (mHistoryList != null) {
            mHistoryList.onDestroy();
        }
        if (mFPoiSearch != null) {
            mFPoiSearch.destroy();
            mFPoiSearch = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the contact picker started from read_contacts. The phone goes
        // through updateContactNum so the hint and cursor are refreshed too.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String sPhone = data.getStringExtra("phoneNum");
                String name = data.getStringExtra("name");
                contacts_person.setText(name);
                updateContactNum(sPhone);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the activity shows the contacts panel, an empty phone or one that fails
     * FormatUtile.checkMobile produces a toast and returns before anything on the item changes.
     * When the panel is hidden, the phone is stored unchecked. The phone, name and note are then
     * written onto the activity's selected item, and SubmitInfo is called.
     */
    public void SaveAddressInfo() {
        SearchResultItem searchResultItem = mActivity.getSearchResultItem();
        if (searchResultItem != null) {
            String numberString = contacts_num.getText().toString();
            if (mActivity.isShowContacts()) {
                if (TextUtils.isEmpty(numberString)) {
                    Utility.toastGolbalMsg(mActivity, Utility.getPhoneHintTxt(SendType, AddressType));
                    return;
                }
                if (!FormatUtile.checkMobile(numberString)) {
                    Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
                    return;
                }
            }
            searchResultItem.setLinkManMobile(numberString);
            String linkman = contacts_person.getText().toString();
            searchResultItem.setLinkMan(linkman);
            // Marks the item with address type 4 before submission.
            searchResultItem.setAddressType(4);
            searchResultItem.setUserNote(user_note_edit.getText().toString());
            mActivity.SubmitInfo();
        } else {
            Utility.toastGolbalMsg(mActivity, "请完善地址信息");
        }
    }

    public void refreshCommonList() {
        if (mHistoryList != null) {
            mHistoryList.refreshCommonList(mActivity.CurrentCity, mActivity.CurrentCounty);
        }
    }

    /**
     * The dialog is built once and reused, but its click listener is replaced on each call.
     * DeleteHistory reports back to the list passed here, which is stored in currentBaseListView.
     */
    public void showTipDialog(SearchBaseListView currentBaseListView) {
        this.currentBaseListView = currentBaseListView;
        if (mCommonSureTipDialog == null) {
            mCommonSureTipDialog = new CommonDialog(mActivity, 0);
            mCommonSureTipDialog.setCommonContent("你确定要清空常用地址吗？");
            mCommonSureTipDialog.setSureButtonText("确定");
            mCommonSureTipDialog.setCancelButtonText("取消");
        }
        mCommonSureTipDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {
                // Button 1 starts the delete request and leaves the dialog open. Any other button
                // dismisses it.
                if (which == 1) {
                    DeleteHistory();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mCommonSureTipDialog.show();
        if (!mCommonSureTipDialog.isShowing()) {
            mCommonSureTipDialog.show();
        }
    }

    public void UpdateResultClear() {
        if (mCommonSureTipDialog != null) {
            mCommonSureTipDialog.dismiss();
        }
    }

    /**
     * Stops any earlier delete first. On success it shows a toast and clears the list view that
     * opened the dialog. A failure shows the server message.
     */
    private void DeleteHistory() {
        StopDeleteHistory();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionDeleteHistory) {
                    Utility.toastGolbalMsg(mActivity, R.string.delete_history_success);
                    if (currentBaseListView != null) {
                        currentBaseListView.UpdateResultClear();
                    }
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionDeleteHistory = new NetConnectionDeleteHistory(mActivity, requestCallBack);
        netConnectionDeleteHistory.PostData(1);
    }

    private void StopDeleteHistory() {
        if (netConnectionDeleteHistory != null) {
            netConnectionDeleteHistory.StopThread();
            netConnectionDeleteHistory = null;
        }
    }

    /**
     * The button stays disabled until the location request succeeds, fails or is cancelled, and
     * each of those outcomes re-enables it.
     */
    private void StartRequireLocation() {
        require_location.setEnabled(false);
        StopRequireLocation();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (require_location != null) {
                    require_location.setSelected(false);
                    require_location.setEnabled(true);
                }
                // A fresh location allows one new recommendation lookup, and the map then moves to
                // the coordinates held in mApplication's location bean.
                setShowRecommentAddress();
                if (mActivity != null) {
                    mActivity.MoveMap(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude());
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                if (require_location != null) {
                    require_location.setSelected(false);
                    require_location.setEnabled(true);
                }
            }

            @Override
            public void onCanceled(Object connection) {
                if (require_location != null) {
                    require_location.setSelected(false);
                    require_location.setEnabled(true);
                }
            }
        };
        netConnectionGetLocation = new NetConnectionGetLocation(mApplication.getBaseAppFunction().getLocationClient(), requestCallBack);
        netConnectionGetLocation.execute("");
    }

    /**
     * Stops the pending request if there is one and always clears the field.
     */
    public void StopRequireLocation() {
        if (netConnectionGetLocation != null) {
            netConnectionGetLocation.StopThread();
        }
        netConnectionGetLocation = null;
    }

    /**
     * Runs only when there is a selection and the recommendation flag is still set. Four
     * HistoryReq queries are sent with the selected item. On success the first returned entry is
     * shown in the panel, and the flag is cleared so later UpdateTitle calls do not look up again
     * until it is reset.
     */
    private void getHistoryList() {
        SearchResultItem mResultItem = mActivity.getSearchResultItem();
        if (mResultItem != null && showRecommentAddrView) {
            StopGetHistoryList();
            NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (connection == netConnectionGetLocalAddress) {
                        List<SearchResultItem> datas = netConnectionGetLocalAddress.getDatas();
                        ShowRecommentAddrInfo(datas.get(0));
                        showRecommentAddrView = false;
                    }
                }

                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                }

                @Override
                public void onCanceled(Object connection) {

                }
            };
            netConnectionGetLocalAddress = new NetConnectionGetLocalAddress(mActivity, requestCallBack);
            HistoryReq[] historyReq = new HistoryReq[4];
            historyReq[0] = new HistoryReq(1, 1, 30, "", "");
            historyReq[1] = new HistoryReq(4, 1, 30, "", "");
            historyReq[2] = new HistoryReq(8, 1, 30, "", "");
            historyReq[3] = new HistoryReq(9, 1, 30, "", "");
            netConnectionGetLocalAddress.PostData(historyReq, "", mResultItem);
        }
    }

    /**
     * Uses the activity's SendType and AddressType, not the fragment's. When SendType is 0, it is
     * true unless AddressType is 2. Otherwise it is false only when SendType is 1, 3 or 5 and
     * AddressType is 1; for example, SendType 3 with AddressType 1 gives false and with
     * AddressType 2 gives true.
     */
    private boolean toMatchRecommentAddr() {
        return mActivity.SendType == 0 ? mActivity.AddressType != 2 : (mActivity.SendType != 3 && mActivity.SendType != 1 && mActivity.SendType != 5) || mActivity.AddressType != 1;
    }

    /**
     * Keeps the item for UpdateToGussTitle and shows the prefix, title and user note joined
     * together. Past 18 characters the right margin is dropped to give the text more room. A
     * 4-character prefix, a 10-character title and a 5-character note make 19, so the margin
     * becomes 0.
     */
    private void ShowRecommentAddrInfo(SearchResultItem recommendResultItem) {
        this.recommendResultItem = recommendResultItem;
        guss_panel.setVisibility(View.VISIBLE);
        String gussAddress = "猜您在：" + recommendResultItem.getAddressTitle() + recommendResultItem.getUserNote();
        LinearLayout.LayoutParams gussParams = (LinearLayout.LayoutParams) guss_title.getLayoutParams();
        if (gussAddress.length() > 18) {
            gussParams.rightMargin = 0;
        } else {
            gussParams.rightMargin = getResources().getDimensionPixelOffset(com.alvirel.chat.R.dimen.content_10dp);
        }
        guss_title.setLayoutParams(gussParams);
        guss_title.setText(gussAddress);
    }

    /**
     * Only hides the panel; the stored recommendation is kept.
     */
    private void CloseRecommentPanel() {
        guss_panel.setVisibility(View.GONE);
    }

    public void setShowRecommentAddress() {
        showRecommentAddrView = true;
    }

    private void StopGetHistoryList() {
        if (netConnectionGetLocalAddress != null) {
            netConnectionGetLocalAddress.StopThread();
            netConnectionGetLocalAddress = null;
        }
    }

    /**
     * Moves the pin 30 px up over 100 ms and, with one reversed repeat, back down, 200 ms in
     * total. Clearing first restarts the bounce when the map settles again mid-animation.
     */
    private void startAnmition() {
        if (icon_location != null) {
            icon_location.clearAnimation();
            Animation anim = new TranslateAnimation(0, 0, 0, -30);
            anim.setDuration(100);// 0.1秒
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(1);
            icon_location.startAnimation(anim);

        }
    }

    /**
     * Re-runs InitData with the current arguments, then reloads the common list for the activity's
     * city and county.
     */
    public void RefreshData() {
        InitData();
        refreshCommonList();
    }

    /**
     * In the buy-address case the list is expanded to its maximum height in a posted runnable, so
     * it runs after the view has been laid out. The list title depends on whether the store search
     * is active.
     */
    private void updateListTitle() {
        if (isSearchBuyAddr()) {
            mHistoryList.post(new Runnable() {
                public void run() {
                    mHistoryList.displayMaxHeight();
                }
            });
        }
        if (isSearchBuyStores()) {
            mHistoryList.updateListTitle("附近的店");
        } else {
            mHistoryList.updateListTitle("附近的点");
        }
    }

    private boolean isSearchBuyAddr() {
        return SendType == 1 && AddressType == 1;
    }

    /**
     * Same SendType and AddressType check as isSearchBuyAddr, but false when the activity's search
     * content equals the literal given here.
     */
    private boolean isSearchBuyStores() {
        return SendType == 1 && AddressType == 1 && !"随意购".equals(mActivity.mSearchContent);
    }

    /**
     * Records the centre, then does nothing more when the keyword is empty or the centre is null,
     * which leaves the nearby list as it was. The POI search object and its listener are created
     * once and reused for later searches.
     */
    private void searchStoresPoi(LatLng cLatLng) {
        mCLatLng = cLatLng;
        if (!TextUtils.isEmpty(mActivity.mSearchContent) && cLatLng != null) {
            if (mFPoiSearch == null) {
                mFPoiSearch = FPoiSearch.newInstance(mActivity);
                mFPoiSearch.setOnGetPoiSearchResultListener(new OnGetFPoiSearchResultListener() {

                    @Override
                    public void onGetPoiResult(List<FPoiResult> fResults, int code) {
                        if (isAdded()) {
                            // A non-zero code empties the nearby list through
                            // updateStoresList(null).
                            if (code != 0 || fResults.size() < 0) {
                                updateStoresList(null);
                                return;
                            }
                            List<SearchResultItem> searchResultItems = new ArrayList<>();
                            for (FPoiResult poi : fResults) {
                                // Results without a location or city are skipped, and the rest are
                                // kept only within mRadius of the search centre. The distance
                                // stays 0 when no centre is stored.
                                if (poi.location == null || TextUtils.isEmpty(poi.city)) {
                                    continue;
                                }
                                String cityString = poi.city;
                                String countyString = poi.country;
                                String addressTitle = poi.name;
                                String adressNote = poi.address;
                                String addressLoc = poi.location.longitude + "," + poi.location.latitude;
                                double distance = 0;
                                if (mCLatLng != null) {
                                    distance = Utility.getDistance(mCLatLng, poi.location);
                                }
                                if (distance <= mRadius) {
                                    SearchResultItem item =
                                            new SearchResultItem(1, addressTitle, adressNote, "", addressLoc, 0, cityString, countyString, false, 0, "", 2, "");
                                    item.setDistance(distance);
                                    searchResultItems.add(item);
                                }
                            }

                            updateStoresList(searchResultItems);
                        }
                    }

                    @Override
                    public void onGetPoiDetailResult(FPoiDetailResult result, int code) {

                    }
                });
            }
            // Asks for the first page of 20 results around the centre, sorted nearest first, with
            // the activity's search content as keyword.
            mFPoiSearch.searchNearby(new PoiNearbySearchOption()
                    .location(cLatLng)
                    .keyword(mActivity.mSearchContent)
                    .radius(mRadius).pageCapacity(20).pageNum(0).sortType(PoiSortType.distance_from_near_to_far));
        }
    }

    /**
     * Replaces the shared list's contents with the given items, or empties it when given null, and
     * pushes it to mHistoryList.
     */
    private void updateStoresList(List<SearchResultItem> list) {
        if (searchResultItems == null) {
            searchResultItems = new ArrayList<>();
        }
        searchResultItems.clear();
        if (list != null) {
            searchResultItems.addAll(list);
        }
        if (mHistoryList != null) {
            mHistoryList.UpdateLocation(searchResultItems);
        }
    }

}
