/*
 * Screen contract that shows CategoryPresenter.CategoryItem entries and supplies a Context to its
 * presenter.
 */
package com.obvovan.mvp.view;

import android.content.Context;

import com.obvovan.doutian.CategoryPresenter;

import java.util.List;

public interface DoutianView extends BaseView {

  void showItems(List<CategoryPresenter.CategoryItem> dataSource);

  Context getContext();
}
