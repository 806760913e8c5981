/*
 * Finds each annotated view of the profile header holder inside the row view and stores it in the
 * holder's fields. A lookup fails with the quoted field or method name in its message when the id
 * is missing or the view has another type. The settings row gets a click listener that calls enter
 * on the holder, and the row is kept so that unbind can detach the listener again. unbind clears
 * every field and listener this constructor set, and it can run only once.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;

public class NoteListAdapter$HeaderItemViewHolder_ViewBinding implements Unbinder {
  private NoteListAdapter.HeaderItemViewHolder target;

  /**
   * Held only so unbind can remove the click listener it carries.
   */
  private View settingLayout;

  public NoteListAdapter$HeaderItemViewHolder_ViewBinding(
      final NoteListAdapter.HeaderItemViewHolder target, View source) {
    this.target = target;

    View view;
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mHeadIcon'", KwaiImageView.class);
    target.mUserSignature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'mUserSignature'", TextView.class);
    target.mFollowersView = Utils.findRequiredViewAsType(source, R.id.followers, "field 'mFollowersView'", TextView.class);
    target.mFollowingView = Utils.findRequiredViewAsType(source, R.id.following, "field 'mFollowingView'", TextView.class);
    target.mLikedView = Utils.findRequiredViewAsType(source, R.id.liked, "field 'mLikedView'", TextView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
    target.mUserLocationLayout = Utils.findRequiredView(source, R.id.user_location, "field 'mUserLocationLayout'");
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'enter'");
    settingLayout = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables, so one quick
    // double tap runs enter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enter();
      }
    });
  }

  @Override
  public void unbind() {
    NoteListAdapter.HeaderItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadIcon = null;
    target.mUserSignature = null;
    target.mFollowersView = null;
    target.mFollowingView = null;
    target.mLikedView = null;
    target.mNameView = null;
    target.mUserLocationLayout = null;
    target.mLocation = null;

    settingLayout.setOnClickListener(null);
    settingLayout = null;
  }
}
