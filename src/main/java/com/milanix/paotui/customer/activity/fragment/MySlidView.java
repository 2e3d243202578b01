/*
 * Builds and drives the main activity's sliding side drawer. InitSlidMenu must run first to create
 * the SlidingMenu and set its layout. InitSlidView then looks up the drawer's child views and
 * wires up click and drag callbacks. onResume and initUserInfo refresh the drawer from the config
 * objects held by BaseApplication, and an empty user token switches it to the logged-out layout.
 * Clicks go through onClick to the host activity's open helpers or straight to startActivity, and
 * most record a statistics event first. Drag progress feeds scrollUpdate, and JSON menu entries
 * from the user config become SelfSlidItemBean rows inflated into slid_menus.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.business.ActivityBussinessInfo;
import com.alvirel.slingmenu.lib.SlidingMenu;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.Common;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.AccountDetialActivity;
import com.milanix.paotui.customer.activity.Coupon;
import com.milanix.paotui.customer.activity.InviteShareActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.SettingActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.view.SlidingBottomLinearView;
import com.milanix.paotui.customer.view.UserFunctionPopWindow;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.DragCallback;
import finals.view.SlidViewLineLinearlayout;
import finals.view.drag.DragViewFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the opened listener and the shared click listener for every static drawer
 * widget. All view fields stay null until InitSlidView runs, so onResume, initUserInfo,
 * UpdateSlidMenu and the toggle methods must not be called before InitSlidMenu and InitSlidView.
 */
public class MySlidView implements SlidingMenu.OnOpenedListener, View.OnClickListener {

    MainSlidingMenuActivity mActivity;
    SlidingMenu mSlidingMenu;
    SlidViewLineLinearlayout userPanelView;
    ImageView myselfLevelIconView;
    TextView myselfLevelTextView, myselfLevelNoteTextView,
            myselfPhoneTextView, myselfNameTextView, myselfFaildTextView,
            activityNoteTextView, accountTextView, recharegeNoteTextView,
            couponTextView, redBagNum;

    /**
     * Each of these views is resolved by id inside the drawer layout in InitSlidView. A layout
     * without one of the ids leaves its field null, and the following setOnClickListener or later
     * visibility call would then throw.
     */
    View slidHeadView, myselfLevelView, slidShareView, slidSendView,
            slidWaitPayView, userCenterView, doingOrderView, slidWaitSureView,
            ll_recharge, ll_account, ll_coupon, coupon_command, fl_message,
            fl_setting, become_busi, myself_info_ll, slide_svip,
            sildmenu_msg_tips, sildmenu_msg, ll_user_info, order_state;

    View slidHeadViewBack;

    private View sild_userinfo_edit;
    private SlidingBottomLinearView sild_linear_menu;
    ScrollView slide_scroll;
    private View slid_scroll_ll;
    private DragViewFrameLayout mSlidDragView;
    BaseApplication app;
    FImageLoader fImageLoader;
    View unloginView;
    View account_company;
    View business_img_unopen;

    TextView txt_join_company;
    LinearLayout slid_share_ll;

    /**
     * Both values are set only by initUserInfo, from a "title|url" string, and keep their last
     * values when later data lacks a part. The coupon_command click does nothing while the URL is
     * empty.
     */
    private String personalActivityURL, personalActivityTitle;
    LinearLayout slid_menus;
    /**
     * Backs the dynamic rows in slid_menus, where each row's tag is its index in this list.
     * UpdateSlidItemBean clears or refills the list and rebuilds the rows in one call, which keeps
     * tags and indexes matched.
     */
    private List<SelfSlidItemBean> mItemBeans;

    /**
     * Only captures the activity and its application, creates the image loader and an empty item
     * list; no views exist yet. The cast requires the activity's application to be a
     * BaseApplication, otherwise a ClassCastException is thrown here.
     */
    public MySlidView(MainSlidingMenuActivity mActivity) {
        this.mActivity = mActivity;
        app = (BaseApplication) mActivity.getApplication();
        fImageLoader = new FImageLoader(mActivity);
        mItemBeans = new ArrayList<SelfSlidItemBean>();
    }

    /**
     * Must run before InitSlidView, because every later findViewById goes through mSlidingMenu.
     * The behind offset comes from a dimension resource, and fading is enabled with a degree of
     * 0.25.
     */
    public void InitSlidMenu() {
        mSlidingMenu = new SlidingMenu(mActivity);
        mSlidingMenu.setMode(0);
        mSlidingMenu.setTouchModeAbove(2);
        mSlidingMenu.setFadeDegree(0.25f);
        mSlidingMenu.setFadeEnabled(true);
        mSlidingMenu.setBehindOffset((int) mActivity.getResources()
                .getDimension(R.dimen.slid_menu_right));
        // 设置SlidingMenu显示的view
        mSlidingMenu.setMenu(R.layout.my_sildingmenu);
        // The menu layout is set just above, before attaching, so its children exist when
        // InitSlidView looks them up. Registering this object as the opened listener makes each
        // completed open call onOpened.
        mSlidingMenu.attachToActivity(mActivity, 1);
        mSlidingMenu.setOnOpenedListener(this);
    }

    /**
     * Resolves every drawer widget once and registers this object as the click listener for the
     * clickable ones; onClick dispatches on the view id. It ends by connecting the drag layout to
     * scrollUpdate.
     */
    public void InitSlidView() {
        mSlidDragView = (DragViewFrameLayout) mSlidingMenu
                .findViewById(R.id.slid_root);
        slidHeadView = mSlidingMenu.findViewById(R.id.myself_iv);
        slidHeadViewBack = mSlidingMenu.findViewById(R.id.myself_iv_bg);
        // The click target is the avatar's background view rather than the avatar image, so the
        // myself_iv_bg branch of onClick runs even while the image is hidden by UpdateUserPhoto.
        slidHeadViewBack.setOnClickListener(this);
        myself_info_ll = mSlidingMenu.findViewById(R.id.myself_info_ll);
        myself_info_ll.setOnClickListener(this);
        userPanelView = (SlidViewLineLinearlayout) mSlidingMenu
                .findViewById(R.id.user_panel);
        myselfPhoneTextView = (TextView) mSlidingMenu
                .findViewById(R.id.myself_phone);

        myselfFaildTextView = (TextView) mSlidingMenu
                .findViewById(R.id.myself_faild);
        myselfFaildTextView.setOnClickListener(this);
        myselfNameTextView = (TextView) mSlidingMenu
                .findViewById(R.id.myself_nickname);
        unloginView = mSlidingMenu
                .findViewById(R.id.un_login);
        slid_menus = (LinearLayout) mSlidingMenu
                .findViewById(R.id.slid_menus);
        myselfLevelView = mSlidingMenu.findViewById(R.id.myself_level);
        myselfLevelView.setOnClickListener(this);
        myselfLevelIconView = (ImageView) mSlidingMenu
                .findViewById(R.id.myself_level_icon);
        myselfLevelTextView = (TextView) mSlidingMenu
                .findViewById(R.id.myself_level_name);

        myselfLevelNoteTextView = (TextView) mSlidingMenu
                .findViewById(R.id.myself_level_note);

        userCenterView = mSlidingMenu.findViewById(R.id.user_center);

        couponTextView = (TextView) mSlidingMenu
                .findViewById(R.id.coupon_count);
        accountTextView = (TextView) mSlidingMenu
                .findViewById(R.id.account_icon);
        recharegeNoteTextView = (TextView) mSlidingMenu
                .findViewById(R.id.recharge_note);
        activityNoteTextView = (TextView) mSlidingMenu
                .findViewById(R.id.activity_note);
        slid_share_ll = (LinearLayout) mSlidingMenu.findViewById(R.id.slid_share_ll);
        slidShareView = mSlidingMenu.findViewById(R.id.slid_share);
        slidShareView.setOnClickListener(this);

        slidSendView = mSlidingMenu.findViewById(R.id.slid_send);
        slidSendView.setOnClickListener(this);
        slidWaitPayView = mSlidingMenu.findViewById(R.id.wait_pay);
        slidWaitPayView.setOnClickListener(this);

        slidWaitSureView = mSlidingMenu.findViewById(R.id.wait_sure);
        slidWaitSureView.setOnClickListener(this);

        doingOrderView = mSlidingMenu.findViewById(R.id.doing_order);
        doingOrderView.setOnClickListener(this);

        redBagNum = (TextView) mSlidingMenu.findViewById(R.id.red_bag_num);

        ll_recharge = mSlidingMenu.findViewById(R.id.ll_recharge);
        ll_recharge.setOnClickListener(this);

        ll_account = mSlidingMenu.findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);

        ll_coupon = mSlidingMenu.findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        coupon_command = mSlidingMenu.findViewById(R.id.coupon_command);
        coupon_command.setOnClickListener(this);

        account_company = mSlidingMenu.findViewById(R.id.account_company);
        account_company.setOnClickListener(this);

        txt_join_company = (TextView) mSlidingMenu
                .findViewById(R.id.txt_join_company);

        business_img_unopen = mSlidingMenu
                .findViewById(R.id.business_img_unopen);
        slid_scroll_ll = mSlidingMenu.findViewById(R.id.slid_scroll_ll);
        sild_linear_menu = (SlidingBottomLinearView) mSlidingMenu
                .findViewById(R.id.sild_linear_menu);
        slide_scroll = (ScrollView) mSlidingMenu
                .findViewById(R.id.slide_scroll);
        sild_userinfo_edit = mSlidingMenu
                .findViewById(R.id.sild_userinfo_edit);
        sild_userinfo_edit.setOnClickListener(this);

        fl_message = mSlidingMenu.findViewById(R.id.fl_message);
        fl_message.setOnClickListener(this);
        fl_setting = mSlidingMenu.findViewById(R.id.fl_setting);
        fl_setting.setOnClickListener(this);

        become_busi = mSlidingMenu.findViewById(R.id.become_busi);
        become_busi.setOnClickListener(this);
        slide_svip = mSlidingMenu.findViewById(R.id.slide_svip);
        slide_svip.setOnClickListener(this);

        sildmenu_msg_tips = mSlidingMenu.findViewById(R.id.sildmenu_msg_tips);
        sildmenu_msg = mSlidingMenu.findViewById(R.id.sildmenu_msg);

        ll_user_info = mSlidingMenu.findViewById(R.id.ll_user_info);

        order_state = mSlidingMenu.findViewById(R.id.order_state);

        // Only drag progress is used. onDragBack is left empty, so the snap-back position is
        // ignored and the layout follows only the last progress value passed to scrollUpdate.
        DragCallback mDragCallback = new DragCallback() {

            @Override
            public void onDragBack(int position) {
            }

            @Override
            public void onDragProgress(float progress) {
                scrollUpdate(progress);
            }
        };
        mSlidDragView.setonDragCallback(mDragCallback);
        mSlidDragView.setScrollView(slide_scroll);
    }

    /**
     * All offsets have the form distance * (progress - 1), so at progress 1 every view sits at its
     * layout position, and at 0 it is shifted by minus the full distance. For example,
     * slid_scroll_ll moves up 82dp and the name moves up 33.5dp and left 15dp. Distances are
     * converted from dp with DensityUtil and truncated to whole pixels by the int cast.
     */
    private void scrollUpdate(float progress) {
        userPanelView.setProgress(progress);
        slid_scroll_ll.setTranslationY((int) (DensityUtil.dip2px(mActivity, 82) * (progress - 1)));
        // Math.abs keeps the alpha non-negative if progress ever goes below zero; at progress 1
        // both views are fully opaque.
        userCenterView.setAlpha(Math.abs(progress));
        order_state.setAlpha(Math.abs(progress));

        myselfNameTextView.setTranslationY((int) (DensityUtil.dip2px(mActivity, 33.5f) * (progress - 1)));
        myselfNameTextView.setTranslationX((int) (DensityUtil.dip2px(mActivity, 15) * (progress - 1)));
        unloginView.setTranslationY((int) (DensityUtil.dip2px(mActivity, 52) * (progress - 1)));
        unloginView.setTranslationX((int) (DensityUtil.dip2px(mActivity, 15) * (progress - 1)));

        //用户下方信息渐变处理
        if (progress > .3) {
            ll_user_info.setAlpha(Math.abs((float) (progress-0.3)));
            myselfLevelView.setAlpha(Math.abs((float) (progress-0.3)));
        } else {
            ll_user_info.setAlpha(0f);
            myselfLevelView.setAlpha(0f);
        }
        ll_user_info.setTranslationY((int) (DensityUtil.dip2px(mActivity, 26) * (progress - 1)));
        myselfLevelView.setTranslationY((int) (DensityUtil.dip2px(mActivity, 26) * (progress - 1)));

        // Scale is progress * 0.36 + 0.64, so 1 gives full size, 0.5 gives 0.82 and 0 gives 0.64.
        // The avatar and its background get the same scale and the same 52dp-based translation,
        // which keeps them stacked together.
        slidHeadViewBack.setScaleX((float) (progress * .36 + .64));
        slidHeadViewBack.setScaleY((float) (progress * .36 + .64));
        slidHeadView.setScaleX((float) (progress * .36 + .64));
        slidHeadView.setScaleY((float) (progress * .36 + .64));
        slidHeadViewBack.setTranslationY((int) (DensityUtil.dip2px(mActivity, 52) * (progress - 1)));
        slidHeadView.setTranslationY((int) (DensityUtil.dip2px(mActivity, 52) * (progress - 1)));
    }

    @Override
    public void onOpened() {
        mActivity.RefreshSlidView();
    }

    @Override
    public void onClick(View v) {
        // Most branches first record a statistics event made of this class's simple name, the
        // target class's simple name and an action label, then navigate. OpenWeb arguments are
        // passed through unchanged.
        switch (v.getId()) {
            case R.id.fl_message: // 消息
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(),
                        "ToMessageNotification");
                mActivity.OpenWeb("消息通知", "4001", 0, 0, "");
                break;
            case R.id.fl_setting: // 设置
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        SettingActivity.class.getSimpleName(),
                        "ToSettingActivity");
                // Settings opens for a result with Common.EXIT_LOGIN as the request code, so the
                // host activity's result handling receives its outcome under that code.
                mActivity.OpenSlidItemForResult(SettingActivity.class, null,
                        Common.EXIT_LOGIN);
                break;
            case R.id.ll_account: // 账目
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        AccountDetialActivity.class.getSimpleName(),
                        "ToAccount");
                Intent Intent = new Intent(mActivity,
                        AccountDetialActivity.class);
                mActivity.startActivity(Intent);
                break;
            case R.id.ll_recharge: // 充值
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        RechargeActivity.class.getSimpleName(),
                        "ToRechargeActivity");
                mActivity.OpenSlidItem(RechargeActivity.class, null);
                break;
            case R.id.slid_send:// 我的订单
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        MyOrderActivity.class.getSimpleName(),
                        "ToMyOrderActivity");
                mActivity.OpenSlidItem(MyOrderActivity.class, null);
                break;
            case R.id.wait_pay: // 待付款
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        MyOrderActivity.class.getSimpleName(),
                        "ToWaitPayOrderList");
                // The three order shortcuts all open MyOrderActivity with an "OrderState" int of
                // 0, 1 and 3. slid_send passes no bundle, so the order screen gets no state filter
                // from here.
                Bundle OrderTypeBundle = new Bundle();
                OrderTypeBundle.putInt("OrderState", 0);
                mActivity.OpenSlidItem(MyOrderActivity.class, OrderTypeBundle);
                break;
            case R.id.wait_sure: // 待确认
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        MyOrderActivity.class.getSimpleName(), "ToWaitOrderList");
                // Reuses the Bundle variable declared in the wait_pay case. Cases of one switch
                // share a scope, so later cases must assign it rather than declare it again.
                OrderTypeBundle = new Bundle();
                OrderTypeBundle.putInt("OrderState", 1);
                mActivity.OpenSlidItem(MyOrderActivity.class, OrderTypeBundle);
                break;

            case R.id.doing_order: // 进行中订单
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        MyOrderActivity.class.getSimpleName(), "ToDoingOrderList");
                OrderTypeBundle = new Bundle();
                OrderTypeBundle.putInt("OrderState", 3);
                mActivity.OpenSlidItem(MyOrderActivity.class, OrderTypeBundle);
                break;
            case R.id.ll_coupon: // 优惠券
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        Coupon.class.getSimpleName(), "ToCoupon");
                Bundle bud = new Bundle();
                bud.putInt("Type", 1);
                mActivity.OpenSlidItem(Coupon.class, bud);

                break;
            case R.id.coupon_command: // 优惠口令
                // Login gate shared by coupon_command, slide_svip, myself_info_ll and
                // myself_iv_bg. With an empty token it calls startLogin and returns, which skips
                // both the statistics call and the navigation.
                if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
                    mActivity.startLogin();
                    return;
                }
                // The activity URL comes only from initUserInfo. Until a "title|url" string has
                // arrived, this branch ends with no effect, and when the stored title is empty the
                // page title falls back to the fixed label.
                if (!TextUtils.isEmpty(personalActivityURL)) {
                    Intent mIntent = new Intent(mActivity,
                            WebViewtActivity.class);
                    if (!TextUtils.isEmpty(personalActivityTitle)) {
                        mIntent.putExtra("title", personalActivityTitle);
                    } else {
                        mIntent.putExtra("title", "活动");
                    }
                    Utility.statistics(mActivity, MySlidView.class
                                    .getSimpleName(), WebViewtActivity.class
                                    .getSimpleName(),
                            "ToCommandCoupon");
                    // The stored URL is passed through FormatUtile.getFormateString with the
                    // application and an empty string before loading. The SVIP link, the grade
                    // link and the dynamic rows go through the same step.
                    mIntent.putExtra("url", FormatUtile.getFormateString(
                            personalActivityURL, app, ""));
                    mActivity.startActivity(mIntent);
                }
                break;
            case R.id.slid_share: // 邀请好友
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        InviteShareActivity.class.getSimpleName(),
                        "ToInvite");
                mActivity.OpenSlidItem(InviteShareActivity.class, null);
                break;
            case R.id.slide_svip://SVIP
                if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
                    mActivity.startLogin();
                    return;
                }
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(),
                        "ToSVip");
                // The SVIP address is read from the app config on every click, so a changed config
                // applies without re-initialising the drawer. It also passes "Canback" as true,
                // unlike the other web openings here.
                String urlString_svip = app.getBaseAppConfig()
                        .getUUPartnerUrl();
                urlString_svip = FormatUtile.getFormateString(urlString_svip, app,
                        "");
                Intent intent = new Intent(mActivity, WebViewtActivity.class);
                intent.putExtra("title", "SVIP");
                intent.putExtra("Canback", true);
                intent.putExtra("url", urlString_svip);
                mActivity.startActivity(intent);
                break;
            case R.id.account_company: // 企业账号
                // With no enterprise items configured, it opens a web page and returns early.
                // Otherwise it opens ActivityBussinessInfo. updateEnterpriseInfo applies the same
                // size check to choose the label text.
                if (app.getBaseAppConfig().getEnterPriseItem().size() == 0) {
                    Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                            WebViewtActivity.class.getSimpleName(),
                            "ToUUEnterprise");
                    mActivity.OpenWeb("UU企业版", "4063", 0, 0, "0");
                    return;
                }
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        ActivityBussinessInfo.class.getSimpleName(),
                        "ToActivityBussinessInfo");
                mActivity.OpenSlidItem(ActivityBussinessInfo.class, null);
                break;

            case R.id.become_busi: // 我要开店
                // IsFirstInfoWM is set to 1 in the system config before the agreement page opens,
                // so it is recorded even if the page is left at once.
                app.getBaseSystemConfig().setIsFirstInfoWM(1);
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(),
                        "ToRegisterAggrenebt");
                mActivity.OpenWeb("注册协议", "4006", 0, 1, "");
                break;

            case R.id.myself_info_ll:
                // This branch only prompts login. For a logged-in user the click reaches break and
                // does nothing.
                if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
                    mActivity.startLogin();
                    return;
                }
                break;

            case R.id.myself_iv_bg:
                if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
                    mActivity.startLogin();
                    return;
                }
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(),
                        "ToMySelf");
                mActivity.OpenWeb("个人中心", "4033", 0, 0, "");
                break;

            case R.id.myself_faild:
                // A new popup is created on each click and anchored to the text view that was
                // clicked.
                UserFunctionPopWindow mUserFunctionPopWindow = new UserFunctionPopWindow(
                        mActivity);
                mUserFunctionPopWindow.showPopupWindow(myselfFaildTextView);
                break;
            case R.id.myself_level:
                Utility.statistics(mActivity,
                        MySlidView.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(),
                        "ToUUMember");

                // Statistics are recorded before this check. User type 0 opens the member page
                // with the type passed through. Any other type opens the merchant grade URL, and
                // only when it is configured; otherwise the click shows nothing.
                if (app.getBaseUserConfig().getUserType() == 0) {
                    mActivity.OpenWeb("UU会员", "4037", 0, app.getBaseUserConfig()
                            .getUserType(), "");
                } else {
                    if (!TextUtils.isEmpty(app.getBaseAppConfig()
                            .getMerchantGradeUrl())) {
                        Utility.openWebviewActivity(mActivity, FormatUtile
                                .getFormateString(app.getBaseAppConfig()
                                                .getMerchantGradeUrl(), app,
                                        ""), "UU会员");
                    }
                }

                break;

            case R.id.sild_userinfo_edit: // 编辑个人信息
                Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
                        PersonalInfoActivity.class.getSimpleName(),
                        "ToPersonalInfo");
                // An empty Bundle is passed here, whereas most other OpenSlidItem calls pass null.
                Bundle buddle_33 = new Bundle();
                mActivity.OpenSlidItem(PersonalInfoActivity.class, buddle_33);
                break;

        }
    }

    /**
     * Refreshes the whole drawer from current config. The panel visibility for the login state is
     * set first, and the phone and photo text are written afterwards. The recharge row shows only
     * when the system config flag equals 1. The enterprise label and the dynamic rows are rebuilt
     * last.
     */
    public void onResume() {
        isShowPoint();
        isShowMissionPoint();
        UpdateUUParenter();

        if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
            setShowUserPanel(false);
            // Logged-out trace: balance 0 is formatted, a coupon count of 0 hides the count view,
            // the empty recharge text shows the default note, and showInviteUser 1 shows the share
            // entry. The red-bag badge stays hidden because the token is empty.
            UpdateSlidMenu(0, 0, "", 1, "获取口令优惠券");
        } else {
            setShowUserPanel(true);
        }
        UpdateUserPhone();
        UpdateUserPhoto();

        if (app.getBaseSystemConfig().getShowRechargeMenu() == 1) {
            ll_recharge.setVisibility(View.VISIBLE);
        } else {
            ll_recharge.setVisibility(View.GONE);
        }

        updateEnterpriseInfo();
        UpdateSlidItemBean();
    }

    /**
     * 根据配置生成侧滑菜单的Item
     */
    private void UpdateSlidItemBean() {

        // Only a logged-in user gets dynamic rows, built from the JSON string in the user info
        // config. An empty string skips parsing and keeps the previous items. A logged-out user
        // gets an empty list, so the rebuild below removes every row.
        if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
            String tm = app.getBaseUserInfoConfig().getSiderConfigItemList();
            if (!TextUtils.isEmpty(tm)) {
                try {
                    // The array is parsed before clear, so a malformed string throws here and
                    // keeps the old items. A failure inside the loop leaves only the items added
                    // before it.
                    JSONArray mArray = new JSONArray(tm);
                    mItemBeans.clear();
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mJsonObject = mArray.getJSONObject(i);
                        // optString returns an empty string for a missing key, so absent fields
                        // become "" and the emptiness checks below treat them as not set.
                        String Icon = mJsonObject.optString("Icon");
                        String Title = mJsonObject.optString("Title");
                        String TitleTip = mJsonObject.optString("TitleTip");
                        String Url = mJsonObject.optString("Url");
                        String Header = mJsonObject.optString("Header");
                        SelfSlidItemBean mBean = new SelfSlidItemBean();
                        mBean.setIcon(Icon);
                        mBean.setTitle(Title);
                        mBean.setTitleTip(TitleTip);
                        mBean.setUrl(Url);
                        mBean.setHeader(Header);
                        mItemBeans.add(mBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mItemBeans != null) {
                mItemBeans.clear();
            }
        }

        // One listener serves every row and reads the row's list index from its tag. If the tag
        // cannot be read as an Integer, position stays 0 and the first item opens. The size check
        // skips the click when the list has shrunk since the rows were built.
        View.OnClickListener mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = 0;
                try {
                    position = (Integer) v.getTag();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                SelfSlidItemBean mBean = null;
                if (mItemBeans != null) {
                    try {
                        if (position < mItemBeans.size()) {
                            mBean = mItemBeans.get(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (mBean != null) {
                    String urString = FormatUtile.getFormateString(
                            mBean.getUrl(), app, "");
                    Utility.openWebviewActivity(mActivity, urString,
                            mBean.getHeader());
                }
            }
        };

        // removeAllViews runs before rows are added, so repeated onResume calls do not duplicate
        // rows, and tag i always matches mItemBeans.get(i).
        if (slid_menus != null) {
            slid_menus.removeAllViews();
            if (mItemBeans != null) {
                for (int i = 0; i < mItemBeans.size(); i++) {
                    SelfSlidItemBean mBean = mItemBeans.get(i);
                    // The row is inflated with a null parent, so layout_ attributes on the root of
                    // slid_item_self are dropped and addView supplies the container's default
                    // params.
                    View mView = LayoutInflater.from(mActivity).inflate(
                            R.layout.slid_item_self, null);

                    mView.setTag(i);
                    mView.setOnClickListener(mClickListener);

                    View iconView = mView.findViewById(R.id.icon);
                    // The icon is loaded only for a non-empty address; otherwise the icon view
                    // keeps whatever the row layout defines.
                    if (fImageLoader != null
                            && !TextUtils.isEmpty(mBean.getIcon())) {
                        fImageLoader.display(iconView, mBean.getIcon());
                    }
                    TextView titleTextView = (TextView) mView
                            .findViewById(R.id.title);
                    titleTextView.setText(mBean.getTitle());
                    TextView subTitleTextView = (TextView) mView
                            .findViewById(R.id.sub_title);
                    // An empty tip hides the subtitle view entirely instead of showing an empty
                    // line.
                    if (TextUtils.isEmpty(mBean.getTitleTip())) {
                        subTitleTextView.setVisibility(View.GONE);
                    } else {
                        subTitleTextView.setVisibility(View.VISIBLE);
                        subTitleTextView.setText(mBean.getTitleTip());
                    }
                    slid_menus.addView(mView);
                }
            }
        }
    }

    /**
     * Releases the image loader; the host should call this when it is destroyed, since the loader
     * was created in the constructor.
     */
    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
        }
    }

    /**
     * 设置是否显示侧滑顶部用户信息
     *
     * @param isShow
     */
    private void setShowUserPanel(boolean isShow) {
        // The logged-in branch shows the user panel, user center and coupon row and hides the
        // login prompt. For user type 0 the level view is forced visible; for other types it keeps
        // whatever visibility initUserInfo last set. The drag layout's minimum start size is 302dp
        // logged in and 232dp logged out, converted to pixels.
        if (isShow) {
            userPanelView.setVisibility(View.VISIBLE);
            userCenterView.setVisibility(View.VISIBLE);
            ll_coupon.setVisibility(View.VISIBLE); // 优惠券
            unloginView.setVisibility(View.GONE);

            if (app.getBaseUserConfig().getUserType() == 0) { // 普通用户
                myselfLevelView.setVisibility(View.VISIBLE);
            } else {
                if (myselfLevelView.getVisibility() == View.VISIBLE) {
                    myselfLevelView.setVisibility(View.VISIBLE);
                } else {
                    myselfLevelView.setVisibility(View.GONE);
                }
            }
            mSlidDragView.setMiniStartSize(DensityUtil.dip2px(mActivity, 302));
        } else {
            unloginView.setVisibility(View.VISIBLE);
            userCenterView.setVisibility(View.GONE);
            ll_coupon.setVisibility(View.GONE); // 优惠券
            myselfLevelView.setVisibility(View.GONE);
            userPanelView.setVisibility(View.GONE);
            mSlidDragView.setMiniStartSize(DensityUtil.dip2px(mActivity, 232));
        }
    }

    /**
     * Both measure specs are UNSPECIFIED with size 0, so the view reports its natural size. The
     * top margin is then set to minus half the measured height, so a 60px view gets -30 with 40
     * left and right and 10 bottom. The view's params must be LinearLayout.LayoutParams or the
     * cast throws.
     */
    public void measureView(View v) {
        int w = View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (v != null) {
            v.measure(0, w);
            ((LinearLayout.LayoutParams) v.getLayoutParams()).setMargins(40,
                    -(v.getMeasuredHeight() / 2), 40, 10);
            v.requestLayout();
        }
    }

    /**
     * 判断是否显示消息红点
     */
    public void isShowPoint() {
        // Reads the unread count under the key "msg_num", which defaults to 0. Exactly one of the
        // two message icons is visible: the plain one when the count is 0 and the tip one
        // otherwise.
        if (app.getBaseUserConfig().getUnReadMessageCount("msg_num", 0) == 0) {
            sildmenu_msg_tips.setVisibility(View.GONE);
            sildmenu_msg.setVisibility(View.VISIBLE);
        } else {
            sildmenu_msg_tips.setVisibility(View.VISIBLE);
            sildmenu_msg.setVisibility(View.GONE);
        }
    }

    public void isShowMissionPoint() {
    }

    @FCallback(name = MainSlidingMenuActivity.class)
    public void initUserInfo(UserBean uBean) {
        // The mobile number is saved to the user config first, because UpdateUserPhone reads the
        // phone back from the config rather than from uBean. uBean's string getters must not
        // return null, since the "%" replacement and the contains call would throw; for example,
        // "98.5%" becomes "98.5".
        app.getBaseUserConfig().setUserPhone(uBean.getMobile());
        UpdateUserPhone();
        UpdateUserPhoto();
        UpdateUUParenter();
        String finishPercent = uBean.getFinishOrderPercent().replace("%", "");
        myselfFaildTextView.setText("履约值 :" + finishPercent);
        // 判断 活动数据是否是 标题|地址
        if (uBean.getPersonalCenterActivity().contains("|")) {
            String[] personalActivity = uBean.getPersonalCenterActivity()
                    .split("\\|");
            if (personalActivity != null) {
                if (personalActivity.length > 0) {
                    personalActivityTitle = personalActivity[0];
                } else {
                    Log.e("Funs", "活动标题为空");
                }
                if (personalActivity.length > 1) {
                    personalActivityURL = personalActivity[1];
                } else {
                    Log.e("Funs", "活动地址为空");
                }
            }
        } else {
            Log.e("Funs", "活动数据格式不正确");
        }
        updateEnterpriseInfo();

        // The stored activity title doubles as the activity note, so an empty or never-set title
        // shows the default note text.
        UpdateSlidMenu(uBean.getAccountMoney(), uBean.getCouponNum(),
                uBean.getRechageNote(), uBean.getShowUserRecommandUser(),
                personalActivityTitle);

        int level = uBean.getVIPGrade();

        // User type 0 always shows the level view. Utility.setVIPGrade sets the icon and, when the
        // server gives no grade name, the text as well; otherwise the server name replaces it.
        // Other types show the view only when a grade name exists and always use the fixed
        // plus-grade icon.
        if (app.getBaseUserConfig().getUserType() == 0) {
            myselfLevelView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(uBean.getVIPGradeName())) {
                Utility.setVIPGrade(level, myselfLevelIconView,
                        myselfLevelTextView, 1);
            } else {
                Utility.setVIPGrade(level, myselfLevelIconView, null, 1);
                myselfLevelTextView.setText(uBean.getVIPGradeName());
            }
        } else {
            if (TextUtils.isEmpty(uBean.getVIPGradeName())) {
                myselfLevelView.setVisibility(View.GONE);
            } else {
                myselfLevelView.setVisibility(View.VISIBLE);
                myselfLevelTextView.setText(uBean.getVIPGradeName());
            }
            myselfLevelIconView.setImageResource(R.drawable.plus_grade_icon);
        }

        myselfLevelNoteTextView.setText(uBean.getVIPGradeInfo());
    }

    // 判断是否开通了企业账户
    private void updateEnterpriseInfo() {
        // The company name shows only when the user is logged in and at least one enterprise item
        // exists. Otherwise the fixed "not opened" label and the unopened marker are shown.
        if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())
                && app.getBaseAppConfig().getEnterPriseItem().size() != 0) {
            txt_join_company.setText(app.getBaseAppConfig()
                    .getDefaultEnterPriseItem().getEnterpriseName());
            business_img_unopen.setVisibility(View.GONE);
        } else {
            txt_join_company.setText("企业账号(未开通)");
            business_img_unopen.setVisibility(View.VISIBLE);
        }
    }

    private void UpdateUUParenter() {
        // Also refreshes the bottom menu view. become_busi is hidden for user type 1 and shown for
        // 0; any other type leaves its current visibility unchanged.
        if (sild_linear_menu != null) {
            sild_linear_menu.UpdateSlidMenu();
        }
        if (become_busi != null) {
            if (app.getBaseUserConfig().getUserType() == 1) { // 是商家
                become_busi.setVisibility(View.GONE);
            } else if (app.getBaseUserConfig().getUserType() == 0) { // 否是商家
                become_busi.setVisibility(View.VISIBLE);
            }
        }
    }

    private void UpdateUserPhone() {
        // Both values are read from the user config, so they reflect what initUserInfo stored most
        // recently.
        myselfPhoneTextView.setText("账    号 :"
                + app.getBaseUserConfig().getUserPhone());
        myselfNameTextView.setText(app.getBaseUserConfig().getNickName());
    }

    /**
     * 更新用户头像
     */
    private void UpdateUserPhoto() {
        String photoUrl = app.getBaseUserConfig().getPhoto();
        // With a photo address the avatar is loaded and shown and its background is marked
        // selected. Without one the avatar is hidden and the background is unselected, so the
        // background view alone fills the spot.
        if (!TextUtils.isEmpty(photoUrl) && fImageLoader != null) {
            fImageLoader.display(slidHeadView, photoUrl);
            slidHeadView.setVisibility(View.VISIBLE);
            slidHeadViewBack.setSelected(true);
        } else {
            slidHeadView.setVisibility(View.GONE);
            slidHeadViewBack.setSelected(false);
        }
    }

    /**
     * 更新账户余额、优惠券、充值与活动提示
     */
    public void UpdateSlidMenu(double accountMoney, int size, String rechargeTxt,
                               int showInviteUser, String activityTxt) {
        // The balance goes through Utility.formate2FString. A positive coupon count shows as the
        // number plus the unit, so 3 becomes "3张", and 0 or a negative count hides the view. Empty
        // recharge and activity texts fall back to fixed notes.
        accountTextView.setText(Utility.formate2FString(accountMoney));

        if (size > 0) {
            couponTextView.setVisibility(View.VISIBLE);
            couponTextView.setText(size + "张");
        } else {
            couponTextView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(rechargeTxt)) {
            recharegeNoteTextView.setText("暂无充值优惠");
        } else {
            recharegeNoteTextView.setText(rechargeTxt);
        }

        if (TextUtils.isEmpty(activityTxt)) {
            activityNoteTextView.setText("暂无优惠活动");
        } else {
            activityNoteTextView.setText(activityTxt);
        }

        // The invite entry shows only when showInviteUser equals 1. Its red-bag badge additionally
        // needs both non-empty invite award info and a non-empty token, and the badge text is that
        // award info.
        if (showInviteUser == 1) {
            slidShareView.setVisibility(View.VISIBLE);
            boolean isShowRedBag = false;
            if (!TextUtils
                    .isEmpty(app.getBaseUserConfig().getInviteAwardInfo())) {
                if (!TextUtils.isEmpty(app.getBaseUserConfig().getToken())) {
                    isShowRedBag = true;
                }
            }
            if (!isShowRedBag) {
                redBagNum.setVisibility(View.GONE);
            } else {
                redBagNum.setVisibility(View.VISIBLE);
                redBagNum.setText(app.getBaseUserConfig().getInviteAwardInfo());
            }
        } else {
            slidShareView.setVisibility(View.GONE);
        }
        // Must run after the share entry's visibility is set above. The container is shown if any
        // child is visible, so hiding the only visible child also hides the container.
        boolean showShareView = false;
        for (int i = 0; i < slid_share_ll.getChildCount(); i++) {
            if (slid_share_ll.getChildAt(i).getVisibility() == View.VISIBLE) {
                showShareView = true;
                break;
            }
        }
        if (showShareView) {
            slid_share_ll.setVisibility(View.VISIBLE);
        } else {
            slid_share_ll.setVisibility(View.GONE);
        }
    }

    public boolean isMenuShowing() {
        // These delegates require InitSlidMenu to have run, since mSlidingMenu is null before
        // then.
        return mSlidingMenu.isMenuShowing();
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void toggle(boolean anim) {
        mSlidingMenu.toggle(anim);
    }

    /**
     * Plain holder for one dynamic drawer row. MenuLevel is set only by InitSelfSlidItemBean;
     * beans built in UpdateSlidItemBean keep the default 0.
     */
    public static class SelfSlidItemBean {
        String Icon;
        String Title;
        String TitleTip;
        String Url;
        String Header;

        int MenuLevel;

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getTitleTip() {
            return TitleTip;
        }

        public void setTitleTip(String titleTip) {
            TitleTip = titleTip;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
        }

        public String getHeader() {
            return Header;
        }

        public void setHeader(String header) {
            Header = header;
        }

        public int getMenuLevel() {
            return MenuLevel;
        }

        public void setMenuLevel(int menuLevel) {
            MenuLevel = menuLevel;
        }

        /**
         * Keeps only items whose MenuLevel equals Type, and a missing MenuLevel counts as 2, so
         * Type 2 also takes every item without one. The list is cleared only after the string
         * parses. Any exception is printed and leaves the list as it stood at that point, possibly
         * partly filled.
         */
        public static void InitSelfSlidItemBean(String tm,
                                                List<SelfSlidItemBean> mItemBeans, int Type) {
            try {
                JSONArray mArray = new JSONArray(tm);
                mItemBeans.clear();
                for (int i = 0; i < mArray.length(); i++) {
                    JSONObject mJsonObject = mArray.getJSONObject(i);
                    String Icon = mJsonObject.optString("Icon");
                    String Title = mJsonObject.optString("Title");
                    String TitleTip = mJsonObject.optString("TitleTip");
                    String Url = mJsonObject.optString("Url");
                    String Header = mJsonObject.optString("Header");
                    int MenuLevel = mJsonObject.optInt("MenuLevel", 2);
                    SelfSlidItemBean mBean = new SelfSlidItemBean();
                    mBean.setIcon(Icon);
                    mBean.setTitle(Title);
                    mBean.setTitleTip(TitleTip);
                    mBean.setUrl(Url);
                    mBean.setHeader(Header);
                    mBean.setMenuLevel(MenuLevel);
                    if (Type == MenuLevel) {
                        mItemBeans.add(mBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
