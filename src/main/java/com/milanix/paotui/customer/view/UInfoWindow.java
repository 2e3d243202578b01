/*
 * Shows a two-line popup on a Baidu map at a given point, with a grey "current location" label
 * above the address text.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLng;
import com.milanix.paotui.customer.R;

public class UInfoWindow {
	/**
	 * Builds the popup's views in code each time it is called, both lines at text size 18 with the
	 * same padding.
	 */
	public static void showInfoWindow(LatLng llA,String address,Context context,BaiduMap mBaiduMap) {
		// 创建InfoWindow展示的view
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.drawable.infowindow_icon);
		TextView tv1 = new TextView(context);
		tv1.setTextColor(context.getResources()
				.getColor(android.R.color.darker_gray));
		tv1.setTextSize(18);
		tv1.setPadding(10, 6, 10, 3);
		tv1.setText("当前定位");
		layout.addView(tv1);
		TextView tv2 = new TextView(context);
		tv2.setTextColor(context.getResources().getColor(android.R.color.black));
		tv2.setText(address);
		tv2.setTextSize(18);
		tv2.setPadding(10, 6, 10, 3);
		layout.addView(tv2);
		InfoWindow mInfoWindow;
		// The third argument is the popup's vertical pixel offset from the given point.
		mInfoWindow = new InfoWindow(layout, llA, -107);
		// 显示InfoWindow
		mBaiduMap.showInfoWindow(mInfoWindow);
	}
}
