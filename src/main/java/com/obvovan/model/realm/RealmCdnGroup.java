package com.obvovan.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * a() reads name, c() reads height and t_() reads width; urls can only be read, through d().
 */
public class RealmCdnGroup extends RealmObject {
    private int width;
    private int height;
    private String name;
    private RealmList<RealmCdnUrl> urls;

    public String a() {
        return name;
    }

    public void a(int width) {
        this.width = width;
    }

    public void a(String name) {
        this.name = name;
    }

    public void b(int height) {
        this.height = height;
    }

    public int c() {
        return height;
    }

    public RealmList d() {
        return urls;
    }

    public int t_() {
        return width;
    }
}
