package com.obvovan.mvp.presenter;

import com.obvovan.doutian.CategoryPresenter.CategoryItem;
import com.obvovan.mvp.view.DoutianView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds all items and the selected subset; both lists start empty, and attach and detach add
 * nothing.
 */
public final class ItemListPresenter extends BasePresenter<DoutianView> {
    public List<CategoryItem> items = new ArrayList<CategoryItem>();
    public List<CategoryItem> selectedItems = new ArrayList<CategoryItem>();

    public final void attachView(DoutianView view) {
        super.attachView(view);
    }

    @Override
    public final void detachView() {
        super.detachView();
    }
}
