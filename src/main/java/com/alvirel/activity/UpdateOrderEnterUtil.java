/*
 * Builds the ordered list of order-entry items shown by HomeMenuView for the current search
 * location. The list starts from the send types in the city's price rule, or three local entries
 * when there are none. Special entries from the app config then replace those with the same id or
 * are appended, and the result is sorted by getSort. mCityID caches the last city shown, so a
 * repeat call for the same city without a config change does nothing. For a logged-in user a city
 * change first fetches special entries, and the request callback comes back into
 * UpdateOrderEnterView.
 */
package com.alvirel.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alvirel.net.NetConnectionGetOrderEnter;
import com.alvirel.view.HomeMenuView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UpdateOrderEnterUtil {
    HomeMenuView home_menu_view;

    BaseApplication mApplication;
    Context mActivity;

    public UpdateOrderEnterUtil(BaseApplication mApplication, Context mActivity, HomeMenuView home_menu_view) {
        this.mApplication = mApplication;
        this.mActivity = mActivity;
        this.home_menu_view = home_menu_view;
    }

    /**
     * Only stores the item; nothing is rebuilt until UpdateOrderEnterView or getSpecialEnter runs.
     */
    public void setResultItem(SearchResultItem resultItem) {
        ResultItem = resultItem;
    }

    /**
     * A null item resets mCityID to -1 and shows the default entries. A changed city or a true
     * flag triggers a rebuild. E.g. cached -1, rule city 5, token set: the fetch starts and
     * mCityID becomes 5. The callback then calls back with true, 5 equals 5, and InitBeanList
     * runs.
     */
    public void UpdateOrderEnterView(SearchResultItem mResultItem, boolean mConfitVerChanged) {
        ResultItem = mResultItem;
        if (ResultItem != null) {
            PriceRuleItem mRuleItem = mApplication.getBaseAppConfig()
                    .getPriceRuleItem(mResultItem.getCity(), mResultItem.getCounty());
            if (mRuleItem.getCityID() != mCityID || mConfitVerChanged) {
                // 客户登录之后才获取特殊下单入口项
                if (!TextUtils.isEmpty(mApplication.getBaseUserConfig()
                        .getToken())) {
                    if (mRuleItem.getCityID() != mCityID) {
                        // Null makes getSpecialEnter use the ResultItem stored just above.
                        getSpecialEnter(null);
                    } else {
                        InitBeanList(mRuleItem);
                    }
                } else {
                    InitBeanList(mRuleItem);
                }
                // Updated before any fetch completes, which lets the callback's call take the
                // InitBeanList branch.
                mCityID = mRuleItem.getCityID();
            }
        } else {
            mCityID = -1;
            InitBeanList(null);
        }
    }

    private void InitBeanList(PriceRuleItem mRuleItem) {
        List<OrderEnterBean> mBeanList = new ArrayList<OrderEnterBean>();
        List<OrderEnterBean> priceList = null;
        if (mRuleItem != null) {
            priceList = mRuleItem.getSendTypeList();
        }
        // Without a rule or with an empty send-type list, the three local entries are used.
        if ((priceList == null) || (priceList.size() <= 0)) {
            mBeanList.addAll(getLocalBeanList());
        } else {
            // 服务器创建了自定义
            for (int i = 0; i < priceList.size(); i++) {
                OrderEnterBean bean = priceList.get(i);
                mBeanList.add(bean);
            }
        }
        List<OrderEnterBean> specialList = mApplication.getBaseAppConfig()
                .getOrderSpecialEnterList();
        // Special entries are merged into a copy, and that merged list replaces mBeanList.
        if (specialList != null && specialList.size() > 0) {
            List<OrderEnterBean> mSendTypeList = new ArrayList<OrderEnterBean>();
            mSendTypeList.addAll(mBeanList);
            mBeanList.clear();
            mBeanList = addSpecialEnterBean(specialList, mSendTypeList);
        }
        // Ascending by getSort; Collections.sort is stable, so items with equal sort values keep
        // their merged order.
        Collections.sort(mBeanList, new EnterComparator());
        home_menu_view.UpdateMenus(mBeanList);
    }

    //获取快捷下单入口项
    public void getSpecialEnter(SearchResultItem mResultItem) {
        // 客户登录之后才获取
        if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
            if (mResultItem != null) {
                ResultItem = mResultItem;
            }
            if (ResultItem != null) {
                getOrderEnter();
            }
        }
    }


    /**
     * Pairs send types 1, 0 and 3 with names from item_orderquickentry by position; the modulo
     * keeps a shorter name array from going out of bounds.
     */
    private List<OrderEnterBean> getLocalBeanList() {
        List<OrderEnterBean> mLocalBeanList = new ArrayList<OrderEnterBean>();
        String[] mSendName = mActivity.getResources().getStringArray(
                R.array.item_orderquickentry);
        for (int i = 0; i < 3; i++) {
            OrderEnterBean bean = new OrderEnterBean();
            bean.setSendType(mSendTypes[i % mSendTypes.length]);
            bean.setSubSendType(0);
            bean.setName(mSendName[i % mSendName.length]);
            mLocalBeanList.add(bean);
        }
        return mLocalBeanList;
    }

    private int[] mSendTypes = new int[]{1, 0, 3};
    /**
     * -1 means no city has been shown yet, so the next location always differs.
     */
    private int mCityID = -1;

    private class EnterComparator implements Comparator<OrderEnterBean> {

        @Override
        public int compare(OrderEnterBean lhs, OrderEnterBean rhs) {
            return sort(lhs, rhs);
        }

        private int sort(OrderEnterBean lhs, OrderEnterBean rhs) {
            int left = lhs.getSort();
            int right = rhs.getSort();
            // Compares rather than subtracts, so large sort values cannot overflow the result.
            return (left > right) ? 1 : ((left < right) ? -1 : 0);
        }
    }

    SearchResultItem ResultItem = null;
    NetConnectionGetOrderEnter mNetOrderEnter = null;

    /**
     * Expects ResultItem to be non-null, which getSpecialEnter checks before calling.
     */
    private void getOrderEnter() {
        stopGetOrderEnter();
        NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
            @Override
            public void onCanceled(Object connection) {
                mNetOrderEnter = null;
            }

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mNetOrderEnter) {
                    Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                    // Failure also rebuilds with a true flag, so the menu still refreshes after
                    // the toast.
                    UpdateOrderEnterView(ResultItem, true);
                }
                // Cleared whether or not the callback belongs to the current request.
                mNetOrderEnter = null;
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                if (connection == mNetOrderEnter) {
                    UpdateOrderEnterView(ResultItem, true);
                }
                mNetOrderEnter = null;
            }
        };
        mNetOrderEnter = new NetConnectionGetOrderEnter(mActivity,
                mCallBack);
        mNetOrderEnter.postData(ResultItem.getCity(), ResultItem.getCounty());
    }

    private void stopGetOrderEnter() {
        if (mNetOrderEnter != null) {
            mNetOrderEnter.StopThread();
            mNetOrderEnter = null;
        }
    }

    /**
     * Matches by getId: a match is replaced in place at the same index, otherwise the special
     * entry is appended. E.g. ids [1,2,3] with specials [2,7] gives [1,2',3,7].
     */
    private List<OrderEnterBean> addSpecialEnterBean(List<OrderEnterBean> specialList, List<OrderEnterBean> mSendTypeList) {
        if (specialList != null) {
            for (int i = 0; i < specialList.size(); i++) {
                OrderEnterBean specialBean = specialList.get(i);
                int index = -1;
                for (int j = 0; j < mSendTypeList.size(); j++) {
                    OrderEnterBean normalBean = mSendTypeList.get(j);
                    if (normalBean.getId() == specialBean.getId()) {//替换原来的
                        index = j;
                        break;
                    }
                }
                if (index == -1) {
                    mSendTypeList.add(specialBean);
                } else {
                    mSendTypeList.remove(index);
                    mSendTypeList.add(index, specialBean);
                }
            }
        }
        return mSendTypeList;
    }

    /**
     * The owner must call this to stop a pending fetch whose callback would otherwise update the
     * menu later.
     */
    public void onDestroy() {
        stopGetOrderEnter();
    }

}
