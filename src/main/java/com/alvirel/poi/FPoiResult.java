/*
 * Holds one POI search result as public fields filled by BaiduPoiSearch, with getters that turn a
 * null or empty name or address into an empty string.
 */
package com.alvirel.poi;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public class FPoiResult {
	
	public String name;  //地址的名称
	
	public String address;   //地址的详细地址
	
	public String city;   //地址所在城市的名称
	
	public String country; //地址所在的区县
	
	public LatLng location; //地址的经纬度
	
	public boolean hasCaterDetails = false; //是否有餐厅的详细信息
	
	public String getName(){
		
		return TextUtils.isEmpty(name) ? "" : name;
	}
	
	public String getAddress(){
		return TextUtils.isEmpty(address) ? "" : address;
	}
	
	/**
	 * Address comes first, then name, with no separator; for example address "1 Main St" and name
	 * "Cafe" give "1 Main StCafe".
	 */
	public String getPoiAddress(){
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(getAddress());
		sBuffer.append(getName());
		return sBuffer.toString();
	}
	
	public String getCity(){
		
		return city;
	}
	
	public String getCountry(){
		return country;
	}
}
