/*
 * Header showing an author's profile and follow state. After inflation binds the child views,
 * setAuthor fills in the avatar, name, description and series count, then hands off to setLikeData
 * for the follow count and the follow button's look. Both methods read only the passed author.
 */
package com.obvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.image.tools.HeadImageSize;
import com.obvovan.model.Author;
import com.obvovan.util.StringUtils;
import com.velbeno.utility.DeviceUtils;

public class AuthorDetailHeaderView extends RelativeLayout{
    @BindView(R.id.avatar_view)
    KwaiImageView mAvatarView;
    @BindView(R.id.user_name_view)
    EmojiTextView mUserNameView;
    @BindView(R.id.description_view)
    EmojiTextView mDescriptionView;
    @BindView(R.id.series_count_view)
    CustomTextView mSeriesCountView;
    @BindView(R.id.like_count_view)
    CustomTextView mLikeCountView;
    @BindView(R.id.live_status_text_view)
    TextView mLiveStatusTextView;
    @BindView(R.id.like_button)
    LinearLayout mLikeButton;
    @BindView(R.id.like_status_icon)
    View mLikeStatusIcon;
    /**
     * Holds the author most recently passed to setAuthor.
     */
    private Author author;

    /**
     * Requires the views to be bound by onFinishInflate and a non-null author, because its fields
     * are read directly.
     */
    public void setAuthor(final Author author){
        this.author = author;
        mAvatarView.bindAvatar(author, HeadImageSize.MIDDLE);

        mUserNameView.setText(author.mName);
        // An empty description is hidden with GONE, so it takes no space in the layout.
        if(!DeviceUtils.isEmpty(author.mDescription)){
            mDescriptionView.setVisibility(View.VISIBLE);
            mDescriptionView.setText(author.mDescription);
        }else{
            mDescriptionView.setVisibility(View.GONE);
        }

        // Formats the series count into the n_series_count string resource.
        mSeriesCountView.setText(StringUtils.getString(R.string.n_series_count, author.mSeriesCount));

        setLikeData(author);

    }

    /**
     * The liked flag drives four views: when liked, the button is selected, the icon is hidden,
     * and the text is dimmed and reads "followed"; otherwise the icon shows, and the text is white
     * and reads "follow".
     */
    private void setLikeData(final Author author){
        mLikeCountView.setText(StringUtils.getString(R.string.n_follow_count, author.mLikedCount));

        mLikeButton.setSelected(author.isLiked());
        mLikeStatusIcon.setVisibility(author.isLiked() ? View.GONE : View.VISIBLE);
        mLiveStatusTextView.setTextColor(author.isLiked() ? getResources().getColor(R.color.text_color3_normal) : getResources().getColor(R.color.white));
        mLiveStatusTextView.setText(author.isLiked() ? R.string.followed : R.string.follow);
    }

    public AuthorDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
