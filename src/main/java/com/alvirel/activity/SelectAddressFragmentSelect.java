/*
 * Lets the user confirm or edit the address the host activity currently holds, mostly by moving a
 * map. When the map stops, its center is reverse-geocoded. The first result can become the
 * selected address, and the remaining results become a nearby list sorted by distance. In mode 0
 * that list is then merged with addresses fetched from the server, so entries also found there
 * move to the front. The activity's mSourceType picks the mode: 0 shows the history and nearby
 * lists and submits straight back to the activity, while 1 shows contact fields, validates them
 * and uploads the address before reporting its id. Network requests are kept in fields so they can
 * be stopped, and onDestroy stops all of them.
 */
package com.alvirel.activity;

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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.finalsmaplibs.BaseMapView;
import com.alvirel.geo.OnGetFGeoCoderResultListener;
import com.alvirel.listview.HistoryList;
import com.alvirel.listview.base.SearchBaseListView;
import com.alvirel.net.NetConnectionGetLocalAddress;
import com.alvirel.net.NetConnectionGetLocation;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.alvirel.poi.DistanceCompartor;
import com.alvirel.poi.FPoiDetailResult;
import com.alvirel.poi.FPoiResult;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionDeleteHistory;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Registered as the geocoder listener in onCreate and as the map status listener in InitData;
 * together these make the loop map stop → reverse geocode → title and list update.
 */
public class SelectAddressFragmentSelect extends FragmentBase implements AdapterView.OnItemClickListener,
        OnGetFGeoCoderResultListener, View.OnClickListener, BaseMapView.OnMapStatusChangeListener {
    SelectAddressActivity mActivity;

    TextView addressTitleTextView;
    TextView addressNoteTextView;
    EditText addressUserNoText;

    private EditText contacts_person;
    private EditText contacts_num;

    private View read_contacts;

    /**
     * Starts false, so the first non-empty reverse-geocode result after creation fills the nearby
     * list but does not replace the selected item; it is set to true after that result in mode 0,
     * or in mode 1 for address subtypes 1–3.
     */
    public boolean isNeedUpdateTitle = false;

    View submiteView;
    View select_search_addr;
    View user_note_panel;
    private View contacts_person_layout;
    View requireLocationView;
    private View search_icon;
    private View clear_icon;


    View title_textview_prefix;

    SearchSurround mGeoSearch;

    /**
     * Passed as the second argument of every reverseGeoCode call made on map stop.
     */
    public boolean isNeedShop = false;

    View switchToSearchView;

    HistoryList mHistoryList;

    /**
     * Nearby results built by UpdatePoiList; updateOften later reorders this same list in place,
     * so it must be filled before a history response arrives.
     */
    List<SearchResultItem> searchResultItems;

    NetConnectionGetLocalAddress netConnectionGetLocalAddress;
    NetConnectionDeleteHistory netConnectionDeleteHistory;
    NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
    NetConnectionGetLocation netConnectionGetLocation;

    private CommonDialog mCommonSureTipDialog;
    /**
     * The list whose history the confirm dialog clears; set in showTipDialog and read in
     * DeleteHistory's success callback (onItemClick declares a local variable of the same name
     * that hides this field).
     */
    SearchBaseListView currentBaseListView;

    /**
     * The host must be a SelectAddressActivity, or the cast throws ClassCastException; the
     * geocoder listener is registered here, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SelectAddressActivity) getActivity();
        mGeoSearch = mActivity.getGeoSearch();
        if (mGeoSearch != null) {
            mGeoSearch.setOnGetGeoCodeResultListener(this);
        }
    }

    /**
     * Runs after super has restored the EditText's saved text, so the note stored on the
     * activity's item overwrites it, and the cursor is then moved to the end.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (addressUserNoText != null) {
            SearchResultItem mItem = null;
            if (mActivity != null) {
                mItem = mActivity.getSearchResultItem();
            }
            if (mItem != null) {
                addressUserNoText.setText(mItem.getUserNote());
            }
            Editable mEditable = null;
            if (addressUserNoText != null) {
                mEditable = addressUserNoText.getText();
            }
            if (mEditable != null) {
                Selection.setSelection(mEditable, mEditable.length());
            }
        }
    }

    @Override
    public int getRootViewID() {
        return R.layout.activity_select_address_select;
    }

    /**
     * Finds and wires all views; changeViewVisible has to run last because it touches most of the
     * views found here.
     */
    @Override
    public void InitView() {
        switchToSearchView = rootView.findViewById(R.id.select_enter_text);
        switchToSearchView.setOnClickListener(this);
        title_textview_prefix = rootView.findViewById(R.id.title_textview_prefix);
        addressTitleTextView = (TextView) rootView.findViewById(R.id.title_textview);
        addressNoteTextView = (TextView) rootView.findViewById(R.id.content_textview);
        select_search_addr = rootView.findViewById(R.id.select_search_addr);
        select_search_addr.setOnClickListener(this);
        user_note_panel = rootView.findViewById(R.id.user_note_panel);
        search_icon = rootView.findViewById(R.id.search_icon);
        clear_icon = rootView.findViewById(R.id.clear_icon);
        clear_icon.setOnClickListener(this);

        contacts_person = (EditText) rootView.findViewById(R.id.contacts_person);
        contacts_num = (EditText) rootView.findViewById(R.id.contacts_num);
        contacts_person_layout = rootView.findViewById(R.id.contacts_person_layout);

        read_contacts = rootView.findViewById(R.id.read_contacts);
        read_contacts.setOnClickListener(this);
        addressUserNoText = (EditText) rootView.findViewById(R.id.sub_title_edittext);
        // The clear icon tracks whether the note is empty only in mode 1; in mode 0
        // changeViewVisible hides it and nothing shows it again.
        if (mActivity.mSourceType == 1) {
            addressUserNoText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(addressUserNoText.getText().toString())) {
                        clear_icon.setVisibility(View.GONE);
                    } else {
                        clear_icon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        submiteView = rootView.findViewById(com.alvirel.chat.R.id.sure);
        submiteView.setOnClickListener(this);
        requireLocationView = rootView.findViewById(R.id.request_position);
        requireLocationView.setOnClickListener(this);
        mHistoryList = (HistoryList) rootView.findViewById(R.id.history_list);
        mHistoryList.setOnItemClickListener(this);
        changeViewVisible();
    }

    /**
     * Fills the title from the activity's item, then subscribes to map stops, which drive every
     * reverse geocode in this fragment.
     */
    @Override
    public void InitData() {
        UpdateTitle();
        if (mActivity.getMapView() != null) {
            mActivity.getMapView().setOnMapStatusChangeListener(this);
        }
    }

    /**
     * With an item, shows the note panel and hides the search entry; without one, does the reverse
     * and blanks the title, note and contact fields. Either way it overwrites whatever the user
     * typed into the contact fields.
     */
    public void UpdateTitle() {
        SearchResultItem mItem = mActivity.getSearchResultItem();
        if (mItem != null) {
            if (mActivity.mSourceType == 1) {
                title_textview_prefix.setVisibility(View.GONE);
            } else {
                title_textview_prefix.setVisibility(View.VISIBLE);
            }
            addressTitleTextView.setText(mItem.getAddressTitle());
            addressNoteTextView.setText(mItem.getAdressNote());
            addressUserNoText.setText(mItem.getUserNote());
            user_note_panel.setVisibility(View.VISIBLE);
            select_search_addr.setVisibility(View.GONE);
            Editable mEditable = addressUserNoText.getText();
            if (mEditable != null) {
                Selection.setSelection(mEditable, mEditable.length());
            }
            // Argument order is (mobile, name), matching updateContactsInfo(phoneNum, phoneName).
            updateContactsInfo(mItem.getLinkManMobile(), mItem.getLinkMan());
        } else {
            user_note_panel.setVisibility(View.GONE);
            select_search_addr.setVisibility(View.VISIBLE);
            title_textview_prefix.setVisibility(View.GONE);
            addressTitleTextView.setText("");
            addressNoteTextView.setText("");
            updateContactsInfo("", "");
        }
    }

    /**
     * The position is shifted down by one and clamped at zero, so positions 0 and 1 both pick item
     * 0. With 3 items, position 2 selects item 1, and position 4 gives i = 3, which equals the
     * size and opens the clear-history dialog when the list's AddressType is 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int i = position - 1;
        if (i < 0) {
            i = 0;
        }
        SparseArray<SearchBaseListView> lists = mHistoryList.getAllListView();
        int current = mHistoryList.getCurrentItem();
        // getCurrentItem is compared with the array's size but then used as a key; a key with no
        // entry gives null, which the next check skips.
        if (current < lists.size()) {
            SearchBaseListView currentBaseListView = lists.get(current);
            if (currentBaseListView != null) {
                List<SearchResultItem> tItems = currentBaseListView.mAdapter.getLists();
                // the item just past the list end acts as the "clear history" entry
                if (tItems.size() == i && tItems.size() > 0 && currentBaseListView.AddressType == 1) {
                    showTipDialog(currentBaseListView);
                }
                // Makes the tapped entry the activity's selection, has the activity reposition the
                // map, then refreshes the header from the new item.
                if (tItems.size() > i) {
                    SearchResultItem item = currentBaseListView.mAdapter.getLists().get(i);
                    mActivity.setSearchResultItem(item);
                    mActivity.UpdatePosition(true);
                    UpdateTitle();
                }
            }
        }
    }


    /**
     * Each network field is stopped and cleared before super; with the fields null, the identity
     * checks in the local-address, delete and submit success callbacks no longer match any late
     * result.
     */
    @Override
    public void onDestroy() {
        if (netConnectionGetLocation != null) {
            netConnectionGetLocation.StopThread();
        }
        netConnectionGetLocation = null;
        StopDeleteHistory();
        if (mCommonSureTipDialog != null) {
            mCommonSureTipDialog.dismiss();
        }
        mCommonSureTipDialog = null;
        StopGetLocalHistoryData();
        StopSubmitShopAddress();
        if (mHistoryList != null) {
            mHistoryList.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * The code argument is ignored. An empty list reports location state 1 and a non-empty one
     * reports state 2; onMapStatusChangeFinish has already set state 0 before the request.
     */
    @Override
    public void onGetReverseGeoCodeResult(List<FPoiResult> fResults, int code) {
        if (fResults.size() == 0) {
            if (mActivity != null) {
                mActivity.UpdateLocation(1);
            }
        } else {
            if (mActivity != null) {
                mActivity.UpdateLocation(2);
            }
            if (fResults.size() > 0) {
                FPoiResult result = fResults.get(0);
                String cityString = result.city;
                String countyString = result.country;
                String addressTitle = result.name;
                String adressNote = result.address;
                // Stored as "longitude,latitude"; for example, longitude 116.4 and latitude 39.9
                // give "116.4,39.9".
                String addressLoc = result.location.longitude + "," + result.location.latitude;
                SearchResultItem mResultItem = new SearchResultItem(1, addressTitle, adressNote, "",
                        addressLoc, 0, cityString,
                        countyString, false, 0,
                        "", 2, "");
                // Only when the flag is set does the first result replace the activity's selection
                // and city.
                if (isNeedUpdateTitle) {
                    mActivity.setSearchResultItem(mResultItem);
                    mActivity.setCity(cityString);
                    UpdateTitle();
                }
                // Gets the full list; UpdatePoiList skips index 0 and uses it only as the
                // reference point.
                UpdatePoiList(fResults);
            }
            // Mode 1 with subtypes other than 1–3 never sets the flag here, so reverse geocoding
            // there cannot replace the selection.
            if (mActivity.mSourceType == 1) {
                if (mActivity.mAddressSubType == 1
                        || mActivity.mAddressSubType == 2
                        || mActivity.mAddressSubType == 3) {
                    isNeedUpdateTitle = true;
                }
            } else {
                if (!isNeedUpdateTitle) {
                    isNeedUpdateTitle = true;
                }
            }
        }
    }

    /**
     * Requires a non-empty list, because get(0) would throw otherwise. Four results give three
     * nearby items, each with its distance from result 0; a single result leaves the list empty.
     */
    public void UpdatePoiList(List<FPoiResult> fResults) {
        // the first result is the reference point for the distances of the others
        searchResultItems = new ArrayList<>();
        LatLng staLatLng = fResults.get(0).location;
        for (int i = 1; i < fResults.size(); i++) {
            FPoiResult result = fResults.get(i);
            String cityString = result.city;
            String countyString = result.country;
            String addressTitle = result.name;
            String adressNote = result.address;
            String addressLoc = result.location.longitude + "," + result.location.latitude;
            double distance = Utility.getDistance(staLatLng, result.location);
            SearchResultItem mResultItem = new SearchResultItem(1, addressTitle, adressNote, "",
                    addressLoc, 0, cityString, countyString, false, 0, "", 2, "");
            mResultItem.setDistance(distance);
            mResultItem.hasCaterDetails = result.hasCaterDetails;
            searchResultItems.add(mResultItem);
        }
        // Ordered by DistanceCompartor, using the distances set in the loop above.
        Collections.sort(searchResultItems, new DistanceCompartor());
        if (mHistoryList != null && mActivity.mSourceType == 0) {
            mHistoryList.UpdateLocation(searchResultItems);
        } else {
            Log.e("Finals", "没有附加");
        }
        // The history fetch is only useful when there are nearby items, because updateOften can
        // only promote entries that already exist in searchResultItems.
        if (searchResultItems.size() > 0 && mActivity.mSourceType == 0) {
            GetLocalHistoryData();
        }
    }

    /**
     * Any earlier request is stopped first, and the success callback checks identity, so only the
     * latest response reorders the list. A failure is ignored, leaving the list in distance order.
     */
    private void GetLocalHistoryData() {
        StopGetLocalHistoryData();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionGetLocalAddress) {
                    updateOften(netConnectionGetLocalAddress.getDatas());
                }
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        netConnectionGetLocalAddress = new NetConnectionGetLocalAddress(mActivity, requestCallBack);
        HistoryReq[] historyReqs = {new HistoryReq(1, 1, 30, "", ""), new HistoryReq(9, 1, 30, "", "")};
        netConnectionGetLocalAddress.PostData(historyReqs, "", null);
    }

    private void StopGetLocalHistoryData() {
        if (netConnectionGetLocalAddress != null) {
            netConnectionGetLocalAddress.StopThread();
            netConnectionGetLocalAddress = null;
        }
    }

    /**
     * The location button is disabled until one of the three callbacks enables it again. On
     * success the map moves to the position stored on the application's location bean.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(requireLocationView)) {
            requireLocationView.setEnabled(false);
            if (netConnectionGetLocation != null) {
                netConnectionGetLocation.StopThread();
                netConnectionGetLocation = null;
            }
            NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                    if (requireLocationView != null) {
                        requireLocationView.setSelected(false);
                        requireLocationView.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    if (requireLocationView != null) {
                        requireLocationView.setSelected(false);
                        requireLocationView.setEnabled(true);
                    }
                    if (mActivity != null) {
                        mActivity.MoveMap(mApplication.getLocationBean().getLatitude(), mApplication.getLocationBean().getLongitude());
                    }
                }

                @Override
                public void onCanceled(Object connection) {
                    if (requireLocationView != null) {
                        requireLocationView.setSelected(false);
                        requireLocationView.setEnabled(true);
                    }
                }
            };
            netConnectionGetLocation = new NetConnectionGetLocation(mApplication.getBaseAppFunction().getLocationClient(), requestCallBack);
            netConnectionGetLocation.execute("");
        } else if (view.equals(switchToSearchView) || view.equals(select_search_addr)) {
            if (mActivity != null) {
                mActivity.setStep(1);
            }
        } else if (view.equals(submiteView)) {
            if (mActivity.mSourceType == 1) {
                saveAddressInfo();
            } else {
                saveAddressSuccess(0L);
            }
        } else if (view.equals(clear_icon)) {
            addressUserNoText.setText("");
        } else if (view.equals(read_contacts)) {
            changeContactsNum();
        }
    }

    /**
     * Geocoding on map stop runs in mode 0 and in mode 1 with subtypes 1–3; otherwise map moves
     * are ignored. The center is stored on the activity even when it is null.
     */
    @Override
    public void onMapStatusChangeFinish() {
        boolean canGetSound = true;
        if (mActivity.mSourceType == 1) {
            if (mActivity.mAddressSubType == 1
                    || mActivity.mAddressSubType == 2
                    || mActivity.mAddressSubType == 3) {
                canGetSound = true;
            } else {
                canGetSound = false;
            }
        }
        if (canGetSound) {
            if (mActivity != null) {
                mActivity.UpdateLocation(0);
            }
            if (mActivity != null) {
                mActivity.startAnmition();
            }
            LatLng mLatLng = null;
            if (mActivity != null) {
                CustomMapView mapView = mActivity.getMapView();
                if (mapView != null) {
                    mLatLng = mapView.getCenterLatLng();
                }
            }
            if (mActivity != null) {
                mActivity.centerLatLng = mLatLng;
            }
            if (mLatLng != null && mGeoSearch != null) {
                mGeoSearch.reverseGeoCode(mLatLng, isNeedShop);
            } else {
                Log.e("Finals", "没有坐标");
            }
        }
    }

    @Override
    public void onMapStatusChange() {

    }

    @Override
    public void onMapStatusChangeStart() {

    }

    /**
     * A forward-geocode result moves the map with setLocation(..., true); a null result only shows
     * a toast.
     */
    @Override
    public void onGetGeoCodeResult(FPoiDetailResult result, int code) {
        if (result != null) {
            CustomMapView mapView = mActivity.getMapView();
            if (mapView != null) {
                mapView.setLocation(result.getLocation(), true);
            }
        } else {
            Utility.toastGolbalMsg(mActivity, "网络不好哦!");
        }
    }

    /**
     * In mode 1 the subtype-dependent controls are set only when the activity already has an item;
     * otherwise they keep whatever visibility they had.
     */
    private void changeViewVisible() {
        if (mActivity.mSourceType == 0) {
            mHistoryList.setVisibility(View.VISIBLE);
            search_icon.setVisibility(View.VISIBLE);
            submiteView.setVisibility(View.VISIBLE);
            title_textview_prefix.setVisibility(View.VISIBLE);
            clear_icon.setVisibility(View.GONE);
            contacts_person_layout.setVisibility(View.GONE);
            requireLocationView.setVisibility(View.VISIBLE);
        } else if (mActivity.mSourceType == 1) {
            if (mActivity.searchResultItem != null) {
                if (mActivity.mAddressSubType == 1
                        || mActivity.mAddressSubType == 2
                        || mActivity.mAddressSubType == 3) {
                    search_icon.setVisibility(View.VISIBLE);
                    switchToSearchView.setEnabled(true);
                    requireLocationView.setVisibility(View.VISIBLE);
                } else {
                    search_icon.setVisibility(View.GONE);
                    switchToSearchView.setEnabled(false);
                    requireLocationView.setVisibility(View.GONE);
                }
            }
            mHistoryList.setVisibility(View.GONE);
            submiteView.setVisibility(View.GONE);
            title_textview_prefix.setVisibility(View.GONE);
            contacts_person_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code 0 is the one onActivityResult checks. Any exception from
     * startActivityForResult, such as having no matching activity, is caught and printed.
     */
    private void changeContactsNum() {
        Intent intent = Utility.getContactsIntent(mActivity, SelectAddressFragmentSelect.class.getSimpleName());
        intent.putExtra("title", "选择联系人");
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Nothing changes when the returned number is empty, but a null
        // name still clears the name field.
        if (resultCode == -1 && requestCode == 0) {
            String phoneNum = null;
            String phoneName = null;
            if (data != null) {
                phoneNum = data.getStringExtra("phoneNum");
                phoneName = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                updateContactsInfo(phoneNum, phoneName);
            }
        }
    }

    private void updateContactsInfo(String phoneNum, String phoneName) {
        contacts_person.setText(phoneName);
        contacts_num.setText(phoneNum);
    }

    /**
     * Validation order: subtype 3 needs both a name and a number; mode 1 needs a number; and any
     * non-empty number must pass checkMobile. The checks pass their values into the activity's own
     * item object, which is edited in place: subtype 3 becomes address type 3 and default, and all
     * others become type 4. The upload is then sent as a one-element list.
     */
    public void saveAddressInfo() {
        if (mActivity.searchResultItem != null) {
            SearchResultItem searchResultItem = mActivity.searchResultItem;
            if (searchResultItem.getAddressSubType() == 3) {
                if (TextUtils.isEmpty(contacts_person.getText().toString())) {
                    Utility.toastGolbalMsg(mActivity, "请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(contacts_num.getText().toString())) {
                    Utility.toastGolbalMsg(mActivity, "请输入联系人电话");
                    return;
                }
            }
            if (mActivity.mSourceType == 1 && TextUtils.isEmpty(contacts_num.getText().toString())) {
                Utility.toastGolbalMsg(mActivity, "请补充您的联系方式");
            } else if (!TextUtils.isEmpty(contacts_num.getText().toString()) && !FormatUtile.checkMobile(contacts_num.getText().toString())) {
                Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
            } else {
                searchResultItem.setLinkMan(contacts_person.getText().toString());
                searchResultItem.setLinkManMobile(contacts_num.getText().toString());
                searchResultItem.setUserNote(addressUserNoText.getText().toString());
                if (searchResultItem.getAddressSubType() == 3) {
                    searchResultItem.setAddressType(3);
                    searchResultItem.setIsDefault(1);
                } else {
                    searchResultItem.setAddressType(4);
                }
                ShopAddrList list = ShopAddrList.getShopAddrList(searchResultItem, 0);
                if (list != null) {
                    List<ShopAddrList> shoplists = new ArrayList<>();
                    shoplists.add(list);
                    SubmitShopAddress(shoplists);
                }
            }
        } else {
            Utility.toastGolbalMsg(mActivity, "地址为空");
        }
    }

    /**
     * Mode 0 passes 0L; mode 1 gets here through the activity once the upload returns an id.
     */
    public void saveAddressSuccess(long mAddressID) {
        if (mActivity != null) {
            String userNote = addressUserNoText.getText().toString();
            mActivity.SubmitInfo(userNote, mAddressID);
        }
    }

    /**
     * Any nearby item whose title and note both equal those of a server item is removed, flagged
     * and collected; j-- keeps the element that shifts into slot j from being skipped. Example:
     * nearby [A,B,C] with server [B] gives [B,A,C].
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
                    j--;
                }
            }
        }
        if (tmpItems != null && tmpItems.size() > 0) {
            try {
                // Ascending by getAddressUsedNumber, so the address with the smaller count comes
                // first among the promoted items.
                Collections.sort(tmpItems, new Comparator<SearchResultItem>() {
                    @Override
                    public int compare(SearchResultItem lhs, SearchResultItem rhs) {
                        if (lhs.getAddressUsedNumber() > rhs.getAddressUsedNumber()) {
                            return 1;
                        } else if (lhs.getAddressUsedNumber() < rhs.getAddressUsedNumber()) {
                            return -1;
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The promoted items go in front, and the rest keep their distance order.
            searchResultItems.addAll(0, tmpItems);
        }

        if (mHistoryList != null && mActivity.mSourceType == 0) {
            mHistoryList.UpdateLocation(searchResultItems);
        } else {
            Log.e("Finals", "没有附加");
        }

    }

    /**
     * The dialog is created once and reused, but its listener is replaced on every call. A which
     * value of 1 starts the deletion and leaves the dialog open, to be closed by
     * UpdateResultClear; any other value dismisses it.
     */
    public void showTipDialog(SearchBaseListView currentBaseListView) {
        this.currentBaseListView = currentBaseListView;
        if (mCommonSureTipDialog == null) {
            mCommonSureTipDialog = new CommonDialog(mActivity, 0);
            mCommonSureTipDialog.setCommonContent("你确定要清空历史记录吗？");
            mCommonSureTipDialog.setSureButtonText("确定");
            mCommonSureTipDialog.setCancelButtonText("取消");
        }
        mCommonSureTipDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog mDialog, int which) {
                if (which == 1) {
                    DeleteHistory();
                } else {
                    mDialog.dismiss();
                }
            }
        });
        mCommonSureTipDialog.show();
    }

    public void UpdateResultClear() {
        if (mCommonSureTipDialog != null) {
            mCommonSureTipDialog.dismiss();
        }
    }

    /**
     * PostData(1) sends the delete request. On success the activity and the list view stored by
     * showTipDialog are both told to clear; a failure shows the server message.
     */
    private void DeleteHistory() {
        StopDeleteHistory();
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionDeleteHistory) {
                    Utility.toastGolbalMsg(mActivity, R.string.delete_history_success);
                    if (mActivity != null) {
                        mActivity.UpdateResultClear();
                    }
                    if (currentBaseListView != null) {
                        currentBaseListView.UpdateResultClear();
                    }
                }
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
     * On success the server's new address id goes to the activity's saveAddressSuccess, not to
     * this fragment's method of the same name.
     */
    private void SubmitShopAddress(List<ShopAddrList> allAddrLists) {
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(mActivity, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == netConnectionSubmitShopAddress && mActivity != null) {
                    mActivity.saveAddressSuccess(netConnectionSubmitShopAddress.getAddressID());
                }
            }

            @Override
            public void onCanceled(Object connection) {
            }
        };
        netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(mActivity, requestCallBack);
        netConnectionSubmitShopAddress.PostData(allAddrLists);
    }

    private void StopSubmitShopAddress() {
        if (netConnectionSubmitShopAddress != null) {
            netConnectionSubmitShopAddress.StopThread();
            netConnectionSubmitShopAddress = null;
        }
    }
}
