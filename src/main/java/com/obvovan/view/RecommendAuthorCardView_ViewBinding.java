/*
 * Binder for RecommendAuthorCardView: the constructor fills the five view fields from the source
 * view by id, and unbind clears them again.
 */
package com.obvovan.view;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class RecommendAuthorCardView_ViewBinding implements Unbinder {
    private RecommendAuthorCardView target;

    public RecommendAuthorCardView_ViewBinding(RecommendAuthorCardView target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if the id is missing or the
        // view cannot be cast.
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", KwaiImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", CustomTextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescriptionView'", CustomTextView.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
        target.mFollowButton = Utils.findRequiredViewAsType(source, R.id.follow_button, "field 'mFollowButton'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        RecommendAuthorCardView target = this.target;
        // Throws on a second unbind, because the target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatarView = null;
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mBackground = null;
        target.mFollowButton = null;
    }
}
