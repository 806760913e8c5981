/*
 * Binds VideoOriginAuthorItemView's four view fields from a source view, checking each type: two
 * KwaiImageView and two CustomTextView. A missing id or wrong type throws during binding. unbind
 * nulls all four fields, and because target is cleared first, calling it twice throws
 * IllegalStateException.
 */
package com.obvovan.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class VideoOriginAuthorItemView_ViewBinding implements Unbinder {
  private VideoOriginAuthorItemView target;

  public VideoOriginAuthorItemView_ViewBinding(VideoOriginAuthorItemView target, View source) {
    this.target = target;

    target.mKwaiAvatarView = Utils.findRequiredViewAsType(source, R.id.kwai_avatar_view, "field 'mKwaiAvatarView'", KwaiImageView.class);
    target.mKwaiNameView = Utils.findRequiredViewAsType(source, R.id.kwai_name_view, "field 'mKwaiNameView'", CustomTextView.class);
    target.mKwaiIdView = Utils.findRequiredViewAsType(source, R.id.kwai_id_view, "field 'mKwaiIdView'", CustomTextView.class);
    target.mVideoThumbView = Utils.findRequiredViewAsType(source, R.id.video_thumb_view, "field 'mVideoThumbView'", KwaiImageView.class);
  }

  @Override
  public void unbind() {
    VideoOriginAuthorItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKwaiAvatarView = null;
    target.mKwaiNameView = null;
    target.mKwaiIdView = null;
    target.mVideoThumbView = null;
  }
}
