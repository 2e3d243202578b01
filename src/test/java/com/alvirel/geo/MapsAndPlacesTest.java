package com.alvirel.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alvirel.finalsmaplibs.BaseBitmapDescriptor;
import com.alvirel.finalsmaplibs.FinalsMarker;
import com.alvirel.finalsmaplibs.FinalsOverlay;
import com.alvirel.poi.AMapPoisearch;
import com.alvirel.poi.FPoiResult;
import com.alvirel.uuchat.location.BaiduLocationClient;
import com.alvirel.view.CustomMapView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.DistanceUtils;
import com.milanix.paotui.lib.util.FBDLocationThread;
import com.milanix.paotui.lib.util.GetDistrict;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Places, routes, location and the map view, through the app's own helpers as its screens use
 * them: the blocking helpers run on a worker thread, as in the app's background tasks.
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
		System.clearProperty(LocationClient.POSITION_PROPERTY);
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
	public void routeDistanceFollowsItsTwoEnds() throws Exception {
		final DistanceUtils distanceUtils = new DistanceUtils(context);
		final LatLng east = new LatLng(ERQI.latitude, ERQI.longitude + 0.1);
		final LatLng northEast = new LatLng(ERQI.latitude + 0.05, ERQI.longitude + 0.1);
		int walking = inBackground(new Callable<Integer>() {
			@Override
			public Integer call() {
				return distanceUtils.getDistance(ERQI, east, 1);
			}
		});
		assertEquals(DistanceUtil.getDistance(ERQI, east), walking, 1);

		int driving = inBackground(new Callable<Integer>() {
			@Override
			public Integer call() {
				return distanceUtils.getDistance(ERQI, northEast, 2);
			}
		});
		double straight = DistanceUtil.getDistance(ERQI, northEast);
		assertTrue("a street route is no shorter than the straight line", driving >= straight);
		assertEquals(DistanceUtil.getDistance(ERQI, east) + DistanceUtil.getDistance(east, northEast), driving, 2);
		distanceUtils.onDestory();
	}

	@Test
	public void locationReportsThePositionSetForTheDevice() throws Exception {
		System.setProperty(LocationClient.POSITION_PROPERTY, ERQI.latitude + "," + ERQI.longitude);
		final BaiduLocationClient client = new BaiduLocationClient(context);
		client.InitLocationConfig();
		final FBDLocationThread thread = new FBDLocationThread(client);
		assertTrue(inBackground(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return thread.StartLocation();
			}
		}));
		LatLng last = client.getLastKnownLocation();
		assertEquals(ERQI.latitude, last.latitude, 1e-9);
		assertEquals(ERQI.longitude, last.longitude, 1e-9);
	}

	@Test
	public void locationFailsWithoutAPosition() throws Exception {
		final BaiduLocationClient client = new BaiduLocationClient(context);
		client.InitLocationConfig();
		final FBDLocationThread thread = new FBDLocationThread(client);
		assertFalse(inBackground(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return thread.StartLocation();
			}
		}));
		assertEquals(62, thread.locType);
		assertNull(client.getLastKnownLocation());
	}

	@Test
	public void markerAddedThroughCustomMapViewIsTheOneTheMapHolds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomMapView mapView = new CustomMapView(activity);
		mapView.Init(ERQI, 17);
		mapView.onCreate(null);
		FinalsMarker marker = mapView.addMarker(new FinalsOverlay().position(ERQI)
				.icon(new BaseBitmapDescriptor().icon(R.drawable.marker_send)).zIndex(12));
		assertNotNull(marker);

		AMap map = ((com.amap.api.maps.MapView) mapView.getChildAt(0)).getMap();
		List<Marker> held = map.getMapScreenMarkers();
		assertEquals(1, held.size());
		LatLng expected = AMapPoisearch.bd_decrypt(ERQI.latitude, ERQI.longitude);
		assertEquals(expected.latitude, held.get(0).getPosition().latitude, 1e-5);
		assertEquals(expected.longitude, held.get(0).getPosition().longitude, 1e-5);

		marker.Remove();
		assertTrue(map.getMapScreenMarkers().isEmpty());
		mapView.addMarker(new FinalsOverlay().position(ERQI).icon(new BaseBitmapDescriptor().path("start.png")));
		mapView.clear();
		assertTrue(map.getMapScreenMarkers().isEmpty());
		assertSame(map, ((com.amap.api.maps.MapView) mapView.getChildAt(0)).getMap());
	}
}
