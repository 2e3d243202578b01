/*
 * Drives a pick-up-and-deliver order form: the fragment forwards its lifecycle callbacks to a
 * private GetPresenter, which fills both addresses and both contact phones from search result
 * items or a NewOrderBean and requests cost calculation. Both the pickup and delivery addresses
 * are always required, and the pickup contact phone comes from the pickup address item, not from
 * the user's config. The presenter remembers the city of the last delivery address; when a new
 * delivery address lies in another city, the pickup address, sender fields and cost result are
 * cleared. The setup order matches the buy form: onCreate, then InitView, then InitData.
 */
package com.alvirel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class GetAddOrderFragment extends AddOrderBaseFragment {

    private AddOrderViewController mViewController;
    private GetPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null == mPresenter) mPresenter = new GetPresenter(mainSlidMenuActivity, this);
        mPresenter.onCreate(savedInstanceState);
    }

    public static GetAddOrderFragment newInstance(Bundle bundle) {
        GetAddOrderFragment fragment = new GetAddOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_get;
    }

    @Override
    public void InitView() {
        mViewController = new AddOrderViewController(mActivity, this, mPresenter, rootView);
        mPresenter.setViewController(mViewController);
        mViewController.Init();
    }

    @Override
    public void InitData() {
        super.InitData();
        mPresenter.initData(getArguments());
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPresenter.onViewStateRestored();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    private static class GetPresenter extends AddOrderPresenter {
        /**
         * The city of the last delivery address seen; it starts empty, is set in initAddrAndPhone
         * and is compared in cleanAddress.
         */
        private String mPreReceiveCityName = "";

        private GetPresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
            super(activity, fragment);
        }

        /**
         * 初始化地址和电话信息
         */
        @Override
        protected void initAddrAndPhone() {
            // The sender phone and name come from the pickup item's contact; with no pickup item
            // both are blanked.
            if (null != mFragment.mStartSearchResultItem) {
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(),
                        mFragment.mStartSearchResultItem.getUserNote());
                updateSendNumber(mFragment.mStartSearchResultItem.getLinkManMobile(),
                        mFragment.mStartSearchResultItem.getLinkMan());
            } else {
                updateSendAddress("", "");
                updateSendNumber("", "");
            }

            if (null != mFragment.mEndSearchResultItem) {
                updateReceiveAddress(mFragment.mEndSearchResultItem.getAddressTitle(),
                        mFragment.mEndSearchResultItem.getUserNote());
                updateReceiveNumber(mFragment.mEndSearchResultItem.getLinkManMobile(),
                        mFragment.mEndSearchResultItem.getLinkMan());
            } else {
                updateReceiveAddress("", "");
                updateReceiveNumber("", "");
            }
            // The city is recorded after both items are loaded, so the next delivery address
            // result is compared against the initial one.
            initPreReceiveCityName();
            changeAddrPhoneCornerView();
            updateMapView();
        }

        private void initPreReceiveCityName() {
            mPreReceiveCityName = getCurrentReceiveCityName();
        }

        @Override
        protected void initNormalOrderContent(Bundle bundle) {
            // Only the two addresses are read from the bundle here; goods type and note are not.
            mFragment.initStartSearchResultItem(bundle);
            mFragment.initEndSearchResultItem(bundle);
        }

        @Override
        protected void InitNewOrderContent(NewOrderBean mNewOrderBean) {
            // The pickup address is always taken from the bean, with no SendType check, and the
            // insurance ID is copied as well.
            mFragment.mStartSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
            mFragment.mEndSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 2);
            mFragment.QuickOperationsID = mNewOrderBean.getQuickOperationID();
            mFragment.Incubator = mNewOrderBean.getSpecialType();
            mFragment.UserNote = mNewOrderBean.getNote();
            mFragment.GoodsInsuranceID = mNewOrderBean.getInsuranceID();
            // With neither address available, price info is requested by the bean's city name.
            if (null == mFragment.mStartSearchResultItem
                    && null == mFragment.mEndSearchResultItem) {
                getPriceInfo(mNewOrderBean.getCityName());
            }
        }

        /**
         * 更新价格信息
         *
         * @param pBean
         */
        @Override
        protected void updatePriceInfo(PriceBean pBean) {
            // The base update runs first, then the goods type list is refreshed.
            super.updatePriceInfo(pBean);
            updateGoodsTypeView(pBean);
        }

        /**
         * 更新物品列表
         *
         * @param pBean
         */
        private void updateGoodsTypeView(PriceBean pBean) {
            // The list is updated only when it is non-empty; a non-null bean must have a non-null
            // QuickOperations, since size() is called on it.
            if (null != pBean && pBean.QuickOperations.size() > 0) {
                mViewController.updateGoodsTypeView(pBean.QuickOperations,
                        mFragment.QuickOperationsID);
            }
        }

        /**
         * 去付款处理
         */
        @Override
        protected void goToPay() {
            // Checks run in order and the first failure shows a toast and stops: price info,
            // pickup address, delivery address, pickup phone (empty clears the sender view),
            // pickup phone format, receiver phone, receiver phone format, then goods type.
            if (null == mFragment.mPriceBean) {
                getPriceInfo();
            } else if (null == mFragment.mStartSearchResultItem) {
                Utility.toastGolbalMsg(mActivity, "请完善您的取货地址信息");
            } else if (null == mFragment.mEndSearchResultItem) {
                Utility.toastGolbalMsg(mActivity, "请完善您的收货地址信息");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                mViewController.updateSenderNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善取货人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                Utility.toastGolbalMsg(mActivity, "取货人电话格式不正确");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                mViewController.updateReceiverNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善收货人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                Utility.toastGolbalMsg(mActivity, "收货人电话格式不正确");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getGoodsType())) {
                Utility.toastGolbalMsg(mActivity, "请选择物品类型");
            } else {
                // A typed note is copied only when there is no voice note; then the cost is
                // calculated or, once calculation is complete, checkAddMoney runs.
                if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote()))
                    mFragment.mCompleteInfoReq.setNote(mViewController.getNoteString());

                if (!mFragment.isCalCostCompleted()) {
                    calcCost();
                } else {
                    mFragment.checkAddMoney();
                }
            }
        }

        @Override
        protected void calcCost(boolean isAutoMatchCoupon) {
            // Unlike the buy form, both addresses are always needed, and the shorter
            // startNetConCalcCost overload is used, which takes no tip or goods money arguments.
            // If either address is missing, nothing is sent.
            if (null == mFragment.mPriceBean) {
                getPriceInfo();
            } else if (null != mFragment.mStartSearchResultItem
                    && null != mFragment.mEndSearchResultItem) {
                if (isAutoMatchCoupon) {
                    // 自动匹配优惠券时重置优惠券ID
                    mFragment.CouponID = "0";
                }
                mViewController.resetCostView(true);
                mFragment.startNetConCalcCost(mFragment.mStartSearchResultItem,
                        mFragment.mEndSearchResultItem, mNetCostCallBack);
            }
        }

        @Override
        public void resultForSendAddr(SearchResultItem startSearchResultItem) {
            // A null result is ignored; otherwise the pickup contact is taken from the new item
            // and the insurance address is refreshed too.
            if (null != startSearchResultItem) {
                mFragment.mStartSearchResultItem = startSearchResultItem;
                updateSendAddress(startSearchResultItem.getAddressTitle(),
                        startSearchResultItem.getUserNote());
                updateSendNumber(startSearchResultItem.getLinkManMobile(),
                        startSearchResultItem.getLinkMan());
                updateMapView();
                changeAddrPhoneCornerView();
                updateInsuranceAddress();
                addressChanged();
            }
        }

        @Override
        protected void updateSendNumber(String phone, String name) {
            // Updates both the sender view and the request, unlike the buy form, which stores only
            // the phone.
            mViewController.updateSenderNum(phone, name);
            mFragment.mCompleteInfoReq.setPubUserMobile(phone);
        }

        @Override
        public void resultForReceiveAddr(SearchResultItem endSearchResultItem) {
            // cleanAddress reads mFragment.mEndSearchResultItem, so it sees the new address only
            // if the base call has stored it.
            super.resultForReceiveAddr(endSearchResultItem);
            if (null != endSearchResultItem) {
                cleanAddress();
                updateMapView();
                changeAddrPhoneCornerView();
                updateInsuranceAddress();
                addressChanged();
            }
        }

        /**
         * 收货地址所在城市变化后，清空发货地址
         */
        private void cleanAddress() {
            // Example: the previous city is empty and the new delivery city is not, so the cost
            // result, pickup address and sender fields are cleared and the new city is recorded; a
            // delivery address in the same city keeps the pickup address.
            if (null != mFragment.mEndSearchResultItem) {
                String currentCityName = getCurrentReceiveCityName();
                if (!mPreReceiveCityName.equals(currentCityName)) {
                    mPreReceiveCityName = currentCityName;
                    mFragment.mCostResult = null;
                    mFragment.mStartSearchResultItem = null;
                    updateSendAddress("", "");
                    updateSendNumber("", "");
                }
            }
        }

        /**
         * 获取当前收货地址所在的城市
         *
         * @return 当前收货地址所在的城市
         */
        private String getCurrentReceiveCityName() {
            // The configured open-city name for the address city and county is used; if that is
            // empty, the raw city is used. With no delivery address the result is an empty string.
            String cityName = "";
            if (null != mFragment.mEndSearchResultItem) {
                cityName = mApplication.getBaseAppConfig().getOpenCityName(
                        mFragment.mEndSearchResultItem.getCity(),
                        mFragment.mEndSearchResultItem.getCounty());
                if (TextUtils.isEmpty(cityName))
                    cityName = mFragment.mEndSearchResultItem.getCity();
            }
            return cityName;
        }

        @Override
        protected void updateMapView(boolean moveMapOnly) {
            // True only redraws the address picture; false updates the map inside the form's
            // scroll view.
            if (moveMapOnly) {
                mFragment.cutPictureAddOrder(mFragment.mStartSearchResultItem,
                        mFragment.mEndSearchResultItem);
            } else {
                mFragment.updateMapView(mViewController.getScrollView(),
                        mFragment.mStartSearchResultItem, mFragment.mEndSearchResultItem);
            }
        }
    }
}
