/*
 * Looks up the preview in a photo row, checks that it is a KwaiZoomImageView and stores it on the
 * holder. unbind clears that field and throws if it is called a second time.
 */
package com.obvovan.doutian.photo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiZoomImageView;

public class FullscreenPhotoViewHolder_ViewBinding implements Unbinder {
  private FullscreenPhotoViewHolder target;

  public FullscreenPhotoViewHolder_ViewBinding(FullscreenPhotoViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing from the row or if the view has another type.
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mPreview'", KwaiZoomImageView.class);
  }

  @Override
  public void unbind() {
    FullscreenPhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
  }
}
