/*
 * Fills the follow button and follow text fields of UserFollowPresenter from the row view, and
 * clears them again on unbind. The lookup fails with an error naming the field when a required
 * view is missing.
 */
package com.obvovan.doutian.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvovan.R;

public class UserFollowPresenter_ViewBinding implements Unbinder {
    private UserFollowPresenter target;

    public UserFollowPresenter_ViewBinding(UserFollowPresenter target, View source) {
        this.target = target;
        target.mFollowBtn = Utils.findRequiredView(source, R.id.follow_button, "field 'mFollowBtn'");
        target.mFollowText = Utils.findRequiredViewAsType(source, R.id.follow_text, "field 'mFollowText'", TextView.class);
    }

    @Override
    public void unbind() {
        UserFollowPresenter target = this.target;
        // unbind may run only once: the first call clears target, so a second call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFollowBtn = null;
        target.mFollowText = null;
    }
}
