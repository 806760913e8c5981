/*
 * Card layout holding an author's avatar, name, description, like count and buttons; its child
 * views are bound by id once inflation completes.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class AuthorCardView extends RelativeLayout {
    @BindView(R.id.avatar_view)
    KwaiImageView mAvatarView;
    @BindView(R.id.name_view)
    CustomTextView mNameView;
    @BindView(R.id.description_view)
    CustomTextView mDescriptionView;
    @BindView(R.id.like_count_view)
    CustomTextView mLikeCountView;
    @BindView(R.id.like_content_view)
    LinearLayout mLikeContentView;
    @BindView(R.id.more_button)
    RelativeLayout mMoreButton;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.background)
    RelativeLayout mBackground;

    public AuthorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait for inflation to finish, because the child views exist only then;
        // until this runs, every bound field is null.
        ButterKnife.bind(this);
    }
}
