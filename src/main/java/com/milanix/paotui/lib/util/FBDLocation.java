/*
 * Gets one device position fix and publishes it to the application's shared location bean. The
 * constructor sets up the client and registers this object as its listener. The client asks for
 * high accuracy with GPS on, Baidu latitude and longitude, address data and a 1000 ms scan
 * interval. StartLocation disables the optional trigger view and starts the client.
 * onReceiveLocation re-enables the view, checks the fix, copies coordinates and address parts into
 * the bean, moves the map of the hosting activity when it is one of two known types, and stops the
 * client. Destory unregisters the listener and stops the client.
 */
package com.milanix.paotui.lib.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.alvirel.activity.SelectAddressActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;

public class FBDLocation implements BDLocationListener {
	
	Activity mActivity;
	BaseApplication maApplication;
	View mView;
	LocationClient mLocationClient;
	
	public FBDLocation(Activity mActivity,BaseApplication maApplication,View mView){
		this.mActivity = mActivity;
		this.maApplication = maApplication;
		this.mView = mView;
		mLocationClient = new LocationClient(mActivity);
		LocationClientOption option = new LocationClientOption();
		// 可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy：高精度； LocationMode.
		// Battery_Saving：低功耗； LocationMode. Device_Sensors：仅使用设备；
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");// . 可选，设置返回经纬度坐标类型，默认gcj02
									 // gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
		option.setScanSpan(1000);// 可选，设置发起定位请求的间隔，int类型，单位ms
									// 如果设置为0，则代表单次定位，即仅定位一次，默认为0 如果设置非0，需设置1000ms以上才有效
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setProdName("uupaotuic");
		option.setIsNeedLocationPoiList(false);
		option.setIsNeedLocationDescribe(false);
		// .设置定位器属性
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(this);
	}
	
	/**
	 * Disables the trigger view until onReceiveLocation runs; if the client is already started, a
	 * second call only disables the view.
	 */
	public void StartLocation(){
		if(mView != null){
			mView.setEnabled(false);
		}
		if(!mLocationClient.isStarted()){
			mLocationClient.start();
		}
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		if(mView != null){
			mView.setEnabled(true);
		}
		// A fix counts as valid only if it is non-null, neither coordinate equals
		// Double.MIN_VALUE, and it is not exactly (0.0, 0.0); a fix at latitude 0.0 with a nonzero
		// longitude still passes.
		boolean isSuccess = location == null?false:true;
		if(isSuccess==true){
			isSuccess = location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE?false:true;
		}
		if(isSuccess==true){
			isSuccess = location.getLatitude() ==0.0 && location.getLongitude() ==0.0?false:true;
		}
		if(isSuccess==true){
			maApplication.getLocationBean().setLatitude(location.getLatitude());
			maApplication.getLocationBean().setLongitude(location.getLongitude());
			
			String mAddressString = location.getAddrStr();
			String mCityString = location.getCity();
			String mCountyString = location.getDistrict();
			
			// Null parts become empty strings, so the bean never receives a null address, city or
			// county.
			mAddressString = TextUtils.isEmpty(mAddressString) ? "" : mAddressString;
			mCityString  = TextUtils.isEmpty(mCityString) ? "" : mCityString;
			mCountyString  = TextUtils.isEmpty(mCountyString) ? "" : mCountyString;
			
			// When the district equals this literal, the city is replaced by that same literal;
			// otherwise the reported city is kept.
			mCityString = TextUtils.isEmpty(mCountyString)?mCityString: ("济源市".equals(mCountyString)?"济源市":mCityString);
			
			maApplication.getLocationBean().setAddress(mAddressString);
			maApplication.getLocationBean().setCity(mCityString);
			maApplication.getLocationBean().setCounty(mCountyString);
			
			// District takes the raw value, which may be null, unlike the county set just above.
			maApplication.getLocationBean().setDistrict(location.getDistrict());
			if(mActivity instanceof MainSlidingMenuActivity){
				((MainSlidingMenuActivity)mActivity).MoveMap(location.getLatitude(), location.getLongitude());
			}else if(mActivity instanceof SelectAddressActivity){
				((SelectAddressActivity)mActivity).MoveMap(location.getLatitude(), location.getLongitude());
			}
		}
		if(isSuccess == false)
		{
			Utility.toastGolbalMsg(mActivity, "定位失败");
		}
		// Stops on every callback, success or failure, so each StartLocation yields one result
		// despite the repeating scan interval.
		StopLocation();
	}
	
	public void StopLocation(){
		if(mLocationClient.isStarted()){
			mLocationClient.stop();
		}
	}
	
	public void Destory(){
		mLocationClient.unRegisterLocationListener(this);
		StopLocation();
	}

}
