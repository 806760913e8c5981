/*
 * Wires AddCollectFragment's views after ButterKnife.bind. It looks up the required recycler view
 * and the two create buttons, and routes debounced clicks to createClick and createImgClick.
 * unbind clears the fragment's view field and both listeners, and it can run only once.
 */
package com.obvovan.doutian.collect;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class AddCollectFragment_ViewBinding implements Unbinder {
    private AddCollectFragment target;
    private View createButton;
    private View createImgButton;

    public AddCollectFragment_ViewBinding(AddCollectFragment target, View source) {
        this.target = target;
        // Each lookup throws if the view is missing from the layout, naming the field or method in
        // the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        this.createButton = Utils.findRequiredView(source, R.id.create, "method 'createClick'");
        // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not open
        // two name dialogs.
        this.createButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createClick();
            }
        });
        this.createImgButton = Utils.findRequiredView(source, R.id.create_img, "method 'createImgClick'");
        this.createImgButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.createImgClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddCollectFragment addCollectFragment = this.target;
        if (addCollectFragment == null) {
            // A second unbind throws, so each binding must be unbound exactly once.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        addCollectFragment.mRecyclerView = null;
        this.createButton.setOnClickListener(null);
        this.createButton = null;
        this.createImgButton.setOnClickListener(null);
        this.createImgButton = null;
    }
}
