/*
 * Edit-profile screen that binds the form views, attaches itself as the view of a
 * ProfileSettingPresenter and copies the logged-in user's fields into that presenter. Each editor
 * (name text, birthday and city pickers, gender dialog, signature screen) writes its result into a
 * presenter field and then calls one of the show methods here to display it. The nickname is sent
 * to the server when the name field loses focus. The other edits are only held in the presenter
 * here.
 */
package com.obvovan.doutian.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.obvovan.doutian.interaction.NoteUserActions;
import com.obvovan.doutian.helper.DateFormatUtils;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.widget.AddressDismissListener;
import com.obvovan.doutian.widget.AddressLayoutListener;
import com.obvovan.doutian.widget.AddressOptionsListener;
import com.obvovan.doutian.widget.BirthdayPicker;
import com.obvovan.doutian.widget.CityOptionsListener;
import com.obvovan.doutian.widget.CityPicker;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.image.KwaiImageView;
import com.obvovan.model.CurrentUser;
import com.obvovan.model.GenderType;
import com.obvovan.mvp.view.ProfileEditView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.EmojiPattern;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.util.StringUtils;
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
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;

public class EditProfileFragment extends BaseLogFragment implements ProfileEditView {
  /**
   * Created in onCreateView only when absent and reused if the view is rebuilt; other classes in
   * this package read it directly.
   */
  ProfileSettingPresenter presenter;

  /**
   * Built on the first location tap and kept, so the options picker and its selection carry over
   * between taps.
   */
  CityPicker addressPicker;

  @BindView(R.id.user_avatar_view) KwaiImageView mUserAvatarView;
  @BindView(R.id.input_edit) EditText mInputEdit;
  @BindView(R.id.input_error_view) TextView mNameErrorView;
  @BindView(R.id.input_name_layout) RelativeLayout mInputLayout;
  @BindView(R.id.input_birthday_layout) RelativeLayout mInputBirthdayLayout;
  @BindView(R.id.input_birthday_edit) TextView mBirthdayText;
  @BindView(R.id.gender_text) TextView mGenderText;
  @BindView(R.id.location_edit) TextView mLocationText;
  @BindView(R.id.id_text) TextView mIdText;
  @BindView(R.id.input_signature_layout) RelativeLayout mInputSignatureLayout;
  @BindView(R.id.input_signature_edit) TextView mSignatureText;
  @BindView(R.id.close_button) View mCloseButton;
  @BindView(R.id.adjust_wrapper) ScrollViewEx mAdjustWrapper;

  /**
   * Province from the last city selection; only the city and district reach the presenter.
   */
  private String province;

  private TextWatcher nameWatcher;

  private LoadingDialog loadingDialog;

  private BirthdayPicker birthdayPicker;
  /**
   * Captured when the fragment is created; the birthday picker falls back to this instant when the
   * shown text does not parse.
   */
  private Calendar calendar = Calendar.getInstance();
  private Unbinder unbinder;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View viewRoot = inflater.inflate(R.layout.edit_profile_fragment, container, false);
    // The root claims every touch, so taps on blank areas end at the root.
    viewRoot.setOnTouchListener(ConsumeTouchListener.INSTANCE);
    // Views must be bound before anything below uses mInputEdit or the other fields.
    unbinder = ButterKnife.bind(this, viewRoot);
    nameWatcher = new SimpleTextWatcher() {
      @Override public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);
        String s = editable == null ? "" : editable.toString();
        int MAX_COUNT = 24;
        // Every edit hides the error line through showAvatarEditor.
        presenter.view.showAvatarEditor();
        if (editable == null || TextUtils.isEmpty(s)) {
          presenter.nickName = "";
          presenter.view.showNicknameEditor();
        } else {
          presenter.view.showSignatureEditor();
          // wide characters and emoji count twice towards the limit
          int maxLen = 0;
          int postion = 0;
          Matcher matcher = EmojiPattern.emojiPattern.matcher(s);
          // Characters before each emoji are counted first, then the emoji itself. postion then
          // moves past the match, so the tail loop counts only what follows the last emoji.
          while (matcher.find()) {
            int index  = matcher.start();
            for (int i = postion; i < index; i++) {
              if (StringUtils.isDoubleWidth(s.codePointAt(i))) {
                maxLen += 2;
              } else {
                maxLen += 1;
              }
              if (maxLen > MAX_COUNT) {
                // Deleting from the editable runs this watcher again on the shortened text. The
                // presenter keeps the trimmed name.
                editable.delete(i, s.length());
                presenter.nickName = editable.toString();
                return;
              }
            }
            maxLen += 2;
            if (maxLen > MAX_COUNT) {
              // An emoji that would overflow the budget is dropped whole, from its start.
              editable.delete(index, s.length());
              presenter.nickName = editable.toString();
              return;
            }
            postion = matcher.end();
          }
          for (int i = postion; i < s.length(); i++) {
            if (StringUtils.isDoubleWidth(s.codePointAt(i))) {
              maxLen += 2;
            } else {
              maxLen += 1;
            }
            if (maxLen > MAX_COUNT) {
              editable.delete(i, s.length());
              presenter.nickName = editable.toString();
              return;
            }
          }

          presenter.nickName = editable.toString();
        }
      }
    };
    mInputEdit.addTextChangedListener(nameWatcher);
    mInputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
          ProfileSettingPresenter p = presenter;
          // Only a changed nickname is sent, as "userName". NicknameEditCallback gets the
          // presenter and the name that was sent.
          if (!TextUtils.equals(p.nickName, p.currentUser.getNickName())) {
            String nickName = p.nickName;
            HashMap<String, String> params = new HashMap<>();
            params.put("userName", nickName);
            NoteUserActions.updateProfile(params, new NicknameEditCallback(p, nickName));
          }
        }
      }
    });
    mUserAvatarView.setOnClickListener(new AvatarClickListener(this));
    mCloseButton.setOnClickListener(new CloseClickListener(this));
    // The presenter outlives view recreation, so it is created once and attached only if it is not
    // already attached. Every p.view call below depends on this attach.
    if (presenter == null) {
      presenter = new ProfileSettingPresenter();
    }
    if (!presenter.isViewAttached()) {
      presenter.attachView(this);
    }
    ProfileSettingPresenter p = presenter;
    // Camera captures for the avatar go to avatar.png in the app directory.
    p.captureFile = new File(DoutianApp.appDir, "avatar.png");
    // This runs before the user's fields are copied, so it shows the presenter's existing gender
    // value.
    p.view.showGender(p.gender);
    p.currentUser = DoutianApp.currentUser;
    // Fields are copied and the form is filled only for a logged-in user. Otherwise the presenter
    // keeps its existing values.
    if (p.currentUser != null && p.currentUser.isLogined()) {
      p.nickName = p.currentUser.getNickName();
      p.birthDay = p.currentUser.getBirthDay();
      p.gender = p.currentUser.getGender();
      p.signature = p.currentUser.getSignature();
      p.locale = p.currentUser.getLocale();
      p.view.showUser(p.currentUser);
    }
    mIdText.setText("" + DoutianApp.currentUser.getUserId());
    return viewRoot;
  }

  /**
   * Always true, so ConsumeTouchListener consumes every touch on the root.
   */
  static final boolean shouldConsumeTouch() {
    return true;
  }

  /**
   * Puts the nickname in the name field, the birthday in the birthday text through showNickname
   * and the locale in the location text through showBirthday.
   */
  @Override public void showUser(CurrentUser user) {
    mInputEdit.setText(user.getNickName());
    showNickname(user.getBirthDay());
    mUserAvatarView.bindUrl(user.getAvatar());
    mSignatureText.setText(user.getSignature());
    showGender(user.getGender());
    showBirthday(user.getLocale());
  }

  @Override public void showAvatar(File file) {
    mUserAvatarView.bindFile(file);
  }

  /**
   * UNKNOWN clears the text, and any value not listed leaves it unchanged.
   */
  @Override public void showGender(GenderType genderType) {
    switch (genderType) {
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

  /**
   * The watcher is removed before unbinding because unbind clears mInputEdit. Detaching stops the
   * presenter from calling back into this view.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (nameWatcher != null) {
      mInputEdit.removeTextChangedListener(nameWatcher);
    }
    presenter.detachView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  /**
   * Returns the hosting activity, so the result is null while the fragment is detached.
   */
  @Override public Context getContext() {
    return getActivity();
  }

  public static EditProfileFragment newInstance() {
    return new EditProfileFragment();
  }

  @Override public void popBackStack() {
    getActivity().finish();
  }

  @Override public void showNicknameEditor() {
  }

  @Override public void showSignatureEditor() {

  }

  /**
   * Opens a loading dialog unless one is already showing; showBirthdayEditor closes it.
   */
  @Override public void showGenderEditor() {
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      loadingDialog = LoadingDialog.showLoading(getActivity(), "", true);
    }
  }

  @Override public void showBirthdayEditor() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @OnClick(R.id.input_birthday_layout)
  public void onInputBirthdayClick() {
    KanasLogger.sendEvent("CLICK_BIRTHDAY_CONTROL");
    Calendar now = Calendar.getInstance();
    // The picker and its listener are built once and reused. The 2001-01-01 start set here is
    // always replaced below before showing.
    if (birthdayPicker == null) {
      birthdayPicker = new BirthdayPicker();
      now.set(2001, 0, 1);
      birthdayPicker.listener = new BirthdayPicker.DateSelectListener() {
        // An empty formatted date leaves the presenter unchanged. Otherwise the date becomes the
        // birthday and is shown in the birthday text through showNickname.
        @Override public void onDateSelected(Date date) {
          String birthday = DateFormatUtils.formatDate(date);
          ProfileSettingPresenter p = presenter;
          if (!TextUtils.isEmpty(birthday)) {
            p.birthDay = birthday;
            p.view.showNickname(birthday);
          }
          KanasLogger.sendEvent("FINISH_BIRTHDAY_SELECT");
        }
      };
    }

    // For example, "1995-06-20" gives year 1995, zero-based month 5 and day 20, so the picker
    // opens on that day. If parsing fails, as with empty text, toDate keeps the calendar field's
    // instant and the picker opens on the fragment's creation day.
    String date = mBirthdayText.getText().toString();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    java.util.Date toDate = calendar.getTime();
    Calendar cal = new GregorianCalendar();
    cal.setTime(toDate);
    try {
      toDate = dateFormat.parse(date);
    } catch (ParseException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
    cal.setTime(toDate);
    now.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    birthdayPicker.date = now;
    birthdayPicker.show(getActivity());
  }

  @OnClick(R.id.input_signature_layout)
  public void onInputSignatureClick() {
    // 1201 must match the request code checked in onActivityResult(int, int, Intent).
    Navigator.openSignatureEditor(getActivity(), 1201);
  }

  /**
   * Writes into the birthday text; the birthday picker and showUser show the birthday through
   * here.
   */
  @Override public void showNickname(String nick) {
    mBirthdayText.setText(nick);
  }

  @Override public void showSignature(String signature) {
    mSignatureText.setText(signature);
  }

  /**
   * Writes into the location text; the city picker and showUser show the locale through here.
   */
  @Override public void showBirthday(String birthday) {
    mLocationText.setText(birthday);
  }

  /**
   * Shows the message in the name error line; showAvatarEditor hides the line again.
   */
  @Override public void showLocation(String location) {
    mNameErrorView.setText(location);
    mNameErrorView.setVisibility(View.VISIBLE);
  }

  @Override public void showAvatarEditor() {
    mNameErrorView.setVisibility(View.GONE);
  }

  @OnClick(R.id.input_location_layout)
  void showAddressPicker() {
    if (addressPicker == null) {
      addressPicker = new CityPicker(getActivity());
      addressPicker.listener = new CityPicker.CitySelectListener() {
        @Override public void onCitySelected(String province, String city, String district) {
          // The presenter stores the city and district joined by one space. The province is kept
          // only in this fragment.
          String address = city + " " + district;
          if (presenter != null) {
            ProfileSettingPresenter p = presenter;
            p.locale = address;
            p.view.showBirthday(p.locale);
          }
          EditProfileFragment.this.province = province;
        }
      };
    }
    CityPicker picker = addressPicker;
    // The options picker is built once, and only after loadCities succeeds. If loading fails,
    // nothing is shown and the next tap tries again.
    if (picker.picker == null && picker.loadCities()) {
      OptionsPickerBuilder builder = new OptionsPickerBuilder(picker.activity, new CityOptionsListener(picker));
      AddressLayoutListener layoutListener = new AddressLayoutListener(picker);
      builder.setLayoutRes(R.layout.pickerview_custom_options, layoutListener);
      builder.setContentTextSize(21);
      builder.setTextColorCenter(-13619152);
      builder.setTextColorOut(-6842473);
      builder.setDividerColor(-3355444);
      builder.setTextXOffset(30, -30, 0);
      builder.setLineSpacingMultiplier(1.4F);
      ViewGroup content = (ViewGroup) picker.activity.getWindow().getDecorView().findViewById(android.R.id.content);
      builder.setDecorView(content);
      // Opens on the province and city indexes last recorded by the CityPicker.
      int provinceIndex = picker.selectedOption1;
      int cityIndex = picker.selectedOption2;
      builder.setSelectOptions(provinceIndex, cityIndex);
      AddressOptionsListener optionsListener = new AddressOptionsListener(picker);
      builder.setOptionsSelectChangeListener(optionsListener);
      picker.picker = builder.build();
      // items fill the first column and groupedItems fill the second.
      picker.picker.setPicker(picker.items, picker.groupedItems);
      picker.picker.setOnDismissListener(new AddressDismissListener(picker));
    }
    if (picker.picker != null) {
      picker.picker.show();
    }
  }

  @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful return that carries a "signature" extra updates the presenter and the
    // shown signature.
    if (requestCode == 1201 && resultCode == Activity.RESULT_OK) {
      if (data != null && data.hasExtra("signature")) {
        String signature = data.getStringExtra("signature");
        if (presenter != null) {
          ProfileSettingPresenter p = presenter;
          p.signature = signature;
          p.view.showSignature(signature);
        }
      }
    }
  }

  @OnClick(R.id.gender_selector_layout)
  public void genderSelect() {
    ArrayList<ListAlertDialog.DialogItem> items = new ArrayList<>();
    // GenderDialogListener compares the clicked value with these string resource ids, so the two
    // must stay in step.
    items.add(new ListAlertDialog.DialogItem(R.string.male, 0, R.color.text_color1_normal));
    items.add(new ListAlertDialog.DialogItem(R.string.female, 0, R.color.text_color1_normal));
    ListAlertDialog dialog = new ListAlertDialog(getActivity());
    dialog.addItems(items);
    dialog.itemClickListener = new GenderDialogListener(this);
    dialog.show();
  }

  @Override public final String getPageName() {
    return "PROFILE_MODIFY";
  }

  @Override public final Bundle getPageParams() {
    return null;
  }
}
