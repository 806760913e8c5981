/*
 * Edits the current user's signature on a single screen. onCreateView inflates and binds the
 * layout, then onViewCreated fills the input from DoutianApp.currentUser, opens the keyboard and
 * enables the action bar's right button. onRightBtnClicked finishes the host activity directly
 * when the text is unchanged. Otherwise it sends the text through NoteUserActions.updateProfile
 * under "signature", and only on success updates the cached user and finishes with RESULT_OK and
 * the new text. Binding must happen in onCreateView before onViewCreated touches the bound fields.
 */
package com.obvovan.doutian.profile.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.TextLimitWatcher;
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.util.DisplayUtils;
import com.obvovan.widget.KwaiActionBar;
import com.velbeno.utility.DeviceUtils;

import java.util.HashMap;

public class SelfIntroductionEditFragment extends BaseLogFragment {
    private View commitButton;

    @BindView(R.id.title_root)
    KwaiActionBar mActionBar;

    @BindView(R.id.input)
    EditText mInputView;

    @BindView(R.id.hint)
    TextView mHintView;

    /**
     * Passed only to the TextLimitWatcher in onViewCreated, so changing it changes nothing else
     * here.
     */
    private int maxLength = 60;

    /**
     * UserInfoDetailEditActivity forwards its intent extras here, and those extras can be null
     * when the launch intent has none.
     */
    public static SelfIntroductionEditFragment newInstance(Bundle args) {
        SelfIntroductionEditFragment fragment = new SelfIntroductionEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final String getPageName() {
        return "PROFILE_MODIFY";
    }

    @Override
    public final Bundle getPageParams() {
        // UserInfoDetailEditActivity.getPageParams forwards this null as its own result.
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.self_introduction_edit, container, false);
        // Fills mActionBar, mInputView and mHintView and wires right_btn to onRightBtnClicked;
        // onViewCreated depends on these fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActionBar.setButtonsAndTitle(R.drawable.back_black_normal_selector, R.string.commit, R.string.user_text);
        mActionBar.backPressEnabled = true;
        mInputView.setText(DoutianApp.currentUser.getSignature());
        // The commit button is enabled before any edit, so pressing it with the original text
        // takes the unchanged branch in onRightBtnClicked.
        commitButton = mActionBar.getRightButton();
        commitButton.setEnabled(true);
        // Opens the soft keyboard on the input as soon as the screen appears.
        DisplayUtils.setKeyboardVisible(getContext(), mInputView, true);
        // The watcher receives the maxLength of 60 together with the input and hint views; its
        // text callback is empty, so nothing else in this class reacts to edits.
        mInputView.addTextChangedListener(new TextLimitWatcher(maxLength, mInputView, mHintView, new TextLimitWatcher.TextChangeCallback() {
            @Override
            public final void onTextUpdated(CharSequence text) {

            }
        }, false));

    }

    @OnClick(R.id.right_btn)
    void onRightBtnClicked(View view) {
        // Compared with equals against the cached signature, so only a real change triggers a
        // network update.
        final String signature = DeviceUtils.getInputText(mInputView).toString();
        if (!signature.equals(DoutianApp.currentUser.getSignature())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("signature", signature);
            // onError has an empty body, so a failed update leaves the screen open and the cached
            // signature as it was.
            NoteUserActions.updateProfile(map, new NoteUserActions.ProfileCallback() {
                @Override
                public void onSuccess() {
                    // The cache is updated before the activity check, so it matches the server
                    // even when the fragment has no activity any more.
                    DoutianApp.currentUser.setSignature(signature);

                    Activity activity = getActivity();
                    // The callback can arrive after the fragment is detached, when getActivity
                    // returns null, and then there is nothing to finish.
                    if (activity == null) {
                        return;
                    }
                    Intent intentSubmit = new Intent();
                    // The caller reads the new text under the same "signature" key that was sent
                    // in the request.
                    intentSubmit.putExtra("signature", signature);
                    activity.setResult(Activity.RESULT_OK, intentSubmit);
                    activity.finish();
                }

                @Override
                public void onError(String error) {
                }
            });
        } else {
            // No change: the activity closes without setting a result, so the caller sees the
            // default RESULT_CANCELED.
            getActivity().finish();
        }

    }
}
