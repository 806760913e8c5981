/*
 * Runs on the UI thread with the categories LoadCategoriesTask read from Realm and hands them to
 * CategoryPresenter.updateItems.
 */
package com.obvovan.doutian;

import java.util.List;

final class UpdateCategoriesTask implements Runnable {

    private final CategoryPresenter presenter;
    private final List categories;

    @Override
    public final void run() {
        CategoryPresenter presenter = this.presenter;

        List categories = this.categories;
        // Cached categories are only applied while just the defaults are shown
        if (presenter.items.size() == presenter.defaultItems.size()) {
            if (presenter.view != null) {
                presenter.updateItems(categories);
            }
        }
    }


    UpdateCategoriesTask(CategoryPresenter presenter, List categories) {
        this.presenter = presenter;
        this.categories = categories;
    }

}
