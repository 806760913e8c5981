/*
 * Shows a user's avatar full-width, loaded from the "headUrl" intent extra. It lets the owner
 * replace it through a gallery-or-camera dialog driven by AvatarPresenter. The change button stays
 * visible only when the "userId" extra matches the logged-in user. The presenter is created and
 * attached at the end of onCreate and detached in onDestroy. It reports a new image through
 * showAvatar, which shows the given file.
 */
package com.obvovan.doutian.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.doutian.presenter.AvatarDialogClickListener;
import com.obvovan.doutian.presenter.AvatarPresenter;
import com.obvovan.doutian.presenter.AvatarSelectCancelListener;
import com.obvovan.doutian.mvp.view.AvatarView;
import com.obvovan.image.KwaiImageView;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.utility.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

public class PreAvatarActivity extends BaseActivity implements AvatarView {

    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;

    @BindView(R.id.pre_avatar)
    KwaiImageView mImageView;

    AvatarPresenter avatarPresenter;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pre_avatar_layout);
        unbinder = ButterKnife.bind(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is set to the screen width while the width matches the parent, so the preview is
        // square when the parent spans the screen.
        layoutParams.height = (int) (float) DisplayUtils.getScreenWidth();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(layoutParams);
        mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, R.string.change, R.string.profile_avatar);
        mTitleRoot.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreAvatarActivity.this.finish();
            }
        });
        if (mTitleRoot.mTitleTextView != null && mTitleRoot.mTitleTextView instanceof TextView) {
            mTitleRoot.mTitleTextView.setTextColor(android.support.v4.content.ContextCompat.getColor(mTitleRoot.getContext(),
                    R.color.text_black_color));
        }
        mTitleRoot.setRightTextColor(R.color.text_black_color);
        // The null check covers a click before onCreate finishes creating the presenter. The
        // dialog lists gallery first and camera second, and its click and cancel listeners both
        // receive the presenter.
        mTitleRoot.rightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarPresenter != null) {
                    AvatarPresenter presenter = avatarPresenter;
                    ArrayList<ListAlertDialog.DialogItem> items = new ArrayList<>();
                    ListAlertDialog dialog = new ListAlertDialog(presenter.view.getActivity());
                    items.add(new ListAlertDialog.DialogItem(R.string.from_gallery));
                    items.add(new ListAlertDialog.DialogItem(R.string.from_camera));
                    dialog.addItems(items);
                    dialog.cancelListener = new AvatarSelectCancelListener(presenter);
                    dialog.itemClickListener = new AvatarDialogClickListener(presenter);
                    dialog.show();
                }
            }
        };

        String head = getIntent().getStringExtra("headUrl");
        String userId = getIntent().getStringExtra("userId");
        mImageView.bindUrl(head);

        // createIntent adds no extras, so an activity opened through it has an empty userId and a
        // null head URL, and the change button is hidden.
        if (DeviceUtils.isEmpty(
                userId) || !DeviceUtils.isEquals(userId, "" + DoutianApp.currentUser.getUserId())) {
            mTitleRoot.getRightButton().setVisibility(View.GONE);
        }

        avatarPresenter = new AvatarPresenter();
        if (!avatarPresenter.isViewAttached()) {
            avatarPresenter.attachView(this);
        }
        // The presenter is given one fixed file in the app's files directory, so each change
        // reuses the same path.
        avatarPresenter.tempFile = new File(DoutianApp.filesDir, "avatar.png");
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PreAvatarActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        avatarPresenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public final String getPageName() {
        return "PRE_AVATAR";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final void showAvatar(File file) {
        mImageView.bindFile(file);
    }

    /**
     * Returns itself because the presenter and dialog reach the activity through this view
     * interface.
     */
    @Override
    public final Activity getActivity() {
        return this;
    }
}
