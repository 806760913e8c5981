/*
 * Profile form where the user sets a nickname, birthday, gender and avatar. onCreateView binds the
 * views, installs the nickname length limiter and the click listeners, and attaches an
 * EditProfilePresenter. It fills the presenter from AppPrefs and, when DoutianApp.currentUser is
 * logged in, from that user. The presenter keeps the edited values and drives this fragment
 * through the AvatarEditView methods, which toggle the enter button, the name error text and a
 * loading dialog. onDestroyView removes the watcher, detaches the presenter and clears the view
 * binding.
 */
package com.obvovan.doutian.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.helper.AppPrefs;
import com.obvovan.doutian.helper.DateFormatUtils;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.widget.BirthdayPicker;
import com.obvovan.event.RouteCache;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.image.KwaiImageView;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;
import com.obvovan.mvp.view.AvatarEditView;
import com.obvovan.util.EmojiPattern;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;
import com.obvovan.view.LoadingDialog;
import com.obvovan.widget.ScrollViewEx;
import com.obvovan.widget.SimpleTextWatcher;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class LoginEditProfileFragment extends BaseLogFragment
        implements AvatarEditView {
    @BindView(R.id.user_avatar_view)
    KwaiImageView mUserAvatarView;
    @BindView(R.id.input_edit)
    EditText mInputEdit;
    @BindView(R.id.input_error_view)
    TextView mNameErrorView;
    @BindView(R.id.input_name_layout)
    RelativeLayout mInputLayout;
    @BindView(R.id.input_birthday_layout)
    RelativeLayout mInputBirthdayLayout;
    @BindView(R.id.enter_home_button)
    CustomTextView mEnterHomeButton;
    @BindView(R.id.input_birthday_edit)
    TextView mBirthdayText;
    @BindView(R.id.gender_text)
    TextView mGenderText;
    @BindView(R.id.close_button)
    View mCloseButton;
    @BindView(R.id.adjust_wrapper)
    ScrollViewEx mAdjustWrapper;
    EditProfilePresenter presenter;
    /**
     * Holds the time at which the fragment was created; the birthday picker opens on it when the
     * birthday text does not parse.
     */
    private Calendar calendar = Calendar.getInstance();
    private Unbinder unbinder;
    private BirthdayPicker birthdayPicker;
    /**
     * Kept so that onDestroyView can remove the same watcher it added.
     */
    private TextWatcher nameWatcher;
    /**
     * Reused across calls, so showGenderEditor keeps at most one loading dialog showing at a time.
     */
    private LoadingDialog loadingDialog;

    /**
     * Always true; TouchBlocker returns it, so touches that reach the fragment's root view are
     * consumed rather than passed up to parent views.
     */
    static final boolean shouldConsumeTouch() {
        return true;
    }

    public static LoginEditProfileFragment newInstance() {
        return new LoginEditProfileFragment();
    }

    @Override
    public final void showUser(CurrentUser currentUser) {
        mInputEdit.setText(currentUser.getNickName());
        showSignature(currentUser.getBirthDay());
        // Moves the cursor to the end of a non-empty nickname.
        if (!TextUtils.isEmpty(currentUser.getNickName())) {
            Selection.setSelection(mInputEdit.getText(), currentUser.getNickName().length());
        }
        mUserAvatarView.bindUrl(currentUser.getAvatar());
        showGender(currentUser.getGender());
        // The enter button reads change_finish once an existing user is shown; showAvatar does the
        // same.
        mEnterHomeButton.setText(R.string.change_finish);
    }

    @Override
    public final void showAvatar(File image) {
        mUserAvatarView.bindFile(image);
        mEnterHomeButton.setText(R.string.change_finish);
    }

    @Override
    public final void showGender(GenderType gender) {
        // UNKNOWN clears the text; any value not listed leaves the current text as it is.
        switch (gender) {
            case UNKNOWN:
                mGenderText.setText("");
                break;
            case MALE:
                mGenderText.setText(R.string.male);
                break;
            case FEMALE:
                mGenderText.setText(R.string.female);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (nameWatcher != null) {
            mInputEdit.removeTextChangedListener(nameWatcher);
        }
        // A RouteCache event goes to the default EventBus unless the presenter reports that it
        // already posted one.
        if (presenter == null || !presenter.eventPosted) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RouteCache());
        }
        presenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Returns the host activity, which is null while the fragment is detached.
     */
    @Override
    public final Context getContext() {
        return getActivity();
    }

    @Override
    public final void popBackStack() {
        // Closes the whole host activity rather than popping a fragment.
        getActivity().finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Disables the enter button; the nickname watcher calls this when the name is empty.
     */
    @Override
    public final void showNicknameEditor() {
        mEnterHomeButton.setEnabled(false);
    }

    /**
     * Enables the enter button; the nickname watcher calls this when the name is non-empty.
     */
    @Override
    public final void showSignatureEditor() {
        mEnterHomeButton.setEnabled(true);
    }

    /**
     * Shows a loading dialog unless one is already showing.
     */
    @Override
    public final void showGenderEditor() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoading(getActivity(), "", true);
        }
    }

    /**
     * Dismisses the loading dialog if it is showing, and does nothing when none was created.
     */
    @Override
    public final void showBirthdayEditor() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Puts the given text in the name error view and makes that view visible.
     */
    @Override
    public final void showNickname(String error) {
        mNameErrorView.setText(error);
        mNameErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the name error view; the nickname watcher calls this on every text change.
     */
    @Override
    public final void showAvatarEditor() {
        mNameErrorView.setVisibility(View.GONE);
    }

    @OnClick({R.id.input_birthday_layout})
    public void onInputBirthdayClick() {
        KanasLogger.sendEvent("CLICK_BIRTHDAY_CONTROL");
        Calendar current = Calendar.getInstance();
        // The picker and its listener are built on the first click and reused afterwards.
        if (birthdayPicker == null) {
            birthdayPicker = new BirthdayPicker();
            current.set(2001, 0, 1);
            birthdayPicker.listener = new BirthdayPicker.DateSelectListener() {
                @Override
                public final void onDateSelected(Date date) {
                    // An empty formatted date is ignored; otherwise the birthday goes into the
                    // presenter and into the birthday text.
                    String birthday = DateFormatUtils.formatDate(date);
                    if (!TextUtils.isEmpty(birthday)) {
                        presenter.birthDay = birthday;
                        presenter.view.showSignature(birthday);
                    }
                    KanasLogger.sendEvent("FINISH_BIRTHDAY_SELECT");
                }
            };
        }
        String curBirthday = mBirthdayText.getText().toString();
        // The birthday text is read as yyyy-MM-dd. For "1999-05-20" the picker opens on year 1999,
        // month index 4, day 20, and unparsable or empty text falls back to the fragment's
        // creation date.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date defaultDate = calendar.getTime();
        Calendar bd = new GregorianCalendar();
        bd.setTime(defaultDate);
        try {
            defaultDate = format.parse(curBirthday);
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        bd.setTime(defaultDate);
        current.set(bd.get(Calendar.YEAR), bd.get(Calendar.MONTH), bd.get(Calendar.DAY_OF_MONTH));

        birthdayPicker.date = current;
        birthdayPicker.show(getActivity());
    }

    @OnClick({R.id.gender_selector_layout})
    public void genderSelect() {

        KanasLogger.sendEvent("SELECT_GENDER");

        // Only male and female are offered, and GenderDialogClickListener handles the choice.
        List<ListAlertDialog.DialogItem> items = new ArrayList<>();
        items.add(new ListAlertDialog.DialogItem(R.string.male, 0, R.color.text_color1_normal));
        items.add(new ListAlertDialog.DialogItem(R.string.female, 0, R.color.text_color1_normal));

        ListAlertDialog dialog = new ListAlertDialog(getActivity());
        dialog.addItems(items);
        dialog.itemClickListener = new GenderDialogClickListener(this);
        dialog.show();
    }

    /**
     * Writes the birthday string into the birthday field, which onInputBirthdayClick later parses.
     */
    @Override
    public final void showSignature(String birthday) {
        mBirthdayText.setText(birthday);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_edit_profile_fragment_v2, parent, false);
        // The root consumes any touch its children leave unhandled; see TouchBlocker.
        view.setOnTouchListener(TouchBlocker.blocker);
        unbinder = ButterKnife.bind(this, view);
        mInputEdit.addTextChangedListener(nameWatcher = new SimpleTextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                EditProfilePresenter editProfilePresenter = presenter;
                // A null editable is treated as an empty name.
                String nickName = editable == null ? "" : editable.toString();
                int maxLen = 24;
                // Every edit first hides the name error, then enables or disables the enter button
                // depending on whether the name is empty.
                editProfilePresenter.view.showAvatarEditor();
                if (editable == null || TextUtils.isEmpty(nickName)) {
                    editProfilePresenter.nickName = "";
                    editProfilePresenter.view.showNicknameEditor();
                    return;
                }
                editProfilePresenter.view.showSignatureEditor();
                // Wide characters and emoji count as two, the rest as one; text past the limit is cut off
                int accu = 0;
                int p = 0;
                // The text is walked in runs: the plain characters before each emoji match, then
                // the emoji itself counted as 2, then the tail after the last match. With a limit
                // of 24, twelve wide characters fit exactly, and a thirteenth brings the count to
                // 26, so everything from its index on is deleted.
                for (Matcher matcher = EmojiPattern.emojiPattern.matcher(nickName); matcher.find(); p = matcher.end()) {
                    int i = matcher.start();
                    for (int index = p; index < i; ++index) {
                        accu += StringUtils.isWideChar(nickName.codePointAt(index)) ? 2 : 1;
                        if (accu > maxLen) {
                            // Deleting inside afterTextChanged makes the watcher run again on the
                            // shortened text, which then stays within the limit.
                            editable.delete(index, nickName.length());
                            editProfilePresenter.nickName = editable.toString();
                            return;
                        }
                    }
                    accu += 2;
                    if (accu > maxLen) {
                        // An emoji that would pass the limit is removed whole, starting from its
                        // first character.
                        editable.delete(i, nickName.length());
                        editProfilePresenter.nickName = editable.toString();
                        return;
                    }
                }
                for (int i = p; i < nickName.length(); ++i) {
                    accu += StringUtils.isWideChar(nickName.codePointAt(i)) ? 2 : 1;
                    if (accu > maxLen) {
                        editable.delete(i, nickName.length());
                        editProfilePresenter.nickName = editable.toString();
                        return;
                    }
                }
                // Within the limit, the full text becomes the presenter's nickname.
                editProfilePresenter.nickName = editable.toString();
            }
        });
        mUserAvatarView.setOnClickListener(new AvatarClickListener(this));
        mCloseButton.setOnClickListener(new CloseClickListener(this));
        mEnterHomeButton.setOnClickListener(new SaveProfileClickListener(this));

        // A presenter kept from an earlier view of this fragment is reused and attached again.
        if (presenter == null) {
            presenter = new EditProfilePresenter();
        }
        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }

        // The gender from AppPrefs is only a default; a logged-in user's gender below replaces it.
        if (presenter.gender == null) {
            presenter.gender = AppPrefs.getGender();
        }

        // The presenter's photo file is avatar.png under DoutianApp.filesDir.
        presenter.photoFile = new File(DoutianApp.filesDir, "avatar.png");

        presenter.view.showGender(presenter.gender);
        presenter.currentUser = DoutianApp.currentUser;
        // For a logged-in user, the presenter starts from the stored nickname, birthday and
        // gender, and the form is filled from the same user.
        if (presenter.currentUser != null && presenter.currentUser.isLogined()) {
            presenter.nickName = presenter.currentUser.getNickName();
            presenter.birthDay = presenter.currentUser.getBirthDay();
            presenter.gender = presenter.currentUser.getGender();
            presenter.view.showUser(presenter.currentUser);
        }

        return view;
    }

    @Override
    public final String getPageName() {
        // Page name this fragment reports for logging; the host activity reports null.
        return "PERSONAL_PROFILE_ADD";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

}
