/*
 * Decides which popup the order detail screen shows for the current order, and shows or hides it.
 * InitDialogs is the entry point for each order model: it resets per-order flags when the order ID
 * changes, notes state changes, offers the grab-success dialog, then either re-checks the dialog
 * recorded for that order ID in showDialogRecord or picks one by priority in manageInitialDialog.
 * canShow holds the eligibility rules keyed by string names, and showDialogByName and
 * dismissDialogByName map the same names to dialog fields that are created on first use and reused
 * afterwards. InitView supplies the view toggled by the reward dialog, and onDestroy stops the
 * clothes-check request and dismisses and releases each dialog field.
 */
package com.alvirel.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alvirel.bean.OrderPopUpSortBean;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.dialog.CommonImageDialog;
import com.alvirel.dialog.RedPackForShowOrderDialog;
import com.alvirel.dialog.WebViewDialog;
import com.alvirel.net.NetConnectionClothesCheck;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.RedPackDialog;
import com.milanix.paotui.customer.view.SuccessGrabDialog;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import finals.util.FLog;
import finals.view.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OrderDetailActivity页面的弹窗管理类
 * 主要管理：
 *  1、抢单成功对话框
 *  2、分享免单对话框
 *  3、晒单红包对话框
 *  4、跑男服装检查对话框
 *  5、完单奖励对话框
 *  6、订单详情页推荐收货人领红包功能弹窗
 *  7、发给朋友对话框
 */

public class OrderDetailDialogManager {

    //全单奖励的前置view
    private View fullRewardView;
    /**
     * Last order passed to InitDialogs; canShow and the show methods read it, and it stays null
     * until the first non-null call.
     */
    private OrderModel orderModel;
    /**
     * Passed to the reward WebViewDialog through InitData when that dialog is first created.
     */
    private FAuthUtil mShareUtile;

    // 应用
    private BaseApplication mApplication;
    // 页面
    private OrderDetailActivity mActivity;

    //弹窗展示记录key = orderId   value = dialogName
    private Map<String,String> showDialogRecord;
    //是否已显示晒单红包弹窗
    private boolean shareOrderOpened = false;
    //是否已显示服装检查弹窗
    private boolean driverClothesOpened = false;

    //记录用户当前订单状态
    private int orderState = 0;

    /**
     * Keeps the activity and share helper, resolves the application through Utility, and starts
     * with an empty record, so no order has a chosen dialog yet.
     */
    public OrderDetailDialogManager(OrderDetailActivity mActivity,FAuthUtil mShareUtile){

        this.mActivity = mActivity;
        this.mShareUtile = mShareUtile;
        this.mApplication = Utility.getBaseApplication(mActivity);
        // Keyed by order ID; the value is the chosen dialog name, or an empty string when nothing
        // was eligible, so each known ID skips the priority pass later.
        this.showDialogRecord = new HashMap<>();
    }

    /**
     * If this is never called, fullRewardView stays null and the reward dialog's show and dismiss
     * listeners leave it alone.
     */
    public void InitView(View fullRewardView){
        this.fullRewardView = fullRewardView;
    }

    /**
     * 根据订单的状态展示相对应的弹窗
     */
    public void InitDialogs(OrderModel orderModel){
        //当订单数据为空的时候直接return
        if(orderModel == null){
            return;
        }

        // Becomes true only when a state was already recorded and the new state differs from it.
        boolean isNeedReShow = false;
        //订单被替换后重置弹窗展示标记
        if(this.orderModel != null){
            // A different order ID clears both one-time flags so the new order can show the
            // clothes check and share-order popups again; the record map itself is kept.
            if(!TextUtils.equals(this.orderModel.getOrderID(),orderModel.getOrderID())){
                shareOrderOpened = false;
                driverClothesOpened = false;
            }
        }

        //在进行订单弹窗处理前先对司机弹窗进行判断处理
        //判断当前订单弹窗是否需要进行刷新
        if(this.orderState != 0 && this.orderState != orderModel.getState()){
            // orderState starts at 0, so the first call never asks for a re-show; for example, a
            // stored state 5 followed by state 10 sets the flag.
            isNeedReShow = true;
        }

        // Both fields must be stored before showDriverDialog and canShow run, because they read
        // this.orderModel rather than the parameter.
        this.orderState = orderModel.getState();
        this.orderModel = orderModel;

        // The grab-success dialog is checked on every call, whether or not this order already has
        // a recorded dialog.
        showDriverDialog();

        // An entry exists once manageInitialDialog has run for this ID, even when it recorded an
        // empty name.
        if(showDialogRecord.containsKey(this.orderModel.getOrderID())){
            //在这里对以前展示过的弹窗进行判读，如果可以继续展示，则继续展示，如果不可以，则对之前的弹窗关闭
            //取出之前记录的弹窗名称
            String dialogName = "";

            // May be empty, which makes the check below and dismissDialogByName do nothing.
            dialogName = showDialogRecord.get(this.orderModel.getOrderID());

            //对当前已经展示的弹窗进行再次判读是否可以展示，如果展示状态为否则直接关闭弹窗
            if(!TextUtils.isEmpty(dialogName) && !canShow(dialogName)){
                // Closes a dialog that no longer qualifies, for example InviteReceiver after the
                // order state becomes -1.
                dismissDialogByName(dialogName);
            }
            //订单状态变化后重新判断是否展示服装检查或晒单红包弹窗
            if(isNeedReShow){
                //先判断司机服装展示
                if(canShow("DriverClothesChecking") && !driverClothesOpened){
                    //驱除以前弹窗
                    dismissDialogByName(dialogName);
                    //展示服装
                    showDialogByName("DriverClothesChecking");
                    // The record now holds the new name, so the next call re-checks this dialog
                    // instead of the earlier one.
                    showDialogRecord.put(this.orderModel.getOrderID(), "DriverClothesChecking");
                }else if(canShow("NeedShareOrder") && !shareOrderOpened){
                    //驱除以前弹窗
                    dismissDialogByName(dialogName);
                    showDialogByName("NeedShareOrder");
                    // The parameter and this.orderModel are the same object at this point.
                    showDialogRecord.put(orderModel.getOrderID(), "NeedShareOrder");
                }

            }

        }else {
            //如果没展示过那么就新建判读弹窗即可
            manageInitialDialog();
        }

    }

    /**
     * 根据弹窗名展示弹窗
     */
    private void showDialogByName(String dialogName){
        // An empty name, as recorded when nothing qualified, or a missing order shows nothing.
        if(TextUtils.isEmpty(dialogName) || this.orderModel == null){
            return;
        }
        // The names must match those used by canShow and the city's popup priority list; any other
        // name falls through to default and shows nothing.
        switch (dialogName){
            case "DriverClothesChecking":
                //展示跑男服装检查弹窗
                showDriverClosesCheckDialog();
                break;
            // Passing false means an empty info URL only logs and shows no toast.
            case "ShareFreeOrder":
                //展示分享免单弹窗
                showShareFreeOrderDialog(false);
                break;
            case "NeedShareOrder":
                //展示晒单红包弹窗
                showRedPackForShowOrderDialog(this.orderModel);
                break;
            // Uses the receiver phone of the stored order; recommendReceive ignores an empty
            // phone.
            case "InviteReceiver":
                //展示推荐收货人功能
                recommendReceive(this.orderModel.getReceiverPhone());
                break;
            case "SendRedPacket":
                // 分享领取红包对话框
                showShareDialog();
                break;
            case "OrderNumReward":
                //完单数量奖励弹窗
                showFullOrderReward();
                break;
            default:
                break;
        }
    }

    /**
     * 根据弹窗名卸载弹窗
     */
    private void dismissDialogByName(String dialogName){
        // Same name set as showDialogByName; unknown or empty names close nothing.
        if(TextUtils.isEmpty(dialogName) || this.orderModel == null){
            return;
        }

        switch (dialogName){
            case "DriverClothesChecking":
                //关闭跑男服装检查弹窗
                closeDriverClothesCheckDialog();
                break;
            case "ShareFreeOrder":
                //关闭分享免单弹窗
                dismissShareFreeOrderDialog();
                break;
            case "NeedShareOrder":
                //关闭晒单红包弹窗
                dismissRedPackForShowOrderDialog();
                break;
            case "InviteReceiver":
                //关闭推荐收货人弹窗
                recommendReceiveDismiss();
                break;
            case "SendRedPacket":
                // 分享领取红包对话框
                dismissSendToFriendDialog();
                break;
            case "OrderNumReward":
                //完单数量奖励弹窗
                dismissFullOrderReward();
                break;
            default:
                break;
        }
    }

    /**
     * 根据订单信息判定当前弹窗是否可以展示
     */
    private boolean canShow(String dialogName){
        // Stays false for a null order or an unknown name, so those never show.
        boolean result = false;

        if(orderModel != null){
            switch (dialogName){
                case "DriverClothesChecking":
                    // The clothes check first needs send-receive type 1 and the per-order flag,
                    // then a state threshold that depends on the send type.
                    if(this.orderModel.getSendReceiveType() == 1 && this.orderModel.getShowDriverClothingCheck() == 1) {
                        // Branches are tried in order; for example send type 4 at state 5 passes
                        // here or on the next-but-one branch, while send type 6 at state 6 fails
                        // because 6 and 7 accept only states 5 and 10.
                        if (OrderModel.isSendType(this.orderModel.getSendType()) && orderModel.getState() >= 5) {
                            result = true;
                        } else if ((OrderModel.isGetType(this.orderModel.getSendType()) || this.orderModel.getSendType() == 1 || this.orderModel.getSendType() == 5) && orderModel.getState() >= 6) {
                            result = true;
                        } else if (this.orderModel.getSendType() == 4 && orderModel.getState() >= 5) {
                            result = true;
                        } else if ((this.orderModel.getSendType() == 6 || this.orderModel.getSendType() == 7)
                                && (orderModel.getState() == 5 || orderModel.getState() == 10)) {
                            result = true;
                        }
                    }
                    break;
                case "ShareFreeOrder":
                    // Both values are compared with 1, so any other value leaves the share-free
                    // dialog hidden.
                    if (this.orderModel.getShareFreeOrdersUrl() == 1
                            && this.orderModel.getSendReceiveType() == 1) {
                        result = true;
                    }
                    break;
                case "NeedShareOrder":
                    // Needs all of: send-receive type 1, both system config switches set to 1,
                    // state 10 or 11, and the order's share flag.
                    if(this.orderModel.getSendReceiveType() == 1 &&
                            this.mApplication.getBaseSystemConfig().getOpenUserShareOrder() == 1 &&
                            (this.orderModel.getState() == 10 || this.orderModel.getState() == 11) &&
                            this.mApplication.getBaseSystemConfig().getUserShareOrdeShowFlash() == 1 &&
                            this.orderModel.getNeedShareOrder() == 1){
                        result = true;
                    }
                    break;
                case "InviteReceiver":
                    // Offered while the receiver is not a registered user and the state is
                    // anything but -1.
                    if (this.orderModel.getReceiverIsUser() == 0 && this.orderModel.getState() != -1) {
                        result = true;
                    }
                    break;
                case "SendRedPacket":
                    // Needs send-receive type 1, the system share switch, a state other than -1
                    // and the order's share-page flag.
                    if (this.orderModel.getSendReceiveType() == 1 &&
                            mApplication.getBaseSystemConfig().getOpenUserShareOrder() == 1 &&
                            this.orderModel.getState() != -1 && orderModel.getShowSharePage() == 1){
                        result = true;
                    }
                    break;
                case "OrderNumReward":
                    // Shown only while the state is exactly 1 and the order still has its reward
                    // flag.
                    if(orderModel.getNeedShareOrderNumReward() == 1 && this.orderModel.getState() == 1){
                        result = true;
                    }
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * 按优先级决定首次展示的弹窗
     */
    private void manageInitialDialog(){
        // Stays empty when no candidate qualifies; the empty name is still recorded so this
        // priority pass runs once per order ID.
        String dialogName = "";
        // The clothes check outranks every entry in the city list.
        if(canShow("DriverClothesChecking")){
            dialogName = "DriverClothesChecking";
        }else {
            // The priority list is looked up by the user's configured city name; with no rule for
            // that city, only the clothes check can be chosen.
            PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(mApplication.getBaseUserConfig().getCityName());
            if (priceRuleItem != null) {
                List<OrderPopUpSortBean> orderPopUpLists = priceRuleItem.getOrderPopUpSort();
                // List order is priority order: the first name that canShow accepts wins and the
                // loop stops.
                for(int i = 0; i < orderPopUpLists.size(); i++){
                    String tempName = orderPopUpLists.get(i).getName();
                    if(canShow(tempName)){
                        dialogName = tempName;
                        break;
                    }
                }
            }
        }

        //记录该订单展示过的弹窗
        showDialogRecord.put(orderModel.getOrderID(), dialogName);
        //展示优先级最高的弹窗
        showDialogByName(dialogName);
    }


    /**
     * 抢单成功对话框
     */
    SuccessGrabDialog mGrabDialog;
    /**
     * Shows the grab-success dialog, kept in mGrabDialog, once per order and driver pair when the
     * state is 3.
     */
    private void showDriverDialog() {
        if (orderModel != null) {
            //该司机的抢单成功对话框是否已展示过，默认为true
            boolean hideCountDialog = true;
            if(mApplication != null){
                hideCountDialog = mApplication.getBaseOrderStateConfig().isGrabAlwaysShow(orderModel.getOrder(),orderModel.getDriverID());
            }

            // The pair is marked as shown before the show is attempted, so a failed show is not
            // retried on later calls.
            if(!hideCountDialog){
                mApplication.getBaseOrderStateConfig().setsGrabAlwaysShow(orderModel.getOrder(), orderModel.getDriverID(), true);
            }

            // State 3 is the only state that shows this dialog; other states only update the shown
            // mark.
            if (orderModel.getState() == 3
                    && !hideCountDialog) {
                if (mGrabDialog == null) {
                    mGrabDialog = new SuccessGrabDialog(mActivity);
                }
                mGrabDialog.InitData(mActivity.getImageLoader(),
                        orderModel);
                try {
                    // Showing on a finishing activity is skipped; if show throws, the reference is
                    // dropped so the next call builds a new dialog.
                    if (!mActivity.isFinishing()) {
                        mGrabDialog.show();
                    }
                } catch (Exception e) {
                    mGrabDialog = null;
                    e.printStackTrace();
                }
                // Closes the reward and share-free web dialogs whenever the grab dialog is shown.
                if (mWebViewDialog != null) {
                    mWebViewDialog.dismiss();
                }

                if(mShareFreeOrderDialog != null){
                    mShareFreeOrderDialog.dismiss();
                }
            }
        }
    }

    /**
     * Built once and reused; its button handler posts the answer, and it closes only after a
     * successful post.
     */
    private CommonDialog clothesCheckDialog;
    private void showDriverClosesCheckDialog() {
        // Set before showing so that later state changes for the same order do not bring it back.
        driverClothesOpened = true;
        if (clothesCheckDialog == null) {
            clothesCheckDialog = new CommonDialog(mActivity, 0);
            clothesCheckDialog.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListener() {

                @Override
                public void onClick(BaseDialog mDialog, int which) {
                    // Button 0, labelled no, posts 2; button 1, labelled yes, posts 1.
                    if (which == 0) {
                        //不是橙色战衣
                        submitClothesCheck(2);
                    } else if (which == 1) {
                        //是橙色战衣
                        submitClothesCheck(1);
                    }
                }
            });
            // Buttons do not close the dialog; closeDriverClothesCheckDialog runs from the
            // request's success callback, so a failed post leaves it open for another try.
            clothesCheckDialog.setCanCloseOnButton(false);
            clothesCheckDialog.setCommonContent("跑男是否身着橙色战衣");
            clothesCheckDialog.setCancelButtonText("否");
            clothesCheckDialog.setSureButtonText("是");
        }
        clothesCheckDialog.show();
    }

    private void closeDriverClothesCheckDialog(){
        if(clothesCheckDialog != null){
            clothesCheckDialog.dismiss();
        }
    }

    /**
     * 分享首单免单对话框
     */
    WebViewDialog mShareFreeOrderDialog;
    /**
     * Reads the stored order, so InitDialogs must have received an order first; isFromUser only
     * decides whether an empty info URL also shows a toast.
     */
    public void showShareFreeOrderDialog(final boolean isFromUser) {
        if(mShareFreeOrderDialog == null){
            mShareFreeOrderDialog = new WebViewDialog(mActivity, 1);
            mShareFreeOrderDialog.setButtonClickListener(new WebViewDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(int buttonType) {
                    // Button type 1 logs a statistic and starts sharing the formatted system URL;
                    // any other type only logs a different statistic.
                    if(buttonType != 1){
                        Utility.statistics(mActivity, WebViewDialog.class.getSimpleName(), OrderDetailActivity.class.getSimpleName(), "0052");
                    }else {
                        Utility.statistics(mActivity, WebViewDialog.class.getSimpleName(), ShareDialog.class.getSimpleName(), "0051");
                        String url = FormatUtile.getFormateString(mApplication.getBaseSystemConfig().getShareFreeOrdersUrl(), mApplication, orderModel);
                        mActivity.StartShare(url, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Only WEIXIN and WEIXIN_CIRCLE results are reported, as types 1
                                // and 2; other platforms, errors and cancels report nothing.
                                if(share_media == SHARE_MEDIA.WEIXIN){
                                    shareOrderCallback(1);
                                }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                                    shareOrderCallback(2);
                                }
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                    }

                    // The dialog is dismissed whichever button was pressed.
                    mShareFreeOrderDialog.dismiss();
                }
            });
        }

        // Content and button are refreshed on every call, but show is called only when the dialog
        // is not already visible.
        if (!TextUtils.isEmpty(orderModel.getShareFreeOrdersInfoUrl())) {
            String shareContent = FormatUtile.getFormateString(orderModel.getShareFreeOrdersInfoUrl(), mApplication, orderModel);
            mShareFreeOrderDialog.setWebPage(shareContent);
            mShareFreeOrderDialog.InitButton(orderModel.getShareFreeOrdersButton());
            if(!mShareFreeOrderDialog.isShowing()){
                mShareFreeOrderDialog.show();
            }
        } else {
            // With no info URL the dialog is neither updated nor shown.
            FLog.d("zjr", "OrderDetailDialogManager showShareFreeOrderDialog ShareFreeOrdersInfoUrl为空");
            if(isFromUser){
                Utility.toastGolbalMsg(mActivity, "url为空");
            }
        }
    }

    /**
     * A dismiss that throws is caught and logged so the caller carries on.
     */
    private void dismissShareFreeOrderDialog(){
        if (mShareFreeOrderDialog != null) {
            try {
                mShareFreeOrderDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Finals", "关闭失败-1");
            }
        }
    }

    /**
     * 推荐收货人对话框
     */
    RedPackDialog mRedPackDialog = null;
    /**
     * An empty phone shows nothing; an existing dialog is re-initialised with the new phone
     * instead of being rebuilt.
     */
    public void recommendReceive(String ReceiverPhone){
        if(!TextUtils.isEmpty(ReceiverPhone)){
            if (mRedPackDialog == null){
                mRedPackDialog = new RedPackDialog(mActivity,ReceiverPhone, 0);
            }else {
                mRedPackDialog.initData(ReceiverPhone, 0);
            }
            mRedPackDialog.show();
        }
    }

    private void recommendReceiveDismiss(){
        if(mRedPackDialog != null){
            mRedPackDialog.dismiss();
        }
    }

    /*
     * 晒单红包弹窗
     */
    RedPackForShowOrderDialog mRedPackForShowOrderDialog = null;
    /**
     * Sets the one-time flag before showing, and reloads the given order into the reused dialog
     * each time.
     */
    private void showRedPackForShowOrderDialog(OrderModel orderModel){
        shareOrderOpened = true;
        if (mRedPackForShowOrderDialog == null){
            mRedPackForShowOrderDialog = new RedPackForShowOrderDialog(mActivity);
        }
        mRedPackForShowOrderDialog.InitData(orderModel);
        mRedPackForShowOrderDialog.show();
    }

    private void dismissRedPackForShowOrderDialog(){
        if(mRedPackForShowOrderDialog != null){
            mRedPackForShowOrderDialog.dismiss();
        }
    }

    /**
     * 完单奖励对话框
     */
    WebViewDialog mWebViewDialog;
    /**
     * The page URL comes from the "url" extra that InitIntentUrl puts in a fresh Intent for code
     * 4034; URL, order ID and listeners are set only when the dialog is first created.
     */
    public void showFullOrderReward(){
        if(orderModel != null){
            if (mWebViewDialog == null) {
                mWebViewDialog = new WebViewDialog(mActivity, 0);
                mWebViewDialog.InitData(mShareUtile);
                mWebViewDialog.setShareOrderID(orderModel.getOrderID());
                Intent intent2 = new Intent();
                MainSlidingMenuActivity.InitIntentUrl(intent2, mActivity, mApplication, "", "4034", 0, 0, 0, "", "");
                mWebViewDialog.setWebPage(intent2.getStringExtra("url"));

                // On dismiss, the entry view comes back only if the stored order still has its
                // reward flag at that moment.
                mWebViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 对话框关闭后，订单仍需完单奖励时显示前置按钮
                        if (orderModel != null
                                && orderModel.getNeedShareOrderNumReward() == 1
                                && fullRewardView != null) {
                            fullRewardView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                mWebViewDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    // 对话框显示后，隐藏前置按钮
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (fullRewardView != null) {
                            fullRewardView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Showing on a finishing activity is skipped; nothing is shown when there is no order.
            if (!mActivity.isFinishing()) {
                mWebViewDialog.show();
            }
        }
    }

    /**
     * Leaves the dialog object in place so the next show reuses it.
     */
    public void dismissFullOrderReward(){
       if (mWebViewDialog != null) {
           mWebViewDialog.dismiss();
       }
    }

    /**
     * 发送给朋友对话框
     */
    private CommonImageDialog mSendToFriendDialog;

    /**
     * 发给朋友
     */
    public void showShareDialog() {
        // Button 0 closes; button 1 with an activity URL hands it to DoActions and keeps the
        // dialog open, while an empty one closes it and shares the formatted show-order URL for
        // this order ID with no result listener.
        if (mSendToFriendDialog == null) {
            mSendToFriendDialog = new CommonImageDialog(mActivity);
            mSendToFriendDialog.setButtonClickListener(new CommonImageDialog.ButtonClickListener() {

                @Override
                public void onButtonClick(int buttonType, String activityUrl) {
                    if (buttonType == 0) {
                        mSendToFriendDialog.dismiss();
                    } else if (buttonType == 1) {
                        if (!TextUtils.isEmpty(activityUrl)) {
                            mActivity.DoActions(activityUrl, "", "");
                        } else {
                            mSendToFriendDialog.dismiss();
                            String requestUrl = mApplication.getBaseSystemConfig().getUserShowOrderUrl();
                            String url = FormatUtile.getFormateString(requestUrl, mApplication, orderModel.getOrderID());
                            mActivity.StartShare(url, null);
                        }
                    }
                }
            });
        }

        // The dialog is built even with no order, but data is loaded and shown only when an order
        // is present, and only if not already visible.
        if (orderModel != null) {
            mSendToFriendDialog.InitData(mActivity.getImageLoader(), orderModel.getSendRedPacketImgUrl(), orderModel.getSendRedPacketButton());
            if(!mSendToFriendDialog.isShowing()){
                mSendToFriendDialog.show();
            }
        }
    }

    /**
     * Keeps the dialog object for reuse by showShareDialog.
     */
    private void dismissSendToFriendDialog(){
        if(mSendToFriendDialog != null){
            mSendToFriendDialog.dismiss();
        }
    }

    /******************************************************************************/
    // 服装检查结果提交
    /******************************************************************************/

    private NetConnectionClothesCheck netConnectionClothesCheck;
    /**
     * stopNetClothesCheck always leaves the field null, so each submission stops any earlier
     * request and builds a new connection; state is 1 for yes and 2 for no.
     */
    private void submitClothesCheck(final int state) {
        stopNetClothesCheck();
        if (netConnectionClothesCheck == null) {
            netConnectionClothesCheck = new NetConnectionClothesCheck(mActivity,
                    new NetConnectionThread.FRequestCallBack() {
                        @Override
                        public void onFailure(Object connection,
                                              BaseNetConnection.ResponseCode errorCode) {
                            // On failure only a toast appears, and the dialog stays open.
                            Utility.CommonToast(mActivity, errorCode);
                        }

                        @Override
                        public void onSuccess(Object connection,
                                              BaseNetConnection.ResponseCode errorCode) {
                            closeDriverClothesCheckDialog();
                        }

                        @Override
                        public void onCanceled(Object connection) {

                        }
                    });
        }
        netConnectionClothesCheck.PostData(orderModel.getOrderID(), state);
    }

    /**
     * 停止服装检查请求
     */
    private void stopNetClothesCheck() {
        // Stops the running request and drops it so the next submission starts fresh.
        if (netConnectionClothesCheck != null) {
            netConnectionClothesCheck.StopThread();
            netConnectionClothesCheck = null;
        }
    }

    /**
     * 分享成功回调
     */
    private void shareOrderCallback(int mType){

        // Reports the share for the stored order ID with the platform type from the share
        // callback, 1 or 2.
        mApplication.getBaseAppFunction().ShareSuccess(orderModel.getOrderID(), mType, 3, "");
    }

    /**
     * Stops the network request first, then dismisses each dialog and clears its field; later show
     * calls would build new dialogs, while the record map and one-time flags are kept.
     */
    public void onDestroy(){
        stopNetClothesCheck();

        recommendReceiveDismiss();
        mRedPackDialog = null;

        dismissRedPackForShowOrderDialog();
        mRedPackForShowOrderDialog = null;

        dismissFullOrderReward();
        mWebViewDialog = null;

        dismissSendToFriendDialog();
        mSendToFriendDialog = null;

        // Dismiss and Destory sit in separate try blocks so a failing dismiss still lets Destory
        // run.
        if(mShareFreeOrderDialog != null){
            try {
                mShareFreeOrderDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Finals", "关闭失败-1");
            }

            try {
                mShareFreeOrderDialog.Destory();
            }catch (Exception e){
                Log.e("Finals", "关闭失败-2");
                e.printStackTrace();
            }
            mShareFreeOrderDialog = null;
        }

        // A failing dismiss is logged and the reference is cleared anyway.
        if(mGrabDialog != null){
            try {
                mGrabDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Finals", "隐藏抢单成功对话框失败。");
            }
            mGrabDialog = null;
        }

        closeDriverClothesCheckDialog();
        clothesCheckDialog = null;
    }
}
