package com.velbeno.httpdns.future;

import com.google.gson.h;
import com.google.gson.k;
import com.google.gson.m;
import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.u;

public final class BaiduResolveFuture extends ResolveFuture {
    public BaiduResolveFuture(u okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.f("http://182.61.62.41").i().a("dns", this.host).b();
        Request.a_2 builder = new Request.a_2();
        builder.a(url);
        return builder.a();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        BaiduDnsResult result;
        List<ResolvedAddress> list = new ArrayList();
        com.google.gson.e gson = new com.google.gson.e();
        result = gson.a(body, BaiduDnsResult.class);
        if (!(result == null || result.mData == null)) {
            m hostResult = (m) result.mData.b(this.host);
            k ips;
            h ipsArr;
            int i;
            String ip;
            if (hostResult != null) {
                ips = hostResult.b("ips");
                if (ips instanceof h) {
                    ipsArr = (h) ips;
                    i = 0;
                    while (i < ipsArr.a.size()) {
                        ip = ipsArr.a.get(i).b();
                        list.add(new ResolvedAddress(this.host, ip, this.ttl));
                        i++;
                    }
                }
            }
        }
        return list;
    }

    static class BaiduDnsResult implements Serializable {
        private static final long serialVersionUID = 7218883443390149185L;
        @com.google.gson.a.c_2(a = "data")
        public m mData;
    }
}
