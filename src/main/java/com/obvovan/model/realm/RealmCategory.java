/*
 * Stores a category in Realm, keyed by its id, together with a display name and an order value.
 */
package com.obvovan.model.realm;

import com.obvovan.doutian.model.CategoryInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmCategory extends RealmObject {
    /**
     * As the primary key, id must be unique among stored categories and cannot be changed once the
     * object is managed by a Realm.
     */
    @PrimaryKey
    private String id;

    private int mOrder;

    private String name;

    /**
     * Copies the id and name from info, which must not be null, and sets order to 0; the result
     * stays unmanaged until it is copied into a Realm.
     */
    public static RealmCategory fromCategoryInfo(CategoryInfo info) {
        RealmCategory category = new RealmCategory();
        category.setId(info.mId);
        category.setName(info.mName);
        category.setOrder(0);
        return category;
    }

    public RealmCategory() {
    }

    public String getId() {
        return id;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    /**
     * Public id setter; fromCategoryInfo relies on it.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getName() {
        return name;
    }
}
