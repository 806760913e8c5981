/*
 * Stand-in for the Weibo SDK: what every shared object has: an id, title, description,
 * thumbnail and link. Parcelable, so the app can pass it in intent extras.
 */
package com.sina.weibo.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMediaObject implements Parcelable {

    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;

    public BaseMediaObject() {
    }

    protected BaseMediaObject(Parcel in) {
        identify = in.readString();
        title = in.readString();
        description = in.readString();
        thumbData = in.createByteArray();
        actionUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identify);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeByteArray(thumbData);
        dest.writeString(actionUrl);
    }
}
