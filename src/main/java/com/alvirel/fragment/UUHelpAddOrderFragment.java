/*
 * A single-address help order fragment wired like the two-address one: onCreate builds the
 * presenter, InitView the view controller, and InitData passes the arguments on. Its presenter
 * uses only the start address, passing it as the second map point with null as the first, and
 * writes the one contact phone into both the sender and receiver fields of the request. It also
 * carries a goods money amount held by the view controller and saves it as a "pre" value, which
 * onViewStateRestored puts back. Cost is requested only when Subscribe starts with "1" or when the
 * app config flag for immediate help is 1.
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

public class UUHelpAddOrderFragment extends AddOrderBaseFragment {

    private UUHelpPresenter mPresenter;
    private AddOrderViewController mViewController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only when none exists yet; its onCreate runs every time with the
        // saved state.
        if (mPresenter == null) {

            mPresenter = new UUHelpPresenter(mainSlidMenuActivity, this);
        }

        mPresenter.onCreate(savedInstanceState);
    }

    public static UUHelpAddOrderFragment newInstance(Bundle bundle) {
        UUHelpAddOrderFragment fragment = new UUHelpAddOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_uu_help;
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

    /**
     * Reads the amount from the view controller, so it is only usable after InitView has built it.
     */
    @Override
    protected int getGoodsMoney() {
        return mViewController.getGoodsMoney();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();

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


    private static class UUHelpPresenter extends AddOrderPresenter {

        private UUHelpPresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
            super(activity, fragment);
            this.mFragment = fragment;
        }

        @Override
        protected void initAddrAndPhone() {
            if (mFragment.mStartSearchResultItem != null) {
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(), mFragment.mStartSearchResultItem.getUserNote());
                updateSendNumber(mFragment.mStartSearchResultItem.getLinkManMobile(), mFragment.mStartSearchResultItem.getLinkMan());
            } else {
                updateSendAddress("", "");
                updateSendNumber("", "");
            }

            updateMapView();
            changeAddrPhoneCornerView();
        }

        @Override
        protected void initNormalOrderContent(Bundle bundle) {
            // Only the start address is read from the bundle, along with the quick operation title
            // and ID, the user note and its hint; there is no end address.
            mFragment.initStartSearchResultItem(bundle);
            mFragment.initQuickOperationTitle(bundle);
            mFragment.initQuickOperationID(bundle);
            mFragment.initUserNote(bundle);
            mFragment.initUserNoteHint(bundle);
        }

        @Override
        protected void InitNewOrderContent(NewOrderBean mNewOrderBean) {
            mFragment.mStartSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
            mFragment.QuickOperationTitle = mNewOrderBean.getGoodsType();
            mFragment.QuickOperationsID = mNewOrderBean.getQuickOperationID();
            mFragment.UserNote = mNewOrderBean.getNote();
            // Current and pre goods money are both set, so a later onViewStateRestored puts back
            // the same amount.
            mViewController.setGoodsMoney(mNewOrderBean.getGoodsMoney());
            mViewController.setPreGoodsMoney(mNewOrderBean.getGoodsMoney());
            // Price info is requested with the bean's city name only when no start item could be
            // built.
            if (mFragment.mStartSearchResultItem == null) {
                getPriceInfo(mNewOrderBean.getCityName());
            }

        }

        @Override
        protected void updatePriceInfo(PriceBean pBean) {
            super.updatePriceInfo(pBean);
            updateQuickOperationInfo(pBean);
        }

        @Override
        public void goToPay() {
            // Without price info this only requests it and returns, skipping the checks below.
            if (mFragment.mPriceBean == null) {
                getPriceInfo();
                return;
            }

            // Checks run in order and the first failure shows a toast: start address, contact
            // phone empty or malformed, then a time check that fails when getIsImmediatelyTimeOpen
            // returns 0 and Subscribe starts with "0".
            if (mFragment.mStartSearchResultItem == null) {
                Utility.toastGolbalMsg(mActivity, "请完善您的帮帮地址信息");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                mViewController.updateSenderNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善联系人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getPubUserMobile())) {
                Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
            } else if (getIsImmediatelyTimeOpen() == 0 && mFragment.Subscribe.startsWith("0"))
                Utility.toastGolbalMsg(mActivity, "请选择帮帮时间");

            else {
                // The typed note is used only when no voice note is set; then a missing cost
                // starts a calculation, otherwise checkAddMoney runs.
                if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote())) {
                    mFragment.mCompleteInfoReq.setNote(mViewController.getNoteString());
                }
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
            // Example: flag 0 and Subscribe starting with "0" sends nothing; flag 1, or Subscribe
            // starting with "1", sends a request when a start item exists.
            boolean isSubscribe = mFragment.Subscribe.startsWith("1");
            int ImmediatelylineUpOpen = getIsImmediatelyTimeOpen();
            // Cost is only calculated for an appointment or when immediate help is open
            if (mFragment.mStartSearchResultItem != null && (isSubscribe || ImmediatelylineUpOpen == 1)) {
                // mIsCalcCosting is set before the request; the goods money sent is also saved as
                // pre so a restore brings back the amount that was priced.
                mFragment.mIsCalcCosting = true;
                if (isAutoMatchCoupon) {
                    mFragment.CouponID = "0";
                }
                int goodsMoney = mViewController.getGoodsMoney();
                mViewController.setPreGoodsMoney(goodsMoney);

                mViewController.resetCostView(true);
                // No end address is sent; 0 and the goods money go with the single start item.
                mFragment.startNetConCalcCost(mFragment.mStartSearchResultItem, null, mNetCostCallBack, 0, goodsMoney);
            }
        }

        @Override
        protected int getIsImmediatelyTimeOpen() {
            // The immediate-help flag comes from the app config, and goToPay and calcCost compare
            // it with 0 and 1.
            return mApplication.getBaseAppConfig().getIsImmediatelyHelpOpen();
        }

        @Override
        public void resultForSendAddr(SearchResultItem startSearchResultItem) {
            if (startSearchResultItem == null) {
                return;
            }
            // Unlike the two-address order, no city comparison runs here because there is no
            // receive address to clear.
            mFragment.mStartSearchResultItem = startSearchResultItem;
            updateSendAddress(startSearchResultItem.getAddressTitle(), startSearchResultItem.getUserNote());
            updateSendNumber(startSearchResultItem.getLinkManMobile(), startSearchResultItem.getLinkMan());
            updateMapView();
            addressChanged();
            changeAddrPhoneCornerView();
        }

        @Override
        protected void updateSendNumber(String phone, String name) {
            this.mViewController.updateSenderNum(phone, name);
            // The single contact phone fills both request fields, and goToPay checks it as
            // PubUserMobile.
            mFragment.mCompleteInfoReq.setReceiverPhone(phone);
            mFragment.mCompleteInfoReq.setPubUserMobile(phone);
        }

        @Override
        protected boolean otherInfoIsCompleted(int money) {
            // True only when money is above 0 and an appointment time is shown; for example money
            // 0 gives false even when a time is set.
            if (money > 0) {
                String appointTimeContent = mViewController.getAppointTimeContent();
                if (!TextUtils.isEmpty(appointTimeContent)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void changeOtherCornerView(int money) {
            // The result goes to the controller, which shows it for the other-info block.
            boolean isCompleted = otherInfoIsCompleted(money);
            mViewController.otherInfoIsCompleted(isCompleted);
        }

        @Override
        protected void updateMapView(boolean moveMapOnly) {
            if (moveMapOnly) {
                // Null takes the first map slot, so the start item is drawn as the second point.
                mFragment.cutPictureAddOrder(null, mFragment.mStartSearchResultItem);
            } else {
                mFragment.updateMapView(mViewController.getScrollView(), null, mFragment.mStartSearchResultItem);
            }
        }

        @Override
        protected void onViewStateRestored() {
            super.onViewStateRestored();
            // Goods money goes back to the pre value last saved by calcCost or
            // InitNewOrderContent, with 0 handled separately.
            if (mViewController.getPreGoodsMoney()==0) {
                mViewController.setGoodsMoney(0);
            } else {
                mViewController.setGoodsMoney(mViewController.getPreGoodsMoney());
            }
        }
    }


}
