package com.obvovan.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class AuthorDetailHeaderView_ViewBinding implements Unbinder {
    private AuthorDetailHeaderView target;

    /**
     * Stores the target, then fills all eight of its bound fields from the source view.
     */
    public AuthorDetailHeaderView_ViewBinding(AuthorDetailHeaderView target, View source) {
        this.target = target;

        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", KwaiImageView.class);
        target.mUserNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'mUserNameView'", EmojiTextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.description_view, "field 'mDescriptionView'", EmojiTextView.class);
        target.mSeriesCountView = Utils.findRequiredViewAsType(source, R.id.series_count_view, "field 'mSeriesCountView'", CustomTextView.class);
        target.mLikeCountView = Utils.findRequiredViewAsType(source, R.id.like_count_view, "field 'mLikeCountView'", CustomTextView.class);
        target.mLiveStatusTextView = Utils.findRequiredViewAsType(source, R.id.live_status_text_view, "field 'mLiveStatusTextView'", TextView.class);
        target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.like_button, "field 'mLikeButton'", LinearLayout.class);
        // The plain View lookup is untyped because the field is declared as View; it still throws
        // if the id is absent.
        target.mLikeStatusIcon = Utils.findRequiredView(source, R.id.like_status_icon, "field 'mLikeStatusIcon'");
    }

    @Override
    public void unbind() {
        AuthorDetailHeaderView target = this.target;
        // Repeated unbind throws rather than nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind sees null.
        this.target = null;

        target.mAvatarView = null;
        target.mUserNameView = null;
        target.mDescriptionView = null;
        target.mSeriesCountView = null;
        target.mLikeCountView = null;
        target.mLiveStatusTextView = null;
        target.mLikeButton = null;
        target.mLikeStatusIcon = null;
    }
}
