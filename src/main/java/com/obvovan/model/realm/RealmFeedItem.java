package com.obvovan.model.realm;

import com.obvovan.c.RealmStringValue;

import io.realm.af;
import io.realm.aj;
import io.realm.at;

/**
 * Letters don't pair: a() returns index but a(String) sets id, and d() returns sceneType while
 * d(int) writes status and d(String) description.
 */
public class RealmFeedItem extends aj implements at {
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
    private af<RealmStringValue> cdnDomains;

    private RealmSeriesMeta meta;

    private String coverColor;

    private af<RealmCdnUrl> imageUrls;

    private af<RealmCdnUrl> blurUrls;

    private String description;

    private int status;

    private String url;

    private String shareUrl;

    private String coverUrl;

    private int index;

    private RealmCdnGroup group;

    private RealmTimeSpan timeSpan;

    @Override
    public String u_() {
        return id;
    }

    @Override
    public int a() {
        return index;
    }

    @Override
    public void a(int index) {
        this.index = index;
    }

    @Override
    public void a(RealmSeriesMeta meta) {
        this.meta = meta;
    }

    @Override
    public void a(RealmTimeSpan timeSpan) {
        this.timeSpan = timeSpan;
    }


    @Override
    public void a(String id) {
        this.id = id;
    }

    /**
     * b(3) writes sceneType but b("3") writes title, so the argument type picks the field.
     */
    @Override
    public void b(int sceneType) {
        this.sceneType = sceneType;
    }

    @Override
    public void b(String title) {
        this.title = title;
    }

    @Override
    public String c() {
        return title;
    }


    @Override
    public void c(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void c(String color) {
        coverColor = color;
    }

    @Override
    public int d() {
        return sceneType;
    }

    @Override
    public void d(int status) {
        this.status = status;
    }

    @Override
    public void d(String description) {
        this.description = description;
    }

    @Override
    public int e() {
        return sortOrder;
    }

    @Override
    public void e(String url) {
        this.url = url;

    }

    @Override
    public af f() {
        return cdnDomains;
    }

    @Override
    public void f(String shareUrl) {
        this.shareUrl = shareUrl;

    }

    @Override
    public RealmSeriesMeta g() {
        return meta;
    }

    @Override
    public void g(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    @Override
    public String h() {
        return coverColor;
    }

    @Override
    public af i() {
        return imageUrls;
    }

    @Override
    public af j() {
        return blurUrls;
    }

    @Override
    public String k() {
        return description;
    }

    @Override
    public int l() {
        return status;
    }

    @Override
    public String m() {
        return url;
    }

    @Override
    public String n() {
        return shareUrl;
    }

    @Override
    public String o() {
        return coverUrl;
    }

    @Override
    public RealmCdnGroup p() {
        return group;
    }

    @Override
    public RealmTimeSpan q() {
        return timeSpan;
    }

    @Override
    public void a(RealmCdnGroup cdnGroup) {
        group = cdnGroup;
    }
}
