/*
 * Searches orders by a phone number typed into the search box and keeps a panel of earlier
 * searched numbers. Every text change, IME search action or pull on the result list goes through
 * StartSearchPhone, which calls the base class's queryOrderDatas with the space-stripped keyword.
 * Results come back in onReceiveResult, which replaces or appends rows depending on the page in
 * currentIndex. The history panel is drawn from phoneList, an in-memory copy of what
 * SearchPhoneBean stores, and ShowType switches between the result list (item0) and that panel
 * (item1). A local broadcast receiver drops deleted or invalidated orders from the shown results.
 */
package com.milanix.paotui.customer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.BaseOrderDBActivity;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.SearchPhoneBean;
import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.customer.view.OrderListView;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchHistoryActivity extends BaseOrderDBActivity implements View.OnClickListener {

    OrderListView mOrderListView;
    EditText mEditText;
    View searchView;
    /**
     * Page index of the current order query; 0 marks a first page, which makes onReceiveResult
     * clear old rows before adding new ones.
     */
    private int currentIndex = 0;
    View item0View;
    View item1View;
    ListView phone_list;
    SearchPhoneBean mSearchPhoneBean;
    BaseAdapter mPhoneAdapter;
    View del_phone_history;
    View search_panel;
    View close;
    /**
     * Set when a history entry is tapped, so the text change caused by filling in that number
     * skips its own search; afterTextChanged resets it after one non-empty change.
     */
    private boolean isSelectedCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the activity opens without a transition animation;
        // finish does the same on exit.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Registered before the views exist, which is why updateOrderListView checks
        // mOrderListView for null.
        registerLocalReceiver();

        setContentView(R.layout.include_search);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;

        // InitView must run first because IntData uses item0View, item1View, search_panel and
        // mPhoneAdapter, which InitView creates.
        InitView();
        IntData();
    }

    private void IntData() {
        // The screen opens on the history panel, filled from SearchPhoneBean's stored numbers.
        ShowType(1);
        mSearchPhoneBean = new SearchPhoneBean(this);
        phoneList.addAll(mSearchPhoneBean.getDataList());
        UpdatePhoneNumber();
    }

    private void InitView() {
        mEditText = (EditText) findViewById(R.id.search_edit);
        TextWatcher mTextWatcher = new TextWatcher() {

            // Text from before each edit, so afterTextChanged can ignore edits that leave the
            // content unchanged, such as setting the same text again.
            String beforeStr = "";

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                          int arg3) {
                beforeStr = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s == null)
                    return;
                if(s.toString().equals(beforeStr)){
                    return;
                }
                try{
                // Keeps the cursor at the end after every change.
                mEditText.setSelection(mEditText.getText().toString().length());
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                String textString = s.toString();

                // Clearing the box returns to the history panel, reloads it from storage and
                // empties the result list.
                if (TextUtils.isEmpty(textString)) {
                    ShowType(1);
                    phoneList.clear();
                    phoneList.addAll(mSearchPhoneBean.getDataList());
                    UpdatePhoneNumber();
                    mOrderListView.cleanData();
                    mOrderListView.notifyDataSetChanged();
                } else {
                    if (!isSelectedCondition) {
                        // Passing true marks this as a typing search, so the keyword is not added
                        // to history.
                        StartSearchPhone(true, 0);
                    }
                    isSelectedCondition = false;
                }
            }
        };
        mEditText.addTextChangedListener(mTextWatcher);

        TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                boolean retValue = false;

                // 类似回车
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    if (mOrderListView != null) {
                        // Passing false stores the keyword in history, unlike a search triggered
                        // by typing.
                        StartSearchPhone(false, 0);
                        HideKeyboard();
                    }
                    // Only the search action is consumed; other editor actions return false.
                    retValue = true;
                }
                return retValue;
            }
        };
        mEditText.setOnEditorActionListener(mActionListener);
        searchView = findViewById(R.id.cancel);
        searchView.setOnClickListener(this);

        item0View = findViewById(R.id.item0);
        item1View = findViewById(R.id.item1);
        search_panel = findViewById(R.id.search_panel);

        // item0 is the order result list itself, so ShowType(0) shows the results.
        mOrderListView = (OrderListView) item0View;
        mOrderListView.setSearchType(1);
        mOrderListView.setHideOperateView(true);
        mOrderListView.isShowProgrees = true;
        mOrderListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always restarts from page 0.
                currentIndex = 0;
                StartSearchPhone(false, currentIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up on an empty list reloads page 0 instead of advancing; otherwise the
                // next page is requested, e.g. with pages 0 and 1 loaded, currentIndex goes from 1
                // to 2. A null data list also advances.
                if (mOrderListView.getDatas() != null && mOrderListView.getDatas().size() == 0) {
                    currentIndex = 0;
                } else {
                    currentIndex++;
                }
                StartSearchPhone(false, currentIndex);
            }
        });

        mOrderListView.setOnDeleteOrderListener(new OrderListViewAdapter.OnDeleteOrderListener() {
            @Override
            public void onDeleteOrder(final String orderID) {
                deleteCurrentOrder(orderID);
            }
        });

        mPhoneAdapter = new BaseAdapter() {

            @Override
            public View getView(int position, View view, ViewGroup parent) {

                // Type 0 is a single placeholder row shown when history is empty; type 1 is a
                // phone row.
                int itemType = getItemViewType(position);
                switch (itemType) {
                    case 0:
                        if (view == null) {
                            view = LayoutInflater.from(
                                    SearchHistoryActivity.this).inflate(
                                    R.layout.list_noreason, null);
                            ((TextView) view.findViewById(R.id.title))
                                    .setText("暂无历史搜索记录");
                        }
                        // Stretches the placeholder to the list's full height so it fills the
                        // panel; the layout params are only replaced when the heights differ.
                        if (parent != null
                                && view.getHeight() != parent.getHeight()) {
                            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
                                    parent.getHeight());
                            view.setLayoutParams(params);
                        }
                        break;
                    case 1:
                        // Views without a tag are inflated fresh rather than reused.
                        if (view == null || view.getTag() == null) {
                            view = LayoutInflater.from(
                                    SearchHistoryActivity.this).inflate(
                                    R.layout.search_phone_item, null);
                        }
                        updateItemInfo(view, position);
                        break;
                    default:
                        break;
                }
                return view;
            }

            private void updateItemInfo(View view, int position) {
                TextView phone = (TextView) DeviceUtils.getHolderView(view,
                        R.id.phone);
                String numbString = phoneList.get(position);
                String phoneString = numbString;
                try {
                    // Numbers are grouped 3-4-rest: "12345" becomes "123 45", "12345678901"
                    // becomes "123 4567 8901", and three digits or fewer stay as they are.
                    if (numbString.length() > 3 && numbString.length() <= 7) {
                        phoneString = numbString.substring(0, 3) + " "
                                + numbString.substring(3);
                    } else if (numbString.length() > 7) {
                        phoneString = numbString.substring(0, 3) + " "
                                + numbString.substring(3, 7) + " "
                                + numbString.substring(7);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phone.setText(phoneString);
            }

            @Override
            public int getItemViewType(int position) {

                // The type depends only on whether history is empty, not on the position.
                return phoneList.size() == 0 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                // Returns the position rather than the stored number; callers read phoneList
                // directly.
                return position;
            }

            @Override
            public int getCount() {
                // Reports one row when empty so the placeholder can be shown.
                return phoneList.size() == 0 ? 1 : phoneList.size();
            }
        };
        del_phone_history = findViewById(R.id.del_phone_history);
        del_phone_history.setOnClickListener(this);
        phone_list = (ListView) findViewById(R.id.phone_list);
        phone_list.setAdapter(mPhoneAdapter);
        phone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Taps on the placeholder row are ignored.
                if (phoneList == null || phoneList.size() == 0) {
                    return;
                }
                String phone = "";
                if (position < phoneList.size()) {
                    phone = phoneList.get(position);
                }
                // Set before setText so the text watcher does not run a typing search; the search
                // is left to the refresh started by setRefreshing below.
                isSelectedCondition = true;
                mEditText.setText(phone);
                Editable mEditable = mEditText.getEditableText();
                if (mEditable != null) {
                    try {
                        Selection.setSelection(mEditable, mEditable.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                HideKeyboard();
                mOrderListView.setRefreshing();
            }
        });
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 0 shows the results; any other value shows the history panel. INVISIBLE keeps both views
     * laid out.
     */
    protected void ShowType(int iType) {
        if (iType == 0) {
            item0View.setVisibility(View.VISIBLE);
            item1View.setVisibility(View.INVISIBLE);
        } else {
            item0View.setVisibility(View.INVISIBLE);
            item1View.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(searchView)) {
            // Spaces are stripped so a number typed in the displayed grouping searches the same as
            // plain digits.
            String keyWord = mEditText.getText().toString().replace(" ", "");

            if (TextUtils.isEmpty(keyWord)) {
                Utility.toastGolbalMsg(this, "搜索内容为空");
            } else {
                // Only pull-from-start is allowed while this refresh runs; onReceiveResult
                // restores both directions.
                mOrderListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mOrderListView.setRefreshing();
            }
        } else if (v.equals(del_phone_history)) {
            DelHistory();
        } else if (v.equals(close)) {
            finish();
        }
    }

    private void DelHistory() {
        CommonDialog commonDialog = new CommonDialog(this, 0);
        commonDialog.setCommonContent("是否删除此历史记录？");
        commonDialog.setSureButtonText("确定");
        commonDialog.setCancelButtonText("取消");
        CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener() {

            @Override
            public void onClick(BaseDialog mDialog, int position) {
                // Position 0 only dismisses the dialog; any other position clears history first.
                if (position == 0) {
                    mDialog.dismiss();
                } else {
                    DeleteData();
                    mDialog.dismiss();
                }
            }
        };
        commonDialog.setOnCommonDialogClickListener(mListener);
        commonDialog.show();
    }

    private void DeleteData() {
        // Clears both the stored history and the in-memory copy; UpdatePhoneNumber then hides the
        // now-empty panel.
        mSearchPhoneBean.CleanData();
        phoneList.clear();
        UpdatePhoneNumber();
    }

    /**
     * In-memory history shown by mPhoneAdapter, refilled from mSearchPhoneBean whenever the search
     * box is emptied.
     */
    List<String> phoneList = new ArrayList<String>();

    private void UpdatePhoneNumber() {
        // The whole panel is hidden when there is no history.
        if (phoneList.size() == 0) {
            if (search_panel != null)
                search_panel.setVisibility(View.GONE);
        } else {
            if (search_panel != null)
                search_panel.setVisibility(View.VISIBLE);
        }
        mPhoneAdapter.notifyDataSetChanged();
    }

    private void StartSearchPhone(boolean isInput, int currentIndex) {
        // Switches to the result list and records the page so onReceiveResult knows whether to
        // replace or append.
        ShowType(0);
        this.currentIndex = currentIndex;
        String keyWord = mEditText.getText().toString().replace(" ", "");
        queryOrderDatas(currentIndex, keyWord);

        if (!isInput) {
            if (!TextUtils.isEmpty(keyWord)) {
                // Only non-typing searches are saved to history, and an empty keyword never is.
                mSearchPhoneBean.AdddDataList(keyWord);
            }
        }
    }

    protected void HideKeyboard() {
        View view = getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputmanger = (InputMethodManager) getSystemService("input_method");
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void refreshList() {
        if (mOrderListView != null) {
            mOrderListView.UpdateView();
        }
    }

    @Override
    public void onReceiveResult(List<MyOrderItem> list) {
        // Stops the refresh indicator and re-enables pulling in both directions after any result.
        mOrderListView.onRefreshComplete();
        mOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Page 0 replaces the list; later pages append, and an empty later page shows a "no more
        // content" toast.
        if (currentIndex == 0) {
            mOrderListView.cleanData();
        }
        if (list.size() == 0) {
            if (currentIndex > 0) {
                Utility.toastGolbalMsg(this, "已经没有更多内容了");
            }
        }
        mOrderListView.addData(list);
        mOrderListView.updateDriverHeight();
        mOrderListView.notifyDataSetChanged();
    }

    CallbackReceiver callbackReceiver;

    private void registerLocalReceiver() {
        callbackReceiver = new CallbackReceiver();
        IntentFilter inFilter = new IntentFilter();
        // Both actions carry an "orderID" extra that CallbackReceiver uses to drop the order from
        // the results.
        inFilter.addAction("invalid.order.action");
        inFilter.addAction("delete.order.action");
        Utility.RegisterLocalReceiver(this, callbackReceiver, inFilter);
    }

    private void updateOrderListView(final String orderID) {
        if (mOrderListView != null) {
            List<MyOrderItem> list = mOrderListView.getDatas();
            if (list != null && list.size() > 0) {
                // Removes only the first order whose ID matches; the break right after list.remove
                // stops iteration, so the iterator is not advanced after the list changed under
                // it.
                Iterator<MyOrderItem> iterator = list.iterator();
                while (iterator.hasNext()) {
                    MyOrderItem mMyOrderItem = iterator.next();
                    String currentOrderID = mMyOrderItem.getOrderID();
                    if (currentOrderID.equals(orderID)) {
                        list.remove(mMyOrderItem);
                        mOrderListView.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    class CallbackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String orderID = intent.getStringExtra("orderID");
            // Both actions get the same handling: the order is removed from the shown results.
            if ("delete.order.action".equals(action) || "invalid.order.action".equals(action)) {
                updateOrderListView(orderID);
            }
        }
    }

    private void unRegiserReceiver() {
        Utility.UnRegisterLocalReceiver(this, callbackReceiver);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches the receiver after the
        // activity is torn down.
        unRegiserReceiver();
        super.onDestroy();
    }
}
