package com.obvovan.doutian.ui.view;

import com.obvovan.mvp.view.BaseView;

import java.util.List;

/**
 * A screen listing text tags (recommended or searched) for its presenter.
 */
public interface TextTagView<T> extends BaseView {

    void showTags(List<T> tags);

    /** Leaves the screen. */
    void popBackStack();
}
