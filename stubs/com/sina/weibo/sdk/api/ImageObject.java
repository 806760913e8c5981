/*
 * Stand-in for the Weibo SDK: an image in a Weibo share (the app passes it only through intent
 * extras).
 */
package com.sina.weibo.sdk.api;

import android.os.Parcel;

public class ImageObject extends BaseMediaObject {

    public ImageObject() {
    }

    protected ImageObject(Parcel in) {
        super(in);
    }

    public static final Creator<ImageObject> CREATOR = new Creator<ImageObject>() {
        @Override
        public ImageObject createFromParcel(Parcel in) {
            return new ImageObject(in);
        }

        @Override
        public ImageObject[] newArray(int size) {
            return new ImageObject[size];
        }
    };
}
