package com.obvovan.mvp.presenter;

import com.obvovan.doutian.CategoryPresenter.CategoryItem;
import com.obvovan.mvp.view.DoutianView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home tabs (categories) and the built-in local ones; both lists start empty, and
 * attach and detach add nothing.
 */
public final class ItemListPresenter extends BasePresenter<DoutianView> {
    public List<CategoryItem> categories = new ArrayList<CategoryItem>();
    public List<CategoryItem> localCategories = new ArrayList<CategoryItem>();

    public final void attachView(DoutianView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
