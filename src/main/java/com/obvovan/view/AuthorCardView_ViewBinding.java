/*
 * Binder for AuthorCardView: the constructor looks up each of the eight views in the source view
 * by id and stores it in the target's field. unbind nulls those fields again so the view tree is
 * no longer referenced.
 */
package com.obvovan.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class AuthorCardView_ViewBinding implements Unbinder {
    private AuthorCardView target;

    /**
     * Each lookup throws an IllegalStateException naming the field if the id is missing or the
     * view has the wrong type, so a layout mismatch fails here rather than later.
     */
    public AuthorCardView_ViewBinding(AuthorCardView target, View source) {
        this.target = target;

        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", KwaiImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'mNameView'", CustomTextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescriptionView'", CustomTextView.class);
        target.mLikeCountView = Utils.findRequiredViewAsType(source, R.id.like_count_view, "field 'mLikeCountView'", CustomTextView.class);
        target.mLikeContentView = Utils.findRequiredViewAsType(source, R.id.like_content_view, "field 'mLikeContentView'", LinearLayout.class);
        target.mMoreButton = Utils.findRequiredViewAsType(source, R.id.more_button, "field 'mMoreButton'", RelativeLayout.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AuthorCardView target = this.target;
        // A second unbind fails fast, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are, so a repeated call always hits the check
        // above.
        this.target = null;

        target.mAvatarView = null;
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mLikeCountView = null;
        target.mLikeContentView = null;
        target.mMoreButton = null;
        target.mBottomLayout = null;
        target.mBackground = null;
    }
}
