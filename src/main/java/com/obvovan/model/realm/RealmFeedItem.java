package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Letters don't pair: a() returns index but a(String) sets id, and d() returns sceneType while
 * d(int) writes status and d(String) description.
 */
public class RealmFeedItem extends RealmObject {
    private String id;

    private String title;

    /**
     * Kept as a raw int; SceneType.of turns any unmatched value into UNKNOWN.
     */
    private int sceneType;

    private int sortOrder;

    /**
     * cdnDomains, imageUrls and blurUrls have getters only in this class, f(), i() and j().
     */
    private RealmList<RealmStringValue> cdnDomains;

    private RealmSeriesMeta meta;

    private String coverColor;

    private RealmList<RealmCdnUrl> imageUrls;

    private RealmList<RealmCdnUrl> blurUrls;

    private String description;

    private int status;

    private String url;

    private String shareUrl;

    private String coverUrl;

    private int index;

    private RealmCdnGroup group;

    private RealmTimeSpan timeSpan;

    public String u_() {
        return id;
    }

    public int a() {
        return index;
    }

    public void a(int index) {
        this.index = index;
    }

    public void a(RealmSeriesMeta meta) {
        this.meta = meta;
    }

    public void a(RealmTimeSpan timeSpan) {
        this.timeSpan = timeSpan;
    }


    public void a(String id) {
        this.id = id;
    }

    /**
     * b(3) writes sceneType but b("3") writes title, so the argument type picks the field.
     */
    public void b(int sceneType) {
        this.sceneType = sceneType;
    }

    public void b(String title) {
        this.title = title;
    }

    public String c() {
        return title;
    }


    public void c(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void c(String color) {
        coverColor = color;
    }

    public int d() {
        return sceneType;
    }

    public void d(int status) {
        this.status = status;
    }

    public void d(String description) {
        this.description = description;
    }

    public int e() {
        return sortOrder;
    }

    public void e(String url) {
        this.url = url;

    }

    public RealmList f() {
        return cdnDomains;
    }

    public void f(String shareUrl) {
        this.shareUrl = shareUrl;

    }

    public RealmSeriesMeta g() {
        return meta;
    }

    public void g(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String h() {
        return coverColor;
    }

    public RealmList i() {
        return imageUrls;
    }

    public RealmList j() {
        return blurUrls;
    }

    public String k() {
        return description;
    }

    public int l() {
        return status;
    }

    public String m() {
        return url;
    }

    public String n() {
        return shareUrl;
    }

    public String o() {
        return coverUrl;
    }

    public RealmCdnGroup p() {
        return group;
    }

    public RealmTimeSpan q() {
        return timeSpan;
    }

    public void a(RealmCdnGroup cdnGroup) {
        group = cdnGroup;
    }
}
