package com.obvovan.model.realm;

import com.obvovan.doutian.model.CategoryInfo;

import io.realm.ae;
import io.realm.aj;

public class RealmCategory extends aj implements ae {
    private String id;

    private int order;

    private String name;

    /**
     * Order is always 0 after conversion; a null info throws NullPointerException at info.mId.
     */
    public static RealmCategory fromCategoryInfo(CategoryInfo info) {
        RealmCategory category = new RealmCategory();
        category.setId(info.mId);
        category.b(info.mName);
        category.a(0);
        return category;
    }

    public RealmCategory() {
    }

    @Override
    public String a() {
        return id;
    }

    @Override
    public void a(int order) {
        this.order = order;
    }

    /**
     * Public id setter outside the overridden accessors; fromCategoryInfo relies on it.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public int c() {
        return order;
    }

    @Override
    public String r_() {
        return name;
    }
}
