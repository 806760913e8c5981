/*
 * Binds the views of EditProfileFragment's layout to its fields and releases them again. The
 * constructor looks up each required view in the inflated source and assigns it to the matching
 * field, failing with the field name in the message when a view is missing or of the wrong type.
 * For the test entry view it also installs a debounced click listener that calls clickProfile, and
 * it keeps that view so unbind can detach the listener. unbind works only once: it clears the
 * target reference first, then nulls every field.
 */
package com.obvovan.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.view.CustomTextView;
import com.obvovan.widget.ScrollViewEx;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the binding as already cleared.
   */
  private EditProfileFragment target;

  /**
   * Kept only so unbind can remove the click listener after the matching field on target has been
   * nulled.
   */
  private View enterEditProfileTestView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view is not of the given class.
    target.mUserAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar_view, "field 'mUserAvatarView'", KwaiImageView.class);
    target.mSetUserAvatarDes = Utils.findRequiredViewAsType(source, R.id.set_user_avatar_des, "field 'mSetUserAvatarDes'", CustomTextView.class);
    target.mMaleSelectorView = Utils.findRequiredViewAsType(source, R.id.male_selector_view, "field 'mMaleSelectorView'", CustomTextView.class);
    target.mFemaleSelectorView = Utils.findRequiredViewAsType(source, R.id.female_selector_view, "field 'mFemaleSelectorView'", CustomTextView.class);
    target.mGenderSelectorLayout = Utils.findRequiredViewAsType(source, R.id.gender_selector_layout, "field 'mGenderSelectorLayout'", LinearLayout.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
    target.mInputDeleteView = Utils.findRequiredView(source, R.id.input_delete_view, "field 'mInputDeleteView'");
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'mInputLayout'", RelativeLayout.class);
    target.mInputEditSpitLine = Utils.findRequiredView(source, R.id.input_edit_spit_line, "field 'mInputEditSpitLine'");
    target.mEnterHomeButton = Utils.findRequiredViewAsType(source, R.id.enter_home_button, "field 'mEnterHomeButton'", CustomTextView.class);
    // The description names both the field and the method because this one view serves both.
    view = Utils.findRequiredView(source, R.id.enter_edit_profile_test, "field 'mTest' and method 'clickProfile'");
    target.mTest = Utils.castView(view, R.id.enter_edit_profile_test, "field 'mTest'", CustomTextView.class);
    enterEditProfileTestView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap calls clickProfile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickProfile();
      }
    });
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.id_text, "field 'mIdText'", TextView.class);
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
    target.mAdjustWrapper = Utils.findRequiredViewAsType(source, R.id.adjust_wrapper, "field 'mAdjustWrapper'", ScrollViewEx.class);
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer refers to the fragment.
    this.target = null;

    target.mUserAvatarView = null;
    target.mSetUserAvatarDes = null;
    target.mMaleSelectorView = null;
    target.mFemaleSelectorView = null;
    target.mGenderSelectorLayout = null;
    target.mInputEdit = null;
    target.mInputDeleteView = null;
    target.mInputLayout = null;
    target.mInputEditSpitLine = null;
    target.mEnterHomeButton = null;
    target.mTest = null;
    target.mIdText = null;
    target.mCloseButton = null;
    target.mAdjustWrapper = null;

    // Detach the listener so the view no longer holds the anonymous listener that refers to
    // target.
    enterEditProfileTestView.setOnClickListener(null);
    enterEditProfileTestView = null;
  }
}
