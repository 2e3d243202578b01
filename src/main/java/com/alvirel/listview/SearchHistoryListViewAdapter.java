/*
 * Backs the search page's rows, its history list and its favourites list, choosing layouts from
 * the type and Style fields, and lets the user favourite or unfavourite an address from each row's
 * icon. An icon click either sends an add request built from the row's item or, in the favourites
 * list, opens a confirm dialog that sends a cancel request. Both go through SubmitShopAddress,
 * which keeps at most one request alive. On success the callback marks the row's position in
 * mIntArray and toggles the icon, and after a cancel in the favourites list it removes the row and
 * passes the new list to the owning list view.
 */
package com.alvirel.listview;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.listview.base.SearchBaseListView;
import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 发单搜索界面的历史记录、常用地址界面 删除数据
 *
 */
public class SearchHistoryListViewAdapter extends BaseAdapter implements
        View.OnClickListener {
    /**
     * View type ids returned by getItemViewType; they must stay within 0..4 because
     * getViewTypeCount reports 5.
     */
    private final int PIO_EMPTY = 0;
    private final int HISTORY_EMPTY = 1;
    private final int FAV_EMPTY = 2;
    private final int NORMAL_ITEM = 3;
    private final int CLEAR_HISTORY_ITEM = 4;
    public List<SearchResultItem> lists;
    /**
     * Per-position favourite marks written by the request callback: 1 after a successful add, 0
     * after a successful cancel, and missing keys read as 0. Keys are list positions, so they no
     * longer match once rows shift or are replaced.
     */
    private SparseIntArray mIntArray = null;
    Context context;
    SearchBaseListView listView;
    /**
     * Value 1 adds a trailing clear row in getCount; values other than 0 and 1 make icon clicks
     * open the cancel dialog, and only 2 lets asynSuccess remove rows.
     */
    int type = 0;// type == 0 发单搜索页面，type != 0 历史记录列表
    int Style = 0;// 0 标准搜索列表样式 1 地址样式
    CommonDialog mDialog;
    /**
     * Position of the last clicked icon, set in onClick and read by asynSuccess and the label
     * dialog; -1 until the first click.
     */
    int mPosition = -1;
    BaseApplication mApp;
    /**
     * The label dialog, its target item and its target view are kept in fields because the
     * dialog's listener is built once and reads them each time.
     */
    CommonDialog setLabelDialog;
    ShopAddrList item;
    View checkView;
    NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;

    /**
     * mApp stays null when the application context is not a BaseApplication, and then onClick
     * skips the login check.
     */
    public SearchHistoryListViewAdapter(Context context, SearchBaseListView listView) {
        super();
        this.context = context;
        this.listView = listView;
        Context mAppContext = context.getApplicationContext();
        if (mAppContext instanceof BaseApplication)
            mApp = (BaseApplication) mAppContext;
        lists = new ArrayList<SearchResultItem>();
        mIntArray = new SparseIntArray();
    }

    @Override
    public int getCount() {
        // An empty list still yields one row for the placeholder; type 1 adds one row after the
        // data for the clear item, so 3 items give 4 rows.
        if (lists.size() != 0)
            return type == 1 ? lists.size() + 1 : lists.size();
        else
            return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data the placeholder follows type: 1 history, 2 favourites, anything else
        // search. A position equal to the size is the extra row that getCount adds only for type
        // 1.
        if (lists.size() == 0) {
            return type == 1 ? HISTORY_EMPTY : type == 2 ? FAV_EMPTY
                    : PIO_EMPTY;
        } else if (lists.size() == position)
            return CLEAR_HISTORY_ITEM;
        else {
            return NORMAL_ITEM;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back only convertViews of the same view type, so each branch can reuse
        // the view it is given.
        int iType = getItemViewType(position);
        View view = convertView;
        switch (iType) {
            case PIO_EMPTY:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.list_item_poi_empty, null);
                }
                // Stretches the placeholder to the parent's current height so it fills the list;
                // when the heights already match the params are left alone.
                if (parent != null && view.getHeight() != parent.getHeight()) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            parent.getHeight());
                    view.setLayoutParams(params);
                }
                break;
            case HISTORY_EMPTY:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.list_item_history_empty, null);
                }
                if (parent != null && view.getHeight() != parent.getHeight()) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            parent.getHeight());
                    view.setLayoutParams(params);
                }
                break;
            case FAV_EMPTY:
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.list_item_fav_empty, null);
                }
                if (parent != null && view.getHeight() != parent.getHeight()) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            parent.getHeight());
                    view.setLayoutParams(params);
                }
                break;
            case NORMAL_ITEM:
                // A recycled row is reused only when it carries a tag; otherwise a layout is
                // inflated for the current type and Style.
                if (view == null || view.getTag() == null) {
                    if (type == 0) {
                        if (Style == 0)// 标准样式
                            view = LayoutInflater.from(context).inflate(
                                    R.layout.item_search_place, null);
                        else
                            // 地址样式
                            view = LayoutInflater.from(context).inflate(
                                    R.layout.item_search_address, null);
                    } else {
                        if (Style == 0)// 标准样式
                            view = LayoutInflater.from(context).inflate(
                                    R.layout.list_item_history, null);
                        else
                            // 地址样式
                            view = LayoutInflater.from(context).inflate(
                                    R.layout.item_list_history, null);
                    }
                }
                // The position is below the list size here, because the empty and clear rows take
                // the other branches.
                SearchResultItem itemMap = lists.get(position);
                if (type == 0) {
                    TextView title = (TextView) DeviceUtils.getHolderView(view,
                            R.id.title);
                    title.setText(itemMap.getAddressTitle());
                    TextView content = (TextView) DeviceUtils.getHolderView(
                            view, com.alvirel.chat.R.id.content);
                    content.setText(itemMap.getAdressNote());
                    TextView distance = (TextView) view
                            .findViewById(R.id.distance);
                    distance.setVisibility(View.GONE);
                    double distances = itemMap.getDistance();
                    if (distances >= 1000) {
                        // Math.round returns a long, so the division by 10 is integer division:
                        // 2345 m gives 23.45, which rounds to 23 and becomes 2, shown as [2.0km].
                        distances = Math.round(distances / 100) / 10;
                        distance.setText("[" + distances + "km]");
                    } else {
                        // 734.6 m rounds to 735 and shows as [735.0m], since the value is held in
                        // a double.
                        distances = Math.round(distances);
                        distance.setText("[" + distances + "m]");
                    }

                    // 商户LOGO
                    View seller_icon = view.findViewById(R.id.shop_logo);
                    if (itemMap.hasCaterDetails) {
                        seller_icon.setVisibility(View.VISIBLE);
                    } else {
                        seller_icon.setVisibility(View.GONE);
                    }

                    // 经常LOGO
                    View often_view = view.findViewById(R.id.often_logo);
                    if (itemMap.IsShowCommonIcon) {
                        often_view.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the icon's space in the layout, unlike GONE above.
                        often_view.setVisibility(View.INVISIBLE);

                    }

                    // 收藏
                    View type_child = DeviceUtils.getHolderView(view,
                            R.id.type_child);
                    type_child.setBackgroundResource(R.drawable.icon_fav_selector);

                    View typeView = DeviceUtils.getHolderView(view, R.id.type);
                    // The row position rides on the icon as its tag, so the shared onClick can
                    // find the item.
                    typeView.setTag(position);
                    typeView.setOnClickListener(this);
                    // Address type 4 or a recorded add marks a favourite, so the icon shows selected.
                    if (itemMap.getAddressType() == 4 || mIntArray.get(position) == 1) {
                        typeView.setSelected(true);
                    } else {
                        typeView.setSelected(false);
                    }
                } else {
                    TextView title = (TextView) DeviceUtils.getHolderView(view,
                            R.id.title);
                    String t = itemMap.getAddressTitle();
                    title.setText(t);
                    TextView content = (TextView) DeviceUtils.getHolderView(
                            view, R.id.detial);
                    String c = itemMap.getAdressNote();
                    content.setText(c);
                    TextView address_note = (TextView) DeviceUtils
                            .getHolderView(view, R.id.address_note);
                    String note = itemMap.getUserNote();
                    // Hides the note line when the user note is null or empty.
                    if (TextUtils.isEmpty(note)) {
                        address_note.setVisibility(View.GONE);
                    } else {
                        address_note.setVisibility(View.VISIBLE);
                        address_note.setText(itemMap.getUserNote());
                    }
                    View typeView = DeviceUtils.getHolderView(view, R.id.type);
                    View type_child = DeviceUtils.getHolderView(view, R.id.type_child);
                    type_child.setBackgroundResource(R.drawable.icon_fav_selector);
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setTag(position);
                    typeView.setOnClickListener(this);
                    // Only the history list checks favourite state here; any other non-zero type
                    // shows the icon as selected.
                    if (type == 1) {
                        if (itemMap.getAddressType() == 4 || mIntArray.get(position) == 1) {
                            typeView.setSelected(true);
                        } else {
                            typeView.setSelected(false);
                        }
                    } else {
                        typeView.setSelected(true);
                    }

                }
                break;
            case CLEAR_HISTORY_ITEM:
                // The clear row has no data to bind, so a recycled one is returned as it is.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.list_item_clear, null);
                }
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Runs after a successful cancel and removes a row only in the favourites list (type 2). It
     * relies on mPosition still naming the row the request was sent for, and it hands the list to
     * the owning list view before redrawing.
     */
    public void asynSuccess() {
        if (type == 2 && mPosition != -1) {
            lists.remove(mPosition);
            if (listView != null) {
                listView.UpdateHistoryList(lists);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Needs a logged-in user: when the app is known and the user id is empty, only a toast
        // shows and nothing is sent.
        if (mApp != null
                && TextUtils.isEmpty(mApp.getBaseUserConfig().getUUserId())) {
            Toast.makeText(context, "请先登录再收藏", Toast.LENGTH_SHORT).show();
        } else if (view.getTag() != null) {
            mPosition = (Integer) view.getTag();
            // Search and history rows send an add: a new record with ID "0" and address type "4",
            // copied from the item, as request type 4.
            if (type == 0 || type == 1) {
                SearchResultItem info = lists.get(mPosition);
                ShopAddrList list1 = new ShopAddrList();
                list1.setID("0");
                list1.setAddressTitle(info.getAddressTitle());
                list1.setAddressNote(info.getAdressNote());
                list1.setUserNote(info.getUserNote());
                list1.setAddressLoc(info.getAddressLoc());
                list1.setCounty(info.getCounty());
                list1.setCity(info.getCity());
                list1.setAddressType("4");
                list1.setIsDefault("" + info.getIsDefault());
                list1.setLinkManMobile(info.getLinkManMobile());
                list1.setLinkMan(info.getLinkMan());
                list1.setLinkManSex("" + info.getLinkManSex());
                list1.setAddressSubType("" + info.getAddressSubType());
                list1.setAddressUsedNumber("" + info.getAddressUsedNumber());
                List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
                shoplists.add(list1);
                // The position and the clicked view go with the request so the callback updates
                // that exact icon.
                SubmitShopAddress(shoplists, mPosition, 4, view);
            } else {
                // Other types ask for confirmation before cancelling.
                showCacleCollectionDialog(mPosition, view);
            }
        }
    }

    /**
     * 获取类型
     */
    public int getType() {
        return type;
    }

    /**
     * 取消收藏异步
     */
    private void cancleCollectAsyn(final View view, final int mPosition) {
        // Builds a cancel record that keeps the item's own ID, with address type "1" and action
        // "1", and sends it as request type 5 so the callback clears the mark.
        SearchResultItem info = lists.get(mPosition);
        ShopAddrList list1 = new ShopAddrList();
        list1.setID("" + info.getID());
        list1.setAddressTitle(info.getAddressTitle());
        list1.setAddressNote(info.getAdressNote());
        list1.setUserNote(info.getUserNote());
        list1.setAddressLoc(info.getAddressLoc());
        list1.setCity(info.getCity());
        list1.setAddressType("1");
        list1.setAction("1");
        list1.setIsDefault("" + info.getIsDefault());
        list1.setLinkManMobile(info.getLinkManMobile());
        list1.setLinkMan(info.getLinkMan());
        list1.setLinkManSex("" + info.getLinkManSex());
        list1.setAddressSubType("" + info.getAddressSubType());
        list1.setAddressUsedNumber("" + info.getAddressUsedNumber());
        List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
        shoplists.add(list1);
        SubmitShopAddress(shoplists, mPosition, 5, view);
    }

    /**
     * 显示取消收藏对话框
     */
    private void showCacleCollectionDialog(final int position, final View mSelectView) {
        // The dialog is built once and reused, but the listener is replaced on every call so that
        // it captures the current position and view.
        if (mDialog == null) {
            mDialog = new CommonDialog(context, 0);
            mDialog.setSureButtonText("取消收藏");
            mDialog.setCancelButtonText("手滑了");
            String title = "您确定要取消收藏地址吗？";
            mDialog.setCommonContent(title);
        }
        CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {
            @Override
            public void onClick(BaseDialog dialog, int which) {
                // which 1 sends the cancel request; any other value only closes the dialog.
                if (which == 1) {
                    cancleCollectAsyn(mSelectView, position);
                } else {
                    dialog.dismiss();
                }
            }
        };

        mDialog.setOnCommonDialogClickListener(dialogClickListener);
        mDialog.show();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(int Style) {
        this.Style = Style;
    }

    /**
     * 清空所有数据，包装清空所有状态
     */
    public void CleanData() {
        // Clears rows and marks together because marks are keyed by position; nothing here calls
        // notifyDataSetChanged.
        if (lists != null)
            lists.clear();
        CleanState();
    }

    /**
     * 清除状态
     */
    public void CleanState() {
        if (mIntArray != null)
            mIntArray.clear();
    }

    /**
     * 添加数据
     */
    public void addAll(List<SearchResultItem> tmpItems) {
        // Appends without clearing the old rows or notifying the view.
        if (lists != null) {
            lists.addAll(tmpItems);
        }
    }

    public int getDataSize() {
        return lists != null ? lists.size() : 0;
    }

    /**
     * Returns the live list, so changes made by callers act directly on the adapter's data.
     */
    public List<SearchResultItem> getLists() {
        return lists;
    }

    private void SubmitShopAddress(List<ShopAddrList> shoplists,
                                   int Position, int type, View checkedView) {
        // Stops any request still running so that only the newest one can report back.
        StopSubmitShopAddress();
        NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Ignores results from a connection that has since been replaced or stopped,
                // because the field then holds another object or null.
                if (connection == netConnectionSubmitShopAddress) {
                    // The type, view and position are read back from the connection, where they
                    // were stored before sending.
                    int collectType = netConnectionSubmitShopAddress.getType();
                    View checkView = netConnectionSubmitShopAddress.getSelectView();
                    if (collectType == 4) {// 收藏
                        if (checkView != null)
                            checkView.setSelected(true);
                        // Records the mark so that getView keeps the icon selected when the row is
                        // rebound.
                        if (mIntArray != null)
                            mIntArray.put(
                                    netConnectionSubmitShopAddress.getPosition(), 1);
                        if (listView != null)
                            listView.refreshCollectList();
                        Utility.toastGolbalMsg(context, "收藏成功");
                    } else if (collectType == 5) {// 取消收藏
                        if (checkView != null)
                            checkView.setSelected(false);
                        if (mIntArray != null)
                            mIntArray.put(
                                    netConnectionSubmitShopAddress.getPosition(), 0);
                        Utility.toastGolbalMsg(context, "取消收藏成功");
                        asynSuccess();
                    }
                }
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Any failure only shows the response's message; no state is changed.
                Utility.toastGolbalMsg(context, mCode.getMessage());
            }

            @Override
            public void onCanceled(Object connection) {

            }
        };
        // The connection is stored in the field before PostData, so the callback's identity check
        // matches this request.
        netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
                context, callBack);
        netConnectionSubmitShopAddress.setPosition(Position);
        netConnectionSubmitShopAddress.setType(type);
        netConnectionSubmitShopAddress.setSelectView(checkedView);
        netConnectionSubmitShopAddress.PostData(shoplists);
    }

    /**
     * Stops the thread and drops the reference so that a late callback fails the identity check.
     */
    private void StopSubmitShopAddress() {
        if (netConnectionSubmitShopAddress != null) {
            netConnectionSubmitShopAddress.StopThread();
            netConnectionSubmitShopAddress = null;
        }
    }

    /**
     * Each call stores a new item and view in the fields the once-built listener reads, so
     * confirming submits the latest item with its entered label, as request type 4 at mPosition.
     */
    private void showSetLabelDialog(ShopAddrList item, View view) {
        this.item = item;
        this.checkView = view;
        if (setLabelDialog == null) {
            setLabelDialog = new CommonDialog(context, 2);

            CommonDialog.onCommonDialogClickListener dialogClickListener = new CommonDialog.onCommonDialogClickListener() {
                @Override
                public void onClick(BaseDialog mDialog, int which) {
                    SearchHistoryListViewAdapter.this.item.setAddressLabel(setLabelDialog
                            .getEditContent());
                    List<ShopAddrList> shoplists = new ArrayList<ShopAddrList>();
                    shoplists.add(SearchHistoryListViewAdapter.this.item);
                    SubmitShopAddress(shoplists, mPosition, 4, checkView);
                }
            };
            setLabelDialog.setOnCommonDialogClickListener(dialogClickListener);
        }
        setLabelDialog.setCommonTitle("添加地址标签");
        setLabelDialog.setSecondTitle(item.getAddressTitle());
        setLabelDialog.setDialogEditHint("地址的店铺名称或联系人名称");
        setLabelDialog.setDialogEditContent("");
        setLabelDialog.show();
    }

    /**
     * Dismisses and drops both dialogs and stops any running request.
     */
    public void onDestroy() {
        if (setLabelDialog != null) {
            setLabelDialog.dismiss();
            setLabelDialog = null;
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        StopSubmitShopAddress();
    }
}
