/*
 * Parcelable model for one feedback problem: its id, its parent id, its text and its icon URL.
 * FeedBackClassifyActivity receives a parent and a child list of these through extras, and it
 * reads the text, the icon and the id. writeToParcel writes int, int, string, string, and the
 * Parcel constructor must read in exactly that order, or the fields would shift. CREATOR rebuilds
 * instances through that constructor.
 */
package com.alvirel.feedback;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackMoreProModel implements Parcelable {
    int Id;// (int "问题ID"),
    int ParentId;// (int "父级ID"),
    String Problem;// (string "问题内容"),
    String Icon;//(string "图标")

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getParentId() {
        return ParentId;
    }

    public void setParentId(int parentId) {
        ParentId = parentId;
    }

    public String getProblem() {
        return Problem;
    }

    public void setProblem(String problem) {
        Problem = problem;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeInt(this.ParentId);
        dest.writeString(Problem);
        dest.writeString(this.Icon);
    }

    public FeedBackMoreProModel(){
    }

    /**
     * Reads in the same order that writeToParcel writes: Id, ParentId, Problem, then Icon.
     */
    protected FeedBackMoreProModel(Parcel in) {
        this.Id = in.readInt();
        this.ParentId = in.readInt();
        this.Problem = in.readString();
        this.Icon = in.readString();
    }

    public static final Creator<FeedBackMoreProModel> CREATOR = new Creator<FeedBackMoreProModel>() {
        @Override
        public FeedBackMoreProModel createFromParcel(Parcel source) {
            return new FeedBackMoreProModel(source);
        }

        @Override
        public FeedBackMoreProModel[] newArray(int size) {
            return new FeedBackMoreProModel[size];
        }
    };
}
