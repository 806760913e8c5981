/*
 * Stateless singleton used by LoadCategoriesTask to turn a stored RealmCategory into a new
 * CategoryInfo.
 */
package com.obvovan.doutian;

import com.annimon.stream.function.Function;
import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.model.realm.RealmCategory;

final class RealmCategoryMapper implements Function {
    static final Function INSTANCE = new RealmCategoryMapper();

    @Override
    public final Object apply(Object o) {
        RealmCategory realmCategory = (RealmCategory) o;
        // Only id and name are copied; mIndex is set later by updateItems, and the stored mOrder
        // used for sorting is not carried over.
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.mId = realmCategory.getId();
        categoryInfo.mName = realmCategory.getName();
        return categoryInfo;
    }

    private RealmCategoryMapper() {
    }
}
