/*
 * Header view of the note detail screen: it inflates its layout, binds child views with
 * ButterKnife and shows one note's image pager, author, tagged title, location, styled text and
 * counts. setNote drives the work. It first rebuilds the pager through setupBanner, which captures
 * the layout params that setNote then resizes, and afterwards fills the text views and calls
 * updateCounts and updateIndicator. While the user swipes, the page listener blends the pager
 * height between neighbouring images and keeps the "n/total" indicator current. setFragment must
 * be called before the add-comment click does anything.
 */
package com.obvovan.doutian.detail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.DateFormatUtils;
import com.obvovan.doutian.helper.SpanFactory;
import com.obvovan.doutian.notetag.NoteTagSpanner;
import com.obvovan.doutian.model.Note;
import com.obvovan.doutian.model.NoteImage;
import com.obvovan.doutian.profile.UserFollowPresenter;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.image.KwaiImageView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.utility.DeviceUtils;

import java.util.List;

public class DetailHeaderLayout extends RelativeLayout {

    /**
     * Created with this view in the constructor and bound to the note's author in setNote.
     */
    UserFollowPresenter followPresenter;
    private NoteImagePagerAdapter pagerAdapter;
    /**
     * Index of the selected pager page; setupBanner and reset set it to 0, and onPageSelected
     * updates it.
     */
    private int currentPage = 0;
    Note note;
    private NoteTagSpanner noteTextStyler = new NoteTagSpanner();
    /**
     * Raw pixel height of the first image, falling back to the scaled height when that raw height
     * is 0; reset clears it.
     */
    private int imageHeight;
    /**
     * Target width for scaled image heights, read from DisplayUtils inside setNote; it is 0 until
     * the first setNote reaches that read.
     */
    private int screenWidth;
    /**
     * Both param objects are captured by setupBanner, changed in place and then reassigned to
     * their views, so that the new height takes effect.
     */
    private ViewGroup.LayoutParams bannerLayoutParams;
    private ViewGroup.LayoutParams viewpagerLayoutParams;
    @BindView(R.id.detail_view_pager)
    ViewPager mBannerViewPager;
    @BindView(R.id.viewpager_layout)
    RelativeLayout mViewpagerLayout;
    @BindView(R.id.agree_btn)
    TextView mAgreeBtn;
    @BindView(R.id.text_indicator)
    TextView mTextIndicator;
    @BindView(R.id.name)
    TextView mNameView;
    @BindView(R.id.date)
    TextView mDate;
    @BindView(R.id.avatar)
    KwaiImageView mAvatar;
    @BindView(R.id.text)
    TextView mContent;
    @BindView(R.id.tags_layout)
    View mTagsLayout;
    @BindView(R.id.tag1)
    TextView mTag1;
    @BindView(R.id.tag2)
    TextView mTag2;
    @BindView(R.id.follow_text)
    TextView mFollowText;
    @BindView(R.id.follow_button)
    View mFollowBtn;
    @BindView(R.id.top_commment)
    TextView mTopComment;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.location_layout)
    View mLocationLayout;
    @BindView(R.id.header_like)
    TextView mHeaderLike;
    @BindView(R.id.header_collect)
    TextView mHeaderCollect;
    @BindView(R.id.fill)
    View mFill;
    @BindView(R.id.note_title)
    TextView mTitle;
    @BindView(R.id.avatar_add_comment)
    KwaiImageView mAddCommentAvatar;
    private DetailFragment fragment;

    public void setFragment(DetailFragment fragment) {
        this.fragment = fragment;
    }

    public DetailHeaderLayout(Context context) {
        this(context, null);
    }

    private DetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout must be inflated before ButterKnife.bind, because binding looks up children
        // that only exist after inflation.
        DisplayUtils.inflate(this, R.layout.detail_header_layout);
        ButterKnife.bind(this);
        followPresenter = new UserFollowPresenter(this);
    }

    /**
     * Scales the selected image to screenWidth while keeping its aspect ratio, using integer
     * arithmetic. For example, with screenWidth 1080 and an 800x600 image it returns 600*1080/800
     * = 810. A missing note, a missing image list or an index past the end returns screenWidth,
     * which gives a square.
     */
    private int getScaledImageHeight(Note note, int selectedIndex) {
        int height = screenWidth;
        if (note != null && note.getNoteImages() != null && note.getNoteImages().size() > selectedIndex) {
            int width = note.getNoteImages().get(selectedIndex).mImageWidth;
            int rawHeight = note.getNoteImages().get(selectedIndex).mImageHeight;

            // A zero width would divide by zero, so that case keeps the square default.
            if (width != 0) {
                height = rawHeight * screenWidth / width;
            }
        }
        return height;
    }

    /**
     * A null note leaves the previous note and all text untouched; only the pager is rebuilt.
     */
    public void setNote(Note newNote) {
        // Must run first, because setupBanner assigns viewpagerLayoutParams, which this method
        // changes further down.
        setupBanner();
        if (newNote != null) {
            note = newNote;
            if (pagerAdapter != null) {
                pagerAdapter.setNote(newNote);
                if (newNote != null && newNote.getNoteImages() != null && newNote.getNoteImages().size() > 0) {
                    imageHeight = newNote.getNoteImages().get(0).mImageHeight;
                }
                if (imageHeight == 0) {
                    imageHeight = getScaledImageHeight(newNote, 0);
                }
            }
            // -1 marks "no image"; it stays -1 when the note has no images and is then replaced by
            // screenWidth, so the pager becomes a square.
            float scaledImageHeight = -1;
            screenWidth = DisplayUtils.getScreenWidth();
            if (note != null) {
                List<NoteImage> images = note.getNoteImages();
                if (images != null && images.size() > 0) {
                    scaledImageHeight = getScaledImageHeight(note, 0);
                }
            }
            if (scaledImageHeight <= 0) {
                scaledImageHeight = screenWidth;
            }
            viewpagerLayoutParams.height = (int) scaledImageHeight;
            mViewpagerLayout.setLayoutParams(viewpagerLayoutParams);
            if (note != null && note.mUserInfo != null) {
                // The avatar is loaded only when the author has one.
                if (!DeviceUtils.isEmpty(note.mUserInfo.mHeadUrl)) {
                    mAvatar.bindUrl(note.mUserInfo.mHeadUrl);
                }
                mNameView.setText(note.mUserInfo.mUserName);
                followPresenter.bindUser(note.mUserInfo, getContext());
            }

            // Title is prefixed with an agree/disagree tag depending on the note's attitude
            Context context = getContext();
            int tagTextColor;
            int tagBgColor;
            int tagIconRes;
            String tagText;
            boolean hasTag;
            // Attitude 1 selects the agree tag, 2 the disagree tag, and any other value shows the
            // title with no tag span.
            if (note.getAttitude() == 1) {
                tagText = context.getResources().getString(R.string.agree);
                tagTextColor = Color.parseColor("#ea604d");
                tagBgColor = Color.parseColor("#1aea604d");
                tagIconRes = R.drawable.details_ico_good;
                hasTag = true;
            } else if (note.getAttitude() == 2) {
                tagText = context.getResources().getString(R.string.disagree);
                tagTextColor = Color.parseColor("#868686");
                tagBgColor = Color.parseColor("#eeeeee");
                tagIconRes = R.drawable.details_ico_bad;
                hasTag = true;
            } else {
                hasTag = false;
                tagIconRes = 0;
                tagBgColor = 0;
                tagText = "";
                tagTextColor = 0;
            }
            String title = tagText + " " + note.getTitle();
            if (hasTag) {
                float tagTextSize = context.getResources().getDimension(R.dimen.text_size_12);
                float tagHeight = DisplayUtils.dip2px(21.0F);
                DisplayUtils.dip2px(4.0F);
                int tagPadding = DisplayUtils.dip2px(4.0F);
                mTitle.getTextSize();
                mTitle.setText(SpanFactory.createTagTitle(context, tagTextColor, tagBgColor, tagTextSize, tagHeight,
                        tagIconRes, tagPadding, 1.5F, title, tagText));
            } else {
                mTitle.setText(title);
            }

            updateCommentCount();
            // The location row is shown only when a non-empty name exists; otherwise it is set to
            // GONE, so it takes no space.
            if (note.mLocation != null && !DeviceUtils.isEmpty(note.mLocation.getName())) {
                mLocation.setText(note.mLocation.getName());
                mLocationLayout.setVisibility(View.VISIBLE);
            } else {
                mLocationLayout.setVisibility(View.GONE);
            }
            mContent.setText(note.getContent());
            // LinkMovementMethod lets the clickable spans added by the styler below react to taps;
            // the plain text set just above is replaced at the setText after styling.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());

            int boldTagColor = getContext().getResources().getColor(R.color.text_color30_normal);
            noteTextStyler.tagColor = boldTagColor;
            noteTextStyler.tagStyle = 1;

            // A separate builder holds the content, so the styler adds its spans there and
            // mContent then receives the styled copy.
            SpannableStringBuilder ssb = new SpannableStringBuilder(note.getContent());
            noteTextStyler.tags = note.getNoteTextTags();
            noteTextStyler.clickable = true;
            note.getContent();
            noteTextStyler.apply(ssb, getContext(), note);
            mContent.setText(ssb);
            updateCounts();
            updateIndicator();
        }
    }

    /**
     * Each call installs a new adapter and sets currentPage back to 0. An offscreen limit of 2
     * keeps two pages on each side of the current one alive.
     */
    public final void setupBanner() {
        pagerAdapter = new NoteImagePagerAdapter(getContext());
        if (note != null) {
            pagerAdapter.setNote(this.note);
        }
        mBannerViewPager.setAdapter(pagerAdapter);
        currentPage = 0;
        mBannerViewPager.setOffscreenPageLimit(2);

        bannerLayoutParams = mBannerViewPager.getLayoutParams();
        viewpagerLayoutParams = mViewpagerLayout.getLayoutParams();

        mBannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The last page has no next image to blend with, so the height is left as is
                // there. This listener reads note.getNoteImages() directly, so the note and its
                // image list must be set before the user scrolls.
                if (position != note.getNoteImages().size() - 1) {
                    // Interpolate the pager height between the current and the next image while scrolling
                    float height = getScaledImageHeight(note, position) * (1.0F - positionOffset) + getScaledImageHeight(note, position + 1) * positionOffset;
                    bannerLayoutParams.height = (int) height;
                    mBannerViewPager.setLayoutParams(bannerLayoutParams);
                    viewpagerLayoutParams.height = (int) height;
                    mViewpagerLayout.setLayoutParams(viewpagerLayoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updateIndicator();
            }
        });
        updateIndicator();
    }

    /**
     * Shows a 1-based "page/total" label. For example, page 4 with 3 images gives 4%3+1 = 2, so
     * the label reads "2/3". With no images the previous text stays.
     */
    private void updateIndicator() {
        if (pagerAdapter.getNoteImageCount() > 0) {
            int currentIndicatorPage = currentPage % pagerAdapter.getNoteImageCount() + 1;
            String text = currentIndicatorPage + "/" + pagerAdapter.getNoteImageCount();
            mTextIndicator.setText(text);
        }
    }

    /**
     * Reads note without a null check, so it needs note to be set; setNote calls it only after
     * assigning one.
     */
    public final void updateCounts() {
        mAddCommentAvatar.bindUrl(DoutianApp.currentUser.getAvatar());
        mHeaderLike.setText(DoutianApp.getInstance().getString(R.string.detail_header_like, note.getLikeCount()));
        mHeaderCollect.setText(DoutianApp.getInstance().getString(R.string.detail_header_collect, note.getCollectCount()));
        try {
            // getUpDateTime is parsed as epoch milliseconds. A non-numeric value prints the stack
            // trace and leaves the old date text in place.
            mDate.setText(DateFormatUtils.formatDate(new java.util.Date(Long.parseLong(note.getUpDateTime()))));
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @OnClick(R.id.user_layout)
    void userClick() {
        // Does nothing until a note is bound.
        if (note != null) {
            Navigator.openUserProfile(getContext(), note.getUserId());
        }
    }

    @OnClick(R.id.add_comment)
    void addCommentClick() {
        // Does nothing until setFragment was called. It logs a CLICK_BOTTOM_STRIP event carrying
        // the note and author ids before opening the comment dialog.
        if (fragment != null) {
            Bundle params = new Bundle();
            params.putString("note_id", note.getNoteId());
            params.putString("author_id", note.getUserId());
            KanasLogger.sendEventWithParams("CLICK_BOTTOM_STRIP", params);
            fragment.showCommentDialog();
        }
    }

    /**
     * Forgets the page position and image height of the note shown before.
     */
    public final void reset() {
        currentPage = 0;
        imageHeight = 0;
    }

    /**
     * Binds the current note again, after its data was synced from the server.
     */
    public final void refresh() {
        // Re-running setNote also rebuilds the pager, so currentPage returns to 0 and the
        // indicator restarts at 1.
        if (note != null) {
            setNote(note);
        }
    }

    public final void updateCommentCount() {
        if (note != null) {
            // Fills the comment-count label from a string resource, using the note's comment
            // value.
            mTopComment.setText(DoutianApp.getInstance().getString(R.string.detail_bottom_comment, note.getComment()));
        }
    }

}
