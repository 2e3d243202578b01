/*
 * Binds search or history results (SearchResultItem) to rows showing a title, an address note, a
 * distance and a favourite toggle, and sends favourite and unfavourite requests for a row. Style
 * and the isNeedShop, isShowBuyDistance and isHistoryAddr flags, all set by callers, choose the
 * row layout, which distances appear and how the toggle behaves. A tap on the toggle goes through
 * onClick to collectAsyn, or for a selected history row through a confirmation dialog to
 * cancleCollectAsyn. Both build a one-element ShopAddrList batch and pass it to SubmitShopAddress,
 * which keeps a single connection at a time. The success callback records the outcome in
 * mCheckArray by row position, and getView reads it back so recycled rows keep their state.
 */
package com.milanix.paotui.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.FPullToRefreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for every row's toggle view, and the row position travels in
 * that view's tag.
 */
public class SearchHistoryAdapter extends BaseAdapter implements View.OnClickListener {
    boolean isNeedShop = false; // 是否需要门店
    /**
     * No method here adds items, so whoever holds the adapter fills this list directly.
     */
    public List<SearchResultItem> searchHistory;
    /**
     * Stays -1 until setStyle is called. Only 0 is tested, and any other value selects the address
     * layout, allows the buy distance and clears the toggle's padding.
     */
    int Style = -1;
    boolean isShowBuyDistance = false;// 是否显示位点距离
    Context context;
    /**
     * Favourite state recorded after a successful submit, keyed by row position: 1 means
     * favourited and 0 means cleared. Keys are positions, not item IDs, so they match rows only
     * while the list order is unchanged.
     */
    private SparseIntArray mCheckArray;
    /**
     * 显示取消收藏的对话框
     */
    CommonDialog mDialog;
    /**
     * The current submit. Each SubmitShopAddress call replaces it, StopSubmitShopAddress nulls it,
     * and the success callback acts only when the answering connection is this one.
     */
    NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
    /**
     * Also decides whether a selected toggle asks for confirmation before unfavouriting, and
     * whether onRefreshComplete is called after a success.
     */
    private boolean isHistoryAddr;// 历史记录中的地址
    /**
     * Used only to call onRefreshComplete after a successful submit in history mode. It may be
     * null.
     */
    FPullToRefreListView mListView;

    public SearchHistoryAdapter(Context context, FPullToRefreListView mListView, boolean isNeedShop) {
        this.context = context;
        this.mListView = mListView;
        this.isNeedShop = isNeedShop;
        // Both collections start empty and are never reassigned, so getCount and getView use them
        // without null checks.
        searchHistory = new ArrayList<SearchResultItem>();
        mCheckArray = new SparseIntArray();
    }

    /**
     * 根据不同的风格显示对应的视图
     *
     * @param Style
     */
    public void setStyle(int Style) {
        this.Style = Style;
    }

    @Override
    public int getCount() {
        return searchHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reached only if getView is called on an empty list, because getCount is then 0. The
        // empty-state row is built once, and a passed-in convertView is returned unchanged.
        if (searchHistory.size() == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.historyempty, null);
                TextView mTextView = (TextView) convertView.findViewById(R.id.title);
                if (null != mTextView) {
                    if (isNeedShop) {
                        mTextView.setText("没有找到对应的位置");
                    } else {
                        mTextView.setText("没有找到对应的位置");
                    }
                }
            }
        } else {
            // A recycled view without a tag is inflated again. Style 0 picks the place layout and
            // any other value picks the address layout.
            if (convertView == null || convertView.getTag() == null) {
                if (Style == 0) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_place, null);
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_search_address, null);
                }
            }
            SearchResultItem item = searchHistory.get(position);

            // 显示标题
            TextView title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
            title.setText(item.getAddressTitle());
            // 显示具体的地址
            TextView content = (TextView) DeviceUtils.getHolderView(convertView, R.id.content);
            content.setSingleLine(true);
            content.setText(item.getAdressNote());
            // 显示标题和地址之间的距离
            TextView distance = (TextView) convertView.findViewById(R.id.distance);

            // Distances of 1000 m or more are shown in kilometres with one decimal: 1234 gives
            // round(12.34)=12, then 12/10.0=1.2, so [1.2km]. Below 1000 the value is rounded but
            // stays a double, so 456.7 shows as [457.0m].
            double distances = item.getDistance();
            if (distances >= 1000) {
                distances = Math.round(distances / 100) / (double) 10;

                distance.setText("[" + distances + "km]");
            } else {
                distances = Math.round(distances);
                distance.setText("[" + distances + "m]");
            }
            // Hidden unless the list is a shop search. The text is set either way.
            if (isNeedShop) {
                distance.setVisibility(View.VISIBLE);
            } else {
                distance.setVisibility(View.GONE);
            }

            // ================显示位点和商家之间的距离=====================
            TextView tv_buy_distance = (TextView) DeviceUtils.getHolderView(convertView, R.id.tv_buy_distance);

            // Skipped for Style 0 or when not enabled, and the view's visibility is left untouched
            // then. From 1000 m up the same one-decimal rule applies, so 1550 gives 1.6km. Under
            // 100 m the text is <100m, and otherwise it is an int metre count, so 250.4 gives
            // 250m.
            if (isShowBuyDistance && Style != 0) {
                double buyDistances = item.getBuyDistance();
                if (buyDistances >= 1000) {
                    buyDistances = Math.round(buyDistances / 100) / (double) 10;

                    tv_buy_distance.setText(buyDistances + "km");
                    tv_buy_distance.setVisibility(View.VISIBLE);
                } else {
                    if (buyDistances < 100) {
                        tv_buy_distance.setText("<100m");
                        tv_buy_distance.setVisibility(View.VISIBLE);
                    } else {
                        buyDistances = Math.round(buyDistances);
                        tv_buy_distance.setText((int) buyDistances + "m");
                        tv_buy_distance.setVisibility(View.VISIBLE);
                    }
                }

            }
            // =============================================================
            View type_child = DeviceUtils.getHolderView(convertView, R.id.type_child);
            type_child.setBackgroundResource(R.drawable.icon_fav_selector);
            View typeView = DeviceUtils.getHolderView(convertView, R.id.type);
            // Only non-zero styles clear the padding. Style 0 keeps the layout's own padding.
            if (Style != 0) {
                typeView.setPadding(0, 0, 0, 0);
            }
            // onClick reads this tag, and from it the submit and its callback know which row was
            // tapped.
            typeView.setTag(position);
            // History lists take the state from the item itself unless this adapter recorded one.
            // Address type 4 is the same type collectAsyn submits when favouriting.
            if (isHistoryAddr) {
                // A recorded mark wins over the item's own type. After a successful unfavourite
                // (mark 0) the row shows unselected even if the item still reports type 4.
                if (mCheckArray.indexOfKey(position) >= 0) {
                    typeView.setSelected(mCheckArray.get(position) == 1);
                } else if (item.getAddressType() == 4) {
                    typeView.setSelected(true);
                } else {
                    typeView.setSelected(false);
                }
            } else {
                // Outside history mode only recorded marks count. A missing key defaults to 0,
                // which means unselected.
                if (mCheckArray.get(position, 0) == 1) {
                    typeView.setSelected(true);
                } else {
                    typeView.setSelected(false);
                }
            }
            typeView.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Rows and marks are cleared together, because marks are keyed by position and would land on
     * the wrong rows of new data. The view is not refreshed here.
     */
    public void CleanData() {
        if (searchHistory != null) {
            searchHistory.clear();
        }

        if (mCheckArray != null) {
            mCheckArray.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toggle (id type) is handled. Its tag must be the Integer position set in
        // getView.
        switch (v.getId()) {
            case R.id.type:
                if (v.getTag() != null) {
                    int mPosition = (Integer) v.getTag();

                    // 收藏、取消收藏地址
                    if (isHistoryAddr) {
                        if (v.isSelected()) {
                            // 是收藏过的地址，则进行取消收藏的提示对话框
                            showCacleCollectionDialog(mPosition, v);
                        } else {
                            // 直接进行收藏地址
                            collectAsyn(v, mPosition);
                        }
                    } else {
                        // Outside history mode every tap favourites, even on a row already shown
                        // as selected.
                        collectAsyn(v, mPosition);
                    }
                }

                break;

            default:
                break;
        }

    }

    /**
     * 收藏
     *
     * @param v
     * @param mPosition
     */
    private void collectAsyn(View v, int mPosition) {
        // An out-of-range position is caught and logged. The item then stays null and nothing is
        // submitted.
        SearchResultItem searchResultItem = null;
        try {
            searchResultItem = searchHistory.get(mPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchResultItem != null) {
            ShopAddrList list = new ShopAddrList();
            // ID 0 with address type 4 forms the favourite request. The other fields are copied
            // from the item, and numbers become strings by concatenation.
            list.setID("0");
            list.setAddressTitle(searchResultItem.getAddressTitle());
            list.setAddressNote(searchResultItem.getAdressNote());
            list.setUserNote(searchResultItem.getUserNote());
            list.setAddressLoc(searchResultItem.getAddressLoc());
            list.setCounty(searchResultItem.getCounty());
            list.setCity(searchResultItem.getCity());
            list.setAddressType("4");
            list.setIsDefault(searchResultItem.getIsDefault() + "");
            list.setLinkManMobile(searchResultItem.getLinkManMobile());
            list.setLinkMan(searchResultItem.getLinkMan());
            list.setLinkManSex(searchResultItem.getLinkManSex() + "");
            list.setAddressSubType(searchResultItem.getAddressSubType() + "");
            list.setAddressUsedNumber(searchResultItem.getAddressUsedNumber() + "");
            List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
            shoplists.add(list);

            // Type 4 tells the success callback to mark the row as favourited.
            SubmitShopAddress(shoplists, mPosition, 4, v);
        }
    }

    /**
     * 取消收藏
     *
     * @param v
     * @param mPosition
     */
    private void cancleCollectAsyn(View v, int mPosition) {
        // Unlike collectAsyn, this throws on an out-of-range position. The item's own ID is sent
        // and type 5 is passed on.
        SearchResultItem searchResultItem = searchHistory.get(mPosition);
        ShopAddrList list = new ShopAddrList();
        list.setID(searchResultItem.getID() + "");
        list.setAddressTitle(searchResultItem.getAddressTitle());
        list.setAddressNote(searchResultItem.getAdressNote());
        list.setUserNote(searchResultItem.getUserNote());
        list.setAddressLoc(searchResultItem.getAddressLoc());
        list.setCounty(searchResultItem.getCounty());
        list.setCity(searchResultItem.getCity());
        list.setAddressType("1");
        list.setAction("1");
        list.setIsDefault(searchResultItem.getIsDefault() + "");
        list.setLinkManMobile(searchResultItem.getLinkManMobile());
        list.setLinkMan(searchResultItem.getLinkMan());
        list.setLinkManSex(searchResultItem.getLinkManSex() + "");
        List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
        shoplists.add(list);

        SubmitShopAddress(shoplists, mPosition, 5, v);
    }

    /**
     * 取消收藏地址的提示对话框
     */
    private void showCacleCollectionDialog(final int position, final View mSelectView) {
        // The dialog is built once and reused. The listener is replaced on every show, so it acts
        // on the row just tapped.
        if (mDialog == null) {
            mDialog = new CommonDialog(context, 0);
            mDialog.setSureButtonText("取消收藏");
            mDialog.setCancelButtonText("手滑了");
            mDialog.setCommonContent("您确定要取消收藏地址吗？");
        }
        CommonDialog.onCommonDialogClickListener commonDialogClickListener = new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int which) {
                // Button 1 starts the unfavourite request, and any other button dismisses the
                // dialog.
                if (which == 1) {
                    cancleCollectAsyn(mSelectView, position);
                } else {
                    mDialog.dismiss();
                }
            }
        };
        mDialog.setOnCommonDialogClickListener(commonDialogClickListener);
        mDialog.show();
    }

    /**
     * Can change after construction. getView reads the new value on the next bind.
     */
    public void isNeedShop(boolean isNeedShop) {
        this.isNeedShop = isNeedShop;
    }

    /**
     * 是否显示买与位点的距离，如果为true则显示买与位点的距离，否则不显示
     *
     * @param showBuyDistance
     */
    public void setShowBuyDistance(boolean showBuyDistance) {
        this.isShowBuyDistance = showBuyDistance;
    }

    /**
     * 是否是历史记录中的地址列表，如果是True则是历史记录中的地址列表，否则不是
     *
     * @param isHistoryAddr
     */
    public void isHistoryAddr(boolean isHistoryAddr) {
        this.isHistoryAddr = isHistoryAddr;

    }

    /**
     * Dismisses and drops the dialog and stops any pending submit. Because the field is then null,
     * a late response from the stopped connection fails the identity check in onSuccess.
     */
    public void onDestory() {

        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;

        StopSubmitShopAddress();
    }

    /**
     * </br>
     * <p/>
     * 描述：提交地址</br>
     *
     * @param shoplists
     * @param Position
     * @param type      4收藏，5取消收藏
     */
    private void SubmitShopAddress(final List<ShopAddrList> shoplists, final int Position, final int type, final View checkedView) {
        // Stopping first keeps one request in flight, so a quick second tap replaces the first.
        StopSubmitShopAddress();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object connection) {

            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                Utility.toastGolbalMsg(context, mCode.getMessage());
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Responses from a connection that has since been replaced or stopped fail this
                // identity check and change nothing.
                if (connection == netConnectionSubmitShopAddress) {
                    if (mCheckArray != null) {
                        // Position, type and view are read back from the connection they were
                        // stored on below, not from the captured parameters.
                        int type = netConnectionSubmitShopAddress.getType();
                        View checkView = netConnectionSubmitShopAddress.getSelectView();
                        if (type == 4) {// 收藏
                            if (checkView != null) {
                                checkView.setSelected(true);
                            }
                            mCheckArray.put(netConnectionSubmitShopAddress.getPosition(), 1);
                            // 添加成功
                            Utility.toastGolbalMsg(context, "收藏成功");
                        } else if (type == 5) {// 取消收藏
                            if (checkView != null) {
                                checkView.setSelected(false);
                            }
                            mCheckArray.put(netConnectionSubmitShopAddress.getPosition(), 0);
                            Utility.toastGolbalMsg(context, "取消收藏成功");
                        }
                    }
                    // In history mode the list's refresh indicator is ended after every successful
                    // submit, whether the type was 4 or 5.
                    if (isHistoryAddr && mListView != null) {
                        mListView.onRefreshComplete();
                    }
                }
            }
        };
        // onSuccess reads back the values set here. PostData comes last, after all of them are in
        // place.
        netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(context,
                callBack);
        netConnectionSubmitShopAddress.setPosition(Position);
        netConnectionSubmitShopAddress.setType(type);
        netConnectionSubmitShopAddress.setSelectView(checkedView);
        netConnectionSubmitShopAddress.PostData(shoplists);
    }

    private void StopSubmitShopAddress() {
        // Nulling the field after StopThread is what makes the identity check in onSuccess reject
        // this connection.
        if (netConnectionSubmitShopAddress != null) {
            netConnectionSubmitShopAddress.StopThread();
            netConnectionSubmitShopAddress = null;
        }
    }
}
