/*
 * Turns Realm lists into plain Java lists, so the results can be used away from Realm.
 */
package com.obvovan.model.realm;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.obvovan.realm.RealmStringValue;
import com.obvovan.model.CDNUrl;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public final class RealmConverters {

    /**
     * Always returns a new ArrayList, empty when list is null or empty, so callers never receive
     * null; each element is converted through toCdnUrl and input order is kept.
     */
    public static List<CDNUrl> toCdnUrlList(RealmList<RealmCdnUrl> list) {
        final List<CDNUrl> urls = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            urls.addAll(Stream.of(list)
                    .map((Function<RealmCdnUrl, CDNUrl>) (realmCdnUrl) -> realmCdnUrl.toCdnUrl())
                    .collect(Collectors.toList()));
        }

        return urls;
    }

    /**
     * Same contract as toCdnUrlList; each entry becomes the string its getValue() returns.
     */
    public static List<String> toStringList(RealmList<RealmStringValue> list) {
        // An entry whose getValue() returns null yields a null element in the result.
        final List<String> strings = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            strings.addAll(Stream.of(list)
                    .map((Function<RealmStringValue, String>) (o) -> o.getValue())
                    .collect(Collectors.toList())
            );
        }
        return strings;
    }

}
