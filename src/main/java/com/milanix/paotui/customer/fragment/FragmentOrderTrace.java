/*
 * Shows the live trace of one order on the order-detail screen: the driver card, the status text,
 * the note, the share, chat, red-packet and ad entries, and the markers and route drawn on a map
 * that the host OrderDetailActivity owns. refreshInfo is the single entry point after new order
 * data arrives. It parses the driver position, updates each sub-view in a fixed order, and
 * finishes with UpdatePosition, which draws the map using the points and tip text set earlier in
 * that same pass. startPoint, endPoint, currentPoint, waitTipsString and Type are shared between
 * these steps. Clicks mostly forward to the host activity, and onDestroy releases the loader, the
 * dialog, the map helper and any running share request.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.alvirel.activity.SendRedPacketActivity;
import com.alvirel.anim.FgbAnimitionShareDialog;
import com.alvirel.bean.MapViewFunction;
import com.alvirel.bean.OrderPopUpSortBean;
import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.net.NetConnectionGetShareContent;
import com.alvirel.push.chat.FinalsChatActivity;
import com.alvirel.util.FImageLoader;
import com.alvirel.view.CustomMapView;
import com.alvirel.view.OrderDetialScrollView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.List;

public class FragmentOrderTrace extends BaseFragment implements
        View.OnClickListener {
    /**
     * Borrowed from the host in InitView rather than inflated here, so it stays null when the host
     * is not an OrderDetailActivity; ZoomToCenter uses it without a null check.
     */
    CustomMapView mMapView;
    View mStateView;
    OrderDetialScrollView scroll_order_trace;
    private View redPacketView;
    View orderTraceLayout;
    View officePaonanView;
    View vipPaonanView;
    TextView JobNumber;
    TextView RealName;
    ImageView Photo;
    View manHeadRoundBgView, divider_line_view;
    View driverLevalView;
    ImageView driver_mobile;
    public View refreshView;
    View self_info;
    View orderDetial;
    public OrderFunctionView functionView;
    TextView goodsmoney_pay_state_tv;
    TextView check_addtime_details;
    TextView note_title;
    TextView note_content;
    OrderInfoView mOrderInfoView;
    View order_share_ll;
    View order_share_show;
    View order_share_share;
    View order_share_share_lefticon;
    TextView order_share_share_txt;
    OrderTypeStateView orderTypeStateView;
    View running_msg_enter;
    View dot_red;
    FImageLoader fImageLoader;
    ImageView order_advertisement;
    FgbAnimitionShareDialog mShareDialog = null;
    /**
     * startPoint and endPoint come from the order's point-location string in UpdatePosition, and
     * currentPoint is the driver position from GetDriverLocation; each keeps its last value when a
     * later refresh fails to parse.
     */
    LatLng startPoint = null, endPoint = null, currentPoint = null;
    /**
     * The single driver marker on the map, removed before a new one is added so that repeated
     * refreshes do not stack markers.
     */
    FinalsMarker mOverlay;
    /**
     * Created lazily by whichever of ShowStartEndIcon, CutPicture, startPlan or UpdateContentTxt
     * runs first, because any of them can be the first to need it; onDestroy releases it.
     */
    MapViewFunction mapViewFunction;
    /**
     * First '|' part of the order's time note, set by UpdateStateText or UpdateQueueState and
     * drawn as the map tip in UpdatePosition, so it must be set before UpdatePosition runs.
     */
    String waitTipsString = "";
    BaseBitmapDescriptor mLocationBitmapDescriptor = null;
    Handler mHandler;
    /**
     * Selects which details page the add-time link opens, through openQueueAddTimeDetails: 0 for
     * queue add-time (send type 4), 1 for goods-money payments (send types 1 and 5), 2 for
     * payments on send type 10. It is not reset between refreshes, but the link is hidden at the
     * start of each UpdateStateText.
     */
    int Type;
    /**
     * The share request currently in flight; OpenShare compares callbacks against it so that only
     * the latest request is acted on.
     */
    NetConnectionGetShareContent getShareContent = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so posted work touches views on the UI thread; onDestroy clears
        // its queue.
        mHandler = new Handler(Looper.getMainLooper());
        // Built once per fragment instance in onCreate, before any view exists, so the dialog is
        // ready when a share is triggered.
        InitShareDialog();
    }

    private void InitShareDialog() {
        mShareDialog = new FgbAnimitionShareDialog(mActivity);
        View.OnClickListener mListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before starting the request so the dialog does not stay on screen
                // while the share image loads.
                mShareDialog.dismiss();
                // 打开分享
                OpenShare();
            }
        };
        mShareDialog.setOnClickListener(mListener);
    }

    private void DestroyShareDialog() {
        // Null-checked because onDestroy may run after the dialog has already been released.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
            mShareDialog.OnDestory();
        }
        // Clearing the reference makes a second call a no-op.
        mShareDialog = null;
    }

    @Override
    protected int getRootViewID() {
        return R.layout.fragment_ordertrace;
    }

    @Override
    protected void InitView() {
        super.InitView();
        // Any other host leaves mMapView null, and every map step further on is then skipped or
        // guarded.
        if (mActivity instanceof OrderDetailActivity) {
            mMapView = ((OrderDetailActivity) mActivity).getMapView();
        }
        refreshView = mRootView.findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);
        redPacketView = mRootView.findViewById(R.id.red_packet_view);
        redPacketView.setOnClickListener(this);
        mStateView = mRootView.findViewById(R.id.my_state);
        self_info = mRootView.findViewById(R.id.self_info);
        orderDetial = mRootView.findViewById(R.id.order_detial);
        functionView = (OrderFunctionView) mRootView
                .findViewById(R.id.functions);
        goodsmoney_pay_state_tv = (TextView) mRootView
                .findViewById(R.id.goodsmoney_pay_state_tv);
        mOrderInfoView = (OrderInfoView) mRootView.findViewById(R.id.order_info);
        Photo = (ImageView) mRootView.findViewById(R.id.usser_head);
        Photo.setOnClickListener(this);
        RealName = (TextView) mRootView.findViewById(R.id.name);
        vipPaonanView = mRootView.findViewById(R.id.vip);
        officePaonanView = mRootView.findViewById(R.id.office);
        driverLevalView = mRootView.findViewById(R.id.leval);
        // The level badge is hidden here and never shown again by this code.
        driverLevalView.setVisibility(View.GONE);
        JobNumber = (TextView) mRootView.findViewById(R.id.number);

        driver_mobile = (ImageView) mRootView
                .findViewById(R.id.driver_mobile);
        driver_mobile.setVisibility(View.VISIBLE);
        driver_mobile.setOnClickListener(this);
        dot_red = mRootView.findViewById(R.id.dot_red);
        running_msg_enter = mRootView.findViewById(R.id.running_msg_enter);
        running_msg_enter.setOnClickListener(this);
        check_addtime_details = (TextView) mRootView
                .findViewById(R.id.check_addtime_details);
        check_addtime_details.setOnClickListener(this);

        note_title = (TextView) mRootView.findViewById(R.id.note_title);
        note_content = (TextView) mRootView.findViewById(R.id.note_content);

        order_advertisement = (ImageView) mRootView.findViewById(R.id.order_advertisement);
        order_advertisement.setOnClickListener(this);
        order_share_ll = mRootView.findViewById(R.id.order_share_ll);
        order_share_show = mRootView.findViewById(R.id.order_share_show);
        order_share_show.setOnClickListener(this);
        order_share_share = mRootView.findViewById(R.id.order_share_share);
        order_share_share.setOnClickListener(this);
        order_share_share_lefticon = mRootView
                .findViewById(R.id.order_share_share_lefticon);
        order_share_share_txt = (TextView) mRootView
                .findViewById(R.id.order_share_share_txt);
        manHeadRoundBgView = mRootView.findViewById(R.id.manHeadRoundBgView);
        divider_line_view = mRootView.findViewById(R.id.divider_line_view);
        orderTypeStateView = (OrderTypeStateView) mRootView
                .findViewById(R.id.orderTypeStateView);
        orderTypeStateView.setOnClickListener(this);
        orderTraceLayout = mRootView.findViewById(R.id.orderTraceLayout);
        scroll_order_trace = (OrderDetialScrollView) mRootView
                .findViewById(R.id.scroll_order_trace);
        // On each scroll, passes the scroll offset plus 75dp and the scroll view's height to the
        // host, which uses them to set the title bar and header alpha.
        OrderDetialScrollView.ScrollListener mScrollListener = new OrderDetialScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int l, int t, int oldl, int oldt) {
                ((OrderDetailActivity) mActivity).changeTitleBarAlpha(null,
                        orderTypeStateView, scroll_order_trace.getScrollY()
                                + DensityUtil.dip2px(mActivity, 75.0F), scroll_order_trace
                                .getHeight(), null, divider_line_view,
                        manHeadRoundBgView);
            }
        };
        scroll_order_trace.setScrollListener(mScrollListener);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Dropping pending callbacks stops posted work from touching views after the fragment
            // is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (fImageLoader != null) {
            fImageLoader.onDestroy();
            fImageLoader = null;
        }
        // Releasing happens before super.onDestroy so each helper can still reach the activity
        // while it tears itself down.
        DestroyShareDialog();
        if (mapViewFunction != null) {
            mapViewFunction.onDestory();
            mapViewFunction = null;
        }
        if (functionView != null) {
            functionView.onDestory();
        }
        // Stops any share request that is still running so its callback cannot reach a destroyed
        // fragment.
        StopOpenShare();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(driver_mobile)) {
            if (mOrderModel != null) {
                // States 10 and 11 log the call under a different statistics code ("0075") from
                // all other states ("0060"); the call itself is the same.
                if (mOrderModel.getState() == 10 || mOrderModel.getState() == 11) {
                    Utility.statistics(mActivity,
                            FragmentOrderTrace.class.getSimpleName(), "cal_phone",
                            "0075");
                } else {
                    Utility.statistics(mActivity,
                            FragmentOrderTrace.class.getSimpleName(), "cal_phone",
                            "0060");
                }
                // 拨打电话
                Utility.CallPhone(mActivity, mOrderModel.getDriverMobile());
            }
        } else if (v.equals(running_msg_enter)) {
            // 进入聊天页面
            if (mOrderModel != null) {
                // 统计数据
                Utility.statistics(mActivity,
                        FragmentOrderTrace.class.getSimpleName(),
                        FinalsChatActivity.class.getSimpleName(), "0059");
                // Chat title is the driver's short name, a space, then the job number, for example
                // a short name plus "1024" gives that name followed by " 1024".
                String titleString = mOrderModel.getDriverShortName() + " "
                        + mOrderModel.getJobNumber();
                mApplication.getBaseAppFunction().StartSingleChat(mActivity, titleString,
                        mOrderModel.getDriverJImId(),
                        "跑男", mOrderModel.getPhoto());
            }
        } else if (v.equals(refreshView)) {
            // Asks the host to reload the order; the new data comes back through refreshInfo,
            // which turns the refresh button on again.
            if (mActivity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mActivity).GetOrderDetial(true);
            }
        } else if (v.equals(Photo)) {
            if (mOrderModel != null) {
                Utility.statistics(mActivity,
                        FragmentOrderTrace.class.getSimpleName(),
                        WebViewtActivity.class.getSimpleName(), "ToDriverDetail");
                Utility.OpenDriverDetial(mActivity, mApplication,
                        mOrderModel.getDriverID());
            }
        } else if (v.equals(check_addtime_details)) {
            // 查看加时详情,查看加钱订单
            if (mActivity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mActivity).openQueueAddTimeDetails(Type);
            }
        } else if (v.equals(order_share_show)) {
            // Statistics are logged only for states 10 and 11, but getMoney is called in every
            // state.
            if (mActivity instanceof OrderDetailActivity) {
                // 统计数据
                if (mOrderModel.getState() == 10 || mOrderModel.getState() == 11) {
                    Utility.statistics(mActivity, FragmentOrderTrace.class.getSimpleName(),
                            FragmentOrderTrace.class.getSimpleName(), "0073");
                }
                ((OrderDetailActivity) mActivity).getMoney();
            }
        } else if (v.equals(order_share_share)) {
            if (mActivity instanceof OrderDetailActivity) {
                // A free-order share flag of 1 opens the free-order dialog; any other value opens
                // the normal order share dialog.
                if (mOrderModel.getShareFreeOrdersUrl() == 1) {
                    // 打开免单分享
                    ((OrderDetailActivity) mActivity).showShareFreeOrderDialog(true);
                } else {
                    // 分享订单
                    ((OrderDetailActivity) mActivity).showShareDialog();
                }
            }

        } else if (v.equals(orderTypeStateView)) {
            if (mActivity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mActivity).getOrderTraceDetail();
            }
        } else if (v.equals(redPacketView)) {
            // 统计数据
            Utility.statistics(mActivity,
                    FragmentOrderTrace.class.getSimpleName(),
                    SendRedPacketActivity.class.getSimpleName(),
                    "ToSendRedPacketActivity");
            // Passes the whole order to the red-packet screen under the "OrderModel" extra; that
            // screen reads the order from this extra.
            Intent mIntent = new Intent(mActivity, SendRedPacketActivity.class);
            mIntent.putExtra("OrderModel", mOrderModel);
            startActivity(mIntent);
        } else if (v.equals(order_advertisement)) {
            if (mActivity instanceof OrderDetailActivity) {
                // 统计数据
                Utility.statistics(mActivity,
                        FragmentOrderTrace.class.getSimpleName(),
                        FragmentOrderTrace.class.getSimpleName(),
                        "0083");
                // The ad target comes from user config and is filled with this order's id before
                // the host runs it as an action.
                String url = mApplication.getBaseUserConfig().getOrderDetailActivityUrl();
                url = FormatUtile.getFormateString(url, mApplication, mOrderModel.getOrderID());
                ((OrderDetailActivity) mActivity).DoActions(url, "", "");
            }
        }
    }

    @Override
    public void refreshInfo() {
        // Skips the whole refresh when the fragment is detached or has no order yet, since every
        // step below reads mOrderModel or views.
        if (isAdded() && mOrderModel != null) {
            // Parsed first so currentPoint is ready for the map work in UpdatePosition at the end.
            GetDriverLocation();
            // 状态显示控件刷新,处理刷新逻辑
            updateOrderState();
            mOrderInfoView.refreshInfo(mOrderModel);
            // 底部功能栏的刷新,处理是否显示逻辑
            functionView.refreshInfo(mOrderModel);
            // 刷新按钮可用
            refreshView.setEnabled(true);
            // 刷新标题
            orderTypeStateView.updateOrderTypeTitle(mOrderModel);
            // 刷新分享

            updateAdImageView();

            // Share, chat, driver and red-packet entries each recompute their own visibility from
            // the current order, so the order of these calls does not matter.
            showShareActivity();

            showChatEnter();

            UpdateDriverInfo();

            // Must run before UpdatePosition, because it refreshes waitTipsString, which
            // UpdatePosition draws on the map.
            UpdateStateText(mOrderModel.getState());

            updateRedPacket();

            // Runs last because it depends on currentPoint and waitTipsString set earlier in this
            // pass.
            UpdatePosition(mOrderModel);
        }
    }

    private void GetDriverLocation() {
        // Expects "a,b"; fewer than two parts leaves currentPoint unchanged, and a parse error is
        // caught and also leaves it unchanged.
        String[] locs = mOrderModel.getPoint().split(",");
        if (locs != null && locs.length >= 2) {
            try {
                double Lat, Lng = 0.0;
                Lat = Double.parseDouble(locs[0]);
                Lng = Double.parseDouble(locs[1]);
                // The second value becomes the latitude and the first the longitude, so
                // "113.6,34.7" gives latitude 34.7 and longitude 113.6.
                currentPoint = new LatLng(Lng, Lat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateAdImageView() {
        // Loads the ad only while it is not visible, so once an image is shown later refreshes do
        // not load it again.
        if (order_advertisement.getVisibility() != View.VISIBLE) {
            String imgUrl = mApplication.getBaseUserConfig().getOrderDetailActivityPic();
            String activityUrl = mApplication.getBaseUserConfig().getOrderDetailActivityUrl();

            // Both the picture and the target url are required; without either one the ad stays
            // hidden and nothing is loaded.
            if (TextUtils.isEmpty(imgUrl) ||
                    TextUtils.isEmpty(activityUrl)) {
                order_advertisement.setVisibility(View.GONE);
                return;
            }
            // The view becomes visible only after the bitmap arrives, and stays gone on failure.
            getFImageLoader().display(order_advertisement, imgUrl, new FImageLoader.BitmapLoadCallBack() {
                @Override
                public void onLoadStarted(View container, String uri) {

                }

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap) {
                    order_advertisement.setImageBitmap(bitmap);
                    order_advertisement.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    order_advertisement.setVisibility(View.GONE);
                }
            });
        }
    }

    public void UpdatePosition(OrderModel mOrderModel) {
        // 数据位置
        String PointLocation = mOrderModel.getPointLocation();
        // 解析
        if (!TextUtils.isEmpty(PointLocation)) {
            // The string holds start longitude, start latitude, end longitude and end latitude;
            // "113.6,34.7,113.7,34.8" gives a start of (34.7, 113.6) and an end of (34.8, 113.7)
            // as latitude, longitude.
            double[] Locations = getLngLat(PointLocation);
            startPoint = new LatLng(Locations[1], Locations[0]);
            endPoint = new LatLng(Locations[3], Locations[2]);
        }
        if (mActivity instanceof OrderDetailActivity) {
            OrderDetailActivity mate = (OrderDetailActivity) mActivity;
            // IsCutMap is a one-shot flag on the host: it is read and then cleared here so that
            // only this refresh takes the snapshot path.
            boolean IsCutMap = mate.IsCutMap;
            mate.IsCutMap = false;
            // A snapshot starts from an empty map, so old markers and routes are cleared before
            // they are redrawn.
            if (IsCutMap && mMapView != null) {
                mMapView.clear();
            }
            // 添加地图位置
            addRunningMenLocation(currentPoint);
            // 添加起点终点标志
            ShowStartEndIcon();
            // 显示提示信息
            UpdateContentTxt(waitTipsString);
            // 规划路线
            planRunningManRoute(mOrderModel, currentPoint, IsCutMap);
            // Snapshot refreshes capture the map; normal refreshes recentre it on the driver
            // instead.
            if (IsCutMap) {
                // 截图
                CutPicture();
            } else {
                // 移动到屏幕正中间
                ZoomToCenter();
            }
        }

    }

    /**
     * 地图添加骑手图标
     *
     * @param llA
     */
    private void addRunningMenLocation(LatLng llA) {
        // No marker is drawn until a driver position has been parsed.
        if (llA == null) {
            return;
        }
        // In states 10 and 11 no driver marker is added or replaced.
        if(mOrderModel.getState()!=10 && mOrderModel.getState()!=11) {
            if (mOverlay != null) {
                mOverlay.Remove();
            }
            // Z-index 15 keeps the driver icon layered above overlays drawn with lower values.
            FinalsOverlay mBuilder = new
                    FinalsOverlay().zIndex(15).position(llA)
                    .icon(getLocationBitmapDescriptor());
            if (mMapView != null && mBuilder != null) {
                mOverlay = mMapView.addMarker(mBuilder);
            }
        }
    }

    private void ShowStartEndIcon() {
        if (mOrderModel != null) {
            // Created on demand because this can be the first map step to run.
            if (mapViewFunction == null) {
                mapViewFunction = new MapViewFunction(mActivity, mMapView);
            }
            boolean isShowEnd = false;
            // For send types 4, 5, 6, 7, 10 and 16 only the end marker is shown, whatever the
            // state.
            switch (mOrderModel.getSendType()) {
                case 4:
                case 5:
                case 6:
                case 7:
                case 10:
                case 16:
                    isShowEnd = true;
                    break;
            }
            if (isShowEnd) {
                mapViewFunction.ShowStartEndIcon(null, endPoint, mOrderModel.getSendType());
            } else {
                // For the other send types, states 0 to 4, 41 and 42 show only the start, states 5
                // to 9, 61 and 62 show only the end, and all other states show both.
                switch (mOrderModel.getState()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 41:
                    case 42:
                        mapViewFunction.ShowStartEndIcon(startPoint, null, mOrderModel.getSendType());
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 61:
                    case 62:
                        mapViewFunction.ShowStartEndIcon(null, endPoint, mOrderModel.getSendType());
                        break;
                    default:
                        mapViewFunction.ShowStartEndIcon(startPoint, endPoint, mOrderModel.getSendType());
                        break;
                }
            }
        }
    }

    /**
     * 裁剪地图
     */
    public void CutPicture() {
        // Created here too, since a snapshot can be requested before any other map step has run.
        if (mapViewFunction == null) {
            mapViewFunction = new MapViewFunction(mActivity, mMapView);
        }

        // Hands over the status view, the root view, all three points and the order so the helper
        // can frame and capture the map.
        mapViewFunction.CutPictureOrderDetail(mStateView, mRootView, currentPoint, startPoint, endPoint,mOrderModel);

    }

    /**
     * 将地图移动到屏幕的正中间
     */
    private void ZoomToCenter() {
        // Centres on the driver when known; the scroll below runs even without a driver position.
        if (currentPoint != null) {
            mMapView.setLocation(currentPoint,false);
        }
        int scroll = getScrollCenter();
        // Scrolls by half the offset from getScrollCenter, negated; an offset of -600 gives a
        // scroll of 300 on the y axis.
        mMapView.ScrollByMap(0, -scroll / 2);
    }

    private int getScrollCenter() {
        int result = 0;
        // Only index 1, the y value, of each array is used.
        int[] a = new int[2];
        if (mRootView != null) {
            // Root height is used as a y value so that it can be compared with the layout's window
            // position.
            a[1] = mRootView.getHeight();
        }
        int[] b = new int[2];
        if (orderTraceLayout != null) {
            orderTraceLayout.getLocationInWindow(b);
        }
        if (a[1] > 0) {
            // Difference between the trace layout's top in the window and the root's height; a
            // root of 1800 and a layout top of 1200 give -600. It stays 0 while the root is not
            // yet measured.
            result = b[1] - a[1];
        }
        return result;
    }

    /**
     * 跑男轨迹开关打开时规划骑手当前位置的路线
     */
    private void planRunningManRoute(OrderModel mOrderModel, LatLng currentPoint, boolean isChange) {
        // Routes are planned only when the driver-trace config value is non-zero.
        if (mApplication.getBaseAppConfig().getRunningManTraceIsShow() != 0) {
            startPlan(mOrderModel, currentPoint, isChange);
        }
    }

    /**
     * 规划路线
     *
     * @param mOrderModel
     * @param currentPoint
     * @param isChange
     */
    private void startPlan(OrderModel mOrderModel, LatLng currentPoint, boolean isChange) {
        if (mapViewFunction == null) {
            mapViewFunction = new MapViewFunction(mActivity, mMapView);
        }
        PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(mOrderModel.getCityName());
        // Navigation type 3 is used when the order's city has no price rule.
        int navigationType = 3;
        if (priceRuleItem != null) {
            navigationType = priceRuleItem.getNavigationType();
        }

        // isChange carries the snapshot flag from UpdatePosition through to the route planner.
        mapViewFunction.planRouteOrderDetail(mOrderModel, currentPoint, isChange, navigationType);
    }

    private void UpdateStateText(int state) {
        if (mOrderModel != null) {
            // Hidden on every pass; the branches below show it again only when their condition
            // holds.
            check_addtime_details.setVisibility(View.GONE);
            updateNotesTitle();
            // Send type 4 and the types in the next branch take the same queue-style path; all
            // other types take the inline path below.
            if (mOrderModel.getSendType() == 4) {
                UpdateQueueState(state);
            } else if (mOrderModel.getSendType() == 6 || mOrderModel.getSendType() == 7 ||
                    mOrderModel.getSendType() == 8 || mOrderModel.getSendType() == 10 ||
                    OrderModel.isMonkeySendType(mOrderModel.getSendType())) {
                UpdateQueueState(state);
            } else {
                // Buy-type orders (send types 1 and 5) first get the goods-money text, but the tip
                // handling below then sets the same view's final text and visibility.
                if (mOrderModel.getSendType() == 1 || mOrderModel.getSendType() == 5) {
                    updateGoodsMoneyPayState();
                }
                String tipString = "";
                try {
                    // The time note is "wait tip|extra tip"; "5 min|{2} yuan" gives a wait tip of
                    // "5 min" and an extra tip of "{2} yuan". A null note throws, is caught, and
                    // keeps the previous wait tip.
                    String[] tm = mOrderModel.getTimeNote().split("\\|");
                    if (tm.length > 0) {
                        waitTipsString = tm[0];
                    }
                    if (tm.length > 1) {
                        tipString = tm[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An empty extra tip hides the status line, including any goods-money text set
                // just above.
                if (!TextUtils.isEmpty(tipString)) {
                    int px = getResources().getDimensionPixelSize(R.dimen.content_txt_smallest);
                    // Uses the smallest content text size and the theme colour, together with the
                    // count of {…} pairs in the tip.
                    Utility.setNewText(mActivity, goodsmoney_pay_state_tv, tipString, Utility.getCount(tipString, "{", "}")
                            , px, R.color.theme_text, 0);
                    goodsmoney_pay_state_tv.setVisibility(View.VISIBLE);
                } else {
                    goodsmoney_pay_state_tv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新标题
     */
    private void updateNotesTitle() {
        if (mOrderModel != null) {
            int sendType = mOrderModel.getSendType();
            // The order of checks matters: types 1 and 5 are tested before the send, get, queue
            // and repair helpers, and anything unmatched falls back to "帮我送".
            if (1 == sendType || 5 == sendType) {
                note_title.setText("帮我买");
            } else if (OrderModel.isSendType(sendType)) {
                note_title.setText("帮我送");
            } else if (OrderModel.isGetType(sendType)) {
                note_title.setText("帮我取");
            } else if (4 == sendType) {
                note_title.setText("帮我排");
            } else if (6 == sendType || 7 == sendType) {
                note_title.setText("帮您");
            } else if (OrderModel.isMonkeySendType(sendType)) {
                note_title.setText("帮我修");
            } else if (10 == sendType) {
                note_title.setText(mOrderModel.getSubSendName());
            } else if (8 == sendType) {
                note_title.setText("UU车服务");
            } else {
                note_title.setText("帮我送");
            }
            // An empty note clears old text so the previous order's note does not stay on screen.
            if (TextUtils.isEmpty(mOrderModel.getNote())) {
                note_content.setText("");
            } else {
                note_content.setText(mOrderModel.getNote());
            }
        }
    }

    private void UpdateQueueState(int state) {
        // The add-time link is shown for queue orders only once extra time has been added.
        if (mOrderModel.getSendType() == 4) {
            if (mOrderModel.getQueueTotalAddTime() > 0) {
                Type = 0;
                check_addtime_details.setVisibility(View.VISIBLE);
                check_addtime_details.setText(R.string.check_add__details);
            }
        } else if (mOrderModel.getSendType() == 10) {
            // Send type 10 shows the payment link only after more than one payment.
            if (mOrderModel.getPayNum() > 1) {
                Type = 2;
                check_addtime_details.setVisibility(View.VISIBLE);
                check_addtime_details.setText(R.string.check_goodsmoney_pay__details);
            }
        }
        // Same time-note split as in UpdateStateText; it also refreshes waitTipsString for the map
        // tip.
        String tipString = "";
        try {
            String[] tm = mOrderModel.getTimeNote().split("\\|");
            if (tm.length > 0) {
                waitTipsString = tm[0];
            }
            if (tm.length > 1) {
                tipString = tm[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(tipString)) {
            int px = getResources().getDimensionPixelSize(R.dimen.content_txt_smallest);
            Utility.setNewText(mActivity, goodsmoney_pay_state_tv, tipString, Utility.getCount(tipString, "{", "}")
                    , px, R.color.theme_text, 0);
            goodsmoney_pay_state_tv.setVisibility(View.VISIBLE);
        } else {
            goodsmoney_pay_state_tv.setVisibility(View.GONE);
        }
    }

    private void updateGoodsMoneyPayState() {
        // Shows the paid amount when the goods money parses above zero, otherwise an unpaid
        // reminder.
        if (mOrderModel == null) {
            goodsmoney_pay_state_tv.setVisibility(View.GONE);
        } else {
            goodsmoney_pay_state_tv.setVisibility(View.VISIBLE);
            double goodsMoney = 0;
            try {
                // A null or non-numeric value is caught and treated as 0, which gives the unpaid
                // reminder.
                goodsMoney = Double.parseDouble(mOrderModel.getGoodsMoney());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "12.5" shows "商品费已支付 : 12.5元"; Java prints a whole amount such as "12" as "12.0".
            if (goodsMoney > 0) {
                goodsmoney_pay_state_tv.setText("商品费已支付 : " + goodsMoney + "元");
            } else {
                goodsmoney_pay_state_tv.setText("提醒：您的商品费尚未支付！");
            }
            // More than one payment shows the payment details link and sets Type to 1.
            if (mOrderModel.getPayNum() > 1) {
                check_addtime_details.setVisibility(View.VISIBLE);
                check_addtime_details.setText(R.string.check_goodsmoney_pay__details);
                Type = 1;
            }
        }
    }

    private void updateRedPacket() {
        PriceRuleItem item = mApplication.getBaseAppConfig().getPriceRuleItem(
                mOrderModel.getCityName());
        // Send-receive type 2 needs both the city's driver red-packet switch and the system's
        // receiver switch; for type 1 the city switch is enough; for any other value visibility is
        // left as it was.
        if (mOrderModel.getSendReceiveType() == 2) {
            if (item != null && item.getIsOpenRedPacketByDriver() == 1
                    && mApplication.getBaseSystemConfig().getOpenReceiverSendRedPacket() == 1) {
                redPacketView.setVisibility(View.VISIBLE);
            } else {
                redPacketView.setVisibility(View.GONE);
            }
        } else if (mOrderModel.getSendReceiveType() == 1) {
            if (item != null
                    && item.getIsOpenRedPacketByDriver() == 1) {
                redPacketView.setVisibility(View.VISIBLE);
            } else {
                redPacketView.setVisibility(View.GONE);
            }
        }
    }

    private void UpdateContentTxt(String source) {
        // Empty tips are skipped, so the map keeps its last tip.
        if (!TextUtils.isEmpty(source)) {
            if (mapViewFunction == null) {
                mapViewFunction = new MapViewFunction(mActivity, mMapView);
            }
            // The tip is anchored at the driver position; currentPoint may still be null here.
            mapViewFunction.updatePointTips(source, currentPoint, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on resume so that the unread dot reflects messages read or received while
        // away.
        showChatEnter();
    }

    /**
     * 解析坐标
     *
     * @param AddressLoc
     * @return
     */
    private double[] getLngLat(String AddressLoc) {
        // Unparsed slots stay 0: "113.6,34.7" fills only the first two slots, the index error is
        // caught, and the end point becomes (0, 0).
        double[] results = {0, 0, 0, 0};
        if (!TextUtils.isEmpty(AddressLoc)) {
            try {
                // Needs four comma-separated numbers in the order start longitude, start latitude,
                // end longitude, end latitude.
                String[] priceoffs = AddressLoc.split(",");
                if (priceoffs != null) {
                    results[0] = Double.parseDouble(priceoffs[0]);
                    results[1] = Double.parseDouble(priceoffs[1]);
                    results[2] = Double.parseDouble(priceoffs[2]);
                    results[3] = Double.parseDouble(priceoffs[3]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * 司机信息更新
     *
     */
    private void UpdateDriverInfo() {
        // Driver type 4 shows the VIP badge, and an office-driver flag of 1 shows the office
        // badge; every other value hides them.
        if (mOrderModel != null) {
            RealName.setText(mOrderModel.getDriverShortName());
            if (4 == mOrderModel.getDriverType()) {
                vipPaonanView.setVisibility(View.VISIBLE);
            } else {
                vipPaonanView.setVisibility(View.GONE);
            }

            if (mOrderModel.getIsOfficeDriver() == 1) {
                officePaonanView.setVisibility(View.VISIBLE);
            } else {
                officePaonanView.setVisibility(View.GONE);
            }


            JobNumber.setText(mOrderModel.getJobNumber());
            // Sets the note text again after updateNotesTitle did, this time without the
            // empty-string handling.
            note_content.setText(mOrderModel.getNote());
            getFImageLoader().display(Photo, mOrderModel.getPhoto());
        }
    }

    private void showShareActivity() {
        // All three share views start hidden and only the rules below show them, so an order that
        // no longer qualifies loses its entries.
        order_share_ll.setVisibility(View.GONE);
        order_share_show.setVisibility(View.GONE);
        order_share_share.setVisibility(View.GONE);
        // 可分享订单
        if (mOrderModel != null && mOrderModel.getSendReceiveType() == 1) {
            // Only orders with send-receive type 1 reach here; type 1 is also the red-packet case
            // in updateRedPacket.
            boolean showShareFreeOrder = false, showRedPacket = false;//是否显示免单分享,红包
            if (mOrderModel.getShareFreeOrdersUrl() == 1) {
                showShareFreeOrder = true;
            }

            // The red-packet share needs both the system share switch and the order's share-page
            // flag.
            if (mApplication.getBaseSystemConfig().getOpenUserShareOrder() == 1) {
                if (mOrderModel.getShowSharePage() == 1) {
                    showRedPacket = true;
                }
            }

            // When both entries qualify, the city's popup order is checked; the city used is the
            // user's, not the order's.
            if (showShareFreeOrder && showRedPacket) {
                //优先取分享免单内容
                PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(mApplication.getBaseUserConfig().getCityName());
                if (priceRuleItem != null) {
                    // If any entry is named "ShareFreeOrder", the red-packet entry is dropped;
                    // either way the free-order branch below wins over the red packet.
                    List<OrderPopUpSortBean> lists = priceRuleItem.getOrderPopUpSort();
                    for (int i = 0; i < lists.size(); i++) {
                        if ("ShareFreeOrder".equals(lists.get(i).getName())) {
                            showRedPacket = false;
                            break;
                        }
                        if ("ShareFreeOrder".equals(lists.get(i).getName())) {
                            showShareFreeOrder = false;
                            break;
                        }
                    }
                }
            }
            // The free-order entry takes its title from the order, while the red-packet entry uses
            // a fixed label.
            if (showShareFreeOrder) {
                order_share_share.setVisibility(View.VISIBLE);
                order_share_ll.setVisibility(View.VISIBLE);
                order_share_share_lefticon.setBackgroundResource(R.drawable.icon_share_freeorder);
                order_share_share_txt.setText(mOrderModel.getShareFreeOrdersTitle());
            } else if (showRedPacket) {
                order_share_share.setVisibility(View.VISIBLE);
                order_share_ll.setVisibility(View.VISIBLE);
                order_share_share_lefticon.setBackgroundResource(R.drawable.send_redpick);
                order_share_share_txt.setText("给好友发红包");
            }
            // The "show" entry appears only for states 10 and 11 while sharing is enabled, and
            // never for send type 10.
            if (mApplication.getBaseSystemConfig().getOpenUserShareOrder() == 1) {
                if (mOrderModel.getState() == 10
                        || mOrderModel.getState() == 11) {
                    if (mOrderModel.getSendType() == 10) {
                        order_share_show.setVisibility(View.GONE);
                    } else {
                        order_share_show.setVisibility(View.VISIBLE);
                        order_share_ll.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 设置聊天入口及未读红点的显示
     */
    private void showChatEnter() {
        if (mOrderModel != null) {
            // Send type 10 never gets a chat entry, and this branch leaves the unread dot as it
            // was.
            if (mOrderModel.getSendType() == 10) {
                running_msg_enter.setVisibility(View.GONE);
            } else {
                PriceRuleItem mItem = mApplication.getBaseAppConfig().getPriceRuleItem(mOrderModel.getCityName());
                // A city whose chat switch is 0 hides chat; a missing price rule does not hide it.
                if ((mItem != null && mItem.getIsShowUserChat() == 0)) {
                    if (running_msg_enter != null) {
                        running_msg_enter.setVisibility(View.GONE);
                    }
                    if (dot_red != null) {
                        dot_red.setVisibility(View.GONE);
                    }
                } else if (mOrderModel != null && mOrderModel.getSendReceiveType() == 2) {

                    // Send-receive type 2 orders get no chat entry or unread dot.
                    if (running_msg_enter != null) {
                        running_msg_enter.setVisibility(View.GONE);
                    }
                    if (dot_red != null) {
                        dot_red.setVisibility(View.GONE);
                    }
                } else {
                    if (mOrderModel == null) {
                        if (running_msg_enter != null) {
                            running_msg_enter.setVisibility(View.GONE);
                        }
                        if (dot_red != null) {
                            dot_red.setVisibility(View.GONE);
                        }
                    } else {
                        // Chat is offered only in the states listed below; 10, 11 and any other
                        // state hide both the entry and the dot.
                        switch (mOrderModel.getState()) {
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 41:
                            case 42:
                            case 61:
                            case 62:
                                if (running_msg_enter != null) {
                                    running_msg_enter.setVisibility(View.VISIBLE);
                                }
                                if (dot_red != null) {
                                    // The dot is shown only when unread single-chat messages from
                                    // this driver's chat id are above zero.
                                    if (mApplication.getBaseUserConfig().getUnReadSingleChatMessageCount(mOrderModel.getDriverJImId()) > 0) {
                                        dot_red.setVisibility(View.VISIBLE);
                                    } else {
                                        dot_red.setVisibility(View.GONE);
                                    }
                                }
                                break;
                            case 10:
                            case 11:
                                if (running_msg_enter != null) {
                                    running_msg_enter.setVisibility(View.GONE);
                                }
                                if (dot_red != null) {
                                    dot_red.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                if (running_msg_enter != null) {
                                    running_msg_enter.setVisibility(View.GONE);
                                }
                                if (dot_red != null) {
                                    dot_red.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    private void updateOrderState() {
        // Takes the page title from the host activity; other hosts leave the state view untouched.
        if (mActivity instanceof OrderDetailActivity) {
            if (orderTypeStateView != null) {
                orderTypeStateView
                        .updateOrderState(((OrderDetailActivity) mActivity).mPageTitle);
            }
        }
    }

    public BaseBitmapDescriptor getLocationBitmapDescriptor() {
        // Built on first use and then reused for every later driver marker.
        if (mLocationBitmapDescriptor == null) {
            mLocationBitmapDescriptor = new BaseBitmapDescriptor()
                    .icon(R.drawable.icon_user_location);
        }
        return mLocationBitmapDescriptor;
    }

    public void OpenShare() {
        if (mOrderModel != null) {
            // Cancels the previous request first, so only one share request runs at a time.
            StopOpenShare();
            NetConnectionThread.FRequestCallBack mHCallBack = new NetConnectionThread.FRequestCallBack() {

                @Override
                public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                    // 提示失败
                    Utility.toastGolbalMsg(mActivity, mCode.getMessage());
                }

                @Override
                public void onCanceled(Object connection) {
                }

                // A success is used only when its connection is still the current request, so the
                // callback of a replaced request is ignored.
                @Override
                public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                    // 订单分享返回
                    if (connection == getShareContent) {
                        if (mActivity instanceof OrderDetailActivity) {
                            ((OrderDetailActivity) mActivity).shareOrder(
                                    getShareContent.getOrderIDString(),
                                    getShareContent.getCacheFile());
                        }
                    }
                }
            };
            // The share image is written to "tmp.png" in the app's files directory and overwritten
            // on each share.
            getShareContent = new NetConnectionGetShareContent(mActivity, mHCallBack);
            File cacheFile = new File(mActivity.getFilesDir(), "tmp.png");
            // Sends the share-image endpoint from system config, the order id and an empty third
            // argument.
            getShareContent.PostData(
                    mApplication.getBaseSystemConfig().getUserGetShareOrderImageNew(),
                    mOrderModel.getOrderID(), "", cacheFile);
        }
    }

    private void StopOpenShare() {
        // Stopping the thread and dropping the reference makes later callbacks fail the identity
        // check in OpenShare.
        if (getShareContent != null) {
            getShareContent.StopThread();
            getShareContent = null;
        }
    }

    public FImageLoader getFImageLoader() {
        // Created on first use and released in onDestroy.
        if (fImageLoader == null) {
            fImageLoader = new FImageLoader(mActivity);
        }
        return fImageLoader;
    }

    public void onMapStatusChangeStart() {
        // Hides the tip window while the map moves; onMapStatusChangeFinish draws it again.
        if (mapViewFunction != null) {
            mapViewFunction.hideInfoWindow();
        }
    }

    public void onMapStatusChangeFinish() {
        if (mOrderModel != null) {
            String textString = "";
            try {
                // Reads only the wait part of the time note; a null note is caught and leaves the
                // text empty.
                String[] tm = mOrderModel.getTimeNote().split("\\|");
                if (tm.length > 0) {
                    textString = tm[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty text is skipped by UpdateContentTxt, so the hidden tip then stays hidden.
            UpdateContentTxt(textString);
        }
    }
}
