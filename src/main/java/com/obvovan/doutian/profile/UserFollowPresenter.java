/*
 * Drives the follow button of one user row. It hides the button when the row shows the current
 * user, and otherwise shows "followed" or "follow" and sets the button's selected flag to match.
 * On click it hands the toggle to NoteUserActions. bindUser first paints the state, then installs
 * a click listener whose callback writes the new relation back into the bound UserInfo and
 * repaints. Views are bound in the constructor, so both fields are set before any other call.
 */
package com.obvovan.doutian.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.model.UserInfo;
import com.velbeno.utility.DeviceUtils;

public class UserFollowPresenter {
    @BindView(R.id.follow_button)
    View mFollowBtn;
    @BindView(R.id.follow_text)
    TextView mFollowText;
    private View rootView;

    public UserFollowPresenter(View rootView) {
        this.rootView = rootView;
        ButterKnife.bind(this, this.rootView);
    }

    /**
     * User ids are compared as strings: a current user id of 42 becomes "42", so an entry whose
     * mUserId is "42" loses its button. Otherwise the text and the selected flag both follow
     * UserInfo.isFollowed.
     */
    private void updateFollowState(UserInfo user) {
        // The follow button is hidden on the current user's own entry
        if (DeviceUtils.isEqual(user.mUserId, "" + DoutianApp.currentUser.getUserId())) {
            // GONE, so the button takes no space on the current user's own entry.
            this.mFollowBtn.setVisibility(View.GONE);
        } else {
            // VISIBLE is set again here because a recycled row may have been hidden earlier while
            // showing the current user.
            this.mFollowBtn.setVisibility(View.VISIBLE);
            if (UserInfo.isFollowed(user.mRelation)) {
                this.mFollowText.setText(R.string.followed);
                this.mFollowBtn.setSelected(true);
                return;
            }
            this.mFollowText.setText(R.string.follow);
            this.mFollowBtn.setSelected(false);
        }
    }

    public final void bindUser(UserInfo user, Context context) {
        updateFollowState(user);
        this.mFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                NoteUserActions.toggleFollow(context, new Bundle(), user, new NoteUserActions.FollowCallback() {
                    @Override
                    public final void onRelationChanged(UserInfo userInfo) {
                        // Copying the relation into the captured user keeps the list's own object
                        // in step, so a later rebind of this row shows the new state.
                        user.mRelation = userInfo.mRelation;
                        UserFollowPresenter.this.updateFollowState(userInfo);
                    }

                    @Override
                    public final void onComplete() {
                        UserFollowPresenter.this.mFollowBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
