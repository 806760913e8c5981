/*
 * Butterknife binder for EditProfileFragment. The constructor looks up every bound view by id and
 * writes it into the fragment's fields, and unbind clears those fields again. Each lookup is
 * required and fails if the view is missing or of the wrong type, so the layout must contain every
 * id used here. Four rows get click handlers wrapped in DebouncingOnClickListener, so a quick
 * double tap runs the fragment method once. The binder keeps those row views so that unbind can
 * remove their listeners. unbind may run only once.
 */
package com.obvovan.doutian.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.widget.ScrollViewEx;

public class EditProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null once unbind has run; the check in unbind relies on this.
   */
  private EditProfileFragment target;

  private View birthdayLayoutView;
  private View signatureLayoutView;
  private View locationLayoutView;
  private View genderLayoutView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.mUserAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar_view, "field 'mUserAvatarView'", KwaiImageView.class);
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
    target.mNameErrorView = Utils.findRequiredViewAsType(source, R.id.input_error_view, "field 'mNameErrorView'", TextView.class);
    target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_name_layout, "field 'mInputLayout'", RelativeLayout.class);
    // The birthday row is both a bound field and a click target, so one lookup serves both, and
    // the description names both for the error message.
    view = Utils.findRequiredView(source, R.id.input_birthday_layout, "field 'mInputBirthdayLayout' and method 'onInputBirthdayClick'");
    target.mInputBirthdayLayout = Utils.castView(view, R.id.input_birthday_layout, "field 'mInputBirthdayLayout'", RelativeLayout.class);
    birthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInputBirthdayClick();
      }
    });
    target.mBirthdayText = Utils.findRequiredViewAsType(source, R.id.input_birthday_edit, "field 'mBirthdayText'", TextView.class);
    target.mGenderText = Utils.findRequiredViewAsType(source, R.id.gender_text, "field 'mGenderText'", TextView.class);
    target.mLocationText = Utils.findRequiredViewAsType(source, R.id.location_edit, "field 'mLocationText'", TextView.class);
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.id_text, "field 'mIdText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_signature_layout, "field 'mInputSignatureLayout' and method 'onInputSignatureClick'");
    target.mInputSignatureLayout = Utils.castView(view, R.id.input_signature_layout, "field 'mInputSignatureLayout'", RelativeLayout.class);
    signatureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInputSignatureClick();
      }
    });
    target.mSignatureText = Utils.findRequiredViewAsType(source, R.id.input_signature_edit, "field 'mSignatureText'", TextView.class);
    // Only a plain View is needed for the close button, so no type cast is checked.
    target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
    target.mAdjustWrapper = Utils.findRequiredViewAsType(source, R.id.adjust_wrapper, "field 'mAdjustWrapper'", ScrollViewEx.class);
    // The location and gender rows are click targets only, with no fragment field. They are kept
    // here just so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.input_location_layout, "method 'showAddressPicker'");
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAddressPicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_selector_layout, "method 'genderSelect'");
    genderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.genderSelect();
      }
    });
  }

  @Override public void unbind() {
    EditProfileFragment target = this.target;
    // target is cleared first, so a second unbind fails here instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAvatarView = null;
    target.mInputEdit = null;
    target.mNameErrorView = null;
    target.mInputLayout = null;
    target.mInputBirthdayLayout = null;
    target.mBirthdayText = null;
    target.mGenderText = null;
    target.mLocationText = null;
    target.mIdText = null;
    target.mInputSignatureLayout = null;
    target.mSignatureText = null;
    target.mCloseButton = null;
    target.mAdjustWrapper = null;

    // Removing the listeners stops the rows from calling into the fragment after unbinding.
    birthdayLayoutView.setOnClickListener(null);
    birthdayLayoutView = null;
    signatureLayoutView.setOnClickListener(null);
    signatureLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    genderLayoutView.setOnClickListener(null);
    genderLayoutView = null;
  }
}
