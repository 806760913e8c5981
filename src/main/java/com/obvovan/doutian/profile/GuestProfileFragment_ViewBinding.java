/*
 * Connects the follow button in the guest profile title bar to GuestProfileFragment.followClick,
 * on top of the bindings made by ProfileFragment_ViewBinding. It removes that listener again on
 * unbind.
 */
package com.obvovan.doutian.profile;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvovan.R;

public class GuestProfileFragment_ViewBinding extends ProfileFragment_ViewBinding {
    private GuestProfileFragment target;

    private View viewFollowButtonTitle;

    public GuestProfileFragment_ViewBinding(final GuestProfileFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws if the view is absent; the description string names the bound
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.follow_button_title, "method 'followClick'");
        viewFollowButtonTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.followClick();
            }
        });
    }

    @Override
    public void unbind() {
        GuestProfileFragment target = this.target;
        // A second unbind throws because the first unbind clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        viewFollowButtonTitle.setOnClickListener(null);
        viewFollowButtonTitle = null;

        // The parent's bindings are released only after this class's own.
        super.unbind();
    }
}
