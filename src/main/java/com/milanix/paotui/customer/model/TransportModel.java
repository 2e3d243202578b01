/*
 * Describes one transport option and builds lists of them from a JSON array string.
 * getTransportList parses the array and hands each element to fromJsonObject, which reads Icon,
 * TransportName, Note and the JSON TransportID value. Index and IsSelected are never read from
 * JSON and keep their defaults until their setters are called.
 */
package com.milanix.paotui.customer.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransportModel {

	int TransportType;
	int TransportID;
	String Icon;
	String TransportName;
	int Index;
	String Note;
	boolean IsSelected;
	

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public int getIndex() {
		return Index;
	}

	public void setIndex(int index) {
		Index = index;
	}

	public boolean isSelected() {
		return IsSelected;
	}

	public void setSelected(boolean selected) {
		IsSelected = selected;
	}

	public TransportModel() {
	}

	public TransportModel(int transportType,int transportID, String icon, String transportName) {
		TransportID = transportID;
		Icon = icon;
		TransportName = transportName;
		TransportType = transportType;
		
	}

	public int getTransportType() {
		return TransportType;
	}

	public void setTransportType(int transportType) {
		TransportType = transportType;
	}

	public int getTransportID() {
		return TransportID;
	}

	public void setTransportID(int transportID) {
		TransportID = transportID;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getTransportName() {
		return TransportName;
	}

	public void setTransportName(String transportName) {
		TransportName = transportName;
	}	
	/**
	 * Returns an empty list for null or malformed input. If parsing fails partway through, the
	 * models added before the failing element are kept and the rest are dropped.
	 */
	public static List<TransportModel> getTransportList(String result){
		 List<TransportModel> TransportList=new ArrayList<TransportModel>();
		try {
			JSONArray mArray = new JSONArray(result);
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject current = mArray.getJSONObject(i);
				TransportModel model = fromJsonObject(current);
				if(model != null){
					TransportList.add(model);
				}
			}
		} catch (Exception e) {
		}
		
		return TransportList;
		
	}
	
	public static TransportModel fromJsonObject(JSONObject itemJsonObject) {
		// A null argument is replaced by an empty object, so the caller gets a model with default
		// values instead of null.
		if (itemJsonObject == null) {
			itemJsonObject = new JSONObject();
		}
		TransportModel model = null;
		try {
				// The JSON TransportID value becomes the model's TransportType, and the
				// TransportID field itself is passed as 0. Missing keys give 0 from optInt or an
				// empty string from optString.
				int TransportType = itemJsonObject.optInt("TransportID");
				String Icon = itemJsonObject.optString("Icon");
				String TransportName = itemJsonObject.optString("TransportName");
				String Note = itemJsonObject.optString("Note");
				model = new TransportModel(TransportType,0, Icon, TransportName);
				model.setNote(Note);
		} catch (Exception e) {
			model = null;
		}
		return model;
	}
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("TransportType=");
		buffer.append(TransportType);
		buffer.append(",");
		
		buffer.append("TransportID=");
		buffer.append(TransportID);
		buffer.append(",");

		buffer.append("TransportName=");
		buffer.append(TransportName);
		buffer.append(",");
		
		buffer.append("Icon=");
		buffer.append(Icon);
		buffer.append(",");

		return buffer.toString();
	}

}
