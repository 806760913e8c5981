/*
 * Binds LoginEditProfileFragment's fields to views in the inflated layout and wires two click
 * handlers, undoing both in unbind. The constructor looks each view up by id and casts it. It
 * fails with the quoted field or method name when a required view is missing or of the wrong type.
 * The birthday layout and the gender selector get debounced click listeners that call
 * onInputBirthdayClick and genderSelect. Both views are kept so that unbind can remove those
 * listeners.
 */
package com.obvovan.doutian.register;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.view.CustomTextView;
import com.obvovan.widget.ScrollViewEx;

public class LoginEditProfileFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks the bindings as cleared.
     */
    private LoginEditProfileFragment target;
    private View birthdayLayoutView;
    private View genderSelectorView;

    public LoginEditProfileFragment_ViewBinding(final LoginEditProfileFragment target, View source) {
        this.target = target;
        target.mUserAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar_view, "field 'mUserAvatarView'", KwaiImageView.class);
        target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'mInputEdit'", EditText.class);
        target.mNameErrorView = Utils.findRequiredViewAsType(source, R.id.input_error_view, "field 'mNameErrorView'", TextView.class);
        target.mInputLayout = Utils.findRequiredViewAsType(source, R.id.input_name_layout, "field 'mInputLayout'", RelativeLayout.class);
        // The birthday layout is both a field and a click target, so it is found once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.input_birthday_layout, "field 'mInputBirthdayLayout' and method 'onInputBirthdayClick'");
        target.mInputBirthdayLayout = Utils.castView(view, R.id.input_birthday_layout, "field 'mInputBirthdayLayout'", RelativeLayout.class);
        birthdayLayoutView = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // double tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onInputBirthdayClick();
            }
        });
        target.mEnterHomeButton = Utils.findRequiredViewAsType(source, R.id.enter_home_button, "field 'mEnterHomeButton'", CustomTextView.class);
        target.mBirthdayText = Utils.findRequiredViewAsType(source, R.id.input_birthday_edit, "field 'mBirthdayText'", TextView.class);
        target.mGenderText = Utils.findRequiredViewAsType(source, R.id.gender_text, "field 'mGenderText'", TextView.class);
        // Declared as a plain View, so no cast is needed.
        target.mCloseButton = Utils.findRequiredView(source, R.id.close_button, "field 'mCloseButton'");
        target.mAdjustWrapper = Utils.findRequiredViewAsType(source, R.id.adjust_wrapper, "field 'mAdjustWrapper'", ScrollViewEx.class);
        // The gender selector has no field; it is looked up only to attach genderSelect.
        view = Utils.findRequiredView(source, R.id.gender_selector_layout, "method 'genderSelect'");
        genderSelectorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.genderSelect();
            }
        });
    }

    @Override
    public void unbind() {
        LoginEditProfileFragment target = this.target;
        if (target == null) {
            // A second unbind throws instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mUserAvatarView = null;
            target.mInputEdit = null;
            target.mNameErrorView = null;
            target.mInputLayout = null;
            target.mInputBirthdayLayout = null;
            target.mEnterHomeButton = null;
            target.mBirthdayText = null;
            target.mGenderText = null;
            target.mCloseButton = null;
            target.mAdjustWrapper = null;
            // The listeners are removed so these views no longer call back into the fragment.
            birthdayLayoutView.setOnClickListener(null);
            birthdayLayoutView = null;
            genderSelectorView.setOnClickListener(null);
            genderSelectorView = null;
        }
    }
}
