package com.obvovan.model.realm;

import com.obvovan.model.CDNUrl;

import io.realm.RealmObject;

/**
 * Stored CDN address; a(String) writes url while o_() reads it.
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
     * Kept as a string; nothing here parses or checks it.
     */
    private String expireTime;

    public RealmCdnUrl() {
        super();
    }

    /**
     * Argument order is url, host, ip, protocol, isHttps, backupUrl, expireTime; swapping two
     * getters here would silently swap those fields.
     */
    public final CDNUrl toCdnUrl() {
        return new CDNUrl(o_(), c(), d(), e(), f(), g(), h());
    }

    public void a(String url) {
        this.url = url;
    }

    public void a(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void b(String host) {
        this.host = host;
    }

    public String c() {
        return host;
    }

    public void c(String ip) {
        this.ip = ip;
    }

    public String d() {
        return ip;
    }

    public void d(String protocol) {
        this.protocol = protocol;
    }

    public String e() {
        return protocol;
    }

    public void e(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void f(String expireTime) {
        this.expireTime = expireTime;
    }

    public boolean f() {
        return isHttps;
    }

    public String g() {
        return backupUrl;
    }

    public String h() {
        return expireTime;
    }

    public String o_() {
        return url;
    }
}
