/*
 * Fills TextTagSelectActivity's root and search layout fields from the given view. Binding fails
 * if either id is missing or has the wrong type. unbind() drops the target and nulls both fields.
 * Because the target is gone after the first unbind, a second call throws IllegalStateException
 * instead of clearing again.
 */
package com.obvovan.doutian.TextTag;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.search.SearchLayout;

public class TextTagSelectActivity_ViewBinding implements Unbinder {
    private TextTagSelectActivity target;

    public TextTagSelectActivity_ViewBinding(TextTagSelectActivity paramTextTagSelectActivity, View paramView) {
        this.target = paramTextTagSelectActivity;
        paramTextTagSelectActivity.mRootView = Utils.findRequiredViewAsType(paramView, R.id.root, "field 'mRootView'", RelativeLayout.class);
        paramTextTagSelectActivity.mSearchLayout = Utils.findRequiredViewAsType(paramView, R.id.search_layout, "field 'mSearchLayout'", SearchLayout.class);
    }

    @Override
    public void unbind() {
        TextTagSelectActivity localTextTagSelectActivity = this.target;
        if (localTextTagSelectActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        localTextTagSelectActivity.mRootView = null;
        localTextTagSelectActivity.mSearchLayout = null;
    }
}
