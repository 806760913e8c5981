/*
 * Gson and Serializable model of one CDN address: the url with its cdn name, ip, protocol, https
 * flag, backup url and expiry time.
 */
package com.obvovan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个 CDN 地址
 */
public class CDNUrl implements Serializable {

    private static final long serialVersionUID = 4526478215374826512L;

    @SerializedName("cdn")
    public String mCdn;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("ip")
    public String mIp;

    @SerializedName("protocol")
    public String mProtocol;

    @SerializedName("isHttps")
    public boolean mIsHttps;

    @SerializedName("backupUrl")
    public String mBackupUrl;

    @SerializedName("expireTime")
    public String mExpireTime;

    /**
     * Sets only cdn and url; the other fields keep their defaults, null and false.
     */
    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    /**
     * Takes url before cdn, the reverse of the two-argument constructor, so swapped arguments at a
     * call site still compile.
     */
    public CDNUrl(String url, String cdn, String ip, String protocol, boolean isHttps, String backupUrl,
            String expireTime) {
        this(cdn, url);
        mIp = ip;
        mProtocol = protocol;
        mIsHttps = isHttps;
        mBackupUrl = backupUrl;
        mExpireTime = expireTime;
    }
}
