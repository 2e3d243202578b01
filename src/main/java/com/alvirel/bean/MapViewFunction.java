/*
 * Drives a map view for order screens: it draws start and end markers, plans routes through a
 * trace object, fits the camera to a pair of points, and shows a bubble with distance and arrival
 * time. The CutPicture methods post to a view so its measured size is known, set the shared bounds
 * field, and hand off to MoveMap. MoveMap zooms to those bounds and, 60 ms later, scrolls or
 * recentres through mScrollRunnable. updateDistanceTips stores a cost result and builds bubble
 * text with getTipsString and getTime, then passes it to updatePointTips, which may start a
 * one-minute timer that advances the minute count and rewrites the bubble. All delayed work goes
 * through one main-looper Handler, and onDestory cancels it and releases the trace object and the
 * map reference.
 */
package com.alvirel.bean;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.RunningManTraceBean;
import com.alvirel.view.CustomMapView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.ShowIcon;
import com.milanix.paotui.lib.util.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Holds one map view plus the mutable state its callbacks share: the fitted bounds and scroll
 * offset, the bubble's text parts and live TextView, and the current route trace. Every delayed
 * task goes through a main-looper Handler, so view updates from the runnables happen on the UI
 * thread.
 */
public class MapViewFunction {

    /**
     * Every drawing, zoom and route call goes through this wrapper; onDestory sets it to null, and
     * the null checks throughout skip their work after that.
     */
    private CustomMapView mBaiduMap;

    private Activity mActivity;

    /**
     * Bound to the main looper so both runnables touch views on the UI thread; onDestory cancels
     * its callbacks and nulls it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Fetched from the map on the first route request and then reused, so later calls add to the
     * same point list unless CleanData runs first.
     */
    private RunningManTraceBean mRunningManTraceBean;

    // 添加到屏幕上的覆盖物集合
    public List<FinalsMarker> mOverlays = null;

    /************************* LatLngBounds适配坐标信息 *******************************************/
    private LatLngBounds bounds;

    /************************* Scroll移动距离 *****************************************************/
    float ScrollDuration = 0;
    /**
     * Read by mScrollRunnable: true scrolls by ScrollDuration, false recentres on the bounds
     * centre; each CutPicture call that takes a needScroll argument overwrites it.
     */
    boolean needScroll = true;// 是否需要移动mapview

    /**
     * MoveMap posts this 60 ms after its zoom call and removes any pending copy first, so only the
     * scroll for the latest fit runs. It does nothing while bounds is null, as after
     * CutPictureOrderDetail has centred on the start point alone.
     */
    Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (bounds != null && mBaiduMap != null) {
                if (needScroll) {
                    // Example: a MoveMap call with root_height 1800 and height 540 left
                    // ScrollDuration at 630, so the map scrolls by (0, 630).
                    mBaiduMap.ScrollByMap(0,(int) ScrollDuration);
                } else {
                    // Non-scrolling fits recentre on the middle of the box that MoveMap zoomed to.
                    LatLng mLatLng = bounds.getCenter();
                    if (mLatLng != null) {
                        mBaiduMap.setLocation(mLatLng, false);
                    }
                }

            }
        }
    };

    /************************* show运单气泡 *******************************************************/
    private PreCalcCostResult mPreCalcCostResult;
    /**
     * Estimated minutes to finish; -1 means no estimate, and getTipsString then shows the distance
     * text alone.
     */
    private int mTimeLength = -1;
    private String mDistance = "";
    /**
     * Base time string that getTime adds the estimated minutes to.
     */
    private String mSysTime = "";

    /**
     * One minute in milliseconds, the interval between mTimeRunnable ticks.
     */
    private final int intervalTime = 60000;
    /************************* 运单状态改变时，控制show气泡变化 ************************************/
    TextView tvTimeTextView;
    /**
     * Ticks once a minute while an estimate bubble is live: each run adds one to mTimeLength,
     * rewrites the bubble, stores the new count back into the cost result and posts itself again.
     * Example: an estimate of 30 from base 12:00 shows 12:30; one tick later the count is 31 and
     * the bubble shows 12:31.
     */
    Runnable mTimeRunnable = new Runnable() {
        public void run() {

            mTimeLength++;
            // tvTimeTextView points at the bubble inflated most recently by updatePointTips, so a
            // tick writes to whichever bubble is current.
            if (tvTimeTextView != null) {
                tvTimeTextView.setText(getTipsString());
            }

            if (mPreCalcCostResult != null) {
                mPreCalcCostResult.setEstimateFinishMinute(mTimeLength);
            }

            if(mHandler!=null){
                mHandler.postDelayed(mTimeRunnable, intervalTime);
            }
        }
    };

    /************************* 运单列表是否约单信息变化 *******************************************/
    private boolean isSubscribe;

    /**
     * Only stores the two references; no drawing or handler work happens until a method is called.
     */
    public MapViewFunction(Activity mActivity, CustomMapView mBaiduMap) {
        this.mActivity = mActivity;
        this.mBaiduMap = mBaiduMap;
    }

    public void clearBaiduMap() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
        }
    }

    /**
     * The value is passed straight to the map's ZoomTo as the zoom level.
     */
    public void setMapStatus(int mapStatus) {
        if (mBaiduMap != null) {
            mBaiduMap.ZoomTo(mapStatus);
        }
    }

    /**
     * Shorthand that never auto-updates: needAutoChanged is false, so when a map is present the
     * one-minute timer is cancelled as the bubble is shown.
     */
    public void updatePointTips(String text, LatLng latLng,
                                boolean isSpecialTxt) {
        updatePointTips(text, latLng, isSpecialTxt, false, false);
    }

    /**
     * 显示起点自定义气泡
     *
     * @param text           显示文本
     * @param latLng         显示坐标
     * @param isSpecialTxt   是否有变色文字
     * @param needAutoChanged 是否需要改变气泡文字
     * @param isCalCost      是否是预估价格
     */
    public void updatePointTips(String text, LatLng latLng,
                                boolean isSpecialTxt, boolean needAutoChanged, boolean isCalCost) {
        // Any existing bubble is hidden first, so empty text or a null point still clears it
        // before returning.
        hideInfoWindow();
        if (TextUtils.isEmpty(text) || latLng == null) {
            return;
        }
        // A new bubble view is inflated on each call; the previous one is only hidden.
        View view = View.inflate(mActivity,
                R.layout.runnningman_pop, null);
        LinearLayout tip_parent_view = (LinearLayout) view.findViewById(R.id.tip_parent_view);
        // Kept in a field so mTimeRunnable can update this bubble later.
        tvTimeTextView = (TextView) view.findViewById(R.id.tv_runningmanpop);
        // Special text goes through Utility.setNewText with the result of Utility.getCount for the
        // { and } markers, a 15sp size and the theme text colour, and the bubble gets a larger
        // bottom margin; plain text is shown at 13sp in black.
        if (isSpecialTxt) {
            int textSize = mActivity.getResources().getDimensionPixelSize(R.dimen.content_15sp);
            Utility.setNewText(mActivity, tvTimeTextView,
                    text, Utility.getCount(text, "{", "}"),
                    textSize, R.color.theme_text, 0);
            changeTipsBottomMargin(tip_parent_view);
        } else {
            tvTimeTextView.setTextSize(13);
            tvTimeTextView.setTextColor(Color.parseColor("#000000"));
            tvTimeTextView.setText(text);
        }

        if (mBaiduMap != null) {
            mBaiduMap.ShowInfoWindow(view, latLng);
            // Timer rules: auto-changing cost bubbles restart the one-minute tick from now,
            // non-auto bubbles cancel it, and auto-changing bubbles with isCalCost false leave any
            // running tick as it is.
            if (needAutoChanged) {
                if (isCalCost) {
                    if (mHandler != null) {
                        // Removing before posting keeps a single pending tick, so repeated calls
                        // do not make the count advance faster.
                        mHandler.removeCallbacks(mTimeRunnable);
                    }
                    if(mHandler!=null){
                        mHandler.postDelayed(mTimeRunnable, intervalTime);
                    }
                }
            } else {
                if(mHandler!=null){
                    mHandler.removeCallbacks(mTimeRunnable);
                }
            }
        }
    }

    /**
     * 改变底部margin
     *
     * @param tip_parent_view
     */
    private void changeTipsBottomMargin(View tip_parent_view) {
        try {
            LinearLayout.LayoutParams layoutParams;
            layoutParams = (LinearLayout.LayoutParams) tip_parent_view
                    .getLayoutParams();
            // 36dp is converted to pixels for the current density; any failure, such as the parent
            // params not being LinearLayout params, is caught and printed.
            layoutParams.bottomMargin = DensityUtil.dip2px(mActivity, 36);
            tip_parent_view.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏自定义气泡
     */
    public void hideInfoWindow() {
        if (mBaiduMap != null) {
            mBaiduMap.HideInfoWindow();
        }
    }

    /**
     * 显示自定义图标
     *
     * @param startLatLng 起点
     * @param endLatLng   终点
     * @param code        运单类型
     */
    public void ShowStartEndIcon(LatLng startLatLng, LatLng endLatLng,
                                 int code) {
        // Old markers are removed first, so only the set from this call stays on the map.
        clearMarkers();
        if (mBaiduMap != null) {
            // Each code picks a start and end drawable. Codes 4, 5 and 7 pass a null start point,
            // and codes not listed fall to the default pair. The returned list is kept in
            // mOverlays for clearMarkers.
            switch (code) {
                case 0:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            startLatLng, endLatLng,
                            R.drawable.marker_send,
                            R.drawable.marker_receive);
                    break;
                case 1:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            startLatLng, endLatLng,
                            R.drawable.marker_buy,
                            R.drawable.marker_receive);
                    break;
                case 3:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            startLatLng, endLatLng,
                            R.drawable.marker_get,
                            R.drawable.marker_receive);
                    break;
                case 4:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            null, endLatLng,
                            R.drawable.marker_queue,
                            R.drawable.marker_queue);
                    break;
                case 5:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            null, endLatLng,
                            R.drawable.marker_buy,
                            R.drawable.marker_receive);
                    break;
                case 7:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            null, endLatLng,
                            R.drawable.marker_help,
                            R.drawable.marker_help);
                    break;
                default:
                    mOverlays = ShowIcon.showStartAndEndIcon(mBaiduMap,
                            startLatLng, endLatLng,
                            R.drawable.orde_icon_21,
                            R.drawable.orde_icon_22);
                    break;
            }
        }

    }

    /**
     * Removes each marker separately, so one failing Remove does not stop the rest, and then drops
     * the list; if mOverlays is already null it does nothing.
     */
    private void clearMarkers() {
        if (mOverlays != null) {
            for (int i = 0; i < mOverlays.size(); i++) {
                FinalsMarker mOverlay = mOverlays.get(i);
                try {
                    mOverlay.Remove();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            mOverlays = null;
        }
    }

    /**
     * 规划路线(未下单)
     *
     * @param mStartPoint 起点
     * @param mEndPoint   终点
     */
    public void planRouteAddOrder(LatLng mStartPoint, LatLng mEndPoint, int routeType) {
        // Both points must be present; otherwise the existing route is left as it was.
        if (mStartPoint != null && mEndPoint != null) {
            // The trace object is read from the map here, so the map must still be set the first
            // time a route is planned.
            if (mRunningManTraceBean == null) {
                mRunningManTraceBean = mBaiduMap.getRunningManTraceBean();
            }
            mRunningManTraceBean.setNavigationType(routeType);
            // Line type 2 is the same value planRouteOrderDetail uses for orders outside states 10
            // and 11.
            mRunningManTraceBean.lineType = 2;
            // Clearing before adding makes the new route exactly start then end, instead of
            // appending to an older route.
            mRunningManTraceBean.CleanData();
            mRunningManTraceBean.AddLatLng(mStartPoint);
            mRunningManTraceBean.AddLatLng(mEndPoint);
            mRunningManTraceBean.StartSearch();
        }
    }

    /**
     * 画线
     */
    public void planRouteOrderDetail(OrderModel mOrderModel,
                                     LatLng mStartPoint, boolean needReroute, int routeType) {
        // With needReroute the whole route is rebuilt from the order's driver trace; without it,
        // the existing route can only be extended.
        if (mOrderModel != null) {
            if (needReroute) {
                // States 10 and 11 use line type 1 and skip the current point, so their route is
                // just the parsed trace.
                int lineType = 2;
                if (mOrderModel.getState() == 10
                        || mOrderModel.getState() == 11) {
                    lineType = 1;
                }
                if (mRunningManTraceBean == null) {
                    mRunningManTraceBean = mBaiduMap.getRunningManTraceBean();
                }
                mRunningManTraceBean.setNavigationType(routeType);
                mRunningManTraceBean.lineType = lineType;
                mRunningManTraceBean.CleanData();
                // The driver trace is parsed into the trace object after the clear, so it replaces
                // any earlier points.
                mRunningManTraceBean.parseLatLngs(mOrderModel.getDriverLocus());
                if (mOrderModel.getState() != 10
                        && mOrderModel.getState() != 11 && mStartPoint != null) {
                    mRunningManTraceBean.AddLatLng(mStartPoint);
                }
                mRunningManTraceBean.StartSearch();
            } else {
                // The incremental path needs an existing trace object to compare against, so it
                // does nothing before the first route request or for states 10 and 11.
                if (mOrderModel.getState() != 10
                        && mOrderModel.getState() != 11 && mRunningManTraceBean != null) {
                    LatLng mEnd = mRunningManTraceBean.getLastLatLng();
                    // Example: a new point 80 m from the last one is ignored; at 120 m it is
                    // appended and StartSearch is called again.
                    if (mEnd != null && mStartPoint != null) {
                        // 与上一个点相距至少100米时才追加并重新规划
                        if (DistanceUtil.getDistance(mEnd, mStartPoint) >= 100) {
                            mRunningManTraceBean.AddLatLng(mStartPoint);
                            mRunningManTraceBean.StartSearch();
                        }
                    }

                }
            }
        }
    }

    /**
     * 不显示气泡
     *
     * @param layout
     * @param startLatLng
     * @param endLatLng
     */
    public void CutPictureAddOrder(final View layout,
                                   final LatLng startLatLng, final LatLng endLatLng,
                                   boolean needScroll) {
        // Stored for mScrollRunnable, which MoveMap posts after zooming.
        this.needScroll = needScroll;
        if (layout != null) {
            // Posting to the view runs the work later on the UI thread, after layout, so the sizes
            // read below are measured values rather than 0.
            layout.post(new Runnable() {

                @Override
                public void run() {

                    MapStatusUpdate mapStatusUpdate = null;

                    // Replaces the shared bounds with the box around the two points; MoveMap and
                    // mScrollRunnable both read this field.
                    bounds = new LatLngBounds.Builder().include(startLatLng)
                            .include(endLatLng).build();
                    float height = 0;
                    float width = 0;
                    // The fitted area is a fixed 180dp tall, while its width comes from the layout
                    // itself.
                    height = DensityUtil.dip2px(mActivity, (float) 180);

                    int[] location_layout = new int[2];
                    int root_height = 0;
                    if (layout != null) {
                        layout.getLocationInWindow(location_layout);
                        root_height = layout.getHeight();
                        width = layout.getWidth();
                    }

                    // MoveMap subtracts these paddings from the width and height. Example at
                    // density 3: width 1080 minus 720 gives 360 px, and height 540 minus 480 gives
                    // 60 px.
                    int padding_width = DensityUtil.dip2px(mActivity, (float) 240);
                    int padding_height = DensityUtil.dip2px(mActivity, (float) 160);

                    // root_height is the layout's full height, so the later scroll is half the gap
                    // between it and the 180dp area.
                    MoveMap(width, height, root_height, mapStatusUpdate,
                            padding_width, padding_height);

                }
            });
        }
    }

    /**
     * 价格明细
     *
     * @param layout
     * @param startLatLng
     * @param endLatLng
     */
    public void CutPicturePriceDeatils(final View layout,
                                       final LatLng startLatLng, final LatLng endLatLng,
                                       boolean needScroll) {
        // Same flow as CutPictureAddOrder but with a 170dp area and smaller paddings, 100dp wide
        // and 150dp tall, so the points fill more of the view's width.
        this.needScroll = needScroll;
        if (layout != null) {
            layout.post(new Runnable() {

                @Override
                public void run() {

                    MapStatusUpdate mapStatusUpdate = null;

                    bounds = new LatLngBounds.Builder().include(startLatLng)
                            .include(endLatLng).build();
                    float height = 0;
                    float width = 0;

                    height = DensityUtil.dip2px(mActivity, (float) 170);

                    int[] location_layout = new int[2];
                    int root_height = 0;
                    if (layout != null) {
                        layout.getLocationInWindow(location_layout);
                        root_height = layout.getHeight();
                        width = layout.getWidth();
                    }

                    int padding_width = DensityUtil.dip2px(mActivity, (float) 100);
                    int padding_height = DensityUtil.dip2px(mActivity, (float) 150);

                    MoveMap(width, height, root_height, mapStatusUpdate,
                            padding_width, padding_height);

                }

            });
        }
    }

    /**
     * Passes the two offsets straight to the map's own changeMapCenter; nothing is stored here.
     */
    public void changeMapCenter(int padding_width, int padding_height) {
        if (mBaiduMap != null) {
            mBaiduMap.changeMapCenter(padding_width, padding_height);
        }
    }

    /**
     * 运单详情
     *
     * @param state
     * @param layout
     * @param currentLatLng
     * @param startLatLng
     * @param endLatLng
     * @param mOrderModel
     */
    public void CutPictureOrderDetail(final View state, final View layout,
                                      final LatLng currentLatLng, final LatLng startLatLng,
                                      final LatLng endLatLng, final OrderModel mOrderModel) {

        // All work waits on the state view, because its window position and width define the
        // visible area.
        if (state != null) {
            state.post(new Runnable() {

                @Override
                public void run() {
                    MapStatusUpdate mapStatusUpdate = null;
                    // Without both end points nothing is refitted or scrolled.
                    if (startLatLng != null && endLatLng != null) {
                        // A null order counts as state 0, so it falls into the first group of the
                        // switch.
                        int orderState = 0;
                        if (mOrderModel != null) {
                            orderState = mOrderModel.getState();
                        }
                        // States not listed, and the listed ones whose points are null, leave
                        // bounds as an earlier call set it. MoveMap then fits that older box.
                        // States 0-4/41/42 without a current point centre on the start instead.
                        switch (orderState) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 41:
                            case 42:
                                if (currentLatLng != null
                                        && startLatLng != null) {
                                    bounds = new LatLngBounds.Builder()
                                            .include(currentLatLng)
                                            .include(startLatLng).build();
                                } else if (startLatLng != null) {
                                    mapStatusUpdate = MapStatusUpdateFactory
                                            .newLatLng(startLatLng);
                                    // Clearing bounds makes MoveMap skip zooming and
                                    // mScrollRunnable skip scrolling, so the direct setLocation on
                                    // the start point stays in effect.
                                    bounds = null;
                                    if (mBaiduMap != null) {
                                        mBaiduMap.setLocation(startLatLng, false);
                                    }
                                }
                                break;

                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 61:
                            case 62:
                                // This group frames the current and end points; a null current
                                // point leaves bounds unchanged.
                                if (currentLatLng != null && endLatLng != null) {
                                    bounds = new LatLngBounds.Builder()
                                            .include(currentLatLng)
                                            .include(endLatLng).build();
                                }
                                break;
                            case 10:
                            case 11:
                                // States 10 and 11 frame start and end, whatever the current point
                                // is.
                                if (startLatLng != null && endLatLng != null) {
                                    bounds = new LatLngBounds.Builder()
                                            .include(startLatLng)
                                            .include(endLatLng).build();
                                }
                                break;
                        }

                        float height = 0;
                        float width = 0;
                        int root_height = 0;
                        if (state != null) {
                            int[] location_layout = new int[2];
                            if (layout != null) {
                                layout.getLocationInWindow(location_layout);
                                root_height = layout.getHeight();
                            }

                            int[] location_state = new int[2];
                            if (state != null) {
                                state.getLocationInWindow(location_state);
                            }
                            if (state != null) {
                                width = state.getWidth();
                            }

                            // The visible height is the window distance from the layout's top to
                            // the state view's top. Example: layout at y 200 and state at y 1400
                            // give 1200; with a null layout its location stays 0, so the height is
                            // the state view's y.
                            height = location_state[1] - location_layout[1];
                        }
                        // These paddings are raw 80 px, not dp as in the other CutPicture methods.
                        // With root_height 1800 and height 1200, MoveMap then sets a scroll of
                        // 300.
                        MoveMap(width, height, root_height, mapStatusUpdate, 80, 80);
                    }
                }

            });
        }
    }

    /**
     * 地图移动到
     *
     * @param width
     * @param height
     * @param root_height
     * @param mapStatusUpdate
     * @param padding          x
     * @param padding_veticle  y
     */
    private void MoveMap(float width, float height, float root_height,
                         MapStatusUpdate mapStatusUpdate, int padding, int padding_veticle) {

        // A zero width or height, for example from a null layout, falls back to zooming to the
        // bounds without a target area.
        if (width > 0 && height > 0) {

            // The area left after padding is clamped to at least 1 px, so the zoom never gets a
            // zero or negative size. Example: height 300 with padding 480 gives -180, which is
            // clamped to 1.
            int tmpX = (int) width - padding;
            int tmpY = (int) height - padding_veticle;
            if (tmpX <= 0) {
                tmpX = 1;
            }
            if (tmpY <= 0) {
                tmpY = 1;
            }

            if (bounds != null && mBaiduMap != null) {
                mBaiduMap.ZoomMap(new LatLng[]{bounds.southwest, bounds.northeast}, tmpX, tmpY);
            }

        } else {
            if (bounds != null && mBaiduMap != null) {
                mBaiduMap.ZoomMap(new LatLng[]{bounds.southwest, bounds.northeast});

            }
        }

        // This runs even when nothing was zoomed. Root 1800 and height 540 give 630; a root
        // smaller than the height gives a negative offset, which scrolls the other way.
        ScrollDuration = (root_height - height) / 2;
        if(mHandler!=null){

            // Remove-then-post leaves one pending scroll, so rapid refits scroll only once, for
            // the last bounds, 60 ms after the last zoom call.
            mHandler.removeCallbacks(mScrollRunnable);
            mHandler.postDelayed(mScrollRunnable, 60);
        }
    }

    /**
     * 改变气泡为预计时间
     *
     * @param preCalcCostResult
     * @param latLng
     * @param needAutoChanged
     * @param isCalCost
     */
    public void updateDistanceTips(PreCalcCostResult preCalcCostResult,
                                   LatLng latLng, final boolean needAutoChanged, boolean isCalCost) {
        // The result is kept so each timer tick can write the advanced minute count back into it.
        mPreCalcCostResult = preCalcCostResult;
        if (mPreCalcCostResult != null) {
            mTimeLength = mPreCalcCostResult.getEstimateFinishMinute();
            mSysTime = mPreCalcCostResult.getSysTime();
            mDistance = mPreCalcCostResult.getDistanceAndTimeNote();
            // needAutoChanged false sets isSubscribe, which makes getTime parse mSysTime with
            // getStringToDateMinute; auto-changing bubbles use getStringToDate instead.
            isSubscribe = !needAutoChanged;
            // Without a point the fields are still updated, so a running tick writes the new
            // values into the existing bubble, but no new bubble is shown.
            if (latLng != null) {
                updatePointTips(getTipsString(), latLng, false, needAutoChanged, isCalCost);
            }
        }
    }

    /**
     * 气泡文字
     */
    private String getTipsString() {
        // The text is mDistance alone when no estimate is set; otherwise the distance is followed
        // by a comma and the getTime arrival wrapped in the estimate wording. Example: an estimate
        // of 45 from base 10:00 adds 预计10:45前送达 after the distance.
        String text;
        StringBuffer buffer = new StringBuffer();
        buffer.append(mDistance);
        if (mTimeLength != -1) {
            buffer.append("，");
            buffer.append("预计");
            buffer.append(getTime(mSysTime, mTimeLength, isSubscribe));
            buffer.append("前送达");
            text = buffer.toString();
        } else {
            text = buffer.toString();
        }
        return text;
    }

    /**
     * Adds mTimeLength minutes to the parsed base time and labels the result relative to the
     * device's current date, not to the base time.
     */
    private String getTime(String mSysTime, int mTimeLength,
                           boolean isSubscribe) {
        String timeString = "";
        Calendar mCalendar1 = Calendar.getInstance();
        mCalendar1.setTimeInMillis(System.currentTimeMillis());
        int year1 = mCalendar1.get(Calendar.YEAR);
        int day1 = mCalendar1.get(Calendar.DAY_OF_YEAR);

        Calendar mCalendar2 = Calendar.getInstance();
        // The parser is chosen by isSubscribe; both FormatUtile helpers feed setTimeInMillis, so
        // they yield epoch milliseconds.
        if (isSubscribe) {
            mCalendar2.setTimeInMillis(FormatUtile.getStringToDateMinute(mSysTime));
        } else {
            mCalendar2.setTimeInMillis(FormatUtile.getStringToDate(mSysTime));
        }

        // Calendar.add rolls over days and years, so 23:30 plus 45 minutes becomes 00:15 on the
        // next day.
        mCalendar2.add(Calendar.MINUTE, mTimeLength);

        int year2 = mCalendar2.get(Calendar.YEAR);
        int day2 = mCalendar2.get(Calendar.DAY_OF_YEAR);

        // Day-of-year differences are compared only within one year; any other year uses the full
        // date with the year. Example: now is Dec 31 and arrival is Jan 1 at 00:15, which shows
        // the year form rather than tomorrow.
        if (year2 == year1) {
            int daytoDay = day2 - day1;
            // A difference of 0 gives HH:mm, and 1 and 2 add the tomorrow and day-after-tomorrow
            // prefixes. Any other difference, including a negative one for a past time, uses month
            // and day.
            if (daytoDay == 0) {// 当天
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                try {
                    timeString = formatter.format(mCalendar2.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (daytoDay == 1) {// 明天
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                try {
                    timeString = "明天" + formatter.format(mCalendar2.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (daytoDay == 2) {// 后天
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                try {
                    timeString = "后天" + formatter.format(mCalendar2.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("MM月dd号 HH:mm");
                try {
                    timeString = formatter.format(mCalendar2.getTime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd号 HH:mm");
            try {
                timeString = formatter.format(mCalendar2.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeString;
    }

    /**
     * 在onDestory中销毁所有资源
     */
    public void onDestory() {

        // Dropping every pending callback stops both the minute tick and any queued scroll before
        // the handler is released.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Once this is null, the handler checks in updatePointTips, MoveMap and mTimeRunnable skip
        // all posting.
        mHandler = null;

        // Route search resources are released through the trace object's own onDestory before the
        // reference is dropped.
        if (mRunningManTraceBean != null) {
            mRunningManTraceBean.onDestory();
        }

        mRunningManTraceBean = null;

        // Clears everything drawn on the map, then releases the reference so the null-guarded
        // methods stop drawing.
        if(mBaiduMap!=null){
            mBaiduMap.clear();
        }

        mBaiduMap = null;
    }
}
