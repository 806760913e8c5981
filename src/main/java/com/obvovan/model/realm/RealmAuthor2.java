package com.obvovan.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Stored author record read by SceneViewConverter, where headUrls goes through
 * RealmConverters.toCdnUrlList. Only name and headUri have setters here.
 */
public class RealmAuthor2 extends RealmObject {
    private String id;
    private String name;
    private String headUri;
    private RealmList<RealmCdnUrl> headUrls;

    public RealmAuthor2() {
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getHeadUri() {
        return headUri;
    }

    public RealmList getHeadUrls() {
        return headUrls;
    }
}
