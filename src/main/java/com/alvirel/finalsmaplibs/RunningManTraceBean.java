/*
 * Plans a route between each pair of consecutive input coordinates, one segment per call, and
 * hands the results to subclass drawing callbacks. Points come in through AddLatLng or
 * parseLatLngs. StartSearch takes the pair at mCurrentNum and mCurrentNum + 1, moves the counter
 * on, and starts a walking, driving or biking search on the route-plan handle, chosen by
 * mNavigationType. Results come back through the listener that is built with this object in the
 * constructor. A failed search is drawn by searchFail as a straight line between the current start
 * and end. CleanData resets the input and the drawn lines, and onDestory releases the listener and
 * the search handle.
 */
package com.alvirel.finalsmaplibs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.alvirel.baidu.patch.FinalsOnGetRoutePlanResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑男的轨迹
 * 按输入的坐标逐段规划路线并绘制
 */
public abstract class RunningManTraceBean {
    protected Context context;
    BaseMapView baseMapView;
    /**
     * 百度地图路线规划的句柄
     */
    RoutePlanSearch mFRoutePlanSearch;
    /**
     * 输入的坐标组
     */
    ArrayList<LatLng> mInputlatLngs;
    /**
     * 当前已经搜索的坐标编号
     */
    int mCurrentNum = 0;
    /**
     * 当前开始的坐标
     */
    LatLng start;
    /**
     * 当前的终止坐标
     */
    LatLng end;
    /**
     * 记录该线路的类型, 决定线路的颜色
     */
    public int lineType = 0;
    /**
     * 注册的百度地图规划路线的回调
     */
    FinalsOnGetRoutePlanResultListener routePlanResultListener;
    /**
     * 销毁
     */
    boolean isDestroy = false;


    /**
     * 线路规划数据类型 为 1 步行 2 驾车 3 骑行, 其他按步行
     */
    private int mNavigationType = 3;

    /**
     * The listener is registered on the handle before any point can be added, so no search can
     * start without a receiver for its result.
     */
    public RunningManTraceBean(Context context, BaseMapView baseMapView) {
        this.context = context;
        this.baseMapView = baseMapView;
        mFRoutePlanSearch = OverlayManager.getRoutePlanSearch();
        AddCallBack();
        mInputlatLngs = new ArrayList<>();
        isDestroy = false;
    }

    /**
     * 注册百度地图对应的线路规划, 数据回调
     */
    private void AddCallBack() {
        routePlanResultListener = new FinalsOnGetRoutePlanResultListener(this);
        mFRoutePlanSearch.setOnGetRoutePlanResultListener(routePlanResultListener);
    }

    /**
     * 开始搜索规划的路线
     */
    public void StartSearch() {
        // Fewer than two points means there is no segment to plan, so the call does nothing.
        if (mInputlatLngs != null && mInputlatLngs.size() >= 2) {
            // Example with three points: the first call plans 0→1 and the second plans 1→2; a
            // third call finds 2 < 2 false and does nothing, so each call issues at most one
            // search.
            if (mCurrentNum < mInputlatLngs.size() - 1) {
                start = mInputlatLngs.get(mCurrentNum);
                end = mInputlatLngs.get(mCurrentNum + 1);
                // The counter moves on before the search is sent, so start and end keep the
                // segment that is in flight, which is what searchFail draws if that search fails.
                mCurrentNum++;
                PlanNode stNode, enNode;
                stNode = PlanNode.withLocation(start);
                enNode = PlanNode.withLocation(end);
                // The default type is 3 (biking); 1 is walking, 2 is driving, and any other value
                // falls back to walking.
                switch (mNavigationType) {
                    case 1:
                        // The handle is null after onDestory, so a later call still moves the
                        // counter but sends no search.
                        if (mFRoutePlanSearch != null) {
                            mFRoutePlanSearch
                                    .walkingSearch((new WalkingRoutePlanOption())
                                            .from(stNode).to(enNode));
                        }
                        break;
                    case 2:
                        if (mFRoutePlanSearch != null) {
                            mFRoutePlanSearch
                                    .drivingSearch((new DrivingRoutePlanOption())
                                            .from(stNode)
                                            .to(enNode)
                                            .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
                        }
                        break;
                    case 3:
                        if (mFRoutePlanSearch != null) {
                            mFRoutePlanSearch
                                    .bikingSearch((new BikingRoutePlanOption())
                                            .from(stNode)
                                            .to(enNode));
                        }
                        break;
                    default:
                        if (mFRoutePlanSearch != null) {
                            mFRoutePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                                    .from(stNode).to(enNode));
                        }
                        break;
                }
            }
        }
    }

    /**
     * 添加坐标点
     */
    public void AddLatLng(LatLng mLatLng) {
        mInputlatLngs.add(mLatLng);
    }

    /**
     * Resetting the counter makes the next StartSearch begin again at the first new point; start
     * and end are not cleared here.
     */
    public void CleanData() {
        mCurrentNum = 0;
        mInputlatLngs.clear();
        CleanMapData();
    }


    /**
     * 百度地图-骑行路线规划回调
     */
    public abstract void onBikingCallback(BikingRouteResult result);

    /**
     * 百度地图-驾车路线规划回调
     */
    public abstract void onDrivingCallback(DrivingRouteResult result);

    /**
     * 百度地图-步行路线规划回调
     */
    public abstract void onWalkingCallback(WalkingRouteResult result);

    /**
     * 当百度地图搜索路线 失败时候进行回调
     */
    public void searchFail() {
        // The fallback line needs both ends of the current segment, so before the first
        // StartSearch nothing is drawn.
        Log.e("Finals", "失败");
        List<LatLng> mLatLngs = new ArrayList<>();
        if (start != null) {
            mLatLngs.add(start);
        }
        if (end != null) {
            mLatLngs.add(end);
        }
        if (mLatLngs.size() >= 2) {
            addLineCallback(mLatLngs);
        }
    }

    /**
     * 添加开始和结束的两点连线
     *
     * @param mLatLngs 开始和结束的两点连线
     */
    public abstract void addLineCallback(List<LatLng> mLatLngs);

    /**
     * 清除地图上已绘制的线路
     */
    public abstract void CleanMapData();

    /**
     * 解析字符串转成对应的LatLng
     * 格式为 经度,纬度|经度,纬度|...
     * 例如 5377843.92,2569629.68|5378121.79,2569729.33
     */
    public void parseLatLngs(String str) {
        // Each '|' entry holds longitude first and latitude second, and the LatLng is built in
        // (lat, lng) order; entries with a zero coordinate are dropped, and fields after the
        // second are ignored.
        ArrayList<LatLng> LatLngs = new ArrayList<>();
        try {
            String[] latlngStrs = str.split("\\|");
            if (latlngStrs != null) {
                for (int i = 0; i < latlngStrs.length; i++) {
                    String[] latlng = latlngStrs[i].split(",");
                    if (latlng != null && latlng.length >= 2) {
                        if (!TextUtils.isEmpty(latlng[0]) && !TextUtils.isEmpty(latlng[1])) {
                            // A null string or non-numeric text throws here and jumps to the
                            // catch, which stops the parse; the points parsed before that are
                            // still kept.
                            double lng = Double.parseDouble(latlng[0]);
                            double lat = Double.parseDouble(latlng[1]);
                            if (lng == 0 || lat == 0) {
                                continue;
                            }
                            LatLngs.add(new LatLng(lat, lng));
                        } else {
                            Log.e("Finals", "parseLatLngs 坐标返回的为NUll");
                        }
                    } else {
                        Log.e("Finals", "parseLatLngs 坐标返回的长度不对,应该为2");
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The points are appended to what is already there, and because this runs after the catch,
        // a partial parse still adds its points.
        mInputlatLngs.addAll(LatLngs);
    }


    /**
     * The flag is set first so that subclass callbacks that check isDestroy() stop drawing;
     * nulling the handle makes the null checks in StartSearch skip any later search.
     */
    public void onDestory() {
        isDestroy = true;
        if (routePlanResultListener != null) {
            routePlanResultListener.onDestroy();
        }
        if (mFRoutePlanSearch != null) {
            mFRoutePlanSearch.destroy();
            mFRoutePlanSearch = null;
        }
    }

    /**
     * 获取输入的最后一个LatLng
     */
    public LatLng getLastLatLng() {
        // Returns the last point that was added, whether or not it has been searched yet, or null
        // when the list is empty.
        if (mInputlatLngs != null) {
            if (mInputlatLngs.size() > 0) {
                return mInputlatLngs.get(mInputlatLngs.size() - 1);
            }
        }
        return null;
    }

    public void setNavigationType(int mNavigationType) {
        this.mNavigationType = mNavigationType;
    }

    public boolean isDestroy() {
        return isDestroy;
    }
}
