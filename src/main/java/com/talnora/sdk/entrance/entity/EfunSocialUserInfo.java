/*
 * Describes one social user, either the signed-in user or a friend. It crosses Bundle boundaries
 * as a Parcelable: EfunSDK puts it under TYPE_AUTHORIZE_INFO or in the TYPE_FRIEND_LIST array.
 * Writing and reading must keep one order: four strings, then two ints.
 */
package com.talnora.sdk.entrance.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EfunSocialUserInfo implements Parcelable {
    private final String displayUserName;
    private final String gender;
    private final String iconUrl;
    private final String thirdId;
    private final int iconWidth;
    private final int iconHeight;

    public EfunSocialUserInfo(String displayUserName, String gender, String iconUrl, String thirdId, int iconWidth, int iconHeight) {
        this.displayUserName = displayUserName;
        this.gender = gender;
        this.iconUrl = iconUrl;
        this.thirdId = thirdId;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    protected EfunSocialUserInfo(Parcel in) {
        // Java evaluates arguments left to right, so the reads run in the order writeToParcel
        // wrote them: name, gender, icon URL, third id, width, height. Swapping two reads of the
        // same type would mix up fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public String getGender() {
        return gender;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThirdId() {
        return thirdId;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayUserName);
        dest.writeString(gender);
        dest.writeString(iconUrl);
        dest.writeString(thirdId);
        dest.writeInt(iconWidth);
        dest.writeInt(iconHeight);
    }

    public static final Creator<EfunSocialUserInfo> CREATOR = new Creator<EfunSocialUserInfo>() {
        @Override
        public EfunSocialUserInfo createFromParcel(Parcel in) {
            return new EfunSocialUserInfo(in);
        }

        @Override
        public EfunSocialUserInfo[] newArray(int size) {
            return new EfunSocialUserInfo[size];
        }
    };
}
