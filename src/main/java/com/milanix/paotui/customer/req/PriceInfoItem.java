/*
 * An immutable line of a price quote: the constructor sets every field and only getters follow. It
 * passes between components as a Parcelable. writeToParcel and the Parcel constructor both use the
 * order Key, Id, Title, Count, Unit, Up_or_down, and the two must stay aligned.
 */
package com.milanix.paotui.customer.req;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One line of a price quote, from a PriceInfo entry "title|count|unit|up_or_down|id" under its
 * key. A negative up_or_down marks a reduction; id orders the lines.
 */
public class PriceInfoItem implements Parcelable {

	String Key;
	int Id;
	String Title;
	/**
	 * Count and Unit stay text, so the line shows them as given rather than computing anything
	 * from them.
	 */
	String Count;
	String Unit;
	int Up_or_down;

	public PriceInfoItem(String key, int id, String title, String count, String unit,
			int up_or_down) {
		Key = key;
		Id = id;
		Title = title;
		Count = count;
		Unit = unit;
		Up_or_down = up_or_down;
	}

	/**
	 * Must read in the order writeToParcel writes. Swapping two reads would shift every later
	 * field, and an int read where a string was written would corrupt the rest of the item.
	 */
	protected PriceInfoItem(Parcel in) {
		Key = in.readString();
		Id = in.readInt();
		Title = in.readString();
		Count = in.readString();
		Unit = in.readString();
		Up_or_down = in.readInt();
	}

	public static final Creator<PriceInfoItem> CREATOR = new Creator<PriceInfoItem>() {
		@Override
		public PriceInfoItem createFromParcel(Parcel in) {
			return new PriceInfoItem(in);
		}

		@Override
		public PriceInfoItem[] newArray(int size) {
			return new PriceInfoItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Key);
		dest.writeInt(Id);
		dest.writeString(Title);
		dest.writeString(Count);
		dest.writeString(Unit);
		dest.writeInt(Up_or_down);
	}

	public String getKey() {
		return Key;
	}

	public int getId() {
		return Id;
	}

	public String getTitle() {
		return Title;
	}

	public String getCount() {
		return Count;
	}

	public String getUnit() {
		return Unit;
	}

	public int getUp_or_down() {
		return Up_or_down;
	}
}
