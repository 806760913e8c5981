/*
 * Binds the header views of a ProfileFragment.ProfileHeaderPresenter to the views found under a
 * source view, and wires click handling to the presenter's methods. The constructor looks up each
 * id, stores the view in the presenter's field, and attaches debounced click listeners that
 * forward taps to the matching presenter method. It also keeps its own reference to every view
 * that got a listener. This lets unbind() detach those listeners after it has nulled the
 * presenter's fields. unbind() may run only once per binding.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class ProfileFragment$ProfileHeaderPresenter_ViewBinding implements Unbinder {
  /**
   * Presenter whose fields are filled in; set to null by unbind(), which is how a second unbind()
   * call is detected.
   */
  private ProfileFragment.ProfileHeaderPresenter target;

  /**
   * Each view that receives a click listener is also held here, because unbind() must remove those
   * listeners after the presenter's fields are already null.
   */
  private View avatarView;

  private View userWrapperView;

  private View followersView;

  private View followingView;

  private View followButtonView;

  private View settingLayoutView;

  private View followersTextView;

  private View followingTextView;

  public ProfileFragment$ProfileHeaderPresenter_ViewBinding(
      final ProfileFragment.ProfileHeaderPresenter target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws if the id is absent under source; the description
    // string only names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'mHeadIcon' and method 'avatarClick'");
    target.mHeadIcon = Utils.castView(view, R.id.avatar, "field 'mHeadIcon'", KwaiImageView.class);
    avatarView = view;
    // A debouncing listener filters rapid repeated taps before calling doClick, so one quick
    // double tap on the avatar opens the preview once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatarClick();
      }
    });
    target.mUserSignature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'mUserSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_text_wrapper, "field 'mUserWrapper' and method 'profileIntroduce'");
    target.mUserWrapper = Utils.castView(view, R.id.user_text_wrapper, "field 'mUserWrapper'", LinearLayout.class);
    userWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileIntroduce();
      }
    });
    view = Utils.findRequiredView(source, R.id.followers, "field 'mFollowersView' and method 'followersClick'");
    target.mFollowersView = Utils.castView(view, R.id.followers, "field 'mFollowersView'", TextView.class);
    followersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.following, "field 'mFollowingView' and method 'followingClick'");
    target.mFollowingView = Utils.castView(view, R.id.following, "field 'mFollowingView'", TextView.class);
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followingClick();
      }
    });
    target.mLikedView = Utils.findRequiredViewAsType(source, R.id.liked, "field 'mLikedView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mUserLocationLayout = Utils.findRequiredView(source, R.id.user_location, "field 'mUserLocationLayout'");
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    target.mSwitchDivider = Utils.findRequiredView(source, R.id.switch_divider, "field 'mSwitchDivider'");
    view = Utils.findRequiredView(source, R.id.follow_button, "field 'mFollowBtn' and method 'followClick'");
    // mFollowBtn is declared as a plain View, so it is stored without castView; mSettingLayout
    // below is handled the same way.
    target.mFollowBtn = view;
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followClick();
      }
    });
    target.mFollowText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'mFollowText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_layout, "field 'mSettingLayout' and method 'enter'");
    target.mSettingLayout = view;
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
    // followers_text and following_text have no presenter field, only a click handler; they lead
    // to the same fan and follow lists as the followers and following counts.
    view = Utils.findRequiredView(source, R.id.followers_text, "method 'followiersTextClick'");
    followersTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followiersTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.following_text, "method 'followingTextClick'");
    followingTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followingTextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment.ProfileHeaderPresenter target = this.target;
    // target is cleared before anything else, so a repeated unbind() fails fast here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only fields that the constructor assigned are nulled, so the presenter no longer holds views
    // after the layout is released.
    target.mHeadIcon = null;
    target.mUserSignature = null;
    target.mUserWrapper = null;
    target.mFollowersView = null;
    target.mFollowingView = null;
    target.mLikedView = null;
    target.mNameView = null;
    target.mUserLocationLayout = null;
    target.mLocation = null;
    target.mSwitchDivider = null;
    target.mFollowBtn = null;
    target.mFollowText = null;
    target.mSettingLayout = null;

    // Listeners are detached through this binding's own references, since the presenter fields are
    // already null and the two text views never had fields.
    avatarView.setOnClickListener(null);
    avatarView = null;
    userWrapperView.setOnClickListener(null);
    userWrapperView = null;
    followersView.setOnClickListener(null);
    followersView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
    followersTextView.setOnClickListener(null);
    followersTextView = null;
    followingTextView.setOnClickListener(null);
    followingTextView = null;
  }
}
