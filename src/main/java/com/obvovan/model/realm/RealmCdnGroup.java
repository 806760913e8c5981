/*
 * Stores a named group of CDN URLs in Realm together with an integer width and height.
 */
package com.obvovan.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * urls can only be read, through getUrls().
 */
public class RealmCdnGroup extends RealmObject {
    private int width;
    private int height;
    private String name;
    private RealmList<RealmCdnUrl> urls;

    public String getName() {
        return name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns the list without a type argument; its elements are RealmCdnUrl, and the list may be
     * null on an unmanaged object.
     */
    public RealmList getUrls() {
        return urls;
    }

    public int getWidth() {
        return width;
    }
}
