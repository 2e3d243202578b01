/*
 * Drives a "buy" order form: the fragment forwards its lifecycle callbacks to a private
 * BuyPresenter, which fills address and phone fields, validates the order before payment and
 * requests cost calculation through an AddOrderViewController. onCreate creates the presenter,
 * InitView builds the view controller and hands it to the presenter, and InitData passes the
 * fragment arguments to the presenter. SendType decides which addresses are needed: 1 needs both a
 * buying address and a delivery address, and 5 needs only the delivery address. Goods money and
 * tip are saved as "pre" values when cost is calculated and put back when view state is restored.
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
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class BuyAddOrderFragment extends AddOrderBaseFragment {

    /**
     * Created in InitView, not in onCreate, so it is null until the view exists; getGoodsMoney and
     * every presenter call that uses the controller need InitView to have run first.
     */
    private AddOrderViewController mViewController;
    private BuyPresenter mPresenter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an existing presenter if onCreate runs again on the same instance, so the
        // presenter is built only once per fragment object.
        if (null == mPresenter)
            mPresenter = new BuyPresenter(mainSlidMenuActivity, this);
        mPresenter.onCreate(savedInstanceState);
    }

    /**
     * The bundle is stored as the fragment arguments; InitData later passes getArguments() to the
     * presenter's initData.
     */
    public static BuyAddOrderFragment newInstance(Bundle bundle) {
        BuyAddOrderFragment fragment = new BuyAddOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootViewID() {
        return R.layout.fragment_buy;
    }

    @Override
    public void InitView() {
        // The presenter is given the controller before Init runs, so it already holds the
        // controller from that point on.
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
    protected int getGoodsMoney() {
        return mViewController.getGoodsMoney();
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

    private static class BuyPresenter extends AddOrderPresenter {
        public BuyPresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
            super(activity, fragment);
        }

        /**
         * 初始化地址和电话信息
         */
        @Override
        protected void initAddrAndPhone() {
            // With no buying address, the send fields are blanked with empty strings rather than
            // left holding older text.
            if (null != mFragment.mStartSearchResultItem) {
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(),
                        mFragment.mStartSearchResultItem.getUserNote());
            } else {
                updateSendAddress("", "");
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

            // The sender phone is always the user's own phone from the app config, whatever
            // address is loaded; this class's updateSendNumber stores only the phone and ignores
            // the name.
            updateSendNumber(mApplication.getBaseUserConfig().getUserPhone(), "自己");
            updateMapView();
        }

        @Override
        protected void initNormalOrderContent(Bundle bundle) {
            mFragment.initStartSearchResultItem(bundle);
            mFragment.initEndSearchResultItem(bundle);
            //物品类型
            mFragment.initQuickOperationTitle(bundle);
            mFragment.initQuickOperationID(bundle);
            //任务说明
            mFragment.initUserNote(bundle);
            mFragment.initUserNoteHint(bundle);
        }

        @Override
        protected void InitNewOrderContent(NewOrderBean mNewOrderBean) {
            // The buying address comes from the bean only when SendType is 1; in any other mode
            // the start item keeps whatever value it already had.
            if (mFragment.SendType == 1)
                mFragment.mStartSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
            mFragment.mEndSearchResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 2);

            mFragment.QuickOperationTitle = mNewOrderBean.getGoodsType();
            mFragment.QuickOperationsID = mNewOrderBean.getQuickOperationID();
            // When the bean yields neither address, price info is requested with the bean's city
            // name instead.
            if (null == mFragment.mStartSearchResultItem
                    && null == mFragment.mEndSearchResultItem) {
                getPriceInfo(mNewOrderBean.getCityName());
            }

            mFragment.UserNote = mNewOrderBean.getNote();
            mFragment.Incubator = mNewOrderBean.getSpecialType();

            // Setting both current and "pre" goods money means a later onViewStateRestored puts
            // back this same amount.
            mViewController.setGoodsMoney(mNewOrderBean.getGoodsMoney());
            mViewController.setPreGoodsMoney(mNewOrderBean.getGoodsMoney());
        }

        /**
         * 更新价格信息
         * @param pBean
         */
        @Override
        protected void updatePriceInfo(PriceBean pBean) {
            // showSwitchNearBuyView runs first because it may force SendType to 1, and the quick
            // operation and base updates then see the final mode.
            showSwitchNearBuyView();
            updateQuickOperationInfo(pBean);
            super.updatePriceInfo(pBean);
        }

        /**
         * 处理就近购的显示
         */
        private void showSwitchNearBuyView() {
            PriceRuleItem item = mFragment.getEndPriceRuleItem();
            // Near-buy is offered only when the delivery price rule exists and has OpenNearByBuy
            // equal to 1; otherwise SendType is forced to 1. Example: a null rule item hides the
            // switch, sets SendType 1 and calls switchToBuy.
            if (null != item && item.getOpenNearByBuy() == 1) {
                mViewController.showSwitchNearBuyView(true);
            } else {
                mFragment.SendType = 1;
                mViewController.showSwitchNearBuyView(false);
            }

            // SendType 1 selects buying at a given address; any other value selects near-buy.
            if (mFragment.SendType == 1)
                mViewController.switchToBuy();
            else
                mViewController.switchToNearBuy();

            changeAddrPhoneCornerView();
        }

        /**
         * 购买去付款处理
         */
        @Override
        public void goToPay() {
            // Checks run in order and the first failure shows a toast and stops: price info,
            // buying address (only when SendType is 1), delivery address, empty receiver phone,
            // then receiver phone format. The sender phone is not checked here.
            if (null == mFragment.mPriceBean) {
                getPriceInfo();
            } else if (mFragment.SendType == 1 && null == mFragment.mStartSearchResultItem) {
                Utility.toastGolbalMsg(mActivity, "请完善您的购买地址信息");
            } else if (null == mFragment.mEndSearchResultItem) {
                Utility.toastGolbalMsg(mActivity, "请完善您的收货地址信息");
            } else if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                // Clears the receiver number in the view before asking the user to complete it.
                mViewController.updateReceiverNum("", "");
                Utility.toastGolbalMsg(mActivity, "请完善收货人电话");
            } else if (!FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getReceiverPhone())) {
                Utility.toastGolbalMsg(mActivity, "收货人电话格式不正确");
            } else {
                // A typed note is copied into the request only when there is no voice note.
                if (TextUtils.isEmpty(mFragment.mCompleteInfoReq.getVoiceNote()))
                    mFragment.mCompleteInfoReq.setNote(mViewController.getNoteString());

                // Until cost calculation has finished, the pay action starts the calculation;
                // after that it goes on to checkAddMoney.
                if (!mFragment.isCalCostCompleted()) {
                    calcCost();
                } else {
                    mFragment.checkAddMoney();
                }
            }
        }

        @Override
        protected void calcCost(boolean isAutoMatchCoupon) {
            // Without price info, cost cannot be calculated, so only the price request is made.
            if (null == mFragment.mPriceBean) {
                getPriceInfo();
                return;
            }

            // canCalcCost stays false for any SendType other than 5 or 1, and also when a needed
            // address is missing; in those cases no request is sent.
            boolean canCalcCost = false;
            if (mFragment.SendType == 5) {//只需要收货地址
                if (null != mFragment.mEndSearchResultItem)
                    canCalcCost = true;
            } else if (mFragment.SendType == 1) {//需要购买地址和收货地址
                if (null != mFragment.mStartSearchResultItem
                        && null != mFragment.mEndSearchResultItem)
                    canCalcCost = true;
            }

            if (canCalcCost) {
                mFragment.mIsCalcCosting = true;
                if (isAutoMatchCoupon) {
                    // 自动匹配优惠券时重置优惠券ID
                    mFragment.CouponID = "0";
                }

                // The tip is capped before it is stored as the "pre" value, so a restore brings
                // back the capped amount.
                int plusMoney = getRealPlusMoney();
                int goodsMoney = mViewController.getGoodsMoney();

                mViewController.resetCostView(true);
                mViewController.setPrePlusMoney(plusMoney);
                mViewController.setPreGoodsMoney(goodsMoney);
                mFragment.startNetConCalcCost(mFragment.mStartSearchResultItem,
                        mFragment.mEndSearchResultItem, mNetCostCallBack, plusMoney, goodsMoney);
            }
        }

        /**
         * 对输入的小费进行限制
         * @return 可用的小费
         */
        private int getRealPlusMoney() {
            // The tip is capped at the price bean's online fee maximum. Example: maximum 20 and
            // input 30 shows a toast, writes 20 to the view and returns the value read back from
            // the view. With no price bean the input is returned uncapped.
            int plusMoney = mViewController.getPlusMoney();
            if (null != mFragment.mPriceBean) {
                int onlineFeeMaxMoney = mFragment.mPriceBean.getOnlineFeeMaxMoney();
                if (plusMoney > onlineFeeMaxMoney) {
                    Utility.toastGolbalMsg(mActivity,
                            "小费上限为" + onlineFeeMaxMoney + "元");
                    mViewController.setPlusMoney(onlineFeeMaxMoney);
                    plusMoney = mViewController.getPlusMoney();
                }
            }
            return plusMoney;
        }

        @Override
        public void resultForSendAddr(SearchResultItem startSearchResultItem) {
            // A null result is ignored and leaves the current buying address unchanged.
            if (null != startSearchResultItem) {
                mFragment.mStartSearchResultItem = startSearchResultItem;
                updateSendAddress(startSearchResultItem.getAddressTitle(),
                        startSearchResultItem.getUserNote());
                updateSendNumber(mApplication.getBaseUserConfig().getUserPhone(), "自己");
                updateMapView();
                changeAddrPhoneCornerView();
                addressChanged();
            }
        }

        @Override
        protected void updateSendNumber(String phone, String name) {
            // Only the request field is set; the send number view is not updated in this mode.
            mFragment.mCompleteInfoReq.setPubUserMobile(phone);
        }

        @Override
        public void resultForReceiveAddr(SearchResultItem endSearchResultItem) {
            super.resultForReceiveAddr(endSearchResultItem);
            // After a new delivery address, showSwitchNearBuyView reruns and may reset SendType to
            // 1 and switch mode.
            if (null != endSearchResultItem) {
                showSwitchNearBuyView();
                updateMapView();
                addressChanged();
            }
        }

        /**
         * 其他信息是否完整
         *
         * @return true完整，false不完整
         */
        @Override
        protected boolean otherInfoIsCompleted(int money) {
            // Complete only for a positive amount; zero or a negative amount counts as incomplete.
            return money > 0;
        }

        /**
         * 改变货款和小费的角标显示
         */
        @Override
        protected void changeOtherCornerView(int money) {
            boolean isCompleted = otherInfoIsCompleted(money);
            mViewController.otherInfoIsCompleted(isCompleted);
        }

        /**
         * 就近购
         */
        @Override
        protected void switchToNearBuy() {
            // Both modes refresh the map and request price info again, since the needed addresses
            // differ between them.
            updateMapView();
            getPriceInfo();
        }

        /**
         * 指定地址购买
         */
        @Override
        protected void switchToBuy() {
            updateMapView();
            getPriceInfo();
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

        @Override
        protected void onViewStateRestored(){
            super.onViewStateRestored();

            // Both branches set the goods money to the stored "pre" value, so amounts typed after
            // the last cost calculation or order load are replaced. Example: pre 0 gives 0, pre 15
            // gives 15.
            if(mViewController.getPreGoodsMoney() == 0){
                mViewController.setGoodsMoney(0);
            } else {
                mViewController.setGoodsMoney(mViewController.getPreGoodsMoney());
            }

            // The tip is restored the same way from the "pre" tip recorded in calcCost.
            if(mViewController.getPrePlusMoney() == 0){
                mViewController.setPlusMoney(0);
            } else {
                mViewController.setPlusMoney(mViewController.getPrePlusMoney());
            }
        }
    }
}
