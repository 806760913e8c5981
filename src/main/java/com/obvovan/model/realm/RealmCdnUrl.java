package com.obvovan.model.realm;

import com.obvovan.model.CDNUrl;

import io.realm.aj;
import io.realm.w;

/**
 * Stored CDN address; a(String) writes url while o_() reads it.
 */
public class RealmCdnUrl extends aj implements w {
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

    @Override
    public void a(String url) {
        this.url = url;
    }

    @Override
    public void a(boolean isHttps) {
        this.isHttps = isHttps;
    }

    @Override
    public void b(String host) {
        this.host = host;
    }

    @Override
    public String c() {
        return host;
    }

    @Override
    public void c(String ip) {
        this.ip = ip;
    }

    @Override
    public String d() {
        return ip;
    }

    @Override
    public void d(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String e() {
        return protocol;
    }

    @Override
    public void e(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    @Override
    public void f(String expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public boolean f() {
        return isHttps;
    }

    @Override
    public String g() {
        return backupUrl;
    }

    @Override
    public String h() {
        return expireTime;
    }

    @Override
    public String o_() {
        return url;
    }
}
