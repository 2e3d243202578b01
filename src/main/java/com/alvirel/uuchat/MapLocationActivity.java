/*
 * Lets the user pick a nearby place to send as a location, or shows a location received through
 * the intent. If the "location" extra holds a LocationInfoModel, the activity places a marker
 * there, fits the map around it and the user's own position, and hides the picker controls.
 * Otherwise it creates a GeoCoder: each map pan that the user finishes reverse-geocodes the screen
 * center, the resulting places fill fResults, and myAdapter draws them with the selectedNum row
 * marked. Tapping a row recenters the map without a new search, and the send button returns the
 * selected place via setResult. A location client started in InitData feeds onReceiveLocation,
 * which moves the own-position marker.
 */
package com.alvirel.uuchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alvirel.chat.R;
import com.alvirel.uuchat.location.BaiduLocationClient;
import com.alvirel.uuchat.location.FBDLocation;
import com.alvirel.uuchat.location.FBDLocationListener;
import com.alvirel.uuchat.location.FLocationClient;
import com.alvirel.uuchat.model.LocationInfoModel;
import com.alvirel.uuchat.util.ChatUtil;

import java.util.ArrayList;
import java.util.List;

public class MapLocationActivity extends Activity implements
		View.OnClickListener, FBDLocationListener {
	TextView titleView;// 标题

	View backView;

	TextView sendView;

	MapView mapView;

	View requireLocationView;// 请求重新定位

	ListView addressListView;// 周边位置选择列表

	Handler mHandler;

	BaiduMap baiduMap;

	/**
	 * Own position, from the last known fix at startup and from later fixes in onReceiveLocation;
	 * it stays null until one is available.
	 */
	protected LatLng MyLocation = null;

	/**
	 * Set only in view mode, from the intent extra; ResetMapSize and onMapLoaded read it to choose
	 * between fitting bounds and searching.
	 */
	protected LatLng OtherLocation = null;

	protected FLocationClient mLocationClient = null;

	/**
	 * Background thread that restarts the location client; it is held so a later request or
	 * onDestroy can interrupt it.
	 */
	Thread requestLocationThread = null;

	protected GeoCoder mSearch = null;

	/**
	 * Places from the latest successful reverse geocode; the adapter reads this list directly, so
	 * it is changed in place and followed by notifyDataSetChanged.
	 */
	List<PoiInfo> fResults = new ArrayList<PoiInfo>();

	View locationView;// 地图中心点标志

	/**
	 * Index into fResults of the row marked as chosen and sent by SendLocation; a new center
	 * search resets it to 0 so the first result is chosen.
	 */
	int selectedNum = 0;// 选择的位置

	/**
	 * Set just before a list tap moves the map, so the move-finish callback skips the search that
	 * would replace the list and reset the selection.
	 */
	boolean isItemClickMove = false;// 点击列表引起的地图移动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalschat_activity_map);
		// Views must exist before InitData, which hides some of them and attaches map listeners.
		InitView();
		InitData();

	}

	/**
	 * 加载组件
	 * */
	private void InitView() {
		backView = findViewById(R.id.appheader_btn_left);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.appheader_txt_title);
		titleView.setText("位置");
		sendView = (TextView) findViewById(R.id.appheader_btn_right);
		sendView.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_view);
		requireLocationView = findViewById(R.id.request_position);
		requireLocationView.setOnClickListener(this);
		addressListView = (ListView) findViewById(R.id.address_list);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onItemPositionClicked(position);
			}

		};
		addressListView.setOnItemClickListener(onItemClickListener);
		addressListView.setAdapter(myAdapter);

		locationView = findViewById(R.id.location_view);

	}

	/***
	 * 点击某个位置之后的触发事件
	 **/
	private void onItemPositionClicked(int position) {
		// Tapping the row that is already selected does nothing, so the map is not moved again.
		if (selectedNum != position) {
			selectedNum = position;// 更新当前选择的位置
			PoiInfo info = null;
			try {
				info = fResults.get(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
			MapStatusUpdate updates = null;
			if (info != null) {
				updates = MapStatusUpdateFactory.newLatLng(info.location);
			}
			if (updates != null && baiduMap != null) {
				// The flag must be set before setMapStatus, because the status-change-finish
				// callback reads and clears it.
				isItemClickMove = true;
				baiduMap.setMapStatus(updates);
			}

			// 刷新列表选择状态
			if (myAdapter != null) {
				myAdapter.notifyDataSetChanged();
			}

		}

	}

	/***
	 * 加载数据和消息接受
	 **/

	private void InitData() {
		// The handler runs on the main looper, so message 1 re-enables the button on the UI thread
		// whichever thread delivers the location callback.
		mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {// 这里的message.what具体值由个事件自己定义
				case 1:// 定位返回
					if (requireLocationView != null) {
						requireLocationView.setEnabled(true);
					}
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		if (mapView != null) {
			// Index 2 is removed before index 1 so that the first removal does not shift the
			// position of the second child.
			mapView.removeViewAt(2);
			mapView.removeViewAt(1);
			//移除百度Logo 和比例尺
			baiduMap = mapView.getMap();
		}

		if (baiduMap != null) {
			baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 普通地图
			// 开启定位图层
			baiduMap.setMyLocationEnabled(true);
			baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
			BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

				@Override
				public void onMapStatusChangeStart(MapStatus mapStatus) {
					// 地图状态改变开始

				}

				@Override
				public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
					// 地图状态改变开始

				}

				@Override
				public void onMapStatusChange(MapStatus mapStatus) {
					// 地图状态改变中

				}

				@Override
				public void onMapStatusChangeFinish(MapStatus status) {
					// 地图状态改变结束
					if (isItemClickMove) {
						isItemClickMove = false;
						return;
					}
					if (status != null) {
						Point mCenterPoint = status.targetScreen;
						if (mCenterPoint == null) {
							Log.e("Finals", "没有中心点");
						} else {
							// The screen point of the map center is projected back to coordinates,
							// and those coordinates are searched for nearby places.
							LatLng mLatLng = getPointFromLatlng(mCenterPoint);
							if (mLatLng != null) {
								SearchSoundInfo(mLatLng);
							}

						}
					}

				}
			};

			baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
			BaiduMap.OnMapLoadedCallback loadedCallback = new BaiduMap.OnMapLoadedCallback() {

				@Override
				public void onMapLoaded() {
					// Once the map has loaded, view mode refits bounds because MyLocation may be
					// known by now; pick mode seeds the list by searching around the user's own
					// position. In view mode mSearch is never created, so ReverseGeoCode would do
					// nothing there.
					if (OtherLocation != null) {
						ResetMapSize();
					} else if (MyLocation != null) {
						ReverseGeoCode(MyLocation);
					}

				}
			};
			baiduMap.setOnMapLoadedCallback(loadedCallback);
		}
		// 初始化并开启定位,我的地址
		InitLocationClient();
		InitMyLocation();
		LocationInfoModel mMsg = null;
		if (getIntent().hasExtra("location")) {
			mMsg = (LocationInfoModel) getIntent().getSerializableExtra(
					"location");
		}
		if (mMsg != null) {
			// 显示传入的详细位置。
			sendView.setVisibility(View.INVISIBLE);
			locationView.setVisibility(View.GONE);
			addressListView.setVisibility(View.GONE);

			OtherLocation = new LatLng(mMsg.getLatitude(), mMsg.getLongitude());
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.finalschat_icon_location2);
			// 构建MarkerOption，用于在地图上添加Marker
			OverlayOptions option = new MarkerOptions().position(OtherLocation)
					.icon(bitmap);
			// 在地图上添加Marker，并显示
			if (baiduMap != null) {
				baiduMap.addOverlay(option);
			}
			ResetMapSize();
		} else {
			// Only pick mode gets a GeoCoder, so reverse geocoding, and with it the place list,
			// works only when no location was passed in.
			InitGeoCoder();
		}
	}

	/**
	 * 地图view尺寸更新
	 * */
	private void ResetMapSize() {
		// Bounds cover whichever of the two points are known. With both known, the map zooms to
		// show the received point and the user together; with one, the bounds collapse to that
		// point. If neither is known, building may fail, and the exception leaves the map
		// unchanged.
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (OtherLocation != null) {
			builder.include(OtherLocation);
		}
		if (MyLocation != null) {
			builder.include(MyLocation);
		}
		MapStatusUpdate updates = null;
		try {
			updates = MapStatusUpdateFactory.newLatLngBounds(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (updates != null && baiduMap != null) {
			baiduMap.setMapStatus(updates);
		}
	}

	/***
	 * 初始化我的位置
	 * */

	protected void InitMyLocation() {
		MyLocation = getLastKnownLocation();
		// The first placement jumps without animation; later fixes go through onReceiveLocation
		// with animation.
		UpdateMyLocation(false);

	}

	@Override
	public void onClick(View view) {
		if (view.equals(requireLocationView)) {
			RequestUpdateLocation();
		} else if (view.equals(backView)) {
			finish();
		} else if (view.equals(sendView)) {
			SendLocation();
		}

	}

	private void SendLocation() {
		PoiInfo info = null;
		// The bounds check keeps a selection left over from an older, longer list from indexing
		// past the end; with no results nothing is sent and the activity stays open.
		if (fResults != null && selectedNum < fResults.size()) {
			info = fResults.get(selectedNum);
		}
		if (info != null) {
			// Name and address are joined with "|" into one string, so a place named "A" at
			// address "B" is sent as "A|B".
			LocationInfoModel location = new LocationInfoModel(
					info.location.latitude, info.location.longitude, 1,
					info.name + "|" + info.address);
			Intent intent = new Intent();
			intent.putExtra("location", location);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private void RequestUpdateLocation() {
		// The button is re-enabled only when onReceiveLocation posts message 1, which prevents
		// overlapping restart requests.
		requireLocationView.setEnabled(false);// 定位返回前禁用按钮
		StartRequestLocation();
	}

	@Override
	public void onReceiveLocation(FBDLocation location) {
		if (mHandler != null) {// 重新启用定位按钮
			mHandler.sendEmptyMessage(1);
		}
		// A fix is used only if neither coordinate equals Double.MIN_VALUE and the two are not
		// both zero. For example, (0, 5) is accepted, while (0, 0) is dropped.
		if (location != null && location.getLatitude() != Double.MIN_VALUE
				&& location.getLongitude() != Double.MIN_VALUE
				&& (location.getLatitude() != 0 || location.getLongitude() != 0)) {
			MyLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			UpdateMyLocation(true);
		}
	}

	/***
	 * 更新我的位置的地图标记信息
	 * **/
	protected void UpdateMyLocation(boolean isNeedAnim) {
		if (MyLocation != null) {
			MyLocationData locationData = new MyLocationData.Builder()
					.direction(0).latitude(MyLocation.latitude)
					.longitude(MyLocation.longitude).build();

			// 设置定位数据
			if (baiduMap != null) {
				baiduMap.setMyLocationData(locationData);
			}

			// 更新新的地图位置
			MapStatusUpdate updates = MapStatusUpdateFactory
					.newLatLng(MyLocation);
			if (updates != null && baiduMap != null) {
				if (isNeedAnim) {
					baiduMap.animateMapStatus(updates);
				} else {
					baiduMap.setMapStatus(updates);
				}
			}

		} else {
			Log.e("Finals", "MyLocation 为空");
		}
	}

	@Override
	protected void onDestroy() {
		DestroyGeoCoder();// 销毁地址检索模块
		StopLocationClient();
		DestroyBaiduMap();
		StopLocationAnim();
		if (mHandler != null) {
			// Pending messages are cleared so that a late message 1 cannot touch views after the
			// activity is destroyed.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 注销清理百度地图
	 */
	private void DestroyBaiduMap() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		if (baiduMap != null) {
			baiduMap = null;
		}
	}

	/**
	 * Returns null if the map or its projection is unavailable, or if projecting throws; the
	 * caller then skips the search.
	 */
	private LatLng getPointFromLatlng(Point mCenterPoint) {
		LatLng resultLatLng = null;
		Projection project = null;
		try {
			if (baiduMap != null) {
				project = baiduMap.getProjection();
			}
			if (project != null) {
				resultLatLng = project.fromScreenLocation(mCenterPoint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultLatLng;
	}

	public void startLocationAnim() {
		// The center marker moves up 30 pixels in 100 ms and, with one reversed repeat, comes
		// back, giving a single 200 ms bounce for each search.
		TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				-30.0f);
		animation.setDuration(100);// 设置动画持续时间
		animation.setInterpolator(new LinearInterpolator());// 匀速
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(1);
		if (locationView != null) {
			locationView.startAnimation(animation);
		}
	}

	/**
	 * 清除动画
	 */
	private void StopLocationAnim() {
		if (locationView != null) {
			locationView.clearAnimation();
		}
	}

	/**
	 * Called on every user-finished pan. It bounces the marker, resets the selection, and starts
	 * the search whose result replaces fResults.
	 */
	private void SearchSoundInfo(LatLng mLatLng) {
		// 1、初始化动画
		startLocationAnim();

		// 2、重置附近的地址选择的列表
		selectedNum = 0;
		ReverseGeoCode(mLatLng);
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mapView != null) {
			mapView.onResume();
		}
		super.onResume();
	}

	// 搜索列表适配器
	BaseAdapter myAdapter = new BaseAdapter() {

		@Override
		public int getCount() {

			return fResults.size();
		}

		@Override
		public Object getItem(int position) {

			return fResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = null;
			if (position > fResults.size()) {
				mView = new View(MapLocationActivity.this);
			} else {
				// A recycled row is reused only when it carries a tag; otherwise a fresh item
				// layout is inflated.
				if (convertView != null && convertView.getTag() != null) {
					mView = convertView;
				} else {
					mView = LayoutInflater.from(MapLocationActivity.this)
							.inflate(R.layout.finalschat_item_address, null);
				}
				PoiInfo fItem = fResults.get(position);
				TextView titleTextView = (TextView) ChatUtil.getHolderView(
						mView, R.id.title1);
				titleTextView.setText(fItem.name);

				TextView contentTextView = (TextView) ChatUtil.getHolderView(
						mView, R.id.title2);
				if (!TextUtils.isEmpty(fItem.address)) {
					contentTextView.setText(fItem.address);
					contentTextView.setVisibility(View.VISIBLE);
				} else {
					contentTextView.setVisibility(View.GONE);
				}

				View selectedView = ChatUtil.getHolderView(mView,
						R.id.selected_view);
				// Only the row at selectedNum shows its marker. The others use INVISIBLE rather
				// than GONE, so all rows keep the same layout.
				if (selectedNum == position) {
					selectedView.setVisibility(View.VISIBLE);
				} else {
					selectedView.setVisibility(View.INVISIBLE);
				}

			}
			return mView;
		}

	};

	/***
	 * 定位模块
	 **/

	/**
	 * 创建百度定位
	 * */
	private void InitLocationClient() {
		// The client is built and configured once; the listener registration and start run on
		// every call.
		if (mLocationClient == null) {
			mLocationClient = new BaiduLocationClient(this);
			mLocationClient.InitLocationConfig();
		}
		mLocationClient.registerLocationListener(this);
		mLocationClient.start();

	}

	public LatLng getLastKnownLocation() {
		if (mLocationClient != null) {
			return mLocationClient.getLastKnownLocation();
		} else {
			return null;
		}
	}

	private void StartRequestLocation() {
		// Any earlier restart thread is interrupted first, so at most one stop-sleep-start
		// sequence is referenced at a time.
		StopRequestLocationThread();
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Both blocks lock the activity, as StopLocationClient does, so the client cannot
				// be destroyed and nulled between the null check and the call.
				synchronized (MapLocationActivity.this) {
					if (mLocationClient != null) {
						mLocationClient.stop();
					}
				}
				try {
					// The client is stopped, paused for 300 ms, and then started again before the
					// request. If onDestroy interrupts this sleep, the exception is caught and the
					// next block finds the client null and skips.
					Thread.sleep(300l);
				} catch (Exception e) {
					e.printStackTrace();
				}
				synchronized (MapLocationActivity.this) {
					if (mLocationClient != null) {
						mLocationClient.start();
					}

					if (mLocationClient != null) {
						mLocationClient.requestLocation();
					}
				}

			}
		};
		requestLocationThread = new Thread(runnable);
		requestLocationThread.start();
	}

	/**
	 * 移除定位的请求线程
	 * */
	private void StopRequestLocationThread() {
		if (requestLocationThread != null) {
			requestLocationThread.interrupt();
			requestLocationThread = null;
		}
	}

	/***
	 * 停止定位和移除线程
	 **/
	private void StopLocationClient() {
		StopRequestLocationThread();
		// The listener is unregistered before destroy, so no fix reaches onReceiveLocation after
		// teardown.
		synchronized (this) {
			if (mLocationClient != null) {
				// 释放定位,移除回调
				mLocationClient.unRegisterLocationListener(this);
				mLocationClient.destory();
				mLocationClient = null;
			}
		}
	}

	/***
	 * 初始化地址
	 * */
	private void InitGeoCoder() {
		mSearch = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				List<PoiInfo> infos = result.getPoiList();
				// An empty or missing place list keeps the previous results on screen instead of
				// clearing them.
				if (infos != null && infos.size() > 0) {
					fResults.clear();
					fResults.addAll(infos);
					if (myAdapter != null) {
						myAdapter.notifyDataSetChanged();
					}
				}
			}
		};
		mSearch.setOnGetGeoCodeResultListener(listener);
	}

	/***
	 * 获取反向地理编码的结果 不需要返回
	 **/

	private void ReverseGeoCode(LatLng latLng) {
		// Does nothing when no GeoCoder exists, as in view mode or after DestroyGeoCoder; results
		// arrive asynchronously in the listener set by InitGeoCoder.
		if (mSearch != null) {
			ReverseGeoCodeOption location = new ReverseGeoCodeOption()
					.location(latLng);
			mSearch.reverseGeoCode(location);
		}
	}

	/**
	 * 销毁地址检索模块
	 */
	private void DestroyGeoCoder() {
		if (mSearch != null) {
			// The field is nulled after destroy, so later ReverseGeoCode calls become no-ops
			// instead of using a destroyed instance.
			mSearch.destroy();
			mSearch = null;
		}
	}

}
