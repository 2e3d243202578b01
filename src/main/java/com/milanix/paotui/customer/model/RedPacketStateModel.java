/*
 * Carries a red packet's state code, amount, message, id and type, plus a list of per-state text
 * entries. getTextInfo looks up the text for a given state in that list and falls back to
 * RedPacketInfoModel's default text. getTextInfoList creates the list on first use so callers can
 * fill it.
 */
package com.milanix.paotui.customer.model;

import java.util.ArrayList;
import java.util.List;

public class RedPacketStateModel {
	int RedPacketState = 0;// 红包状态
	double RedPacketMoney = 0;// 红包金额
	String StateMsg = "";
	List<RedPacketInfoModel> TextInfoList = null;
	String RedPacketID = "";
	/**
	 * The type defaults to "1" rather than empty until a setter replaces it.
	 */
	String RedPacketType = "1";

	public String getRedPacketID() {
		return RedPacketID;
	}

	public void setRedPacketID(String redPacketID) {
		RedPacketID = redPacketID;
	}

	public String getRedPacketType() {
		return RedPacketType;
	}

	public void setRedPacketType(String redPacketType) {
		RedPacketType = redPacketType;
	}

	public int getRedPacketState() {
		return RedPacketState;
	}

	public void setRedPacketState(int redPacketState) {
		RedPacketState = redPacketState;
	}

	public double getRedPacketMoney() {
		return RedPacketMoney;
	}

	public void setRedPacketMoney(double redPacketMoney) {
		RedPacketMoney = redPacketMoney;
	}

	public String getStateMsg() {
		return StateMsg;
	}

	public void setStateMsg(String stateMsg) {
		StateMsg = stateMsg;
	}

	/**
	 * Creates the list lazily, so this getter never returns null. getTextInfo does not create the
	 * list itself, so it sees null until this getter has been called once.
	 */
	public List<RedPacketInfoModel> getTextInfoList() {
		if (TextInfoList == null) {
			TextInfoList = new ArrayList<RedPacketInfoModel>();
		}
		return TextInfoList;
	}

	/** 根据状态获取对应的文本显示 */
	public RedPacketInfoModel.TextInfo getTextInfo(int RedPacketState) {
		RedPacketInfoModel.TextInfo textinfo = null;
		if (TextInfoList != null) {
			// The loop does not stop at the first match, so when several entries share a state,
			// the last one in the list wins.
			for (int i = 0; i < TextInfoList.size(); i++) {
				RedPacketInfoModel itemInfo = TextInfoList.get(i);
				if (RedPacketState == itemInfo.getState()) {
					textinfo = itemInfo.getTextInfoItem();
				}
			}
		}
		// The default is used when the list is null or empty, when no entry has this state, or
		// when the matching entry's getTextInfoItem returned null.
		if (null == textinfo) {
			textinfo = RedPacketInfoModel.getDefaultTextInfo(RedPacketState);
		}

		return textinfo;
	}

}
