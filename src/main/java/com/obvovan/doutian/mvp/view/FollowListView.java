/*
 * The presenter passes each set of loaded list items, of type T, to onDataReceived.
 */
package com.obvovan.doutian.mvp.view;

import com.obvovan.mvp.view.BaseView;

import java.util.List;

/**
 * 关注、粉丝列表
 */
public interface FollowListView<T> extends BaseView {
    void onDataReceived(List<T> items);
}
