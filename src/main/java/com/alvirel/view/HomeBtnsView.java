/*
 * Runs the home screen's row of buttons: locate me, red packet, user hall and chat, all handled by
 * one onClick. Setup inflates the layout, wires the listeners, casts the context to
 * MainSlidMenuActivity and creates the red-packet process. All of this is skipped in edit mode, so
 * those fields stay null and most methods check for null. A location request runs as a
 * NetConnectionGetLocation and keeps the locate button disabled until a callback arrives.
 * changeRightViews fades and slides the button group by scroll progress and hides chat or user
 * hall according to config. onDestroy stops the request and releases the image loader and the
 * red-packet process.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.FragmentHomeRedPackageProcess;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.net.NetConnectionGetLocation;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.acom.LocationBean;
import com.milanix.paotui.customer.activity.ConversationListActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

public class HomeBtnsView extends LinearLayout implements View.OnClickListener {
    MainSlidMenuActivity menuActivity;
    BaseApplication mApplication;
    Context mContext;
    //联系骑士
    View running_msg_tip;
    //用户厅
    View icon_userhall;

    RedBagCountView get_red_bag;


    String userHallTitle = "";
    String userHallUrl = "";

    //当前位置
    View request_position;
    /**
     * Holds the location request in progress; RequestLocation stops any earlier one first, so at
     * most one is kept.
     */
    NetConnectionGetLocation getlocation = null;

    FragmentHomeRedPackageProcess redProcess;


    View    home_buttons_ll;
    public HomeBtnsView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBtnsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_home_btns, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // In the layout editor no views are looked up and no application or activity is obtained,
        // so the fields stay null.
        if(!isInEditMode()) {
            request_position = rootView.findViewById(R.id.request_position);
            request_position.setOnClickListener(this);

            get_red_bag = (RedBagCountView) rootView.findViewById(R.id.get_red_bag);
            get_red_bag.setOnClickListener(this);

            icon_userhall = rootView.findViewById(R.id.icon_userhall);
            icon_userhall.setOnClickListener(this);

            running_msg_tip = rootView.findViewById(R.id.running_msg_tip);
            running_msg_tip.setOnClickListener(this);


            mApplication = Utility.getBaseApplication(mContext);
            // The host context must be a MainSlidMenuActivity, or this cast throws
            // ClassCastException.
            menuActivity = (MainSlidMenuActivity) context;
            home_buttons_ll=rootView.findViewById(R.id.home_buttons_ll);
            //领取红包
            redProcess=new FragmentHomeRedPackageProcess(mApplication,menuActivity);
            // The red-packet process is given the red-bag view so it can update that view.
            redProcess.setRedBagCountView(get_red_bag);

        }
    }

    public void InitRedBagData(){
        if(get_red_bag!=null){
            get_red_bag.InitRedBagData();
        }
    }

    private void GotoUserHall() {
        // The formatted URL replaces userHallUrl. If formatting throws, the unformatted URL is
        // still opened.
        try {
            userHallUrl = FormatUtile.getFormateString(userHallUrl,
                    mApplication, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(menuActivity!=null) {
            menuActivity.DoActions(userHallUrl, "", userHallTitle,false);
        }
    }


    /**
     * The config value is split on "|" into title, icon and URL. "Hall||page" gives title "Hall",
     * an empty icon that falls back to the default drawable, and URL "page". split drops trailing
     * empty parts, so "Hall|icon|" yields two parts; results[2] then throws, and the catch hides
     * the button.
     */
    public void UpdateUserHall() {
        if(icon_userhall!=null){
            try {
                String isShowUserHall = mApplication.getBaseSystemConfig().getIsShowUserHallActivity();
                if (TextUtils.isEmpty(isShowUserHall)) {
                    icon_userhall.setVisibility(View.GONE);
                } else {

                    String[] results = isShowUserHall.split("\\|");
                    userHallTitle = results[0];
                    String icon = results[1];
                    userHallUrl = results[2];
                    icon_userhall.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(icon)) {
                        icon_userhall.setBackgroundResource(R.drawable.icon_quitelink);
                    } else {
                        getFImageLoader().display(icon_userhall, icon);
                    }
                }
            }catch (Exception e){
                if(icon_userhall!=null){
                    icon_userhall.setVisibility(View.GONE);
                }
                e.printStackTrace();
            }
        }
    }

    FImageLoader fImageLoader;

    /**
     * Created on first use and bound to the host activity; onDestroy releases it.
     */
    public FImageLoader getFImageLoader() {
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(menuActivity);
        }
        return fImageLoader;
    }


    public void onDestroy() {
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        if(redProcess!=null){
            redProcess.onDestory();
        }
        // Cancels a location request still in progress, so its callbacks cannot run after destroy.
        StopRequestLocation();
    }

    @Override
    public void onClick(View v) {
        // View.equals is identity, so each branch matches the exact button found during setup.
        if (v.equals(running_msg_tip)) {
            GoingChat();
        }else if(v.equals(request_position)){
            RequestLocation();
        }else if(v.equals(icon_userhall)){
            GotoUserHall();
        }else if(v.equals(get_red_bag)){
            GetRedBagState();
        }
    }

    private void GoingChat() {
        //取消最新消息提示
        mApplication.getBaseUserConfig().setHasUnReadSingleChatMessageCount(false);
        if (running_msg_tip != null) {
            if (running_msg_tip.isSelected()) {
                running_msg_tip.setSelected(false);
            }
        }

        if (menuActivity != null) {
            Intent intent = new Intent(menuActivity, ConversationListActivity.class);
            menuActivity.startActivity(intent);
        }

    }
    /**
     * 定位后回到当前点
     */
    public void RequestLocation() {
        // Any earlier request is stopped, and the button is disabled until one of the three
        // callbacks enables it again.
        StopRequestLocation();
        changeRequestView(false);
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                changeRequestView(true);
                //定位失败
            }

            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                changeRequestView(true);
                if (menuActivity != null) {
                    // Reads the application's LocationBean and moves the map there at zoom 17.
                    LocationBean locationBean = mApplication.getLocationBean();
                    LatLng center = new LatLng(locationBean.getLatitude(),
                            locationBean.getLongitude());
                    menuActivity.setLocationAndZoom(center,17.0F);
                }
            }

            @Override
            public void onCanceled(Object connection) {
                changeRequestView(true);
                // 定位取消
            }
        };
        getlocation = new NetConnectionGetLocation(mApplication
                .getBaseAppFunction().getLocationClient(), requestCallBack);
        getlocation.execute("");
    }

    private void StopRequestLocation() {
        if (getlocation != null) {
            getlocation.StopThread();
            getlocation = null;
        }
    }

    private void changeRequestView(boolean isEnable) {
        if (request_position != null) {
            request_position.setEnabled(isEnable);
        }
    }

    /**
     * progress controls fade and slide. At 0.1, alpha is 1 - 0.4 = 0.6 and the offset is 40dp ×
     * 0.4 = 16dp; at 0.25 the group is fully transparent and 40dp down.
     */
    public void changeRightViews(boolean isVisible,float progress){
        commonAction(home_buttons_ll,isVisible,progress);
        if(isVisible){
            // The red-bag data is reloaded only when the group is being shown and the red-bag view
            // is not visible.
            if(get_red_bag!=null&&get_red_bag.getVisibility()!=View.VISIBLE){//控件为GONE的时候
                get_red_bag.InitRedBagData();
            }
        }
        if (mApplication != null) {
            boolean isShowChat = mApplication.getBaseSystemConfig()
                    .isShowUserChat();
            // This block only hides the chat button, when there is no token or chat is turned off
            // in config; changeMsgView is what shows it.
            if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())
                    || !isShowChat) {
                if (running_msg_tip != null)
                    running_msg_tip.setVisibility(View.GONE);
            }

            String isShowUserHall = mApplication.getBaseSystemConfig().getIsShowUserHallActivity();
            if (TextUtils.isEmpty(isShowUserHall)) {
                if(icon_userhall!=null) {
                    icon_userhall.setVisibility(View.GONE);
                }
            }
        } else {
            // With no application, the chat button is always hidden.
            if(running_msg_tip!=null){
                running_msg_tip.setVisibility(View.GONE);
            }
        }
    }
    private void commonAction(View view,boolean isVisible,float progress){
        if (view != null) {
            if (isVisible) {
                if (!view.isEnabled()) {
                    view.setEnabled(true);
                }
                view.setVisibility(View.VISIBLE);
                view.setAlpha(1 - 4 * progress);
                view.setTranslationY(DensityUtil.dip2px(menuActivity, 40) * progress*4);
            } else {
                // A hidden view is also disabled, and it is enabled again when shown.
                view.setVisibility(View.GONE);
                view.setAlpha(0);
                if (view.isEnabled()) {
                    view.setEnabled(false);
                }
            }
        }
    }

    private void GetRedBagState() {
        redProcess.StopGetRedPackageState();
        String packetTypeID;
        String packetID;
        // The first red packet in the user's list gives the id and type. If the list is empty, the
        // id comes from the red-packet property bean and the type is "2".
        if (mApplication.getBaseUserInfoConfig().getRedPacketItems() != null && mApplication.getBaseUserInfoConfig().getRedPacketItems().size() > 0) {
            packetID = mApplication.getBaseUserInfoConfig().getRedPacketItems().get(0).getRedPacketId();
            packetTypeID = mApplication.getBaseUserInfoConfig().getRedPacketItems().get(0).getRedPacketType();
        } else {
            packetID = mApplication.getBaseUserInfoConfig().getRedPcketPropetryBean().getRedPacketId();
            packetTypeID = "2";
        }
        redProcess.GetRedPackageState(packetID, packetTypeID);
    }

    public void changeMsgView(boolean hasData,boolean isShow){
        if (running_msg_tip != null) {
            // hasData only sets the selected state; it is cleared when the user opens the chat.
            if(isShow) {
                running_msg_tip.setVisibility(View.VISIBLE);
                if (hasData) {
                    running_msg_tip.setSelected(true);
                }
            }else{
                running_msg_tip.setVisibility(View.GONE);
            }
        }
    }
}
