/*
 * Finds the three required child views by id and stores them in AnimCameraView's bound fields;
 * findRequiredViewAsType fails with an error naming the field if a view is absent or of the wrong
 * type. unbind clears those fields once.
 */
package com.obvovan.doutian.record;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.velbeno.widget.ForegroundImageView;

public class AnimCameraView_ViewBinding implements Unbinder {
    private AnimCameraView target;

    public AnimCameraView_ViewBinding(AnimCameraView target, View source) {
        this.target = target;

        target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", CameraView.class);
        target.mPreviewImage = Utils.findRequiredViewAsType(source, R.id.preview_image, "field 'mPreviewImage'", ForegroundImageView.class);
        target.mBlurPreviewImage = Utils.findRequiredViewAsType(source, R.id.blur_preview_image, "field 'mBlurPreviewImage'", ForegroundImageView.class);
    }

    @Override
    public void unbind() {
        AnimCameraView target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPreview = null;
        target.mPreviewImage = null;
        target.mBlurPreviewImage = null;
    }
}
