/*
 * Refresh listener for CollectFragment: a pull to refresh makes the fragment's presenter reload
 * the collect list from the first page.
 */
package com.obvovan.doutian.collect;

import com.obvovan.widget.refresh.RefreshLayout;

final class CollectRefreshListener implements RefreshLayout.OnRefreshListener {
    private final CollectFragment fragment;

    CollectRefreshListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        this.fragment.presenter.fetchCollectList(true);
    }
}
