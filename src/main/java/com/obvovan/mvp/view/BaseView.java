package com.obvovan.mvp.view;

/**
 * Presenter's view.
 */
public interface BaseView {
}
