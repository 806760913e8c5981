/*
 * Binds CollectEditFragment's seven view fields to the views with matching ids in the source view,
 * casting each view to its field's type. ButterKnife's findRequiredViewAsType fails with the
 * quoted field name when a view is missing or has the wrong type. unbind() nulls the same fields
 * and drops the target reference, so it can run only once.
 */
package com.obvovan.doutian.collect;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.doutian.widget.SlipSwitchButton;
import com.obvovan.widget.KwaiActionBar;

public class CollectEditFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(); a null value marks the bindings as released.
     */
    private CollectEditFragment target;

    public CollectEditFragment_ViewBinding(CollectEditFragment target, View source) {
        this.target = target;

        target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", KwaiActionBar.class);
        target.mTitleEdit = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'mTitleEdit'", EditText.class);
        target.mContentEdit = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mContentEdit'", EditText.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        target.mTitleEditLeftLen = Utils.findRequiredViewAsType(source, R.id.edit_title_left_length, "field 'mTitleEditLeftLen'", TextView.class);
        target.mContentEditLeftLen = Utils.findRequiredViewAsType(source, R.id.edit_content_left_length, "field 'mContentEditLeftLen'", TextView.class);
        target.mSlipSwitchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'mSlipSwitchButton'", SlipSwitchButton.class);
    }

    @Override
    public void unbind() {
        CollectEditFragment target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleRoot = null;
        target.mTitleEdit = null;
        target.mContentEdit = null;
        target.mTitleTv = null;
        target.mTitleEditLeftLen = null;
        target.mContentEditLeftLen = null;
        target.mSlipSwitchButton = null;
    }
}
