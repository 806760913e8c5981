/*
 * Wires a DetailHeaderLayout to its children. ButterKnife.bind in that view's constructor reaches
 * this class, and the constructor then fills each @BindView field by id and attaches debounced
 * listeners to the user_layout and add_comment views. Those listeners call userClick and
 * addCommentClick. unbind clears all those fields and listeners again and refuses to run twice.
 */
package com.obvovan.doutian.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

/**
 * Binding declarations for {@link DetailHeaderLayout}.
 */
public class DetailHeaderLayout_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind relies on this to detect a repeated call.
   */
  private DetailHeaderLayout target;

  /**
   * userLayoutView and addCommentView are referenced only so unbind can detach their click
   * listeners; the layout has no field for them.
   */
  private View userLayoutView;

  private View addCommentView;


  /**
   * source is the header itself, because the header binds its own view tree. A missing id makes
   * ButterKnife throw IllegalStateException naming the quoted field, and a view of the wrong class
   * fails the type check.
   */
  public DetailHeaderLayout_ViewBinding(final DetailHeaderLayout target, View source) {
    this.target = target;

    target.mBannerViewPager = Utils.findRequiredViewAsType(source, R.id.detail_view_pager, "field 'mBannerViewPager'", ViewPager.class);
    target.mViewpagerLayout = Utils.findRequiredViewAsType(source, R.id.viewpager_layout, "field 'mViewpagerLayout'", RelativeLayout.class);
    target.mTextIndicator = Utils.findRequiredViewAsType(source, R.id.text_indicator, "field 'mTextIndicator'", TextView.class);
    target.mAgreeBtn = Utils.findRequiredViewAsType(source, R.id.agree_btn, "field 'mAgreeBtn'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", KwaiImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.text, "field 'mContent'", TextView.class);
    // Views used only for visibility or as plain references are fetched without a type cast.
    target.mTagsLayout = Utils.findRequiredView(source, R.id.tags_layout, "field 'mTagsLayout'");
    target.mTag1 = Utils.findRequiredViewAsType(source, R.id.tag1, "field 'mTag1'", TextView.class);
    target.mTag2 = Utils.findRequiredViewAsType(source, R.id.tag2, "field 'mTag2'", TextView.class);
    target.mFollowBtn = Utils.findRequiredView(source, R.id.follow_button, "field 'mFollowBtn'");
    target.mFollowText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'mFollowText'", TextView.class);
    target.mTopComment = Utils.findRequiredViewAsType(source, R.id.top_commment, "field 'mTopComment'", TextView.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mLocationLayout = Utils.findRequiredView(source, R.id.location_layout, "field 'mLocationLayout'");
    target.mHeaderLike = Utils.findRequiredViewAsType(source, R.id.header_like, "field 'mHeaderLike'", TextView.class);
    target.mHeaderCollect = Utils.findRequiredViewAsType(source, R.id.header_collect, "field 'mHeaderCollect'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mFill = Utils.findRequiredView(source, R.id.fill, "field 'mFill'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.note_title, "field 'mTitle'", TextView.class);
    target.mAddCommentAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_add_comment, "field 'mAddCommentAvatar'", KwaiImageView.class);
    View view;
    // This view is looked up only for its click method, so its description names the method, not a
    // field.
    view = Utils.findRequiredView(source, R.id.user_layout, "method 'userClick'");
    userLayoutView = view;
    // The debounced listener drops further clicks until the current one has been handled, so a
    // double tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.userClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_comment, "method 'addCommentClick'");
    addCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.addCommentClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is nulled before the view fields are cleared through it.
    DetailHeaderLayout target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerViewPager = null;
    target.mViewpagerLayout = null;
    target.mTextIndicator = null;
    target.mAgreeBtn = null;
    target.mAvatar = null;
    target.mNameView = null;
    target.mContent = null;
    target.mTagsLayout = null;
    target.mTag1 = null;
    target.mTag2 = null;
    target.mFollowBtn = null;
    target.mFollowText = null;
    target.mTopComment = null;
    target.mLocation = null;
    target.mLocationLayout = null;
    target.mHeaderLike = null;
    target.mHeaderCollect = null;
    target.mDate = null;
    target.mFill = null;
    target.mTitle = null;
    target.mAddCommentAvatar = null;

    // Clearing the listeners drops the captured target, so clicks after unbind no longer reach the
    // header.
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    addCommentView.setOnClickListener(null);
    addCommentView = null;
  }
}
