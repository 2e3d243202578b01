/*
 * Holds one priced item, moves it between Android components through Parcelable, and turns it into
 * a JSONObject through toJSONObject. The Parcel constructor reads exactly what writeToParcel
 * writes, in the same order, and CREATOR is the entry Android uses to rebuild single items and
 * arrays. toJSONObject puts only PriceToken, Money, PriceOff and ParentPriceToken; PriceString and
 * distance are not included.
 */
package com.milanix.paotui.customer.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.paotui.lib.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem implements Parcelable {
	public OrderItem() {
	}

	/**
	 * distance is not set here and keeps its default 0.
	 */
	public OrderItem(double price, String priceToken, String priceString,
			String priceOff, String parentPriceToken) {
		this.Price = price;
		this.PriceToken = priceToken;
		this.PriceString = priceString;
		this.PriceOff = priceOff;
		this.ParentPriceToken = parentPriceToken;
	}

	/**
	 * Must match writeToParcel: Price, PriceToken, PriceString, PriceOff, distance,
	 * ParentPriceToken; adding or moving a read on one side only shifts every later value.
	 */
	protected OrderItem(Parcel in) {
		this.Price = in.readDouble();
		this.PriceToken = in.readString();
		this.PriceString = in.readString();
		this.PriceOff = in.readString();
		this.distance = in.readDouble();
		this.ParentPriceToken = in.readString();
	}

	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}

	public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
		@Override
		public OrderItem createFromParcel(Parcel in) {
			return new OrderItem(in);
		}

		@Override
		public OrderItem[] newArray(int size) {
			return new OrderItem[size];
		}
	};
	/**
	 * String fields start as "" so an item built with the no-arg constructor puts empty strings,
	 * not nulls, into its JSON.
	 */
	double distance =0 ;
	double Price = 0;
	String PriceToken = "";
	String PriceString = "";
	String PriceOff = "";
	String ParentPriceToken = "";

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}

	public String getPriceToken() {
		return PriceToken;
	}

	public void setPriceToken(String priceToken) {
		PriceToken = priceToken;
	}

	public String getPriceString() {
		return PriceString;
	}

	public void setPriceString(String priceString) {
		PriceString = priceString;
	}

	public String getPriceOff() {
		return PriceOff;
	}

	public void setPriceOff(String priceOff) {
		PriceOff = priceOff;
	}

	public String getParentPriceToken() {
		return ParentPriceToken;
	}

	public void setParentPriceToken(String parentPriceToken) {
		ParentPriceToken = parentPriceToken;
	}

	public JSONObject toJSONObject(boolean hasFirstRequestPriceOff) {
		JSONObject itemobject = new JSONObject();
		// A JSONException from put is swallowed, and the keys added before it are returned as they
		// are.
		try {
			itemobject.put("PriceToken", PriceToken);
			// Price goes out as text, e.g. 12.5 becomes "12.5" and 12 becomes "12.0".
			itemobject.put("Money", "" + Price);
			if(hasFirstRequestPriceOff){
				// With the flag set, PriceOff is element 1 of the array Utility.getLngLat returns
				// for the PriceOff text; otherwise the literal "0" is sent.
				itemobject.put("PriceOff",Utility.getLngLat(PriceOff)[1]);
			}else {
				itemobject.put("PriceOff","0");
			}
			itemobject.put("ParentPriceToken", ParentPriceToken);
		} catch (JSONException e) {
		}

		return itemobject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.Price);
		dest.writeString(this.PriceToken);
		dest.writeString(this.PriceString);
		dest.writeString(this.PriceOff);
		dest.writeDouble(this.distance);
		dest.writeString(this.ParentPriceToken);
	}
}
