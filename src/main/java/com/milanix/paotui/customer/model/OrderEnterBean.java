/*
 * Describes one entry point for creating an order, built either from a JSON array by
 * parseSendTypeList or from a Parcel through CREATOR. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, so adding a field means changing both in step.
 * clonOrderBean makes a separate bean carrying the same values, so edits to the copy leave the
 * source bean untouched.
 */
package com.milanix.paotui.customer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单入口项
 */
public class OrderEnterBean implements Parcelable {

	int SendType = 0;// 发送订单的类型
	int SubSendType = 0;
	String Name = "";// 名称
	String Icon = "";// 图片URL
	String CustomAction = "";// 自定义Action字段
	int ActionType;
	int Sort;
	int Id;
	/**
	 * Note has no initializer, so a bean from the no-arg constructor returns null here, while one
	 * from parseSendTypeList gets an empty string when the key is missing.
	 */
	String Note;

	public OrderEnterBean() {
		super();
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public int getActionType() {
		return ActionType;
	}

	public void setActionType(int actionType) {
		ActionType = actionType;
	}

	public String getCustomAction() {
		return CustomAction;
	}

	public void setCustomAction(String customAction) {
		CustomAction = customAction;
	}

	public int getSendType() {
		return SendType;
	}

	public void setSendType(int sendType) {
		SendType = sendType;
	}

	public int getSubSendType() {
		return SubSendType;
	}

	public void setSubSendType(int subSendType) {
		SubSendType = subSendType;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	/**
	 * Reads int, int, String, String, int, String, int, int, String; this sequence mirrors
	 * writeToParcel one for one, and any mismatch would shift every later value into the wrong
	 * field.
	 */
	protected OrderEnterBean(Parcel in) {
		SendType = in.readInt();
		SubSendType = in.readInt();
		Name = in.readString();
		Icon = in.readString();
		ActionType = in.readInt();
		CustomAction = in.readString();
		Sort = in.readInt();
		Id = in.readInt();
		Note = in.readString();
	}

	public static final Creator<OrderEnterBean> CREATOR = new Creator<OrderEnterBean>() {
		@Override
		public OrderEnterBean createFromParcel(Parcel in) {
			return new OrderEnterBean(in);
		}

		@Override
		public OrderEnterBean[] newArray(int size) {
			return new OrderEnterBean[size];
		}
	};

	/**
	 * Returns one bean per array element in array order; if the text is not a JSON array or an
	 * element is not an object, the JSONException is printed and the beans parsed before the
	 * failure are returned, so invalid text yields an empty list rather than null.
	 */
	public static List<OrderEnterBean> parseSendTypeList(String SendTypeList) {
		ArrayList<OrderEnterBean> entryList = new ArrayList<OrderEnterBean>();
		try {
			JSONArray array = new JSONArray(SendTypeList);
			for (int i = 0; i < array.length(); i++) {
				// 依次读取每一条数据
				JSONObject item = array.getJSONObject(i);
				OrderEnterBean bean = new OrderEnterBean();
				bean.setSendType(item.optInt("SendType", 0));
				bean.setSubSendType(item.optInt("SubSendType", 0));
				bean.setIcon(item.optString("Icon", ""));
				bean.setName(item.optString("Name", ""));
				bean.setActionType(item.optInt("ActionType",0));
				// optString without a default gives an empty string for a missing key, which
				// matches the explicit empty defaults used for Icon and Name.
				bean.setCustomAction(item.optString("CustomAction"));
				bean.setSort(item.optInt("Sort",0));
				bean.setId(item.optInt("Id",0));
				bean.setNote(item.optString("Note"));
				entryList.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entryList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(SendType);
		dest.writeInt(SubSendType);
		dest.writeString(Name);
		dest.writeString(Icon);
		dest.writeInt(ActionType);
		dest.writeString(CustomAction);
		dest.writeInt(Sort);
		dest.writeInt(Id);
		dest.writeString(Note);
	}
	
	/**
	 * Returns null for null input; otherwise it copies all nine fields through the accessors into
	 * a new bean.
	 */
	public static OrderEnterBean clonOrderBean(OrderEnterBean orderEnterBean){
		OrderEnterBean cloneOrder = null;
		if(orderEnterBean==null){
			return null;
		}else{
			cloneOrder = new OrderEnterBean();
			cloneOrder.setActionType(orderEnterBean.getActionType());
			cloneOrder.setCustomAction(orderEnterBean.getCustomAction());
			cloneOrder.setIcon(orderEnterBean.getIcon());
			cloneOrder.setName(orderEnterBean.getName());
			cloneOrder.setId(orderEnterBean.getId());
			cloneOrder.setNote(orderEnterBean.getNote());
			cloneOrder.setSendType(orderEnterBean.getSendType());
			cloneOrder.setSubSendType(orderEnterBean.getSubSendType());
			cloneOrder.setSort(orderEnterBean.getSort());
		}
		return cloneOrder;
	}
}
