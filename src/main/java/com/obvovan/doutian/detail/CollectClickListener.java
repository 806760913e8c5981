/*
 * Click handler that opens the collection detail screen for one collected entry, using the
 * fragment's context and passing that entry's owner user id and its own id.
 */
package com.obvovan.doutian.detail;

import android.view.View;

import com.obvovan.doutian.model.CollectInfo;
import com.obvovan.photo.Navigator;

final class CollectClickListener implements View.OnClickListener {
    private final DetailFragment fragment;
    private final CollectInfo collectInfo;

    @Override
    public final void onClick(View view) {
        Navigator.openCollectDetail(fragment.getContext(), collectInfo.mUserId, collectInfo.mId);
    }

    CollectClickListener(DetailFragment detailFragment, CollectInfo collectInfo) {
        this.fragment = detailFragment;
        this.collectInfo = collectInfo;
    }
}
