/*
 * Handles a successful category-list response. A non-empty list cancels a pending cache load, is
 * shown through CategoryPresenter.updateItems and is then written to Realm on the executor by
 * SaveCategoriesTask; a null or empty list changes nothing.
 */
package com.obvovan.doutian;

import com.obvovan.doutian.model.response.CategoryListResponse;
import com.obvovan.util.AppExecutors;

import io.reactivex.functions.Consumer;

import java.util.List;

final class CategoryResponseConsumer implements Consumer {

    private final CategoryPresenter presenter;

    @Override
    public final void accept(Object categoryListResponse) {
        CategoryPresenter presenter = this.presenter;
        List categories = ((CategoryListResponse)categoryListResponse).mCategorys;
        if (categories != null && !categories.isEmpty()) {
            // Fresh data from the server wins over the cached load
            if (presenter.loadTask != null && !presenter.loadTask.isDone()) {
                // cancel(true) stops a load that has not started and interrupts one that is
                // running; a result it still posts is also filtered by the size check in
                // UpdateCategoriesTask.
                presenter.loadTask.cancel(true);
            }

            presenter.updateItems(categories);
            AppExecutors.executor.execute(new SaveCategoriesTask(categories));
        }
    }

    CategoryResponseConsumer(CategoryPresenter presenter) {
        this.presenter = presenter;
    }
}
