/*
 * Builds the side-drawer menu of the main screen as a FrameLayout. It inflates the drawer layout
 * and fills it from the user, user-info and app configs held by the application object. A nested
 * presenter decides between the logged-in and logged-out views and opens the target screens,
 * sending the user to login when no token is stored. The view forwards each click to that
 * presenter and gets called back to refresh its widgets. The host must forward onPause, onResume
 * and onDestroy so that the presenter, the scrolling recharge note and the layout listener are
 * driven and released.
 */
package com.alvirel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramenia.activity.FeedbackPageNewActivity;
import com.alvirel.net.NetConGetOpenCityList;
import com.alvirel.util.FImageLoader;
import com.alvirel.view.ScrollTextView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.Common;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.AccountDetialActivity;
import com.milanix.paotui.customer.activity.InviteShareActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyAddressActivity;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.PersonalInfoActivity;
import com.milanix.paotui.customer.activity.RechargeActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.view.CircleImageView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainSlidMenu extends FrameLayout implements View.OnClickListener{
    BaseApplication mApp;
    /**
     * Assigned only when the constructing context is a MainSlidMenuActivity; every method below,
     * including Init, reads this field.
     */
    MainSlidMenuActivity mActivity;
    SlidMenuPressenter mPressenter;
    FImageLoader fImageLoader;
    /**
     * Reused on each layout pass to receive the window's visible frame, so no Rect is allocated
     * per callback.
     */
    Rect mRect;
    View decodeView;
    ViewTreeObserver observer;
    ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

    View slidmenu_top_bg;
    View btn_msg_point;
    CircleImageView iv_user_photo;
    View ll_user_info;
    View btn_unlogin;
    TextView tv_user_nickname;
    TextView tv_user_account;
    View btn_my_level;
    ImageView iv_level_icon;
    TextView tv_user_member_level;
    View user_center;
    View btn_account;
    TextView tv_account_num;
    View btn_recharge;
    ScrollTextView recharge_note;
    View btn_order_manager;
    TextView doing_order_num;
    View btn_invitation;
    TextView tv_invitation_explain;
    View btn_customer_service;
    View btn_common_address;
    View btn_setting;
    View btn_more_service;
    View btn_close;
    ViewGroup slid_menu_active;
    TextView not_open_city;
    List<MySlidView.SelfSlidItemBean> mItemBeans;
    View[] actives_view;
    /**
     * RegisterLayout needs the activity's window, so it runs only when the context is the expected
     * activity; Init runs in both cases.
     */
    public MainSlidMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(context instanceof MainSlidMenuActivity){
            mActivity = (MainSlidMenuActivity)context;
            RegisterLayout();
        }
        Init();
    }
    /**
     * Keeps this view's height equal to the window's visible area, so the drawer shrinks when
     * something such as the soft keyboard covers the bottom of the window.
     */
    private void RegisterLayout(){
        mRect = new Rect();
        Window  mWindow = mActivity.getWindow();
        if(mWindow != null){
            decodeView = mWindow.getDecorView();
        }
        if(decodeView != null){
            observer = decodeView.getViewTreeObserver();
        }
        if(observer != null){
             mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts at 0, so the first pass with a non-zero bottom always applies a height.
                int lastbottom;
                @Override
                public void onGlobalLayout() {
                    decodeView.getWindowVisibleDisplayFrame(mRect);
                    // requestLayout triggers another global layout pass, so the height is changed
                    // only when the bottom edge actually moved; without this check every pass
                    // would request another one. Example: a frame with top 50 and bottom 1200
                    // gives a height of 1150; if the bottom drops to 700, the height becomes 650.
                    if(lastbottom != mRect.bottom){
                        lastbottom = mRect.bottom;
                        getLayoutParams().height =  mRect.bottom - mRect.top;
                        requestLayout();
                    }
                }
            };
            observer.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }
    /**
     * Order matters: initView reads mApp and fImageLoader, and the presenter must hold this view
     * before UpdateMsgTip calls back into UpdateMsgPiont.
     */
    public void Init() {
        mApp = Utility.getBaseApplication(mActivity);
        fImageLoader = new FImageLoader(mActivity);
        initView();
        mPressenter = new SlidMenuPressenter(mActivity);
        mPressenter.setMainSlidMenu(this);
        mPressenter.UpdateMsgTip();
    }
    /**
     * The layout is inflated with no parent, so addView at the end gives the root FrameLayout's
     * default MATCH_PARENT size in both directions.
     */
    private void initView() {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.view_main_slidmenu,null);
        slidmenu_top_bg = rootView.findViewById(R.id.slidmenu_top_bg);
        slidmenu_top_bg.setOnClickListener(this);
        btn_msg_point = rootView.findViewById(R.id.btn_msg_point);
        btn_msg_point.setOnClickListener(this);
        iv_user_photo = (CircleImageView)rootView.findViewById(R.id.iv_user_photo);
        iv_user_photo.setOnClickListener(this);
        ll_user_info = rootView.findViewById(R.id.ll_user_info);
        btn_unlogin = rootView.findViewById(R.id.btn_unlogin);
        btn_unlogin.setOnClickListener(this);
        tv_user_nickname = (TextView)rootView.findViewById(R.id.tv_user_nickname);
        tv_user_account = (TextView)rootView.findViewById(R.id.tv_user_account);
        btn_my_level = rootView.findViewById(R.id.btn_my_level);
        btn_my_level.setOnClickListener(this);
        iv_level_icon = (ImageView)rootView.findViewById(R.id.iv_level_icon);
        tv_user_member_level = (TextView)rootView.findViewById(R.id.tv_user_member_level);
        user_center = rootView.findViewById(R.id.user_center);
        btn_account = rootView.findViewById(R.id.btn_account);
        btn_account.setOnClickListener(this);
        tv_account_num = (TextView)rootView.findViewById(R.id.tv_account_num);
        btn_recharge = rootView.findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        recharge_note = (ScrollTextView)rootView.findViewById(R.id.recharge_note);
        btn_order_manager = rootView.findViewById(R.id.btn_order_manager);
        btn_order_manager.setOnClickListener(this);
        doing_order_num = (TextView)rootView.findViewById(R.id.doing_order_num);
        btn_invitation = rootView.findViewById(R.id.btn_invitation);
        btn_invitation.setOnClickListener(this);

        tv_invitation_explain = (TextView)rootView.findViewById(R.id.tv_invitation_explain);
        btn_customer_service = rootView.findViewById(R.id.btn_customer_service);
        btn_customer_service.setOnClickListener(this);
        btn_common_address = rootView.findViewById(R.id.btn_common_address);
        btn_common_address.setOnClickListener(this);
        btn_setting = rootView.findViewById(R.id.btn_setting);
        btn_setting.setOnClickListener(this);
        btn_more_service = rootView.findViewById(R.id.btn_more_service);
        btn_more_service.setOnClickListener(this);
        not_open_city = (TextView)rootView.findViewById(R.id.not_open_city);
        btn_close = rootView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        slid_menu_active = (ViewGroup)rootView.findViewById(R.id.slid_menu_active);
        // Fills the activity list before the root is attached; this relies on mApp and
        // fImageLoader already being set by Init.
        UpdateSlidActive();
        addView(rootView);
    }
    public void onPause(){
        mPressenter.onPause();
        recharge_note.onPause();
    }
    /**
     * The presenter's onResume re-checks the login token and can switch the whole drawer between
     * its logged-in and logged-out views.
     */
    public void onResume(){
        mPressenter.onResume();
        recharge_note.onResume();
    }
    public void onDestroy(){
        if(fImageLoader != null){
            fImageLoader.onDestroy();
        }
        try {
            if(observer != null){
                // removeOnGlobalLayoutListener exists only from JELLY_BEAN on, and a dead observer
                // throws, so both are checked; on older versions the listener is left registered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(mGlobalLayoutListener);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        mPressenter.onDestroy();
    }
    /**
     * Switches every widget between the logged-in and logged-out states. The presenter calls it
     * only when the login state changes or on its first refresh.
     */
    public void setIsLogin(boolean isShow){
        String userCity = mApp.getBaseUserConfig().getUserCityName();
        Map<String, NetConGetOpenCityList.OpenCityBean> cityList = mApp.getBaseAppConfig().getOpenCityNameList();
        if(isShow){

            // With no stored city, or no open-city map, the user-center and not-open notice keep
            // whatever visibility they already had.
            if(!TextUtils.isEmpty(userCity) && cityList != null){
                if(cityList.containsKey(userCity)){
                    user_center.setVisibility(VISIBLE);
                    not_open_city.setVisibility(GONE);
                }else{
                    // A logged-in user whose city is missing from the open-city map gets the
                    // notice text instead of the user-center block with the recharge entry.
                    not_open_city.setText(userCity + "还未开通UU跑腿服务,暂时不能进行充值操作");
                    not_open_city.setVisibility(VISIBLE);
                    user_center.setVisibility(GONE);
                }
            }
            tv_account_num.setTypeface(Typeface.DEFAULT_BOLD);
            recharge_note.setVisibility(VISIBLE);
            ll_user_info.setVisibility(VISIBLE);
            btn_unlogin.setVisibility(GONE);
            mPressenter.UpdateMsgTip();
            UpdateUserPhoto();
            UpdateUserPhone();
            UpdateTraceOrder();
            UpdateInvitationExplain();
        }else{
            // Logged out: the balance shows a "--" placeholder, the order badge and activity items
            // are cleared and the message dot is turned off. The name and phone are not refreshed
            // here because ll_user_info is hidden.
            not_open_city.setVisibility(GONE);
            recharge_note.setOpen(false);
            recharge_note.setVisibility(GONE);
            ll_user_info.setVisibility(GONE);
            btn_unlogin.setVisibility(VISIBLE);
            user_center.setVisibility(VISIBLE);
            tv_account_num.setText("--");
            tv_account_num.setTypeface(Typeface.DEFAULT);
            doing_order_num.setVisibility(GONE);
            slid_menu_active.removeAllViews();
            btn_msg_point.setSelected(false);
            UpdateUserPhoto();
            UpdateTraceOrder();
            UpdateInvitationExplain();
        }
    }

    /**
     * Applies a fresh user record; the balance and recharge note come from userBean, while photo,
     * name, grade, orders, invitation text and activity items are re-read from the application
     * configs.
     */
    public void UpdateUserInfo(UserBean userBean) {
        UpdateUserPhoto();
        UpdateUserPhone();
        tv_account_num.setText(Utility.formate2FString(userBean.getAccountMoney()));
        if (TextUtils.isEmpty(userBean.getRechageNote())) {
            recharge_note.setText("暂无充值优惠");
        } else {
            recharge_note.setText(userBean.getRechageNote());
            recharge_note.setOpen(true);
        }
        UpdateGrade();
        UpdateTraceOrder();
        UpdateInvitationExplain();
        UpdateSlidActive();
    }
    /**
     * User type 0 uses the numeric VIP grade: Utility sets both icon and label, unless a grade
     * name is configured, in which case only the icon is set and the label shows the name. Other
     * user types hide the level button when no name is configured and always use the plus-grade
     * icon.
     */
    private void UpdateGrade(){
        int level = mApp.getBaseUserInfoConfig().getVIPGrade();
        if (mApp.getBaseUserConfig().getUserType() == 0) {
            if (TextUtils.isEmpty(mApp.getBaseUserInfoConfig().getVIPGradeName())) {
                Utility.setVIPGrade(level,iv_level_icon, tv_user_member_level, 1);
            } else {
                Utility.setVIPGrade(level, iv_level_icon, null, 1);
                tv_user_member_level.setText(mApp.getBaseUserInfoConfig().getVIPGradeName());
            }
        } else {
            if (TextUtils.isEmpty(mApp.getBaseUserInfoConfig().getVIPGradeName())) {
                btn_my_level.setVisibility(GONE);
            } else {
                btn_my_level.setVisibility(VISIBLE);
                tv_user_member_level.setText(mApp.getBaseUserInfoConfig().getVIPGradeName());
            }
            iv_level_icon.setImageResource(R.drawable.plus_grade_icon);
        }
    }
    public void UpdateUserPhone(){
        tv_user_nickname.setText(mApp.getBaseUserConfig().getNickName());
        tv_user_account.setText("账号 :" + mApp.getBaseUserConfig().getUserPhone());
    }
    /**
     * Falls back to the bundled default photo when there is no URL, which is also what clears a
     * previous photo after logout.
     */
    public void UpdateUserPhoto(){
        String photoUrl =  mApp.getBaseUserConfig().getPhoto();
        if (!TextUtils.isEmpty(photoUrl) && fImageLoader != null) {
            fImageLoader.display(iv_user_photo, photoUrl);
        }else{
            iv_user_photo.setImageResource(R.drawable.new_default_user_photo);
        }
    }
    /**
     * Shown only when the user is logged in (a token exists) and the invitation award text is
     * non-empty.
     */
    public void UpdateInvitationExplain(){
        if (TextUtils.isEmpty(mApp.getBaseUserConfig().getToken()) || TextUtils.isEmpty(mApp.getBaseUserConfig().getInviteAwardInfo())) {
            tv_invitation_explain.setVisibility(GONE);
        } else {
            tv_invitation_explain.setText(mApp.getBaseUserConfig().getInviteAwardInfo());
            tv_invitation_explain.setVisibility(VISIBLE);
        }
    }

    /**
     * Public entry so that other code can re-evaluate the unread-message dot through the
     * presenter's rule.
     */
    public void isShowMsgTip(){
        mPressenter.UpdateMsgTip();
    }
    public void UpdateMsgPiont(boolean isShow){
        btn_msg_point.setSelected(isShow);
    }
    /**
     * The stored count is a string; a null or non-numeric value raises an exception that is
     * printed, and num stays 0, so the badge is hidden. Example: "3" shows the badge with text 3,
     * while "0" or "abc" hide it.
     */
    public void UpdateTraceOrder(){
        String doingOrderNum = mApp.getBaseUserConfig().getOrderTotalNum();
        int num = 0;
        try{
            num = Integer.valueOf(doingOrderNum);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (num > 0) {
            doing_order_num.setVisibility(VISIBLE);
            doing_order_num.setText("" + num);
        } else {
            doing_order_num.setVisibility(GONE);
        }
    }
    /**
     * Rebuilds the configurable activity entries from scratch each time, so repeated calls never
     * duplicate rows. The config string is parsed into mItemBeans; an empty string leaves the list
     * and the container empty.
     */
    private void UpdateSlidActive(){
        slid_menu_active.removeAllViews();
        mItemBeans = new ArrayList<>();
        String tm = mApp.getBaseUserInfoConfig().getSiderConfigItemList();
        if(!TextUtils.isEmpty(tm)){
            MySlidView.SelfSlidItemBean.InitSelfSlidItemBean(tm, mItemBeans, 1);
        }
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the tag cannot be cast to a String, the catch keeps url as the empty string,
                // so the click still reaches DoActions with whatever FormatUtile returns for it.
                String url = "";
                try{
                    url = (String) v.getTag();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The stored URL is run through FormatUtile with the application before the
                // activity resolves it as an action.
                url = FormatUtile.getFormateString(url, mApp, "");
                mActivity.DoActions(url, "", "", false);

            }
        };
        if(mItemBeans.size() > 0){
            actives_view = new View[mItemBeans.size()];
            // One LayoutParams instance is shared by every row: full width, height wrapping the
            // row's content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for(int i = 0;i < mItemBeans.size();i++){
                MySlidView.SelfSlidItemBean itemBean = mItemBeans.get(i);
                actives_view[i] = LayoutInflater.from(mActivity).inflate(R.layout.item_mainslid_meun_active, null);
                View icon = actives_view[i].findViewById(R.id.icon);
                fImageLoader.display(icon, itemBean.getIcon());
                TextView title = (TextView)actives_view[i].findViewById(com.alvirel.chat.R.id.content);
                title.setText(itemBean.getTitle());
                // The row's URL is kept as its tag so that the single shared click listener can
                // work out which item was tapped.
                actives_view[i].setTag(itemBean.getUrl());
                actives_view[i].setOnClickListener(clickListener);
                slid_menu_active.addView(actives_view[i],layoutParams);
            }
        }
    }
    @Override
    public void onClick(View view) {
        if(view.equals(iv_user_photo)){
            mPressenter.ClickUserPhoto();
        }else if(view.equals(btn_unlogin)){
            mPressenter.startLogin();
        }
        else if(view.equals(btn_my_level)){
            mPressenter.ClickUserLevel();
        }
        else if(view.equals(btn_account)){
            mPressenter.ClickAccountDetail();
        }
        else if(view.equals(btn_recharge)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), RechargeActivity.class.getSimpleName(),"0001");
            mPressenter.ClickRecharge();
        }
        else if(view.equals(btn_order_manager)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), MyOrderActivity.class.getSimpleName(),"0004");
            mPressenter.ClickOrderManager();
        }
        else if(view.equals(btn_invitation)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), InviteShareActivity.class.getSimpleName(),"0005");
            mPressenter.ClickInvitation();
        }
        else if(view.equals(btn_customer_service)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), FeedbackPageNewActivity.class.getSimpleName(),"0012");
            mPressenter.ClickCustomerService();
        }
        else if(view.equals(btn_common_address)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), MyAddressActivity.class.getSimpleName(),"0014");
            mPressenter.ClickCommonAddress();
        }
        else if(view.equals(btn_setting)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), SettingActivityNew.class.getSimpleName(),"0017");
            mPressenter.ClickSetting();
        }
        else if(view.equals(btn_more_service)){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(), MoreServiceActivity.class.getSimpleName(),"0019");
            mPressenter.ClickMoreService();
        }
        else if(view.equals(btn_msg_point)){
            mPressenter.ClickMsgPoint();
        }
        else if(view.equals(slidmenu_top_bg)){
            // header background only swallows the click
        }
        else if(view.equals(btn_close)){
            // Closing is handled by the activity directly and does not go through the presenter.
            mActivity.isOpenSlidDrawer(false);
        }
    }
    /**
     * Holds the login-state logic and all navigation for the drawer. It reads the inherited
     * mApplication configs and calls back into the MainSlidMenu set through setMainSlidMenu, which
     * must be set before any update method runs.
     */
    private static class SlidMenuPressenter extends BasePressenter{
        MainSlidMenu mMainSlidMenu;
        /**
         * isLogin remembers the last applied state; isInitLoginView stays false until the first
         * refresh, which forces one full setIsLogin call.
         */
        boolean isLogin = false;
        boolean isInitLoginView = false;
        MainSlidMenuActivity mActivity;
        public SlidMenuPressenter(MainSlidMenuActivity activity) {
            super(activity);
            mActivity = activity;
        }
        public void setMainSlidMenu(MainSlidMenu mainSlidMenu){
            mMainSlidMenu = mainSlidMenu;
        }
        /**
         * The presence of a token decides the state, and setIsLogin runs only on the first call or
         * on a change. Example: the first resume with a token applies the logged-in view; a later
         * resume with the same token does nothing; once the token is cleared, isLogin is still
         * true, so the logged-out view is applied.
         */
        public void UpdateView(){
            if(!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())){

                if(!isLogin || !isInitLoginView){
                    mMainSlidMenu.setIsLogin(true);
                }
                isLogin = true;
                isInitLoginView = true;
            }else{

                if(isLogin || !isInitLoginView){
                    mMainSlidMenu.setIsLogin(false);
                }
                isLogin = false;
                isInitLoginView = true;
            }
        }
        /**
         * The dot is shown only when the stored unread count (default 0) is non-zero and a token
         * exists, so a logged-out user never sees it.
         */
        public void UpdateMsgTip(){
            if(mApplication.getBaseUserConfig().getUnReadMessageCount("msg_num",0) != 0
                    && !TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())){
                mMainSlidMenu.UpdateMsgPiont(true);
            }else{
                mMainSlidMenu.UpdateMsgPiont(false);
            }
        }
        @Override
        public void onResume() {
            super.onResume();
            UpdateView();
        }
        /**
         * Clears the dot locally right after opening the notifications page, without waiting for
         * the stored count to change.
         */
        public void ClickMsgPoint(){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(),WebViewtActivity.class.getSimpleName(),"ToMessageNotification");
            mActivity.OpenWeb("消息通知", "4001", 0, 0, "");
            mMainSlidMenu.UpdateMsgPiont(false);
        }
        public void ClickUserPhoto(){
            OpenActivity(PersonalInfoActivity.class, null);
        }
        /**
         * User type 0 opens the member page through MainSlidingMenuActivity.IntentWeb; other types
         * open the configured merchant-grade URL after formatting it, and nothing happens when
         * that URL is empty.
         */
        public void ClickUserLevel(){
            Utility.statistics(mActivity,MainSlidMenu.class.getSimpleName(),WebViewtActivity.class.getSimpleName(),"ToUUMember");
            if (mApplication.getBaseUserConfig().getUserType() == 0) {
                MainSlidingMenuActivity.IntentWeb(mActivity,mApplication, "UU会员", "4037", 0, 0, mApplication.getBaseUserConfig().getUserType(),"","0");
            } else {
                if (!TextUtils.isEmpty(mApplication.getBaseAppConfig().getMerchantGradeUrl())) {
                    Utility.openWebviewActivity(mActivity, FormatUtile.getFormateString(mApplication.getBaseAppConfig().getMerchantGradeUrl(), mApplication, ""), "UU会员");
                }
            }
        }
        public void ClickAccountDetail(){
            OpenActivity(AccountDetialActivity.class, null);
        }
        public void ClickRecharge(){
            OpenActivity(RechargeActivity.class, null);
        }
        public void ClickOrderManager(){
            OpenActivity(MyOrderActivity.class, null);
        }
        public void ClickInvitation(){
            Bundle bundle = new Bundle();
            bundle.putInt("umeng_statistics",1);
            OpenActivity(InviteShareActivity.class, bundle);
        }
        public void ClickCustomerService(){
            Bundle bundle = new Bundle();
            bundle.putString("ProblemScore", "2");
            bundle.putInt("umeng_statistics",1);
            OpenActivity(FeedbackPageNewActivity.class, bundle);
        }
        public void ClickCommonAddress(){
            OpenActivity(MyAddressActivity.class, null);
        }
        /**
         * Started for a result with Common.EXIT_LOGIN as the request code, so the activity can
         * react when the user returns from settings. Unlike OpenActivity, it does not check for a
         * token first.
         */
        public void ClickSetting(){
            mActivity.OpenSlidItemForResult(SettingActivityNew.class, null, Common.EXIT_LOGIN);
        }
        public void ClickMoreService(){
            OpenActivity(MoreServiceActivity.class, null);
        }
        public void startLogin(){
            mActivity.StartLogin();
        }
        /**
         * Every gated entry goes through here: with no token it starts login instead, and the
         * requested screen is not opened afterwards. The intent is built on the application
         * context but started from the activity, so no new-task flag is needed.
         */
        public void OpenActivity(Class<?> clazz, Bundle bundle) {
            if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
               startLogin();
            } else{
                Intent intent = new Intent(mActivity.getApplicationContext(), clazz);
                if(bundle != null){
                    intent.putExtras(bundle);
                }
                mActivity.startActivity(intent);
            }
        }
        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }
}
