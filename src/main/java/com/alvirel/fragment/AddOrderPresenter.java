/*
 * Drives an order-entry screen. It holds the order state on the fragment it is given and sends
 * display work to a view controller, which must be set before initData runs. Startup checks the
 * send type, fills the form from a passed NewOrderBean or from subclass defaults, and then
 * requests price rules for the start address. The price callback updates the start fee, tips and
 * city settings, then asks for a cost estimate, and the cost callback shows the amount to pay.
 * Later selections and activity results change fragment fields and trigger a new estimate only
 * when a value actually changed; subclasses supply the estimate itself.
 */
package com.alvirel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.drag.InputMethodLayout;

public abstract class AddOrderPresenter extends com.alvirel.activity.BasePressenter{
    /**
     * Both callbacks are created in initNetCallBack during startup and cleared in onDestroy.
     * getPriceInfo passes the price callback to the fragment, so it must not run before startup
     * has built it.
     */
    AddOrderBaseFragment.NetPriceInfoCallBack mNetPriceInfoCallBack;
    AddOrderBaseFragment.NetCostCallBack mNetCostCallBack;
    AddOrderBaseFragment mFragment;
    AddOrderViewController mViewController;

    protected AddOrderPresenter(BaseActivity activity, AddOrderBaseFragment fragment) {
        super(activity);
        this.mFragment=fragment;

    }
    /**
     * initData and the lifecycle methods call through this controller, so it has to be set first.
     */
    protected void setViewController(AddOrderViewController viewController){
        this.mViewController=viewController;
    }
    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // An unexpected send type shows a toast and returns home, and none of the order fields are
        // set up.
        if (mFragment.isCorrectSendType(mFragment.SendType)) {
            initViewData();
            NewOrderBean mNewOrderBean = null;
            if (bundle != null) {
                mNewOrderBean = bundle
                        .getParcelable("NewOrderBean");
            }
            // A NewOrderBean in the bundle takes priority; the subclass reads its own saved
            // configuration only when there is none.
            if (mNewOrderBean != null) {
                InitNewOrderContent(mNewOrderBean);
            } else {
                // 依次读取配置
                initNormalOrderContent(bundle);
            }
            initCommonContent();
        } else {
            Utility.toastGolbalMsg(mActivity, "订单类型异常，请重新进入下单页面");
            mFragment.goBackHome();
        }
    }

    private void initViewData() {
        mViewController.initViewData();
    }
    /**
     * The callbacks are built before getPriceInfo, which is the last step, so the price request
     * gets a non-null callback.
     */
    private void initCommonContent() {
        initTitle();
        initAddrAndPhone();
        initNetCallBack();
        initKeyBoardListener();
        updateInsuranceAddress();
        getPriceInfo();
    }
    protected void updateInsuranceAddress(){
        mViewController.updateInsuranceAddress(mFragment.getSearchResultItem());
    }



    /**
     * 初始化键盘
     */
    private void initKeyBoardListener() {
        mFragment.setOnkeyboarddStateListener(new InputMethodLayout.onKeyboardsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state, int preState, int height, int maxHeight) {
                // Only real state changes are handled, and only while the fragment is attached. In
                // the states handled here, -1 and -2 mark the keyboard as hidden and bring back
                // the cost view, while -3 marks it as shown and swaps the cost view for voice
                // input.
                if (state != preState&&mFragment.isAdded()) {
                    updateMapView(true);
                    mViewController.onKeyBoardStateChange(state);
                    if (state == -2 || state == -1) {
                        mFragment.KeyBoardIsShow = false;
                        mViewController.showCostView();
                        mViewController.hideVoiceSpeak();
                    } else if (state == -3) {
                        mFragment.KeyBoardIsShow = true;
                        mViewController.hideCostView();
                        mViewController.showVoiceSpeak();
                    }
                }
            }

        });
    }


    private void initTitle() {
        mFragment.changeTitle(mViewController.getAppBar(),mFragment.SendType);
    }

    private void initNetCallBack(){
        // Each price result is followed by calcCost, so any new price rules always lead to a fresh
        // estimate. Price errors go to error slot 0 and cost errors to slot 1.
        mNetPriceInfoCallBack = new AddOrderBaseFragment.NetPriceInfoCallBack() {
            @Override
            public void showPriceInfo(PriceBean pBean) {
                updatePriceInfo(pBean);
                calcCost();
            }

            @Override
            public void showErrorMsg(String errorMsg) {
                mViewController.showErrorMsg(errorMsg, 0);
            }
        };
        mNetCostCallBack = new AddOrderBaseFragment.NetCostCallBack() {

            @Override
            public void onCostCompleted(PreCalcCostResult calcResult) {
                showCostResult(calcResult);
            }

            @Override
            public void showErrorMsg(String errorMsg) {
                mViewController.showErrorMsg(errorMsg, 1);
            }
        };
    }

    protected  void initTime(){
        // Resets to an immediate order: 0 + "|" + 1 + "|" + "1900-01-01" + "|" + "1900-01-01"
        // gives "0|1|1900-01-01|1900-01-01", the same string the time dialog writes when no
        // appointment is chosen.
        mFragment.Subscribe =0 + "|" + 1 + "|" + "1900-01-01" + "|"
                + "1900-01-01";
        mViewController.initTimeContent(mFragment.SendType,getIsImmediatelyTimeOpen());
        changeOtherCornerView(mViewController.getGoodsMoney());
    }
    protected void showStartMoney(String startMoney){
        // A new start fee resets the coupon display with no cost result, and the returned flag
        // becomes the fragment's NotUseCoupon.
        mFragment.NotUseCoupon=mViewController.updateCouponContent(null, false);
        mViewController.showStartMoney(startMoney);
    }


    private void showCostResult(PreCalcCostResult calcResult) {
        if (calcResult != null) {
            // The current NotUseCoupon is passed in, and the controller's answer replaces it. A
            // null result leaves the display as it was.
            mFragment.NotUseCoupon = mViewController.updateCouponContent(calcResult, mFragment.NotUseCoupon);
            mViewController.showCostResult(calcResult.getNeedPayMoney());
        }
    }

    protected void updatePriceInfo(PriceBean pBean) {
        // The bean is stored even when it is null; the display is refreshed only for a non-null
        // bean.
        mFragment.mPriceBean = pBean;
        if (pBean != null) {
            showStartMoney(pBean.getStartFee());
            showAddOrderTipsView();
            updateCityConfig(pBean);
        }
    }


    /**
     * Not called from the code here. It picks the goods type: the first entry by default, a stored
     * title match ahead of a stored ID match, and the first entry again when nothing matches. For
     * example, with entries A and B and a stored title of "B", the title and ID of B are kept.
     */
    protected  void updateQuickOperationInfo(PriceBean pBean){
        if (pBean != null && pBean.QuickOperations.size() > 0) {
            // 默认都为第一个
            String title = pBean.QuickOperations.get(0).getTitle();
            String id = pBean.QuickOperations.get(0).getQuickOperationsID();
            // 本地存储的优先
            if (!TextUtils.isEmpty(mFragment.QuickOperationTitle)) {
                for (QuickOperationModel quickModel : pBean.QuickOperations) {
                    if (quickModel.getTitle().equals(
                            mFragment.QuickOperationTitle)) {
                        title = quickModel.getTitle();
                        id = quickModel.getQuickOperationsID();
                        break;
                    }
                }
            } else if (!TextUtils.isEmpty(mFragment.QuickOperationsID)) {
                for (QuickOperationModel quickModel : pBean.QuickOperations) {
                    if (quickModel.getQuickOperationsID().equals(
                            mFragment.QuickOperationsID)) {
                        title = quickModel.getTitle();
                        id = quickModel.getQuickOperationsID();
                        break;
                    }
                }
            }

            mFragment.QuickOperationTitle = title;
            mFragment.QuickOperationsID = id;
        }
    }
    protected  void updateCityConfig(PriceBean pBean){
        PriceRuleItem item= mFragment.GetPriceRuleItem();
        // initTime runs even when no rule item exists, so the time field is reset on every price
        // update; the city name and service views change only when an item is found.
        initTime();
        if (item != null) {
            mFragment.CityName = item.getCityName();
            mViewController.updateServiceView(item,pBean,mFragment.SendType,mFragment.mCompleteInfoReq.getCollectingMoney(),mFragment.Incubator,mFragment.GoodsInsuranceID);
        }
    }
    protected void onIncubatorSelect(boolean isSelect){
        // Stores "1" or "0", then builds the special type as that flag plus "|" plus the user's
        // call-me-with-take setting, and saves the order.
        mFragment.Incubator = (isSelect ?1:0) + "";
        mFragment.mCompleteInfoReq.setSpecialType(mFragment.Incubator + "|"
                + mApplication.getBaseUserConfig().getCallMeWithTake());

        mFragment.saveOrderInfo();
    }

    /**
     * The cost is recalculated only when the caller asks for it and the ID changed, so picking the
     * same option again sends no request. The weight, goods-type and insurance handlers follow the
     * same rule.
     */
    protected void onTransportSelected(TransportModel model,boolean isCalcCost){
        if(model!=null){
            int lastID=mFragment.TransportID;
            mFragment.TransportID=model.getTransportID();
            if(isCalcCost&&lastID!=mFragment.TransportID){
                calcCost();
            }
        }
    }

    protected void OnGoodsWeightSelected(GoodsWeightModel model,boolean isCalcCost){
        if(model!=null){
            int lastID=mFragment.GoodsWeightId;
            mFragment.GoodsWeightId=model.getGoodsWeightId();
            if(isCalcCost&&lastID!=mFragment.GoodsWeightId){
                calcCost();
            }
        }
    }
    protected void onGoodTypeSelect(QuickOperationModel model,boolean isCalcCost){
        if(model!=null){
            String mLastQuickOperationsID=mFragment.QuickOperationsID;
            mFragment.QuickOperationsID=model.getQuickOperationsID();
            mFragment.mCompleteInfoReq.setGoodsType(model.getTitle());
            // The order is saved before the comparison, so the new goods type is kept even when no
            // recalculation follows.
            mFragment.saveOrderInfo();
            if(isCalcCost&&!mLastQuickOperationsID.equals(mFragment.QuickOperationsID)){
                calcCost();
            }
        }
    }
    protected void onInsuranceSelected(InsuranceModel model,boolean isCalcCost){
        if(model!=null) {
            try {
                    // The insured value is updated on every call, but only a change in insurance
                    // ID triggers a new estimate.
                    int lastInsureId = mFragment.GoodsInsuranceID;
                    mFragment.GoodsInsuranceID = model.getInsuranceID();
                    mFragment.TouBaoMoney = model.getTouBaoMoney();
                if (isCalcCost && (lastInsureId != mFragment.GoodsInsuranceID)) {
                    calcCost();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 确定代收货款金额
     * @param money
     */
    protected void onCollectionMoneySure(int money){
        // Records and saves the new amount first, then recalculates only if it differs from the
        // previous one.
        int lastCollectMoney = mFragment.mCompleteInfoReq.getCollectingMoney();
        mFragment.mCompleteInfoReq.setCollectingMoney(money);
        mFragment.saveOrderInfo();
        if (lastCollectMoney != money) {
            calcCost();
        }
    }


    /**
     * The one-argument form lets a subclass run the estimate without a loading indicator, as
     * receiveCouponResult does.
     */
    protected void calcCost() {
        calcCost(true);
    }
    abstract protected void calcCost(boolean canShowLoading);
    /**
     * 展示选择时间
     */
    protected void showAppointTimeDialog() {
        TextView mTvTime= mViewController.getTimeContentView();
        mFragment.showAppointTimeDialog(mTvTime, getIsImmediatelyTimeOpen(), new AppointmentTimeDialog.AppointmentTimeDialogCallback() {
            @Override
            public void onSure(TextView mTvTime, String appointContent, String startDay, String endDay, boolean isAppoint, boolean isNeedAutoCalcCost) {
                if (isAppoint) {
                    // For an appointment the second field holds the chosen start day and the text
                    // turns orange (#FF8B03); otherwise the immediate string is restored and the
                    // text is grey (#333333).
                    mFragment.Subscribe = "1|1|"	+ startDay + "|1900-01-01";
                    if (mTvTime != null)
                        mTvTime.setTextColor(Color
                                .parseColor("#FF8B03"));
                } else {
                    mFragment.Subscribe = "0|1|1900-01-01|1900-01-01";
                    if (mTvTime != null) {
                        mTvTime.setTextColor(Color
                                .parseColor("#333333"));
                    }
                }
                if (mTvTime != null)
                    mTvTime.setText(appointContent);
                // The cost is recalculated after either choice. Cancelling changes nothing.
                changeOtherCornerView(mFragment.getGoodsMoney());
                calcCost();
            }

            @Override
            public void onCancel(TextView mTvTime) {

            }
        });
    }
    /**
     * 是否需要打开立即寄送的时间
     *
     * @return
     */
    protected int getIsImmediatelyTimeOpen() {
        // Subclasses may override this; the value is passed both to the time field setup and to
        // the time dialog.
        return 1;
    }


    protected abstract void InitNewOrderContent(NewOrderBean model);

    protected abstract void initAddrAndPhone();

    protected abstract void initNormalOrderContent(Bundle bundle);

    protected abstract void resultForSendAddr(SearchResultItem searchResultItem);
    /**
     * Unpacks the address extra from an activity result and hands it to the subclass; a null
     * Intent is ignored.
     */
    private void resultForSendAddr(Intent result){
        if(result!=null){
            SearchResultItem mSearchResultItem= (SearchResultItem) result
                    .getParcelableExtra("SearchResultItem");
            resultForSendAddr(mSearchResultItem);
        }
    }

    protected void updateSendAddress(String addressTitle, String userNote){
        mViewController.updateSendAddress(addressTitle, userNote);
    }

    protected abstract void updateSendNumber(String linkManMobile, String linkMan);

    private void resultForReceiveAddr(Intent result){
        if (result != null) {
            SearchResultItem mEndSearchResultItem = (SearchResultItem) result
                    .getParcelableExtra("SearchResultItem");
            resultForReceiveAddr(mEndSearchResultItem);
        }
    }

    /**
     * A null item leaves the stored end address unchanged. Otherwise the item is stored, and its
     * address and contact are shown, with the phone also set on the request.
     */
    protected void resultForReceiveAddr(SearchResultItem mEndSearchResultItem){
        if (mEndSearchResultItem != null) {
            mFragment.mEndSearchResultItem=mEndSearchResultItem;
            updateReceiveAddress(mEndSearchResultItem.getAddressTitle(),mEndSearchResultItem.getUserNote());
            updateReceiveNumber(mEndSearchResultItem.getLinkManMobile(),mEndSearchResultItem.getLinkMan());
        }
    }
    protected void updateReceiveAddress(String addressTitle, String userNote){
        mViewController.updateReceiveAddress(addressTitle, userNote);
    }
    protected void updateReceiveNumber(String linkManMobile, String linkMan){
        mViewController.updateReceiverNum(linkManMobile, linkMan);
        mFragment.mCompleteInfoReq.setReceiverPhone(linkManMobile);
    }

    protected void addressChanged() {
        PriceRuleItem mPriceRuleItem=mFragment.GetPriceRuleItem();
        if (mPriceRuleItem != null) {
            // When the rule's city matches the stored non-empty city, only the cost is
            // recalculated; otherwise price rules are fetched again. With no rule item, nothing
            // happens.
            if (mPriceRuleItem.getCityName().equals(mFragment.CityName)
                    && !TextUtils.isEmpty(mFragment.CityName)) {
                // 城市规则一样，不需要调用接口
                calcCost();
            } else {
                getPriceInfo();
            }
        }
    }

    protected void getPriceInfo() {
        SearchResultItem mStartAddr=mFragment.getSearchResultItem();
        if(mStartAddr!=null){
            // The cost view is reset before the request, so any old amount is cleared while the
            // new one loads. Without a start address the user gets a toast and an error in slot 0.
            mViewController.resetCostView(false);
            mFragment.startGetPriceInfo(mStartAddr, mNetPriceInfoCallBack);
        }else{
            Utility.toastGolbalMsg(mActivity, "请先选择地址");
            mViewController.showErrorMsg("请先选择地址", 0);
        }
    }
    protected void getPriceInfo(String startAddress) {
        mFragment.startGetPriceInfo(startAddress, mNetPriceInfoCallBack);
    }

    /**
     * 获取优惠券信息
     * @param mCouponResult
     */
    protected void receiveCouponResult(Intent mCouponResult) {
        // EnterpriseID is read even when no coupon ID is returned, and then defaults to 0. A
        // coupon ID of "-1" switches coupons off, and any other non-empty ID switches them on; an
        // empty result skips the recalculation.
        String result = mCouponResult.getStringExtra("CouponID");// 回传优惠券ID
        mFragment.EnterpriseID = mCouponResult.getIntExtra("EnterpriseID", 0);
        if (!TextUtils.isEmpty(result)) {
            mFragment.CouponID = result;
            if ("-1".equals(mFragment.CouponID)) {
                mFragment.NotUseCoupon = true;
            } else {
                mFragment.NotUseCoupon = false;
            }
            calcCost(false);
        }
    }

    /**
     * 切换地址布局坠上的角标
     */
    protected void changeAddrPhoneCornerView() {
        mViewController.changeAddrPhoneCornerView();
    }

    /**
     * 判断费用输入信息是否完整
     * @return
     */
    protected boolean otherInfoIsCompleted(int goodsMoney) {

        // The amount must be strictly positive, so 0 gives false.
        return goodsMoney > 0;
    }

    /**
     * 是否 代收货款了
     * */
   protected void changeOtherCornerView(int moneyInt) {
    }

    protected void switchToNearBuy() {
    }

    protected void switchToBuy() {
    }

    protected void updateMapView(){
        updateMapView(false);
    }
    protected  abstract void updateMapView(boolean isClearMarker);

    protected  abstract void goToPay();
    protected void onViewStateRestored(){
        mViewController.setNote(mFragment.UserNote);
        mViewController.setNoteHint(mFragment.UserNoteHint);
    }
    protected void showQueueTimeLengthDialog(){}

    /**
     * The view stays hidden when there is no price bean or its hint is empty.
     */
    protected void showAddOrderTipsView(){
        TextView addorderTipsView= mViewController.getAddorderTipsView();
        if (addorderTipsView != null) {
            String tipsContent = "";
            if (mFragment.mPriceBean != null) {
                tipsContent = mFragment.mPriceBean.getHelpMoneyHint();
            }
            if (!TextUtils.isEmpty(tipsContent)) {
                addorderTipsView.setVisibility(View.VISIBLE);
                addorderTipsView.setText(tipsContent);
            } else {
                addorderTipsView.setVisibility(View.GONE);
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Android's RESULT_OK. Request 0 is the send address, 1 the receive
        // address, 2 the coupon, and 4 is passed to the controller.
        if (requestCode == 0
                && resultCode == -1) {
            // 起点地址
            resultForSendAddr(data);
        } else if (requestCode == 1
                && resultCode == -1) {
            // 终点地址
            resultForReceiveAddr(data);
        } else if (requestCode == 2
                && resultCode == -1) {
            // 选择优惠券成功
            receiveCouponResult(data);
        } else if (requestCode == 4&&resultCode==-1){
            mViewController.updateAddressInfo(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewController.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewController.onDestroy();
        // Drops the presenter's references to both network callbacks after the controller has been
        // torn down.
        mNetCostCallBack = null;
        mNetPriceInfoCallBack = null;
    }
}
