package com.obvovan.model.realm;

import io.realm.af;
import io.realm.aj;
import io.realm.ba;
import io.realm.internal.k;

/**
 * Stored author record read by SceneViewConverter, where headUrls goes through
 * RealmConverters.toHeadUrls. Only name and headUri have setters here.
 */
public class RealmAuthor2 extends aj implements ba {
    private String id;
    private String name;
    private String headUri;
    private af<RealmCdnUrl> headUrls;

    public RealmAuthor2() {
        ((k) this).b();
    }

    @Override public String a() {
        return id;
    }

    @Override public void a(String name) {
        this.name = name;
    }

    @Override public String w_() {
        return name;
    }

    @Override public void b(String headUri) {
        this.headUri = headUri;
    }

    @Override public String c() {
        return headUri;
    }

    @Override public af d() {
        return headUrls;
    }
}
