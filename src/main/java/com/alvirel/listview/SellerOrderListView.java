/*
 * A ListView that builds its own adapter and keeps two parallel lists in it, the row maps and the
 * OrderItem objects. Every add, update, replace and delete changes both lists together, so index i
 * in one matches index i in the other. Selection lives in the adapter's selector array, is read
 * back as a list of positions, and those positions drive DelSelect. Tapping a row in edit mode
 * opens the item editor for that position.
 */
package com.alvirel.listview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.paotui.customer.activity.SellerAddOrderActivity;
import com.milanix.paotui.customer.activity.SellerAddOrderItemActivity;
import com.milanix.paotui.customer.req.OrderItem;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerOrderListView extends ListView implements AdapterView.OnItemClickListener {
    public static String TITLE = "title";
    public static String CONTENT = "content";
    public static String USER_CONTENT = "usercontent";
    public static String COMMENT = "comment";
    public static String PHONE = "phone";
    public static String COST = "cost";
    public static String LNGLAT = "lnglat";
    public static String CITY = "city";
    /**
     * Public, so callers can reach the adapter and its lists directly.
     */
    public SellerOrderListViewAdapter mAdapter;
    SellerAddOrderActivity mActivity;
    int sellerType = 0;

    public SellerOrderListView(Context context) {
        super(context);
        InitAdapter();
    }

    public SellerOrderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitAdapter();
    }

    /**
     * Both constructors wire up the adapter and make this view its own item click listener.
     */
    private void InitAdapter() {
        mAdapter = new SellerOrderListViewAdapter(getContext(), this);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public void AddItem(
            HashMap<String, String> itemHashMap, OrderItem orderItem) {
        mAdapter.lists.add(itemHashMap);
        mAdapter.orders.add(orderItem);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces both entries in place; position must be a valid index in both lists.
     */
    public void UpdateItem(
            HashMap<String, String> itemHashMap, OrderItem orderItem, int position) {
        mAdapter.lists.set(position, itemHashMap);
        mAdapter.orders.set(position, orderItem);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces all rows; orders must hold at least as many entries as list, and entries are paired
     * by index.
     */
    public void AddAll(ArrayList<HashMap<String, String>> list,
                       ArrayList<OrderItem> orders) {
        mAdapter.lists.clear();
        mAdapter.orders.clear();
        for (int i = 0; i < list.size(); i++) {
            mAdapter.lists.add(list.get(i));
            mAdapter.orders.add(orders.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears without notifying the adapter, so the screen still shows the old rows until the next
     * change notification.
     */
    public void CleanAll() {
        mAdapter.lists.clear();
        mAdapter.orders.clear();
    }

    /**
     * Indices to delete are stored in a SparseIntArray as 1, and every other row is copied over in
     * order. For example, 5 rows with delLists [1, 3] keep rows 0, 2 and 4. Duplicate or
     * out-of-range indices change nothing more.
     */
    public void DelSelect(ArrayList<Integer> delLists) {
        List<HashMap<String, String>> tmpDatas = new ArrayList<HashMap<String, String>>();
        List<OrderItem> tmpitems = new ArrayList<OrderItem>();
        SparseIntArray array = new SparseIntArray();
        for (int i = 0; i < delLists.size(); i++) {
            int current = delLists.get(i);
            array.put(current, 1);
        }
        for (int i = 0; i < mAdapter.lists.size(); i++) {
            int current = i;
            if (array.get(current) != 1) {// 该数据要保留
                tmpDatas.add(mAdapter.lists.get(i));
                tmpitems.add(mAdapter.orders.get(i));
            }
        }
        mAdapter.lists.clear();
        mAdapter.orders.clear();
        mAdapter.lists.addAll(tmpDatas);
        mAdapter.orders.addAll(tmpitems);
        mAdapter.notifyDataSetChanged();
    }

    public ArrayList<OrderItem> getAllOrder() {
        return mAdapter.orders;
    }

    public ArrayList<HashMap<String, String>> getList() {
        return mAdapter.lists;
    }

    public void selectAll() {
        mAdapter.selectAll();
    }

    public void unSelectAll() {
        mAdapter.unSelectAll();
    }

    public int getOrderSize() {
        int result = mAdapter.lists.size();
        return result;
    }

    public void setType(int type) {
        mAdapter.setType(type);
    }

    public void setUpdatTextView(TextView delView, TextView selectTextview,
                                 AppBar mAppBar, TextView addOrderView) {
        mAdapter.setUpdatTextView(delView, selectTextview, mAppBar,
                addOrderView);
    }

    public ArrayList<Integer> getSelect() {
        ArrayList<Integer> select = new ArrayList<Integer>();
        for (int i = 0; i < mAdapter.lists.size(); i++) {
            // Any non-zero selector value counts as selected, and only positions below the row
            // count are checked.
            if (mAdapter.selector.get(i, 0) != 0) {
                select.add(i);
            }
        }
        return select;
    }

    public boolean isSelectAll() {
        return mAdapter.isSelectAll();
    }

    public void setSellerAddOrderActivity(SellerAddOrderActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the editor only when both the adapter type and sellerType are 0. The result
        // returns to the activity under EDIT_ORDER, and nothing starts if the context is not an
        // Activity.
        if (mAdapter.type == 0 && sellerType == 0) {
            Intent intent = new Intent(getContext(),
                    SellerAddOrderItemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", mAdapter.lists.get(position));
            // setSellerAddOrderActivity must have been called before any row is tapped in this
            // mode.
            bundle.putParcelable("shop", mActivity.mAddrList);
            bundle.putInt("position", position);
            bundle.putInt("Type", 1);
            intent.putExtras(bundle);
            if (getContext() instanceof Activity)
                ((Activity) getContext()).startActivityForResult(intent,
                        SellerAddOrderActivity.EDIT_ORDER);
        }
    }

    public int getSellerType() {
        return sellerType;
    }

    public void setSellerType(int sellerType) {
        this.sellerType = sellerType;
    }

}
