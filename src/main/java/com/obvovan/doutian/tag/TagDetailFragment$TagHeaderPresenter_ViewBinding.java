/*
 * Binds the header holder's mSub and mName to the topic_num and topic_name views under the source
 * view. unbind nulls both and drops the target, so a second unbind throws IllegalStateException.
 */
package com.obvovan.doutian.tag;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class TagDetailFragment$TagHeaderPresenter_ViewBinding implements Unbinder {
    private TagDetailFragment.TagHeaderPresenter target;

    public TagDetailFragment$TagHeaderPresenter_ViewBinding(TagDetailFragment.TagHeaderPresenter target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not a TextView.
        target.mSub = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mSub'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        TagDetailFragment.TagHeaderPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSub = null;
        target.mName = null;
    }
}
