package com.obvovan.model.realm;

import io.realm.af;
import io.realm.aj;
import io.realm.ap;

/**
 * a() reads name, c() reads height and t_() reads width; urls can only be read, through d().
 */
public class RealmCdnGroup extends aj implements ap {
    private int width;
    private int height;
    private String name;
    private af<RealmCdnUrl> urls;

    @Override
    public String a() {
        return name;
    }

    @Override
    public void a(int width) {
        this.width = width;
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public void b(int height) {
        this.height = height;
    }

    @Override
    public int c() {
        return height;
    }

    @Override
    public af d() {
        return urls;
    }

    @Override
    public int t_() {
        return width;
    }
}
