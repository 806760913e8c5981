package com.velbeno.httpdns.future;

import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.u;

public final class KsResolveFuture extends ResolveFuture {
    public KsResolveFuture(u okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.f("http://hdns.ksyun.com/d").i().a("dn", this.host).b();
        Request.a_2 builder = new Request.a_2();
        builder.a(url);
        return builder.a();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        String[] ipArr = body.split(";");
        List<ResolvedAddress> list = new ArrayList();
        for (String ip : ipArr) {
            list.add(new ResolvedAddress(this.host, ip, this.ttl));
        }
        return list;
    }
}
