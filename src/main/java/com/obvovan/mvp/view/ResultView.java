/*
 * Generic view contract that receives one result of type T from a presenter.
 */
package com.obvovan.mvp.view;

public interface ResultView<T> extends BaseView {

  void onResult(T result);
}
