/*
 * Holds one red-packet category returned by the server for the driver side: its type id, name,
 * open switch, note, per-send cap and list of theme entries. Callers read and write it through
 * plain accessors. The theme list is the only part with logic: setThemeList copies into a list the
 * bean owns, and getThemeList never returns null.
 */
package com.alvirel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机端红包对应模块分类信息（类型、名称、是否打开）－－外层
 * 
 */
public class RedPacketForDriverBean {

	/** 距离类型 */
	public static final int theme_type_distance = 1;
	/** 具体服务项目类型 */
	public static final int theme_type_service = 2;
	/** 其他类型 */
	public static final int theme_type_other = 3;

	/************************* 服务端返回信息 ************************/

	/** 类型，取值范围为1-3，其中1代表距离类，2代表具体服务，3代表其他类别 */
	private int TypeId;
	/** 类型名称 */
	private String Name;
	/** 航天币支付开关，0为关，1为开,默认为0 */
	private int OpenRedPacket;
	/** 航天币支付说明，当OpenRedPacket=1时她才显示，否则不显示 */
	private String Note;
	/** 航天币主题类型集合 */
	private List<RedPacketThemeBean> themeList;

	/** 单次红包类型单次上限 */
	private int SingleRedPacketMax;

	public int getSingleRedPacketMax() {
		return SingleRedPacketMax;
	}

	public void setSingleRedPacketMax(int singleRedPacketMax) {
		SingleRedPacketMax = singleRedPacketMax;
	}

	/******************************* 返回信息结束 *************************/

	public int getTypeId() {
		return TypeId;
	}

	public void setTypeId(int typeId) {
		TypeId = typeId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getOpenRedPacket() {
		return OpenRedPacket;
	}

	public void setOpenRedPacket(int openRedPacket) {
		OpenRedPacket = openRedPacket;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	/**
	 * Returns a new empty list when nothing has been set, so callers can iterate without a null
	 * check. Items added to that returned list are not kept by the bean.
	 */
	public List<RedPacketThemeBean> getThemeList() {
		return themeList == null ? new ArrayList<RedPacketThemeBean>()
				: themeList;
	}

	/**
	 * Copies the items into the bean's own list instead of keeping the caller's reference, so
	 * later changes to the argument don't show here. The argument must not be null, because addAll
	 * is called on it.
	 */
	public void setThemeList(List<RedPacketThemeBean> themeList) {
		if (this.themeList == null)
			this.themeList = new ArrayList<RedPacketThemeBean>();
		this.themeList.clear();
		this.themeList.addAll(themeList);
	}

}
