/*
 * Carries one icon entry between activities through a Parcel. writeToParcel writes the title and
 * then the link, and CREATOR reads them back in that same order; changing either order without the
 * other would swap the two strings.
 */
package com.norvora.freedeveloperscommunity.mycity.net.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One fmr_icon entry of a place: a title and the link of its picture. Parcelable, so a list of
 * them travels in PointActivity's intent.
 */
public class Icon implements Parcelable {

    private String title, icon_url;

    /**
     * Android finds this static field by its name to rebuild Icon objects from a Parcel.
     */
    public static final Creator<Icon> CREATOR = new Creator<Icon>() {
        @Override
        public Icon createFromParcel(Parcel in) {
            Icon icon = new Icon();
            icon.title = in.readString();
            icon.icon_url = in.readString();
            return icon;
        }

        @Override
        public Icon[] newArray(int size) {
            return new Icon[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    @Override
    public int describeContents() {
        // 0, since the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(icon_url);
    }
}
