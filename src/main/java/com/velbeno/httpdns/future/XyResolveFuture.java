package com.velbeno.httpdns.future;

import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.u;

public final class XyResolveFuture extends ResolveFuture {
    public XyResolveFuture(u okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.f("http://ipdispatch.live.xycdn.com/dnsQuery").i().a("domain", this.host).b();
        Request.a_2 builder = new Request.a_2();
        builder.a(url);
        return builder.a();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        List<ResolvedAddress> list = new ArrayList();
        XyDnsResult result = new com.google.gson.e().a(body, XyDnsResult.class);
        if (!(result == null || result.mDns == null || result.mDns.mIps == null)) {
            for (String str : result.mDns.mIps) {
                list.add(new ResolvedAddress(this.host, str, this.ttl));
            }
        }
        return list;
    }

    static class XyDnsResult implements Serializable {
        private static final long serialVersionUID = -335733803503061138L;
        @com.google.gson.a.c_2(a = "data")
        public Dns mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = 885197072954703475L;
            @com.google.gson.a.c_2(a = "ipList")
            public List<String> mIps;
        }
    }
}
