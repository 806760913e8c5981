/*
 * Screen for editing the current user's profile: it inflates the layout, wires the click listeners
 * and keeps the nickname field within a display-width limit. It owns an AvatarPresenter and
 * attaches itself as the presenter's view. The nickname watcher writes the resulting text into
 * presenter.nickName on every edit, and the ProfileEditView methods fill in the user, avatar,
 * gender and loading-dialog state. The presenter must exist before any text change reaches the
 * watcher, and the watcher must be removed before the views are unbound in onDestroyView.
 */
package com.obvovan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;
import com.obvovan.mvp.presenter.AvatarPresenter;
import com.obvovan.mvp.view.ProfileEditView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.EmojiPattern;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;
import com.obvovan.view.LoadingDialog;
import com.obvovan.widget.ScrollViewEx;
import com.obvovan.widget.SimpleTextWatcher;

import java.io.File;
import java.util.regex.Matcher;

public class EditProfileFragment extends BaseLogFragment implements ProfileEditView {
	/**
	 * Created in onCreateView only when null, so a recreated view reuses the same presenter along
	 * with its nickname, gender and camera file.
	 */
	AvatarPresenter presenter;
	/**
	 * 输入框最大长度
	 */
	final static int MAX_INPUT_LENGTH = 16;
	/**
	 * Returned by ButterKnife.bind; unbinding nulls every bound view field, so it runs last in
	 * onDestroyView.
	 */
	private Unbinder unbinder;
	@BindView(R.id.user_avatar_view)
	KwaiImageView mUserAvatarView;//加载头像
	@BindView(R.id.set_user_avatar_des)
	CustomTextView mSetUserAvatarDes;
	@BindView(R.id.male_selector_view)
	CustomTextView mMaleSelectorView;
	@BindView(R.id.female_selector_view)
	CustomTextView mFemaleSelectorView;
	@BindView(R.id.gender_selector_layout)
	LinearLayout mGenderSelectorLayout;
	@BindView(R.id.input_edit)
	EditText mInputEdit;
	@BindView(R.id.input_delete_view)
	View mInputDeleteView;
	@BindView(R.id.input_layout)
	RelativeLayout mInputLayout;
	@BindView(R.id.input_edit_spit_line)
	View mInputEditSpitLine;
	@BindView(R.id.enter_home_button)
	CustomTextView mEnterHomeButton;
	@BindView(R.id.enter_edit_profile_test)
	CustomTextView mTest;
	@BindView(R.id.id_text)
	TextView mIdText;
	@BindView(R.id.close_button)
	View mCloseButton;
	@BindView(R.id.adjust_wrapper)
	ScrollViewEx mAdjustWrapper;

	//输入框监听
	private TextWatcher nicknameWatcher;
	/**
	 * Kept so showBirthdayEditor can dismiss the dialog that showGenderEditor opened.
	 */
	private LoadingDialog loadingDialog;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_edit_profile_fragment, container, false);
		view.setOnTouchListener(EditProfileTouchListener.INSTANCE);
		unbinder = ButterKnife.bind(this, view);
		// Worked example of the width rule below: "abc" followed by seven full-width characters
		// reaches 3 + 6×2 = 15, and the seventh full-width character makes 17, so everything from
		// index 9 is deleted and "abc" plus six full-width characters remain.
		nicknameWatcher = new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				int length = 0;
				super.afterTextChanged(editable);
				String text;
				// A null Editable is handled like empty text: the nickname is cleared and the
				// editor switches to its empty state.
				if (editable == null) {
					text = "";
				} else {
					text = editable.toString();
				}
				if (editable != null && !TextUtils.isEmpty(text)) {
					// Non-empty text; in this class showSignatureEditor reveals the clear button
					// and enables the save button.
					presenter.view.showSignatureEditor();
					//匹配项与宽字符计为2，其余计为1，超过上限时截断
					Matcher matcher = EmojiPattern.PATTERN.matcher(text);
					// index walks the text one char at a time; chars between matches are counted
					// in the inner loop, and each match as a whole adds 2.
					int index = 0;
					while (matcher.find()) {
						int start = matcher.start();
						for (; index < start; index++) {
							if (StringUtils.isFullWidth(text.codePointAt(index))) {
								length += 2;
							} else {
								length++;
							}
							if (length > MAX_INPUT_LENGTH) {
								// Deleting inside afterTextChanged makes the EditText call this
								// watcher again with the shorter text, which then fits and stores
								// the nickname.
								editable.delete(index, text.length());
								presenter.nickName = editable.toString();
								return;
							}
						}
						// A match counts 2 however many chars it spans; if that overflows, the cut
						// starts at the match's first char (index equals start here), so the match
						// is removed whole.
						length += 2;
						if (length > MAX_INPUT_LENGTH) {
							editable.delete(index, text.length());
							presenter.nickName = editable.toString();
							return;
						}
						// Jump past the match so its chars are not counted again by either loop.
						index = matcher.end();
					}
					// Count the tail after the last match, or the whole text when nothing matched.
					for (; index < text.length(); index++) {
						if (StringUtils.isFullWidth(text.codePointAt(index))) {
							length += 2;
						} else {
							length++;
						}
						if (length > MAX_INPUT_LENGTH) {
							editable.delete(index, text.length());
							presenter.nickName = editable.toString();
							return;
						}
					}
					// Within the limit: store the text unchanged.
					presenter.nickName = editable.toString();
					return;
				}
				// Empty text: clear the stored nickname; showNicknameEditor hides the clear button
				// and disables the save button.
				presenter.nickName = "";
				presenter.view.showNicknameEditor();
			}
		};
		//给EditText加上监听
		mInputEdit.addTextChangedListener(nicknameWatcher);
	//监听实现响应
		mInputDeleteView.setOnClickListener(new ClearInputListener(this));
		mMaleSelectorView.setOnClickListener(new MaleGenderListener(this));
		mFemaleSelectorView.setOnClickListener(new FemaleGenderListener(this));
		mUserAvatarView.setOnClickListener(new AvatarPickListener(this));
		mCloseButton.setOnClickListener(new CancelListener(this));
		mEnterHomeButton.setOnClickListener(new SaveProfileListener(this));
		mTest.setOnClickListener(new ActionListener(this));

		if(presenter ==null) {
			presenter = new AvatarPresenter();
		}
		// Attach only when not already attached, since the presenter may outlive an earlier view.
		if(!presenter.isViewAttached())
			presenter.attachView(this);
		// The camera target is rebuilt on each view creation and always points at the same file
		// name.
		presenter.cameraFile =new File(DoutianApp.filesDir,"avatar.png");
		// Sync the two gender selectors with whatever gender the presenter already holds.
		presenter.view.showGender(presenter.gender);
		//根据登录情况展示用户信息
		presenter.currentUser= DoutianApp.currentUser;
		// Only a logged-in user gets the nickname copied and the form filled; the text set in
		// showUser also runs the watcher, which may trim it.
		if (presenter.currentUser != null &&presenter.currentUser.isLogined()) {
			//将用户昵称请求进来
			presenter.nickName =presenter.currentUser.getNickName();
			presenter.view.showUser(presenter.currentUser);
		}
		mIdText.setText(DoutianApp.currentUser.getUserId()+"");
		return view;
	}

	final static boolean isEnabled() {
		return true;
	}

	/**
	 * 用户信息展示
	 */
	@Override
	public final void showUser(CurrentUser user) {
		mInputEdit.setText(user.getNickName());
		if (!TextUtils.isEmpty(user.getNickName())) {
			//将光标移至末尾
			Selection.setSelection(mInputEdit.getText(), user.getNickName().length());
		}

		// Load the remote avatar and switch the label and button to their edit wording, as
		// showAvatar does for a local file.
		mUserAvatarView.bindUrl(user.getAvatar());
		mSetUserAvatarDes.setText(R.string.edit_user_avatar);
		mEnterHomeButton.setText(R.string.change_finish);
	}
	/**
	 * 位图展示
	 */
	@Override
	public final void showAvatar(File file) {
		// Shows a local file instead of a URL; the label and button text match showUser.
		mUserAvatarView.bindFile(file);
		mSetUserAvatarDes.setText(R.string.edit_user_avatar);
		mEnterHomeButton.setText(R.string.change_finish);

	}

	/**
	 * The nickname, signature, birthday, location and avatar-editor callbacks do nothing on this
	 * screen.
	 */
	@Override
	public final void showNickname(String nickname) {
	}

	@Override
	public final void showSignature(String signature) {

	}

	@Override
	public final void showBirthday(String birthday) {
	}

	@Override
	public final void showLocation(String location) {

	}

	@Override
	public final void showAvatarEditor() {

	}

	@Override
	public final void showGender(GenderType gender) {
		// UNKNOWN clears both selectors, while MALE and FEMALE select one and clear the other, so
		// at most one is selected.
		switch (gender) {
			case UNKNOWN:
				mMaleSelectorView.setSelected(false);
				mFemaleSelectorView.setSelected(false);
				break;
			case MALE:
				mMaleSelectorView.setSelected(true);
				mFemaleSelectorView.setSelected(false);
				break;
			case FEMALE:
				mMaleSelectorView.setSelected(false);
				mFemaleSelectorView.setSelected(true);
				break;
		}
	}

	/**
	 * 销毁视图，解除监听、presenter 与绑定
	 */
	@Override
	public final void onDestroyView(){
		super.onDestroyView();
		// Remove the watcher before unbinding, because unbind sets mInputEdit to null.
		if (nicknameWatcher != null) {
			mInputEdit.removeTextChangedListener(nicknameWatcher);
		}
		// Only detached; the field keeps the presenter so a new view can reattach to it.
		presenter.detachView();
		if(unbinder !=null)
			unbinder.unbind();
	}

	/**
	 * 获取上下文
	 */
	@Override
	public final Context getContext() {
		// The host activity serves as this view's context.
		return getHostActivity();
	}

	@Override
	public final void popBackStack() {
		// Closes the whole host activity rather than popping a fragment.
		getHostActivity().finish();
	}
	/**
	 * 默认的编辑状态可见性
	 */
	@Override
	public final void showNicknameEditor() {
		DisplayUtils.setViewVisibility(mInputDeleteView, View.INVISIBLE);
		mEnterHomeButton.setEnabled(false);
	}
	@Override
	public final void showSignatureEditor() {
		DisplayUtils.setViewVisibility(mInputDeleteView, View.VISIBLE);
		mEnterHomeButton.setEnabled(true);
	}
	/**
	 * 加载环 UI
	 */
	@Override
	public final void showGenderEditor() {
		// Opens a new loading dialog only when none is showing, so repeated calls do not stack
		// dialogs.
		if(loadingDialog ==null||!loadingDialog.isShowing()) {
			loadingDialog = LoadingDialog.showLoading(getHostActivity(), "", true);
		}
	}

	@Override
    public final void showBirthdayEditor() {
		// Closes the dialog from showGenderEditor if it is still up; a second call does nothing.
		if(loadingDialog !=null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
    }

	/**
	 * 跳转逻辑
	 */
	@OnClick(R.id.enter_edit_profile_test)
	public void clickProfile() {
		Navigator.openProfileEdit(getHostActivity());
	}

	/**
	 * 日志自定义PageName
	 */
	@Override
	public final String getPageName() {
		// Fixed page name reported to the logging base class.
		return "PROFILE_MODIFY";
	}
	@Override
	public final Bundle getPageParams() {
		// No extra page parameters are logged.
		return null;
	}
}
