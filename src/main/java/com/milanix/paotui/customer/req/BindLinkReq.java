package com.milanix.paotui.customer.req;

import java.net.URLEncoder;

/**
 * 绑定长链
 */
public class BindLinkReq {

	private String Model;
	private String DeviceType;
	private String IMEI;
	private String WLan;
	private String ScreenHeight;
	private String ScreenWidth;
	private String Rooted;
	private String OSCore;
	private String OSVer;
	private String NetWork;
	private String Bluetooth;
	private String Sim1Sn;
	private String Sim2Sn;
	
	/**
	 * 手机型号
	 * @param model
	 */
	public void setModel(String model) {
		Model = model;
	}
	/**
	 * 手机的类别
	 * @param deviceType
	 */
	public void setDeviceType(String deviceType) {
		this.DeviceType = deviceType;
	}
	/**
	 * IMEI
	 * @param iMEI
	 */
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	/**
	 * WLan 
	 * @param wLan
	 */
	public void setWLan(String wLan) {
		WLan = wLan;
	}
	
	/**
	 * 屏幕长度
	 * @param screenHeight
	 */
	public void setScreenHeight(String screenHeight) {
		ScreenHeight = screenHeight;
	}
	/**
	 * 屏幕宽度
	 * @param screenWidth
	 */
	public void setScreenWidth(String screenWidth) {
		ScreenWidth = screenWidth;
	}
	/**
	 * 是否root
	 * @param rooted
	 */
	public void setRooted(String rooted) {
		Rooted = rooted;
	}
	/**
	 * 内核
	 * @param oSCore
	 */
	public void setOSCore(String oSCore) {
		OSCore = oSCore;
	}
	/**
	 * OS 版本
	 * @param oSVer
	 */
	public void setOSVer(String oSVer) {
		OSVer = oSVer;
	}
	/**
	 * 网络类型
	 * @param netWork
	 */
	public void setNetWork(String netWork) {
		NetWork = netWork;
	}
	/**
	 * 蓝牙
	 * @param bluetooth
	 */
	public void setBluetooth(String bluetooth) {
		Bluetooth = bluetooth;
	}
	/**
	 * SIM 1号
	 * @param sim1Sn
	 */
	public void setSim1Sn(String sim1Sn) {
		Sim1Sn = sim1Sn;
	}
	/**
	 * SIM 2号
	 * @param sim2Sn
	 */
	public void setSim2Sn(String sim2Sn) {
		Sim2Sn = sim2Sn;
	}
	
	@Override
	public String toString() {
		// Field order is the wire format. Only the Code(...) fields are URL-encoded, which turns
		// any comma into %2C. The plain fields must not contain commas, and they print "null" when
		// unset.
		String data = "0" + ","
					+ Code(Model) + ","
					+ DeviceType + ","
					+ IMEI + ","
					+ ScreenHeight + ","
					+ ScreenWidth + ","
					+ Code(WLan) + ","
					+ Rooted + ","
					+ Code(OSCore) + ","
					+ Code(OSVer) + ","
					+ Code(NetWork) + ","
					+ Code(Bluetooth) + ","
					+ Code(Sim1Sn) + ","
					+ Code(Sim2Sn);
		
		return data;
	}
	
	/**
	 * Uses the platform default charset. Passing null throws NullPointerException, so every
	 * encoded field must be set before toString.
	 */
	private String Code(String str){
		return URLEncoder.encode(str);
	}
}
