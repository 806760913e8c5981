/*
 * Looks up each annotated view of a MessagePickPhotoItemViewHolder by id and assigns it to the
 * holder's field; unbind sets those fields back to null. Required lookups raise an error if their
 * id is missing from the layout. The select button is looked up as optional instead. Unbinding
 * works once, because the target reference is cleared as it happens.
 */
package com.obvovan.doutian.photo;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class MessagePickPhotoItemViewHolder_ViewBinding implements Unbinder {
    private MessagePickPhotoItemViewHolder target;

    public MessagePickPhotoItemViewHolder_ViewBinding(MessagePickPhotoItemViewHolder target, View source) {
        this.target = target;

        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiImageView.class);
        target.mPreviewWrapper = Utils.findRequiredView(source, R.id.preview_wrapper, "field 'mPreviewWrapper'");
        // An optional lookup leaves mSelectBtn null when the layout has no select_btn.
        target.mSelectBtn = Utils.findOptionalViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
        target.mSelectWrapper = Utils.findRequiredView(source, R.id.select_wrapper, "field 'mSelectWrapper'");
        target.mDisableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'mDisableMask'");
    }

    @Override
    public void unbind() {
        MessagePickPhotoItemViewHolder target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPreview = null;
        target.mPreviewWrapper = null;
        target.mSelectBtn = null;
        target.mSelectWrapper = null;
        target.mDisableMask = null;
    }
}
