/*
 * ButterKnife binding for BottomPopFragment. The constructor assigns the RecyclerView field and
 * wires the cancel view's clicks to cancel(). unbind() releases both, so the binding no longer
 * holds the fragment or the view.
 */
package com.obvovan.doutian.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class BottomPopFragment_ViewBinding implements Unbinder {
    private BottomPopFragment target;

    private View cancelView;

    public BottomPopFragment_ViewBinding(final BottomPopFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw an exception naming the field or method when the id is
        // missing from the layout.
        target.mOperateRecyclerView = Utils.findRequiredViewAsType(source, R.id.operate_recyclerview, "field 'mOperateRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        // Debounced against rapid repeated taps before calling cancel().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        BottomPopFragment target = this.target;
        // A second unbind() call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOperateRecyclerView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
