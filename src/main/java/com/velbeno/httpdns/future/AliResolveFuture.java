package com.velbeno.httpdns.future;

import com.velbeno.httpdns.ResolvedAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.u;

public final class AliResolveFuture extends ResolveFuture {
    public AliResolveFuture(u okHttpClient, String hostName, long expiresInMs) {
        super(okHttpClient, hostName, expiresInMs);
    }

    @Override
    protected final Request buildRequest() {
        HttpUrl url = HttpUrl.f("http://umc.danuoyi.alicdn.com/dns_resolve").i().a("host_key", this.host).b();
        Request.a_2 builder = new Request.a_2();
        builder.a(url);
        return builder.a();
    }

    @Override
    protected final List<ResolvedAddress> parseBody(String body) throws IOException {
        List<ResolvedAddress> list = new ArrayList();
        AliDnsResult result = new com.google.gson.e().a(body, AliDnsResult.class);
        if (!(result == null || result.mDns == null || result.mDns.isEmpty() || result.mDns.get(0).mIPs == null)) {
            for (AliDnsResult.Dns.IP ip : result.mDns.get(0).mIPs) {
                list.add(new ResolvedAddress(this.host, ip.mIP, this.ttl));
            }
        }
        return list;
    }

    static class AliDnsResult implements Serializable {
        private static final long serialVersionUID = 889204483350113764L;
        @com.google.gson.a.c_2(a = "dns")
        public List<Dns> mDns;

        static class Dns implements Serializable {
            private static final long serialVersionUID = -8209765852007673956L;
            @com.google.gson.a.c_2(a = "ips")
            public List<IP> mIPs;

            static class IP implements Serializable {
                private static final long serialVersionUID = 585581692137083357L;
                @com.google.gson.a.c_2(a = "ip")
                public String mIP;
            }
        }
    }
}
