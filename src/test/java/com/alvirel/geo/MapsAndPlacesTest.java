package com.alvirel.geo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.alvirel.poi.FPoiResult;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.GetDistrict;
import com.sylevia.mapapi.overlayutil.BikingRouteOverlay;
import com.sylevia.mapapi.overlayutil.DrivingRouteOverlay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Places, through the app's own helpers as its screens use them: the blocking helpers run on a
 * worker thread, as in the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapsAndPlacesTest {

	/** Near the Erqi square of Zhengzhou, in Baidu coordinates. */
	static final LatLng ERQI = new LatLng(34.7640, 113.6810);

	private final Context context = RuntimeEnvironment.getApplication();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@After
	public void tearDown() {
		worker.shutdownNow();
	}

	private <T> T inBackground(Callable<T> job) throws Exception {
		return worker.submit(job).get(20, TimeUnit.SECONDS);
	}

	@Test
	public void reverseGeocodeGivesCityAndDistrictOfThePoint() throws Exception {
		final GetDistrict getDistrict = new GetDistrict(FGeoCoder.newInstance(context));
		GetDistrict.CityAndCounty result = inBackground(new Callable<GetDistrict.CityAndCounty>() {
			@Override
			public GetDistrict.CityAndCounty call() {
				return getDistrict.getDistrictLatLng(ERQI.latitude, ERQI.longitude);
			}
		});
		assertEquals("郑州市", result.getCity());
		assertEquals("二七区", result.getCounty());

		final CityCountyUtils cityCounty = new CityCountyUtils(context);
		FPoiResult place = inBackground(new Callable<FPoiResult>() {
			@Override
			public FPoiResult call() {
				return cityCounty.getCityAndConty(new LatLng(39.9830, 116.3160));
			}
		});
		assertEquals("北京市", place.getCity());
		assertEquals("海淀区", place.getCountry());
	}

	@Test
	public void reverseGeocodeOfAPointInNoCityLeavesCityAndDistrictEmpty() throws Exception {
		final GetDistrict getDistrict = new GetDistrict(FGeoCoder.newInstance(context));
		GetDistrict.CityAndCounty result = inBackground(new Callable<GetDistrict.CityAndCounty>() {
			@Override
			public GetDistrict.CityAndCounty call() {
				return getDistrict.getDistrictLatLng(10.0, 160.0);
			}
		});
		assertEquals("", result.getCity());
		assertEquals("", result.getCounty());
	}

	@Test
	public void plannedRoutesWithoutTheirEndNodesAreStillDrawnOnTheAMap() {
		final AMap map = new MapView(context, null).getMap();
		final List<List<PolylineOptions>> drawn = new ArrayList<List<PolylineOptions>>();
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				DrivingRouteLine line = result.getRouteLines().get(0);
				line.setStarting(null);
				line.setTerminal(null);
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(map);
				overlay.setData(line);
				drawn.add(overlay.getOverlayOptions(0));
			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult result) {
				BikingRouteLine line = result.getRouteLines().get(0);
				line.setStarting(null);
				line.setTerminal(null);
				BikingRouteOverlay overlay = new BikingRouteOverlay(map);
				overlay.setData(line);
				drawn.add(overlay.getOverlayOptions(0));
			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
			}

			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult result) {
			}
		});
		PlanNode from = PlanNode.withLocation(ERQI);
		PlanNode to = PlanNode.withLocation(new LatLng(34.7700, 113.6900));
		search.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
		search.bikingSearch(new BikingRoutePlanOption().from(from).to(to));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, drawn.size());
		// Driving joins its steps into one line; biking draws a line per step (two legs here).
		assertEquals(1, drawn.get(0).size());
		assertEquals(2, drawn.get(1).size());
	}
}
