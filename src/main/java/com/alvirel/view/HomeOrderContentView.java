/*
 * Shows one order-entry child view at a time inside a vertical layout, choosing it from the send
 * type held in the MainSlidMenuActivity's MainSlidOrderBean. Send and get orders use
 * HomeSendAndGetView, while buy, wait and help orders use OrderQuickOperationView. Each child is
 * built the first time its send type appears and is reused after that. updateView swaps in the
 * child, refreshes its addresses through updateAddress and can play a slide-in animation. Taps in
 * a child come back through two callback objects, which turn them into start or end address
 * requests on the activity depending on which child is current.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.MainSlidMenuPresenter;
import com.alvirel.bean.MainSlidOrderBean;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

/**
 * 主页下单内容view
 *
 * 根据订单类型展示对应的view：发货和取货共用 HomeSendAndGetView，
 * 帮买、排队、帮办共用 OrderQuickOperationView，当前展示的为 currentView
 */
public class HomeOrderContentView extends LinearLayout {

    /**
     * Values for updateView: ANIMATION_NONE skips the animation, and ANIMATION_LEFT or
     * ANIMATION_RIGHT selects the order_left_in or order_right_in animation.
     */
    public static final int ANIMATION_NONE = -1;
    public static final int ANIMATION_LEFT = 0;
    public static final int ANIMATION_RIGHT = 1;

    /**
     * Each child stays null until its send type first reaches updateView. getView and sendView are
     * instances of the same class, so the callbacks tell them apart only by comparing them with
     * currentView.
     */
    HomeSendAndGetView getView;
    HomeSendAndGetView sendView;
    OrderQuickOperationView buyView;
    OrderQuickOperationView waitView;
    OrderQuickOperationView helpView;
    Context mContext;
    /**
     * The child chosen by the last updateView; null until a known send type has been shown.
     */
    View currentView = null;
    MainSlidMenuActivity menuActivity;
    BaseApplication baseApplication;
    Animation animation = null;
    /**
     * Set through setCommonMenuActionCallback and may be null; every use checks it first.
     */
    CommonMenuActionCallback mAddOrderCallback;

    public interface CommonMenuActionCallback {
        void intoAddOrder();
        void quickAction();
    }

    /**
     * Shared by sendView and getView, where type 0 is the upper row and 1 the lower row. For a
     * send order the upper row maps to the start address. For a get order the rows are swapped,
     * matching updateGetStartAddr and updateGetEndAddr. Example: tapping the upper row's select
     * button while getView is current asks the activity for SELECT_END_ADDR.
     */
    HomeSendAndGetView.SelectAddrCallBack mSelectAddrCallBack = new HomeSendAndGetView.SelectAddrCallBack() {
        @Override
        public void selectAddr(int type) {
            if (menuActivity != null&&currentView!=null) {
                if (currentView == getView) {
                    if (type == 0) {
                        menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                    } else if (type == 1) {
                        menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                    }
                } else if (currentView == sendView) {
                    if (type == 0) {
                        menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                    } else if (type == 1) {
                        menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                    }
                }
            }
        }

        @Override
        public void collectAddr(int type) {
            if (menuActivity != null&&currentView!=null) {
                if (currentView == getView) {
                    if (type == 0) {
                        menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                    } else {
                        menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                    }
                } else if (currentView == sendView) {
                    if (type == 0) {
                        menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                    } else {
                        menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                    }

                }
            }
        }
    };
    /**
     * Shared by buyView, waitView and helpView. The buy order's single address is the bean's end
     * address, while wait and help use the start address, which matches the item updateOtherView
     * passes to each child.
     */
    OrderQuickOperationView.QuickOperationCallBack mQuickOperationCallBack = new OrderQuickOperationView.QuickOperationCallBack() {
        @Override
        public void SelectAddress() {
            if (menuActivity != null&&currentView!=null) {
                if (currentView == buyView) {
                    menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                } else if (currentView == helpView||currentView == waitView ) {
                    menuActivity.SelectMapAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                }
            }
        }

        @Override
        public void SelectCollectAddress() {
            if (menuActivity != null&&currentView!=null) {
                if (currentView == buyView) {
                    menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_END_ADDR);
                } else if (currentView == helpView||currentView == waitView ) {
                    menuActivity.SelectCollectAddress(MainSlidMenuPresenter.SELECT_START_ADDR);
                }
            }
        }

        @Override
        public void HomeQuickSelect() {
            if (menuActivity != null&&baseApplication!=null) {
                if (TextUtils.isEmpty(baseApplication.getBaseUserConfig()
                        .getToken())) {
                    menuActivity.StartLogin();
                } else {
                    if(mAddOrderCallback!=null){
                        mAddOrderCallback.quickAction();
                    }
                }
            }
        }

        @Override
        public void addOrderAction() {
            if(mAddOrderCallback!=null){
                mAddOrderCallback.intoAddOrder();
            }
        }
    };

    public HomeOrderContentView(@NonNull Context context) {
        super(context);
        InitView(context);
    }

    public HomeOrderContentView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    /**
     * Outside the layout editor the Context must be a MainSlidMenuActivity or the cast throws. In
     * edit mode menuActivity stays null, which makes updateView do nothing.
     */
    private void InitView(Context context) {
        this.mContext = context;
        setOrientation(VERTICAL);
        if (!isInEditMode()){
            menuActivity=(MainSlidMenuActivity)context;
            baseApplication=Utility.getBaseApplication(mContext);
            //消耗此view 下的touch event
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * param animation_type (-1 : no animation ,0 left,1 right)
     *
     */
    public void updateView(int animation_type) {
        if (menuActivity != null) {
            // Old content is removed first so only one child is attached at a time; the cached
            // children keep their own state between switches.
            this.removeAllViews();
            MainSlidOrderBean mainSlidOrderBean = menuActivity
                    .getMainSlidOrderBean();
            OrderEnterBean orderEnterBean = mainSlidOrderBean
                    .getOrderEnterBean();
            if (orderEnterBean != null) {
                // Send type 0 shows sendView, 3 getView, 1 and 5 buyView, 4 waitView and 7
                // helpView.
                int sendType = orderEnterBean.getSendType();
                switch (sendType) {
                    case 0:
                        if (sendView == null) {
                            initOrderSendView();
                        }
                        currentView = sendView;
                        break;
                    case 3:
                        if (getView == null) {
                            initOrderGetView();
                        }
                        currentView = getView;
                        break;
                    case 1:
                    case 5:
                        if (buyView == null) {
                            initOrderBuyView();
                        }
                        if(menuActivity!=null){
                            // Type 5 is written back to the bean as 1, so later reads of the send
                            // type, including the one in updateAddress just below, see 1 for both
                            // cases.
                            orderEnterBean.setSendType(1);
                        }

                        currentView = buyView;
                        break;
                    case 4:
                        if (waitView == null) {
                            initOrderWaitLineView();
                        }
                        currentView = waitView;
                        break;
                    case 7:
                        if (helpView == null) {
                            initOrderHelpView();
                        }
                        currentView = helpView;
                        break;
                    // An unmatched send type leaves currentView unchanged, so the previously shown
                    // child, if any, is added back below.
                    default:
                        break;
                }
                if (currentView != null) {
                    // With type 1 every branch of updateAddress refreshes the current child. For a
                    // send or get order the hint is empty, so if both bean items have titles this
                    // also calls intoAddOrder.
                    updateAddress(1);
                    addView(currentView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The animation starts only after the child is added, so the layout animation
                    // applies to it.
                    if(animation_type!=ANIMATION_NONE){
                        resetLayoutAnimation(animation_type);
                    }
                }
            }

        }
    }


    /**设置动画
     * @param animaition_type 方向
     */
    private void resetLayoutAnimation(int animaition_type) {
        if (animaition_type == ANIMATION_LEFT) {
            animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.order_left_in);
        } else if (animaition_type == ANIMATION_RIGHT) {
            animation = AnimationUtils.loadAnimation(mContext,
                    R.anim.order_right_in);
        }
        LayoutAnimationController controller = new LayoutAnimationController(
                animation);
        // Only one child is ever attached, so ORDER_NORMAL simply plays the animation on that
        // child when the layout next runs.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        setLayoutAnimation(controller);
        startLayoutAnimation();
    }

    /**
     * 取货更新地址
     */
    private void updateGetViewAddr(String obtainString) {
        if (menuActivity != null && getView != null) {
            updateGetEndAddr(obtainString);
            updateGetStartAddr();
            if (TextUtils.isEmpty(obtainString)) {
                if (isAddOrder() && mAddOrderCallback != null) {
                    mAddOrderCallback.intoAddOrder();
                }
            }
        }
    }

    /**
     * In a get order the upper row shows the bean's end item; without one, the row gets a fixed
     * prompt hint and a blank phone.
     */
    private void updateGetStartAddr() {
        SearchResultItem endResultItem = menuActivity.getMainSlidOrderBean()
                .getEndResultItem();
        if (endResultItem != null) {
            getView.UpdataStartAddr(endResultItem, null);
            getView.UpdateStartPhone(endResultItem.getLinkManMobile());
        } else {
            getView.UpdataStartAddr(null, "请填写取货地址");
            getView.UpdateStartPhone("");
        }
    }

    /**
     * The lower row shows the bean's start item. Any non-empty caller hint, such as the locating
     * text, blanks the row even when an item exists, because UpdataEndAddr lets a hint override
     * the item. The fixed prompt is used only when both the hint and the item are empty.
     */
    private void updateGetEndAddr(String obtainString) {
        SearchResultItem resultItem = menuActivity.getMainSlidOrderBean()
                .getStartResultItem();
        String hintString = obtainString;
        if (resultItem == null && TextUtils.isEmpty(obtainString)) {
            hintString = "请填写收货地址";
        }
        getView.UpdataEndAddr(resultItem, hintString);
        String phoneString = "";
        // The phone is blank when there is no item or its mobile number is empty.
        if (resultItem != null && !TextUtils.isEmpty(resultItem.getLinkManMobile())) {
            phoneString = resultItem.getLinkManMobile();
        }
        getView.UpdateEndPhone(phoneString);
    }

    /**
     * 发货更新地址
     */
    private void updateSendViewAddr(String obtainString) {
        if (menuActivity != null && sendView != null) {
            updateSendEndAddr();
            updateSendStartAddr(obtainString);
            if (TextUtils.isEmpty(obtainString)) {
                if (isAddOrder() && mAddOrderCallback != null) {
                    mAddOrderCallback.intoAddOrder();
                }
            }
        }
    }

    private void updateSendEndAddr() {
        SearchResultItem endResultItem = menuActivity.getMainSlidOrderBean()
                .getEndResultItem();
        if (endResultItem != null) {
            sendView.UpdataEndAddr(endResultItem, null);
            sendView.UpdateEndPhone(endResultItem.getLinkManMobile());
        } else {
            sendView.UpdataEndAddr(null, "请填写收货地址");
            sendView.UpdateEndPhone("");
        }
    }

    private void updateSendStartAddr(String obtainString) {

        String hintString = obtainString;
        SearchResultItem resultItem = menuActivity.getMainSlidOrderBean()
                .getStartResultItem();
        // The prompt replaces an empty hint only when no start item exists; with an item and an
        // empty hint, the item's title is shown.
        if (TextUtils.isEmpty(obtainString)
                && resultItem == null) {
            hintString = "请填写发货地址";
        }
        sendView.UpdataStartAddr(resultItem, hintString);
        String phoneString = "";
        if (resultItem != null && !TextUtils.isEmpty(resultItem.getLinkManMobile())) {
            phoneString = resultItem.getLinkManMobile();
        }
        sendView.UpdateStartPhone(phoneString);
    }

    /**
     * True only when both bean items exist and each has a non-empty address title; a picked item
     * with an empty title counts as missing.
     */
    private boolean isAddOrder() {
        boolean isOrder = false;
        SearchResultItem endResultItem = menuActivity.getMainSlidOrderBean()
                .getEndResultItem();
        SearchResultItem startResultItem = menuActivity.getMainSlidOrderBean()
                .getStartResultItem();
        if (endResultItem != null
                && !TextUtils.isEmpty(endResultItem.getAddressTitle())) {
            if (startResultItem != null
                    && !TextUtils.isEmpty(startResultItem.getAddressTitle())) {
                isOrder = true;
            }
        }
        return isOrder;
    }

    /**
     * For send (0) and get (3) orders, type -1 shows a fill-in prompt, 0 shows a locating message,
     * and 1 or any other value leaves the hint empty so the stored items appear. Buy orders (1, 5)
     * refresh for every type except 0. All other send types refresh only for type 1. Example:
     * updateAddress(0) with send type 4 does nothing.
     */
    public void updateAddress(int type) {
        OrderEnterBean orderEnterBean = menuActivity.getMainSlidOrderBean()
                .getOrderEnterBean();
        if (orderEnterBean != null) {
            String hintString = "";
            int sendType = orderEnterBean.getSendType();
            if (sendType == 0) {
                if (type == -1) {
                    hintString = "请填写发货地址";
                } else if (type == 0) {
                    hintString = "位置获取中....";
                } else if (type == 1) {
                    hintString = "";
                }
                updateSendViewAddr(hintString);

            } else if (sendType == 3) {
                if (type == -1) {
                    hintString = "请填写收货地址";
                } else if (type == 0) {
                    hintString = "位置获取中....";
                } else if (type == 1) {
                    hintString = "";
                }
                updateGetViewAddr(hintString);

            } else if ((sendType == 1) || (sendType == 5)) {
                if (type != 0) {
                    updateOtherView(sendType);
                }
            } else {
                if (type == 1) {
                    updateOtherView(sendType);
                }
            }

        }
    }

    /**
     * Gives each quick child the bean item for its single address and refreshes its goods type; a
     * child not yet built, or an unmatched type, is skipped.
     */
    private void updateOtherView(int orderType) {
        if (menuActivity != null) {
            MainSlidOrderBean mainSlidOrderBean = menuActivity
                    .getMainSlidOrderBean();
            if(orderType==7){
                if(helpView!=null){
                    helpView.UpdateAddress(orderType, mainSlidOrderBean.getStartResultItem());
                    helpView.UpdateGoodType();
                }
            }else {
                if (orderType == 1 || orderType == 5) {
                    if (buyView != null) {
                        buyView.UpdateAddress(orderType, mainSlidOrderBean.getEndResultItem());
                        buyView.UpdateGoodType();
                    }
                } else {
                    if (orderType == 4) {
                        if (waitView != null) {
                            waitView.UpdateAddress(orderType, mainSlidOrderBean.getStartResultItem());
                            waitView.UpdateGoodType();
                        }
                    }

                }
            }

        }

    }

    /**
     * Pushes the bean's user note into every quick child built so far, not just the current one,
     * so a later switch shows the same note.
     */
    public void updateOtherNoteView() {
        if (buyView != null) {
            buyView.updateOrderNote(menuActivity.getMainSlidOrderBean().getUserNote());
        }
        if (waitView != null) {
            waitView.updateOrderNote(menuActivity.getMainSlidOrderBean().getUserNote());
        }
        if (helpView != null) {
            helpView.updateOrderNote(menuActivity.getMainSlidOrderBean().getUserNote());
        }
    }

    /**
     * Passing false keeps the buy child's data, while the wait and help children are cleared
     * whenever they exist.
     */
    public void clearTypeDatas(boolean clearbuyView) {
        if (clearbuyView&&buyView != null) {
            buyView.clearTypeData();
        }
        if (waitView != null) {
            waitView.clearTypeData();
        }
        if (helpView != null) {
            helpView.clearTypeData();
        }
    }

    /**
     * Only the quick children get a destroy call here; the send and get children are not touched.
     */
    public void onDestroy() {
        if (buyView != null) {
            buyView.onDestroy();
        }
        if (waitView != null) {
            waitView.onDestroy();
        }
        if (helpView != null) {
            helpView.onDestroy();
        }
    }

    /**
     * Returns null until updateView has shown a known send type.
     */
    public View getCurrentView() {
        if(currentView!=null){
            return currentView;
        }
        return null;
    }

    /**
     * Only a current quick child receives the scroll alpha; a send or get child ignores it.
     */
    public void ScrollUpdate(float alpha) {
        if (currentView != null) {
            if (buyView != null && currentView.equals(buyView)) {
                buyView.UpdateScroll(alpha);
            } else if (waitView != null && currentView.equals(waitView)) {
                waitView.UpdateScroll(alpha);
            } else if (helpView != null && currentView.equals(helpView)) {
                helpView.UpdateScroll(alpha);
            }
        }
    }

    /**
     * Returns null when the current child is not a quick child, or there is none, so callers must
     * handle null.
     */
    public int[] getUnScrollRange() {
        if (currentView instanceof OrderQuickOperationView) {
            OrderQuickOperationView quickOperationView = (OrderQuickOperationView) currentView;
            return quickOperationView.getUnScrollRange();
        }
        return null;
    }

    /**
     * Returns false for a send or get child, or when no child is shown.
     */
    public boolean isCanScrollY(int y) {
        boolean isCanScroll = false;
        if (currentView instanceof OrderQuickOperationView) {
            OrderQuickOperationView quickOperationView = (OrderQuickOperationView) currentView;
            return quickOperationView.isCanScroll(y);
        }
        return isCanScroll;
    }

    /**
     * Each init method builds a child with this view's context and attaches the shared callback.
     * updateView calls it only while the field is null, so each child is built once.
     */
    private void initOrderGetView() {
        getView = new HomeSendAndGetView(mContext);
        getView.setCallBack(mSelectAddrCallBack);
    }

    private void initOrderSendView() {
        sendView = new HomeSendAndGetView(mContext);
        sendView.setCallBack(mSelectAddrCallBack);
    }

    private void initOrderBuyView() {
        buyView = new OrderQuickOperationView(mContext);
        buyView.setCallBack(mQuickOperationCallBack);
    }

    private void initOrderWaitLineView() {
        waitView = new OrderQuickOperationView(mContext);
        waitView.setCallBack(mQuickOperationCallBack);
    }

    private void initOrderHelpView() {
        helpView = new OrderQuickOperationView(mContext);
        helpView.setCallBack(mQuickOperationCallBack);
    }

    /**
     * Returns -1 as the marker that no quick child is current.
     */
    public int getOrderNoteHeight() {
        if(currentView instanceof OrderQuickOperationView){
            return ((OrderQuickOperationView) currentView).getNoteHeight();
        }
        return -1;
    }

    public void updateNoteHeight(int notNoteSrcollHeight,boolean isSingle) {
        if(currentView!=null&&(currentView instanceof OrderQuickOperationView)){
            ((OrderQuickOperationView) currentView).updateNoteHeight(notNoteSrcollHeight,isSingle);
        }
    }

    public void setCommonMenuActionCallback(CommonMenuActionCallback addOrderCallback) {
        this.mAddOrderCallback = addOrderCallback;
    }

    public void changeQuickView(boolean isAnimation) {
        if (currentView!=null&&(currentView instanceof OrderQuickOperationView)) {
            ((OrderQuickOperationView) currentView).changeQuickViewStyle(isAnimation);
        }

    }

    /**
     * Runs only while the buy child is the one shown.
     */
    public void StartBuySharkAnimation() {
        if(currentView!=null&&currentView==buyView){
            buyView.StartBuySharkAnimation();
        }
    }

    /**
     * Clears only the current quick child's note display; the user note stored in the bean is left
     * as it is.
     */
    public void clearOrderNote() {
        if(currentView!=null&&(currentView instanceof OrderQuickOperationView)){
            if(buyView!=null&&currentView==buyView){
                buyView.updateOrderNote("");
            }else if(helpView!=null&&currentView==helpView){
                helpView.updateOrderNote("");
            }else if(waitView!=null&&currentView==waitView){
                waitView.updateOrderNote("");
            }
        }
    }

    /**
     * Only the current quick child is paused; cached children that are not shown get no call.
     */
    public void onPause() {
       if(buyView!=null&&currentView==buyView){
           buyView.onPause();
       }else if(helpView!=null&&currentView==helpView){
           helpView.onPause();
       }else if(waitView!=null&&currentView==waitView){
           waitView.onPause();
       }
    }

    /**
     * Mirrors onPause: only the current quick child is resumed.
     */
    public void onResume() {
        if(buyView!=null&&currentView==buyView){
            buyView.onResume();
        }else if(helpView!=null&&currentView==helpView){
            helpView.onResume();
        }else if(waitView!=null&&currentView==waitView){
            waitView.onResume();
        }
    }

    /**
     * The focus change reaches only the current quick child.
     */
    public void changeFocus(boolean isFocus) {
        if(currentView!=null&&(currentView instanceof OrderQuickOperationView)){
            if(currentView==buyView){
                buyView.changeFocus(isFocus);
            }else if(currentView==waitView){
                waitView.changeFocus(isFocus);
            }else if(currentView==helpView){
                helpView.changeFocus(isFocus);
            }
        }
    }
}
