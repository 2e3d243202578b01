/*
 * A fragment for a two-address delivery order that hands each lifecycle callback to a nested
 * presenter. onCreate builds the presenter, InitView then builds the view controller and gives it
 * to the presenter, and InitData passes the fragment arguments to the presenter, so these three
 * must run in that order. The presenter keeps the start and end addresses on the fragment and
 * fills the sender rows, receiver rows and map from them. Before paying, it checks both addresses,
 * both phones and the goods type, and it requests a cost only when both addresses are set. It
 * remembers the send city, so picking a start address in another city clears the receive address
 * and the computed cost.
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

public class SendAddOrderFragment extends AddOrderBaseFragment {

    private SendPresenter mPresenter;
    private AddOrderViewController mViewController;

    @Override

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only when none exists yet, but its onCreate still receives the
        // saved state on every call.
        if (mPresenter == null) {
            mPresenter = new SendPresenter(mainSlidMenuActivity, this);
        }
        mPresenter.onCreate(savedInstanceState);
    }

    /**
     * The bundle becomes the fragment arguments, which InitData later hands to the presenter
     * through getArguments.
     */
    public static SendAddOrderFragment newInstance(Bundle bundle) {

        SendAddOrderFragment fragment = new SendAddOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_send;
    }

    @Override
    public void InitView() {
        // Relies on mPresenter from onCreate; the controller is given to the presenter before Init
        // so presenter calls made during setup can reach it.
        mViewController = new AddOrderViewController(mActivity, this,
                mPresenter, rootView);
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
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mPresenter.onViewStateRestored();

    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Static nested class, so it keeps no hidden reference to the fragment and reaches fragment
     * state only through mFragment.
     */
    private static class SendPresenter extends AddOrderPresenter {

        private SendPresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
            super(activity, fragment);
            this.mFragment = fragment;
        }

        @Override
        protected void initAddrAndPhone() {
            // Each side is filled from its search item, or blanked when that item is null, so
            // stale rows never survive a reload.
            if (mFragment.mStartSearchResultItem != null) {
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(), mFragment.mStartSearchResultItem.getUserNote());
                updateSendNumber(mFragment.mStartSearchResultItem.getLinkManMobile(), mFragment.mStartSearchResultItem.getLinkMan());
            } else {
                updateSendAddress("", "");
                updateSendNumber("", "");
            }

            if (mFragment.mEndSearchResultItem != null) {
                updateReceiveAddress(mFragment.mEndSearchResultItem.getAddressTitle(), mFragment.mEndSearchResultItem.getUserNote());
                updateReceiveNumber(mFragment.mEndSearchResultItem.getLinkManMobile(), mFragment.mEndSearchResultItem.getLinkMan());
            } else {
                updateReceiveAddress("", "");
                updateReceiveNumber("", "");
            }
            // Runs after the addresses are applied so the saved send city matches the restored
            // start item.
            initPreSendCityName();
            changeAddrPhoneCornerView();

            updateMapView();
        }

        /**
         * Send city as of the last initAddrAndPhone or city change; cleanAddress compares each new
         * start address against it.
         */
        private String mPreSendCityName = "";

        private void initPreSendCityName() {
            mPreSendCityName = getCurrentSendCityName();
        }

        @Override
        protected void initNormalOrderContent(Bundle bundle) {
            mFragment.initStartSearchResultItem(bundle);
            mFragment.initEndSearchResultItem(bundle);
        }

        @Override
        protected void InitNewOrderContent(NewOrderBean mNewOrderBean) {
            mFragment.mStartSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
            mFragment.mEndSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 2);
            mFragment.QuickOperationsID = mNewOrderBean.getQuickOperationID();
            mFragment.mCompleteInfoReq.setCollectingMoney(mNewOrderBean.getCollectingMoney());
            mFragment.Incubator = mNewOrderBean.getSpecialType();
            mFragment.UserNote = mNewOrderBean.getNote();
            mFragment.GoodsInsuranceID = mNewOrderBean.getInsuranceID();
            // Price info is requested with the bean's city name only when neither address could be
            // built from the bean.
            if (mFragment.mStartSearchResultItem == null && mFragment.mEndSearchResultItem == null) {
                getPriceInfo(mNewOrderBean.getCityName());
            }
        }

        @Override
        protected void updatePriceInfo(PriceBean pBean) {
            super.updatePriceInfo(pBean);
            updateGoodsTypeView(pBean);
        }

        private void updateGoodsTypeView(PriceBean pBean) {
            // The goods-type view is updated only for a non-null price bean with at least one
            // quick operation, together with the current QuickOperationsID.
            if (pBean != null && pBean.QuickOperations.size() > 0) {
                mViewController.updateGoodsTypeView(pBean.QuickOperations,mFragment.QuickOperationsID);
            }
        }

        @Override
        public void goToPay() {
            // Without price info this only requests it and returns, so none of the checks below
            // run on this call.
            if (mFragment.mPriceBean == null) {
                getPriceInfo();
                return;
            }

            // Checks run in order and the first failure shows a toast and stops: start address,
            // end address, sender phone empty or malformed, receiver phone empty or malformed,
            // goods type. An empty phone also blanks its row.
            if (mFragment.mStartSearchResultItem == null) {
                Utility.toastGolbalMsg(mActivity, "请完善您的发货地址信息");
            } else if (mFragment.mEndSearchResultItem == null) {
                Utility.toastGolbalMsg(mActivity, "请完善您的收货地址信息");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                mViewController.updateSenderNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善发货人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                Utility.toastGolbalMsg(mActivity, "发货人电话格式不正确");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                mViewController.updateReceiverNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善收货人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                Utility.toastGolbalMsg(mActivity, "收货人电话格式不正确");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getGoodsType()))
                Utility.toastGolbalMsg(mActivity, "请选择物品类型");
            else {
                // The typed note is copied into the request only when no voice note is set.
                if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote())) {
                    mFragment.mCompleteInfoReq.setNote(mViewController.getNoteString());
                }

                // A missing cost starts a calculation; an existing one moves on to checkAddMoney.
                if (!mFragment.isCalCostCompleted()) {
                    calcCost();
                } else {
                    mFragment.checkAddMoney();

                }
            }
        }

        @Override
        protected void calcCost(boolean isAutoMatchCoupon) {

            if (mFragment.mPriceBean == null) {
                getPriceInfo();
                return;
            }

            // With either address missing nothing is sent. Auto-matching resets CouponID to "0"
            // before the request, and the cost view is reset so the old figure is not shown while
            // waiting.
            if (mFragment.mStartSearchResultItem != null && mFragment.mEndSearchResultItem != null) {
                if (isAutoMatchCoupon) {
                    mFragment.CouponID = "0";
                }

                mViewController.resetCostView(true);
                mFragment.startNetConCalcCost(mFragment.mStartSearchResultItem, mFragment.mEndSearchResultItem, mNetCostCallBack);
            }

        }

        @Override
        public void resultForSendAddr(SearchResultItem startSearchResultItem) {
            if (startSearchResultItem == null) {
                return;
            }
            mFragment.mStartSearchResultItem = startSearchResultItem;
            updateSendAddress(startSearchResultItem.getAddressTitle(), startSearchResultItem.getUserNote());
            updateSendNumber(startSearchResultItem.getLinkManMobile(), startSearchResultItem.getLinkMan());
            // Must follow the assignment above, because cleanAddress reads the city of the new
            // start item; it also runs before updateMapView so the map is not drawn with an end
            // address that is about to be dropped.
            cleanAddress();
            updateMapView();
            changeAddrPhoneCornerView();
            updateInsuranceAddress();
            addressChanged();
        }

        @Override
        protected void updateSendNumber(String phone, String name) {
            this.mViewController.updateSenderNum(phone, name);
            // The phone is also stored as PubUserMobile, the value goToPay checks.
            mFragment.mCompleteInfoReq.setPubUserMobile(phone);
        }

        // Clears the receive address and cost when the send city has changed
        private void cleanAddress() {
            if (mFragment.mStartSearchResultItem != null) {
                String currentCityName = getCurrentSendCityName();
                // Example: saved city A and the new start item resolves to B, so the saved city
                // becomes B, mCostResult and the end item become null, and the receiver rows are
                // blanked. A start item in A leaves everything as it is.
                if (!mPreSendCityName.equals(currentCityName)) {
                    mPreSendCityName = currentCityName;
                    mFragment.mCostResult = null;
                    mFragment.mEndSearchResultItem = null;

                    updateReceiveAddress("", "");
                    updateReceiveNumber("", "");
                }
            }
        }

        private String getCurrentSendCityName() {
            String cityName = "";
            if (mFragment.mStartSearchResultItem != null) {
                // Looks up the open-city name by city and county in the app config, falls back to
                // the item's own city when that is empty, and gives "" when there is no start
                // item.
                cityName = mApplication.getBaseAppConfig().getOpenCityName(mFragment.mStartSearchResultItem.getCity(),
                        mFragment.mStartSearchResultItem.getCounty());
                if (TextUtils.isEmpty(cityName)) {
                    cityName = mFragment.mStartSearchResultItem.getCity();
                }
            }
            return cityName;
        }

        @Override
        public void resultForReceiveAddr(SearchResultItem endSearchResultItem) {
            // The base class handles the new receive item first; a null item returns right after
            // that, so the map and corner views are left as they are.
            super.resultForReceiveAddr(endSearchResultItem);
            if (endSearchResultItem == null) {
                return;
            }

            updateMapView();
            changeAddrPhoneCornerView();
            updateInsuranceAddress();
            addressChanged();
        }


        @Override
        protected void updateMapView(boolean moveMapOnly) {
            // Map-only updates go to cutPictureAddOrder; otherwise the map is rebuilt against the
            // controller's scroll view, with both addresses in each case.
            if (moveMapOnly) {
                mFragment.cutPictureAddOrder(mFragment.mStartSearchResultItem, mFragment.mEndSearchResultItem);
            } else {
                mFragment.updateMapView(mViewController.getScrollView(), mFragment.mStartSearchResultItem, mFragment.mEndSearchResultItem);
            }
        }
    }
}
