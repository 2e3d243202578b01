/*
 * Parcelable holder for an id, five strings and a list of strings, so it can travel in a Bundle or
 * Intent. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.alvirel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeQuickBean implements Parcelable {

    int Id;
    String Title;
    String Describe;
    String Icon;
    String UnSelectIcon;
    String SonLabel;

    /**
     * Leaves every field at its default: 0 for Id and null for the rest.
     */
    public HomeQuickBean() {
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getUnSelectIcon() {
        return UnSelectIcon;
    }

    public void setUnSelectIcon(String unSelectIcon) {
        UnSelectIcon = unSelectIcon;
    }

    public String getSonLabel() {
        return SonLabel;
    }

    public void setSonLabel(String sonLabel) {
        SonLabel = sonLabel;
    }

    public List<String> getNoteLists() {
        return noteLists;
    }

    public void setNoteLists(List<String> noteLists) {
        this.noteLists = noteLists;
    }

    /**
     * May be null, and the parcel round trip keeps a null list as null.
     */
    List<String> noteLists;


    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<HomeQuickBean> CREATOR = new Creator<HomeQuickBean>() {
        @Override
        public HomeQuickBean createFromParcel(Parcel in) {
            return new HomeQuickBean(in);
        }

        @Override
        public HomeQuickBean[] newArray(int size) {
            return new HomeQuickBean[size];
        }
    };

    /**
     * Reads must follow the exact order and types used in writeToParcel. Reordering one side
     * without the other shifts every later field.
     */
    protected HomeQuickBean(Parcel in) {
        Id = in.readInt();
        Title = in.readString();
        Describe = in.readString();
        Icon = in.readString();
        UnSelectIcon = in.readString();
        SonLabel = in.readString();
        noteLists = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Returns zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Title);
        dest.writeString(Describe);
        dest.writeString(Icon);
        dest.writeString(UnSelectIcon);
        dest.writeString(SonLabel);
        dest.writeStringList(noteLists);
    }
}
