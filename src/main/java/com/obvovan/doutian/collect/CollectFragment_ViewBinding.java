/*
 * Binds CollectFragment's four view fields by id from the source view and wires the right_layout
 * view to onCreateCollectClick. The click goes through ButterKnife's DebouncingOnClickListener,
 * which ignores further clicks until a re-enable posted to the main thread runs. unbind() nulls
 * the fields, removes the click listener and clears target, so a second call throws
 * IllegalStateException.
 */
package com.obvovan.doutian.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.widget.refresh.CustomRefreshLayout;

public class CollectFragment_ViewBinding implements Unbinder {
    private CollectFragment target;

    /**
     * Kept so that unbind() can remove the click listener set on it.
     */
    private View rightLayout;

    public CollectFragment_ViewBinding(final CollectFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        // mTitleRoot and mLogin are plain View fields, so they are bound without a cast.
        target.mTitleRoot = Utils.findRequiredView(source, R.id.title_root,
                "field 'mTitleRoot'");
        target.mLogin = Utils.findRequiredView(source, R.id.collect_login_layout,
                "field 'mLogin'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,
                "field 'mRefreshLayout'", CustomRefreshLayout.class);

        View view1 = Utils.findRequiredView(source, R.id.right_layout, "method " +
                        "'onCreateCollectClick'");
        this.rightLayout = view1;
        // The listener captures target, which stays reachable from the view until unbind() removes
        // it.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onCreateCollectClick();
            }
        });
    }

    @Override
    public void unbind() {
        CollectFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTitleRoot = null;
        target.mLogin = null;
        target.mRefreshLayout = null;

        // Removing the listener stops clicks from reaching a fragment whose fields are already
        // null.
        this.rightLayout.setOnClickListener(null);
        this.rightLayout = null;
    }
}
