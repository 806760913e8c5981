/*
 * Handles a successful category-list response for CategoryStartManager. It stores the response on
 * the manager and picks the list for the requested gender. If that list is non-empty and a
 * callback was given, it cancels the manager's still-running pendingRequest before handing the
 * list over.
 */
package com.obvovan.doutian.category;

import com.obvovan.doutian.model.CategoryInfo;
import com.obvovan.doutian.model.response.CategoryStartListResponse;
import com.obvovan.model.GenderType;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CategoryStartListConsumer implements Consumer {
    private final CategoryStartManager manager;
    private final GenderType genderType;
    private final CategoryStartManager.CategoryListCallback callback;

    @Override
    public final void accept(Object t) {
        CategoryStartManager categoryStartManager = manager;
        GenderType genderType = this.genderType;
        CategoryStartManager.CategoryListCallback categoryListCallback = callback;
        // The assignment inside the call caches the response even when no callback is notified; a
        // gender other than UNKNOWN, MALE or FEMALE selects null.
        List<CategoryInfo> list = CategoryStartManager.selectCategories(categoryStartManager.response = (CategoryStartListResponse) t, genderType);
        if (list != null && !list.isEmpty() && categoryListCallback != null) {
            if (!(categoryStartManager.pendingRequest == null || categoryStartManager.pendingRequest.isDone())) {
                categoryStartManager.pendingRequest.cancel(true);
            }
            categoryListCallback.onCategoriesLoaded(list);
        }
    }

    CategoryStartListConsumer(CategoryStartManager categoryStartManager, GenderType genderType, CategoryStartManager.CategoryListCallback categoryListCallback) {
        manager = categoryStartManager;
        this.genderType = genderType;
        callback = categoryListCallback;
    }
}
