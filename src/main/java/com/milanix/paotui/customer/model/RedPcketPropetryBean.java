/*
 * Holds a red packet's timing data: the server's current time and the claim start time as strings,
 * a countdown value, the packet id, and an elapsedRealtime reading taken when the data was
 * obtained. toJsonObject and parseFromString turn it into JSON text and back using the same five
 * keys. isOpen treats an empty start time, or the 1900-01-01 forms that parseFromString uses as
 * its default, as not open.
 */
package com.milanix.paotui.customer.model;

import android.os.SystemClock;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPcketPropetryBean {
	/** 当前时间 */
	String SysCurrentTime = "";
	/** 红包领取开始时间 */
	String RedPacketReceiveStartTime = "";
	/** 距离领取红包倒计时时间 */
	long RedPacketCountDownWhenLong;
	/** 红包ID */
	String RedPacketId = "";
	/** 获得数据时的系统时间 */
	long ElapsedRealtime = SystemClock.elapsedRealtime();

	/**
	 * The passed ElapsedRealtime replaces the clock reading taken by the field initializer, so the
	 * caller decides which moment the bean refers to.
	 */
	public RedPcketPropetryBean(String SysCurrentTime, String RedPacketReceiveStartTime, long RedPacketCountDownWhenLong,
			String RedPacketId, long ElapsedRealtime) {
		super();
		this.SysCurrentTime = SysCurrentTime;
		this.RedPacketReceiveStartTime = RedPacketReceiveStartTime;
		this.RedPacketCountDownWhenLong = RedPacketCountDownWhenLong;
		this.RedPacketId = RedPacketId;
		this.ElapsedRealtime = ElapsedRealtime;

	}

	public String getRedPacketId() {
		// A null or empty id comes back as "0", matching the default that parseFromString uses.
		return TextUtils.isEmpty(RedPacketId) ? "0" : RedPacketId;
	}

	public void setRedPacketId(String redPacketId) {
		RedPacketId = redPacketId;
	}

	public long getElapsedRealtime() {
		return ElapsedRealtime;
	}

	public void setElapsedRealtime(long elapsedRealtime) {
		ElapsedRealtime = elapsedRealtime;
	}

	public String getSysCurrentTime() {
		return SysCurrentTime;
	}

	public void setSysCurrentTime(String sysCurrentTime) {
		SysCurrentTime = sysCurrentTime;
	}

	public String getRedPacketReceiveStartTime() {
		return RedPacketReceiveStartTime;
	}

	public void setRedPacketReceiveStartTime(String redPacketReceiveStartTime) {
		RedPacketReceiveStartTime = redPacketReceiveStartTime;
	}

	public long getRedPacketCountDownWhenLong() {
		return RedPacketCountDownWhenLong;
	}

	public void setRedPacketCountDownWhenLong(long redPacketCountDownWhenLong) {
		RedPacketCountDownWhenLong = redPacketCountDownWhenLong;
	}

	/**
	 * Returns an empty string if building the JSON throws, so callers must accept "" as a possible
	 * result.
	 */
	public String toJsonObject() {
		JSONObject mJsonObject = new JSONObject();
		String result = "";
		try {
			mJsonObject.put("SysCurrentTime", SysCurrentTime);
			mJsonObject.put("RedPacketReceiveStartTime", RedPacketReceiveStartTime);
			mJsonObject.put("RedPacketCountDownWhenLong", RedPacketCountDownWhenLong);
			mJsonObject.put("RedPacketId", RedPacketId);
			mJsonObject.put("ElapsedRealtime", ElapsedRealtime);
			result = mJsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The comparisons are exact string matches, so only these three spellings of the 1900-01-01
	 * date count as closed. Any other non-empty text counts as open.
	 */
	public boolean isOpen() {
		if (TextUtils.isEmpty(RedPacketReceiveStartTime)) {
			return false;
		}
		if ("1900-01-01".equals(RedPacketReceiveStartTime)) {
			return false;
		}
		if ("1900-01-01 00:00".equals(RedPacketReceiveStartTime)) {
			return false;
		}
		if ("1900-01-01 00:00:00".equals(RedPacketReceiveStartTime)) {
			return false;
		}
		return true;
	}

	/**
	 * Starts from defaults: empty times, countdown 0, id "0" and the current elapsedRealtime.
	 * Empty or malformed text therefore still yields a usable bean. A JSONException comes from the
	 * constructor before any setter runs, so no partial values are applied.
	 */
	public static RedPcketPropetryBean parseFromString(String textString) {
		RedPcketPropetryBean resultBean = new RedPcketPropetryBean("", "", 0, "0", SystemClock.elapsedRealtime());
		if (!TextUtils.isEmpty(textString)) {
			try {
				JSONObject mJsonObject = new JSONObject(textString);
				resultBean.setSysCurrentTime(mJsonObject.optString("SysCurrentTime"));
				// A missing start time becomes "1900-01-01", which makes isOpen return false.
				resultBean.setRedPacketReceiveStartTime(mJsonObject.optString("RedPacketReceiveStartTime","1900-01-01"));
				resultBean.setRedPacketCountDownWhenLong(mJsonObject.optLong("RedPacketCountDownWhenLong",0));
				resultBean.setRedPacketId(mJsonObject.optString("RedPacketId", "0"));
				// A missing ElapsedRealtime falls back to the clock reading at parse time rather
				// than 0.
				resultBean.setElapsedRealtime(mJsonObject.optLong("ElapsedRealtime",SystemClock.elapsedRealtime()));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultBean;
	}
}
