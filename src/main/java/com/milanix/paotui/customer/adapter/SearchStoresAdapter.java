/*
 * Binds store search results to rows showing a title, an address note, a distance in metres or
 * kilometres and a favourite toggle, and sends a favourite request when the toggle is tapped.
 * onClick copies the tapped item into a one-element ShopAddrList batch with ID 0 and address type
 * 4, then passes it to SubmitShopAddress, which keeps one connection at a time. A successful
 * response records a mark in mCheckArray by row position, and getView reads these marks to set
 * each toggle's selected state. Callers fill searchHistory directly, call CleanData before loading
 * new results, and call onDestroy to stop a pending request.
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

import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class SearchStoresAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Rows by index. No method here adds items, so the owner fills this list directly.
     */
    public List<SearchResultItem> searchHistory;
    Context context;
    /**
     * Marks written after a successful submit, keyed by row position: 1 means favourited and 0
     * means cleared. CleanData clears them along with the rows.
     */
    private SparseIntArray mCheckArray;
    /**
     * The current submit. Only this connection's success response updates state.
     */
    NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;

    public SearchStoresAdapter(Context context) {
        this.context = context;
        searchHistory = new ArrayList<SearchResultItem>();
        mCheckArray = new SparseIntArray();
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
        // Reached only if getView runs on an empty list, because getCount is then 0. A fresh
        // empty-state view is inflated on every such call.
        if (searchHistory.size() == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.historyempty, null);
            TextView mTextView = (TextView) convertView.findViewById(R.id.title);
            if (null != mTextView) {
                mTextView.setText("没有找到对应的位置");
            }
        } else {
            // A recycled view is reused only if it carries a tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_stores, null);
            }
            SearchResultItem item = searchHistory.get(position);

            // 显示标题
            TextView title = (TextView) DeviceUtils.getHolderView(convertView, R.id.title);
            title.setText(item.getAddressTitle());
            // 显示具体的地址
            TextView content = (TextView) DeviceUtils.getHolderView(convertView, R.id.content);
            content.setText(item.getAdressNote());
            // 显示标题和地址之间的距离
            TextView distance = (TextView) convertView.findViewById(R.id.distance);

            // From 1000 m up the distance is shown in kilometres with one decimal: 2345 gives
            // round(23.45)=23, then 23/10.0=2.3, shown as 2.3千米. Below that the rounded value is
            // cast to int, so 456.7 shows as 457米.
            double distances = item.getDistance();
            if (distances >= 1000) {
                distances = Math.round(distances / 100) / (double) 10;

                distance.setText(distances + "千米");
            } else {
                distances = Math.round(distances);
                distance.setText((int) distances + "米");
            }
            View typeView = DeviceUtils.getHolderView(convertView, R.id.type);
            typeView.setBackgroundResource(R.drawable.icon_fav_selector);
            // The tag carries the position to onClick, which uses it to pick the item and to
            // record the mark on success.
            typeView.setTag(position);
            // A position with no mark defaults to 0 and shows unselected.
            if (mCheckArray.get(position, 0) == 1) {
                typeView.setSelected(true);
            } else {
                typeView.setSelected(false);
            }
            typeView.setOnClickListener(this);
        }

        return convertView;
    }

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
        // Every tap favourites with type 4, whatever the current selection. No path in this
        // adapter sends a cancel.
        switch (v.getId()) {
            case R.id.type:
                if (v.getTag() != null) {
                    int mPosition = (Integer) v.getTag();

                    // 收藏地址
                    SearchResultItem searchResultItem = searchHistory.get(mPosition);
                    ShopAddrList list = new ShopAddrList();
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

                    // The argument order differs from SearchHistoryAdapter: here the type comes
                    // before the view and the position.
                    SubmitShopAddress(shoplists, 4, v, mPosition);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 描述：提交地址</br>
     *
     * @param allAddrLists
     * @param Type         4收藏，其他为取消收藏
     */
    private void SubmitShopAddress(List<ShopAddrList> allAddrLists, final int Type, final View selectedView, final int Position) {
        // Any earlier submit is stopped first, so only the newest request can update a row.
        StopSubmitShopAddress();
        netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(context,
                new NetConnectionThread.FRequestCallBack() {
                    @Override
                    public void onCanceled(Object connection) {

                    }

                    @Override
                    public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                        Utility.toastGolbalMsg(context, mCode.getMessage());
                    }

                    @Override
                    public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                        // A response from a replaced or stopped connection fails this check. Type,
                        // position and view are read back from the connection itself.
                        if (connection == netConnectionSubmitShopAddress) {
                            int Type = netConnectionSubmitShopAddress.getType();
                            int Position = netConnectionSubmitShopAddress.getPosition();
                            View checkView = netConnectionSubmitShopAddress.getSelectView();
                            // Without a stored view nothing is updated, including the mark. Any
                            // type other than 4 is handled as an unfavourite.
                            if (checkView != null) {
                                // 收藏
                                if (Type == 4) {
                                    checkView.setSelected(true);
                                    if (mCheckArray != null) {
                                        mCheckArray.put(Position, 1);
                                    }
                                    Utility.toastGolbalMsg(context, "收藏成功");
                                } else {
                                    checkView.setSelected(false);
                                    if (mCheckArray != null) {
                                        mCheckArray.put(Position, 0);
                                    }
                                    Utility.toastGolbalMsg(context, "取消收藏成功");
                                }
                            }
                        }
                    }
                });
        // These values are stored on the connection before PostData, so onSuccess can read them
        // back.
        netConnectionSubmitShopAddress.setPosition(Position);
        netConnectionSubmitShopAddress.setType(Type);
        netConnectionSubmitShopAddress.setSelectView(selectedView);
        netConnectionSubmitShopAddress.PostData(allAddrLists);
    }

    private void StopSubmitShopAddress() {
        // Nulling the field makes any later response from this connection fail the identity check.
        if (netConnectionSubmitShopAddress != null) {
            netConnectionSubmitShopAddress.StopThread();
            netConnectionSubmitShopAddress = null;
        }
    }

    /**
     * Stops any pending submit, so its response no longer updates this adapter.
     */
    public void onDestroy() {
        StopSubmitShopAddress();
    }
}
