/*
 * Card for a recommended author with avatar, name, description, background and a follow button,
 * bound from its children by id after inflation.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class RecommendAuthorCardView extends RelativeLayout{
    @BindView(R.id.avatar_view)
    KwaiImageView mAvatarView;
    @BindView(R.id.name_view)
    CustomTextView mNameView;
    @BindView(R.id.description_view)
    CustomTextView mDescriptionView;
    @BindView(R.id.background)
    RelativeLayout mBackground;
    @BindView(R.id.follow_button)
    CustomTextView mFollowButton;

    public RecommendAuthorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs after inflation, all five fields are null.
        ButterKnife.bind(this);
    }
}
