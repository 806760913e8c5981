/*
 * Holds one stored CDN address in Realm and rebuilds a CDNUrl from it through toCdnUrl, with a
 * setter and a getter for each of its seven fields.
 */
package com.obvovan.model.realm;

import com.obvovan.model.CDNUrl;

import io.realm.RealmObject;

/**
 * Stored CDN address.
 */
public class RealmCdnUrl extends RealmObject {
    /**
     * URL
     */
    private String url;

    /**
     * 域名
     */
    private String host;

    /**
     * IP
     */
    private String ip;

    /**
     * 协议
     */
    private String protocol;

    /**
     * 是否是 HTTPS 地址
     */
    private boolean isHttps;

    private String backupUrl;


    /**
     * Kept as a String and not parsed; toCdnUrl passes it on unchanged.
     */
    private String expireTime;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public RealmCdnUrl() {
        super();
    }

    /**
     * Passes the url, host, ip, protocol, HTTPS flag, backupUrl and expireTime to the CDNUrl
     * constructor in that order, so the argument order must match that constructor's parameters;
     * null fields pass through as null.
     */
    public final CDNUrl toCdnUrl() {
        return new CDNUrl(getUrl(), getHost(), getIp(), getProtocol(), isHttps(), getBackupUrl(), getExpireTime());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getUrl() {
        return url;
    }
}
