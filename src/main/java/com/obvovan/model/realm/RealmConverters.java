package com.obvovan.model.realm;

import com.a.a.a.d;
import com.a.a.b_2;
import com.a.a.g;
import com.obvovan.c.RealmStringValue;
import com.obvovan.model.CDNUrl;

import io.realm.af;

import java.util.ArrayList;
import java.util.List;

public final class RealmConverters {

    /**
     * Always returns a new ArrayList; null or empty input gives an empty list, never null.
     */
    public static List<CDNUrl> toCdnUrlList(af<RealmCdnUrl> list) {
        final List<CDNUrl> urls = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            urls.addAll(g.a(list)
                    .a((d<RealmCdnUrl, CDNUrl>) (realmCdnUrl) -> realmCdnUrl.toCdnUrl())
                    .a(b_2.a()));
        }

        return urls;
    }

    /**
     * Same contract as toCdnUrlList; each entry becomes the string its a() returns.
     */
    public static List<String> toStringList(af<RealmStringValue> list) {
        final List<String> strings = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            strings.addAll(g.a(list)
                    .a((d<RealmStringValue, String>) (o) -> o.a())
                    .a(b_2.a())
            );
        }
        return strings;
    }

}
