package com.milanix.paotui.customer.model;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a route through a list of points by chaining one walking search per consecutive pair,
 * then draws the joined geometry as a green polyline on a map. Callers fill mInputlatLngs and call
 * startSearch. Each successful walking or biking callback appends the waypoints of the first route
 * line to mOutputLatLngs and starts the next leg, and the line is drawn once the leg cursor
 * reaches the last point. mCurrentNum is that cursor: it advances as each request is issued, so
 * legs run one after another.
 */
public class RunningManTraceModel implements OnGetRoutePlanResultListener{

	/**
	 * Nothing in this class adds to this list; it needs at least two points before startSearch
	 * does anything.
	 */
	public ArrayList<LatLng> mInputlatLngs;
	
	/**
	 * Route geometry from all legs, appended in leg order; addOverlays draws it.
	 */
	public ArrayList<LatLng> mOutputLatLngs;
	
	
	//当前点的行标
	private int mCurrentNum = 0;

	private RoutePlanSearch mSearch;
	//地图
	private BaiduMap mBaiduMap;
	
	/**
	 * Registers this object as the route listener, so results arrive through the callbacks below;
	 * a null map means addOverlays never draws.
	 */
	public RunningManTraceModel(BaiduMap baiduMap)
	{
		mInputlatLngs = new ArrayList<LatLng>();
		mOutputLatLngs = new ArrayList<LatLng>();
		
		mBaiduMap = baiduMap;
		//创建搜索类
		mSearch = RoutePlanSearch.newInstance();
		
		//注册监听
		mSearch.setOnGetRoutePlanResultListener(this);
				
	}
	
	//添加线路到地图上
	public void addOverlays() {
		
		// A polyline needs at least two points, so with one or none nothing is added.
		if(mBaiduMap != null && mOutputLatLngs != null && mOutputLatLngs.size() > 1)
		{
			int mStrokeColor = Color.argb(255, 27, 172, 46);
			//添加线路
			PolylineOptions polyLine = new PolylineOptions().width(10).color(mStrokeColor).zIndex(0).points(mOutputLatLngs);
			
			mBaiduMap.addOverlay(polyLine);
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) { 
		
		// On any error the chain stops: no points are added, no further leg is searched and the
		// line is never drawn.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	//添加结果
        	addWalkingLatLngs(result);
        	//开始搜索下一条路线
        	startSearch();
            //当是最后一个地点时 执行地图上画线操作
            if(mCurrentNum == mInputlatLngs.size() - 1)
            {
            	// Example with 3 points: the first call searches 0→1 and sets the cursor to 1;
            	// this callback searches 1→2 and sets it to 2, which equals size-1, so the same
            	// callback draws the line.
            	addOverlays();
            }
        }
		
	}

	@Override 
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}

	/**
	 * Appends every step's waypoints from the first driving route line; a null result, an empty
	 * line list or a null step list adds nothing.
	 */
	public void addDrivingLatLngs(DrivingRouteResult result) {
		if(result != null)
		{
			List<DrivingRouteLine> lines = result.getRouteLines();
			
			if(lines != null && lines.size() > 0)
			{
				List<DrivingRouteLine.DrivingStep> steps = lines.get(0).getAllStep();
				
				if(steps != null)
				{
					for(int i = 0; i < steps.size(); i++)
					{
						mOutputLatLngs.addAll(steps.get(i).getWayPoints());
					}
				}
			}
		}
	}
	
	private void addWalkingLatLngs(WalkingRouteResult result) {
		if(result != null)
		{
			List<WalkingRouteLine> lines = result.getRouteLines();
			
			if(lines != null && lines.size() > 0)
			{
				List<WalkingRouteLine.WalkingStep> steps = lines.get(0).getAllStep();
				
				if(steps != null)
				{
					for(int i = 0; i < steps.size(); i++)
					{
						mOutputLatLngs.addAll(steps.get(i).getWayPoints());
					}
				}
			}
		}
	}
	
	private void addBikingLatLngs(BikingRouteResult result)
	{
		if(result != null)
		{
			List<BikingRouteLine> lines = result.getRouteLines();
			
			if(lines != null && lines.size() > 0)
			{
				List<BikingRouteLine.BikingStep> steps = lines.get(0).getAllStep();
				
				if(steps != null)
				{
					for(int i = 0; i < steps.size(); i++)
					{
						mOutputLatLngs.addAll(steps.get(i).getWayPoints());
					}
				}
			}
		}
	}
	
	/**
	 * Searches the leg from point mCurrentNum to mCurrentNum+1 and advances the cursor; once the
	 * cursor is on the last point it returns without searching.
	 */
	public void startSearch()
	{
		//至少要有两个点才可以搜寻
		if(mInputlatLngs == null || mInputlatLngs.size() < 2)
			return;
		
		if(mCurrentNum < mInputlatLngs.size() - 1)
		{
			LatLng startLatLng = mInputlatLngs.get(mCurrentNum);
			LatLng endLatLng = mInputlatLngs.get(mCurrentNum + 1);
			
			//发起搜索
			PlanNode startPlanNode = PlanNode.withLocation(startLatLng);
			
			PlanNode enNode = PlanNode.withLocation(endLatLng);    

			//路线搜索
			mSearch.walkingSearch(new WalkingRoutePlanOption()
			.from(startPlanNode).to(enNode));
			//上标加1
			mCurrentNum++;
		}
	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult result) {
		// No indoor route is searched here.
	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
		// No cross-city transit route is searched here.
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		// Mirrors the walking callback, but its next leg is again a walking search.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
        	//添加结果
        	addBikingLatLngs(result);
        	//开始搜索下一条路线
        	startSearch();
            //当是最后一个地点时 执行地图上画线操作
            if(mCurrentNum == mInputlatLngs.size() - 1)
            {
            	addOverlays();
            }
        }
	}
}
