/*
 * Stand-in for the Weibo SDK: a shared web page, with the text that Weibo proposes for the post.
 */
package com.sina.weibo.sdk.api;

import android.os.Parcel;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;

    public WebpageObject() {
    }

    protected WebpageObject(Parcel in) {
        super(in);
        defaultText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(defaultText);
    }

    public static final Creator<WebpageObject> CREATOR = new Creator<WebpageObject>() {
        @Override
        public WebpageObject createFromParcel(Parcel in) {
            return new WebpageObject(in);
        }

        @Override
        public WebpageObject[] newArray(int size) {
            return new WebpageObject[size];
        }
    };
}
