/*
 * Carries an order cancellation and renders it as a comma-separated command string that begins
 * with 2004. The note passes through Utility.URLEncoder and the type comes last. The class is
 * Parcelable so the request can be passed between Android components.
 */
package com.milanix.paotui.customer.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.paotui.lib.util.Utility;

public class CancelOrderReq implements Parcelable {

	private String Order;
	private String Note;
	int type = 1;

	/**
	 * Reads Order, Note and type in the same order that writeToParcel writes them.
	 */
	protected CancelOrderReq(Parcel in) {
		Order = in.readString();
		Note = in.readString();
		type = in.readInt();
	}

	/**
	 * Leaves type at its default of 1.
	 */
	public CancelOrderReq(String Order, String Note) {
		this.Order = Order;
		this.Note = Note;
	}

	public CancelOrderReq(String Order, String Note, int type) {
		this.Order = Order;
		this.Note = Note;
		this.type = type;
	}

	@Override
	public String toString() {
		return "2004," + Order + "," + Utility.URLEncoder(Note) + "," + type;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getOrder() {
		return Order;
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Order);
		dest.writeString(Note);
		dest.writeInt(type);
	}

	public static final Creator<CancelOrderReq> CREATOR = new Creator<CancelOrderReq>() {
		@Override
		public CancelOrderReq createFromParcel(Parcel in) {
			return new CancelOrderReq(in);
		}

		@Override
		public CancelOrderReq[] newArray(int size) {
			return new CancelOrderReq[size];
		}
	};
}
