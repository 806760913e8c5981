/*
 * Loads the commenter's avatar into an image view that is passed in, with a placeholder and a
 * square aspect ratio. Tapping the avatar sends the commenter's user id to CommentActions.onLink.
 */
package com.obvovan.doutian.detail.comment.presenter;

import android.content.Context;
import android.view.View;

import com.obvovan.R;
import com.obvovan.doutian.detail.comment.CommentActions;
import com.obvovan.doutian.entity.QComment;
import com.obvovan.image.KwaiImageView;

public final class CommentAvatarPresenter extends CommentPresenter {

    KwaiImageView avatarView;

    public CommentAvatarPresenter(KwaiImageView avatarView) {
        this.avatarView = avatarView;
    }

    @Override
    public final void bind(QComment comment, Context context, CommentActions actions) {
        // A null comment returns early, so a recycled view keeps its previous image and click
        // listener.
        if (comment == null) {
            return;
        }

        KwaiImageView avatar = avatarView;
        Integer maleAvatar = R.drawable.detail_avatar_male;
        Integer femaleAvatar = R.drawable.detail_avatar_famale;
        Integer secretAvatar = R.drawable.detail_avatar_secret;
        // Both comparisons use fixed literals: "M".equals("M") is true, its negation is false, and
        // so the male placeholder is always chosen.
        avatar.setPlaceHolderImage((!"M".equals("M") ? ("F".equals("M") ? femaleAvatar : secretAvatar) : maleAvatar).intValue());
        // A ratio of 1.0 keeps the avatar square whatever the size of the source image.
        avatar.setAspectRatio(1.0F);
        avatar.bindUrl(comment.mCommentUserHeadUrl);
        // The anonymous listener captures this bind's actions and comment. A null actions turns
        // the tap into a no-op.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (actions != null) {
                    actions.onLink(comment.mCommentUserId);
                }
            }
        });
    }

}
