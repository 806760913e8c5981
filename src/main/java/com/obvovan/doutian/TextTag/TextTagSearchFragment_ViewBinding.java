/*
 * Binds TextTagSearchFragment's RecyclerView field to detail_recycler_view in the given view and
 * clears it again on unbind. Binding fails if that id is missing or has another type. The target
 * is dropped on the first unbind, so a second call throws IllegalStateException.
 */
package com.obvovan.doutian.TextTag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TextTagSearchFragment_ViewBinding implements Unbinder {
    private TextTagSearchFragment target;

    public TextTagSearchFragment_ViewBinding(TextTagSearchFragment paramTextTagSearchFragment, View paramView) {
        this.target = paramTextTagSearchFragment;
        paramTextTagSearchFragment.mDetailRecyclerView = Utils.findRequiredViewAsType(paramView, R.id.detail_recycler_view, "field 'mDetailRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TextTagSearchFragment localTextTagSearchFragment = this.target;
        if (localTextTagSearchFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        localTextTagSearchFragment.mDetailRecyclerView = null;
    }
}
