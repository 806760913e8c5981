/*
 * Result returned for a device-info request. The constructor fixes the result code at 1, and the
 * caller fills the nested DeviceInfo with manufacturer, screen size, system and app versions,
 * identifiers, locale and network type.
 */
package com.obvovan.webview.jsmodel.system;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsDeviceInfoResult implements Serializable{
    @SerializedName("data")
    public DeviceInfo mDeviceInfo;

    /**
     * Final and assigned only in the constructor, so every instance built through it reports 1.
     */
    @SerializedName("result")
    public final int mResult;

    public JsDeviceInfoResult() {
        mResult = 1;
    }

    public static final class DeviceInfo implements Serializable{

        @SerializedName("manufacturer")
        public String mManufacturer;

        /**
         * Screen width and height are plain ints and stay 0 if never set.
         */
        @SerializedName("screenWidth")
        public int mScreenWidth;

        @SerializedName("screenHeight")
        public int mScreenHeight;

        @SerializedName("systemVersion")
        public String mSystemVersion;

        @SerializedName("uuid")
        public String mUUID;

        @SerializedName("model")
        public String mModel;

        @SerializedName("locale")
        public String mLocale;

        @SerializedName("networkType")
        public String mNetworkType;

        @SerializedName("appVersion")
        public String mAppVersion;
    }
}
