/*
 * Checks reverse geocoding of fixed coordinates through GetDistrict and CityCountyUtils, each
 * called on a worker thread and awaited, the way the app's background tasks call them. Each test
 * builds its helper from the Robolectric context, passes the blocking call to inBackground, and
 * asserts the city and district names that come back. A point outside any city must give empty
 * strings, not null. The worker is shut down after every test so that a hung lookup cannot outlive
 * it.
 */
package com.alvirel.geo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.alvirel.poi.FPoiResult;
import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.lib.util.CityCountyUtils;
import com.milanix.paotui.lib.util.GetDistrict;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
	/**
	 * JUnit creates a new instance for each test, so each test gets its own single worker thread.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor();

	@After
	public void tearDown() {
		// shutdownNow interrupts a lookup that is still running after a timeout, so it does not
		// keep the thread alive past the test.
		worker.shutdownNow();
	}

	private <T> T inBackground(Callable<T> job) throws Exception {
		// The 20-second limit turns a hung lookup into a TimeoutException that fails the test.
		// Anything the job throws comes back wrapped in an ExecutionException.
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
				// CityCountyUtils answers with an FPoiResult, whose district is read through
				// getCountry.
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
		// The assertions would fail on null, so the helper must fill in empty names when the point
		// has no city or district.
		assertEquals("", result.getCity());
		assertEquals("", result.getCounty());
	}
}
