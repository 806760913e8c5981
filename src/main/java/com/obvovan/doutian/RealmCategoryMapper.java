package com.obvovan.doutian;

import com.a.a.a.d;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.model.realm.RealmCategory;

/**
 * Copies only the id and name from a Realm row into a plain CategoryInfo. The result can then be
 * used after the realm closes.
 */
final class RealmCategoryMapper implements d {
    static final d INSTANCE = new RealmCategoryMapper();

    @Override
    public final Object a(Object o) {
        RealmCategory realmCategory = (RealmCategory) o;
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.mId = realmCategory.getId();
        categoryInfo.mName = realmCategory.getName();
        return categoryInfo;
    }

    private RealmCategoryMapper() {
    }
}
