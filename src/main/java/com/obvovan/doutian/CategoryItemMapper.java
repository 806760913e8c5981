/*
 * Turns each CategoryInfo into a CategoryPresenter.CategoryItem during the stream in
 * CategoryPresenter.updateItems, pairing it with a CategoryNoteFragment and an empty tag.
 */
package com.obvovan.doutian;

import com.annimon.stream.function.Function;
import com.obvovan.doutian.category.CategoryNoteFragment;
import com.obvovan.doutian.model.CategoryInfo;

import java.util.List;

final class CategoryItemMapper implements Function {

    private final CategoryPresenter presenter;
    private final List categories;

    @Override
    public final Object apply(Object o) {
        CategoryPresenter presenter = this.presenter;
        List categories = this.categories;
        CategoryInfo categoryInfo = (CategoryInfo) o;
        categories.indexOf(categoryInfo);
        // presenter.rootView is read when apply runs, not when the mapper is built, so it must
        // already be set; CategoryPresenter.init assigns it before starting either category load.
        return new CategoryPresenter.CategoryItem(categoryInfo,
                CategoryNoteFragment.newInstanceWithView(categoryInfo, presenter.rootView), "");
    }


    CategoryItemMapper(CategoryPresenter presenter, List categories) {
        this.presenter = presenter;
        this.categories = categories;
    }
}
