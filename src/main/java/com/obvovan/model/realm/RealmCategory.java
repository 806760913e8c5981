package com.obvovan.model.realm;

import com.obvovan.doutian.model.CategoryInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCategory extends RealmObject {
    @PrimaryKey
    private String id;

    private int mOrder;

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

    public String a() {
        return id;
    }

    public void a(int order) {
        mOrder = order;
    }

    /**
     * Public id setter outside the overridden accessors; fromCategoryInfo relies on it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void b(String name) {
        this.name = name;
    }

    public int c() {
        return mOrder;
    }

    public String r_() {
        return name;
    }
}
