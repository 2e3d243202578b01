/*
 * Parcelable holder for a problem's integer id and its text, so the pair can travel in Intent
 * extras. writeToParcel writes the int and then the string, and the Parcel constructor must read
 * them back in that same order, or Id and Problem would be mismatched. CREATOR rebuilds instances
 * through that constructor.
 */
package com.alvirel.feedback;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackCommonProModel implements Parcelable {
    int Id;// (int "问题ID"),
    String Problem;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.Problem);
    }

    public FeedBackCommonProModel(){
    }

    protected FeedBackCommonProModel(Parcel in) {
        this.Id = in.readInt();
        this.Problem = in.readString();
    }

    public static final Creator<FeedBackCommonProModel> CREATOR = new Creator<FeedBackCommonProModel>() {
        @Override
        public FeedBackCommonProModel createFromParcel(Parcel source) {
            return new FeedBackCommonProModel(source);
        }

        @Override
        public FeedBackCommonProModel[] newArray(int size) {
            return new FeedBackCommonProModel[size];
        }
    };
}
