/*
 * Phone-number login screen: the user types a number, the fragment checks it against
 * LoginPresenter.phonePattern and asks the account API for a verification code, while a row of
 * third-party login buttons is filled from the saved accounts. Two presenters share the fragment
 * as their view: the package's LoginPresenter tracks the typed number and saved accounts, and the
 * mvp LoginPresenter handles third-party logins. Presenter callbacks come back through the
 * AccountView methods, which open or dismiss a loading dialog, fill the number field or finish the
 * activity. onCreateView binds views and attaches both presenters, and onDestroyView detaches
 * them.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.doutian.ThirdLoginLayoutHelper;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.doutian.stat.batch.ContactInfo;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.json.JsonConfig;
import com.obvovan.mvp.view.AccountView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.AppPreferences;
import com.obvovan.util.DisplayUtils;
import com.obvovan.util.StringUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.view.LoadingDialog;
import com.obvovan.widget.DebouncedClickListener;
import com.obvovan.widget.ScrollViewEx;
import com.obvovan.widget.SimpleTextWatcher;
import com.velbeno.retrofit.function.ResponseMapper;

import java.util.List;
import java.util.regex.Matcher;

public class LoginFragment extends BaseLogFragment implements AccountView {

    private Unbinder unbinder;

    @BindView(R.id.third_login_layout)
    LinearLayout thirdLoginLayout;

    @BindView(R.id.phone_num_input_edit_spit_line)
    View phoneNumInputEditSpitLine;


    @BindView(R.id.phone_num_input_edit)
    EditText phoneNumInputEdit;

    @BindView(R.id.login_button)
    TextView loginButton;

    @BindView(R.id.agree_text_view)
    TextView agreeTextView;

    @BindView(R.id.close_button)
    View closeButton;

    @BindView(R.id.adjust_wrapper)
    ScrollViewEx adjustWrapper;

    @BindView(R.id.input_delete_view)
    View inputClearView;

    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;

    private TextWatcher phoneTextWatcher;

    /**
     * Created once per fragment instance and kept across view recreation; onCreateView attaches
     * them again only when they are detached.
     */
    LoginPresenter loginPresenter;
    com.obvovan.mvp.presenter.LoginPresenter thirdLoginPresenter;

    @BindView(R.id.fill_bottom)
    View mFillbottom;

    private View.OnLayoutChangeListener layoutChangeListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_fragment_v2, container, false);
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnTouchListener((v, event) -> isEnabled());
        // Must run before any bound field is used below, since it fills the @BindView fields
        // through LoginFragment_ViewBinding.
        unbinder = ButterKnife.bind(this, view);
        // Presenters are created only when null and attached only when detached, so a recreated
        // view reuses the same instances.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
        }

        if (!loginPresenter.isViewAttached()) {
            loginPresenter.attachView(this);
        }
        if (thirdLoginPresenter == null) {
            thirdLoginPresenter = new com.obvovan.mvp.presenter.LoginPresenter();
        }

        if (!thirdLoginPresenter.isViewAttached()) {
            thirdLoginPresenter.attachView(this);
        }
        // Called after both attachView calls, so the presenter already has this fragment as its
        // view.
        loginPresenter.loadSavedAccounts();

        // LinkMovementMethod routes taps on the text to the ClickableSpan below; without it the
        // span would be drawn but would not react to clicks.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        final TextView textView = agreeTextView;
        final String appString = getResources().getString(R.string.app_name);
        final String userServiceProtocol = getResources().getString(R.string.user_service_protocol_new);
        final String multiclickString = StringUtils.getString(R.string.login_agree_text_new, userServiceProtocol);

        // The span range is where the protocol title sits inside the formatted sentence; e.g. a
        // 20-character sentence ending in a 6-character title gives start 14 and end 20.
        int start = multiclickString.indexOf(userServiceProtocol);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(multiclickString);
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openUserServiceProtocol(getContext());
            }

            // Keeps the click behaviour but drops the default link underline; the colour comes
            // from the separate ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, start + userServiceProtocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = getContext().getResources().getColor(R.color.follow_button_normal);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, start + userServiceProtocol.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableStringBuilder);

        DisplayUtils.showKeyboard(getContext(), phoneNumInputEdit, true);

        // Returning true from an OnTouchListener consumes the event before the view's own
        // onTouchEvent, so the wrapper never handles touches itself.
        adjustWrapper.setOnTouchListener((v, event) -> isSupported());

        closeButton.setOnClickListener(new LoginCloseClickListener(this));

        // Logs the click, then takes the same sendVerifyCode path as the keyboard's Go action.
        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick() {
                KanasLogger.sendEvent("CLICK_LOGIN_BUTTON");
                sendVerifyCode();
            }
        });

        phoneTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A null Editable is treated as an empty number, so the presenter always receives
                // a non-null string.
                String phone;
                if (s == null) {
                    phone = "";
                } else {
                    phone = s.toString();
                }

                loginPresenter.onPhoneChanged(phone);
                // INVISIBLE rather than GONE keeps the clear button's space, so the input does not
                // shift when text appears or disappears.
                if (!TextUtils.isEmpty(phone)) {
                    DisplayUtils.setViewVisibility(inputClearView, View.VISIBLE);
                } else {
                    DisplayUtils.setViewVisibility(inputClearView, View.INVISIBLE);
                }
                // Typed digits are centred; an empty field goes back to start alignment.
                if ( s!= null  && s.toString().length() > 0) {
                    phoneNumInputEdit.setGravity(Gravity.CENTER);
                } else {
                    phoneNumInputEdit.setGravity(Gravity.START);
                }
            }
        };
        phoneNumInputEdit.addTextChangedListener(phoneTextWatcher);

        phoneNumInputEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        inputClearView.setOnClickListener(new PhoneClearClickListener(this));

        return view;
    }

    /**
     * Only the IME Go action triggers a send; returning false leaves the action unconsumed, so the
     * editor's default handling still runs.
     */
    boolean onEditorAction(int actionId) {
        if (EditorInfo.IME_ACTION_GO == actionId) {
            sendVerifyCode();
        }
        return false;
    }

    /**
     * Hides the keyboard first. Empty input shows a toast and stops. Otherwise the input must
     * match phonePattern before the code request is sent; the captcha screen opens once it is sent.
     */
    void sendVerifyCode() {
        DisplayUtils.hideKeyboard(getActivity());
        LoginPresenter presenter = loginPresenter;
        String phone = StringUtils.getText(phoneNumInputEdit).toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(R.string.name_empty_prompt);
            return;
        }
        // find() succeeds when any part of the text matches the pattern, not only when the whole
        // input does.
        final Matcher matcher = LoginPresenter.phonePattern.matcher(phone);
        if(matcher.find()) {
            // Through the presenter's view, which is this fragment once attached, showError opens
            // the loading dialog with the sending text; it stays up until showRetry dismisses it.
            presenter.view.showError(presenter.view.getContext().getString(R.string.sending_verification_code));

            // The country code sent depends only on DoutianApp.FALSE_FLAG.
            String countryCode = DoutianApp.FALSE_FLAG ? "+1264" : "+86";
            // Responses pass through ResponseMapper; success goes to LoginSuccessConsumer with the
            // typed number, and errors go to CaptchaRequestErrorConsumer.
            DoutianApp.getAccountApiService().getCaptcha(
                    61,
                    countryCode,
                    phone,
                    null)
                    .map(new ResponseMapper<>())
                    .subscribe(new LoginSuccessConsumer(presenter, phone),
                            new CaptchaRequestErrorConsumer(presenter));
        }else {
            ToastUtils.showToast(R.string.signup_hint);

        }

    }

    /**
     * The button's enabled state follows the flag directly, and its label switches between the
     * send-code string and the login string.
     */
    @Override
    public void setLoading(boolean loading) {
        loginButton.setEnabled(loading);
        if (loading) {
            loginButton.setText(R.string.send_verify_number);
        } else {
            loginButton.setText(R.string.login);
        }
    }

    /**
     * Shared by showError and showRetry; it holds the last dialog opened so a later call can check
     * whether it is still showing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Shows the message in a LoadingDialog, opening a new one only when none is showing, so
     * repeated calls do not stack dialogs.
     */
    @Override
    public void showError(String message) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoading(getActivity(), message, false);
        }
    }

    /**
     * Puts the message in the number field with the cursor after its last character, e.g. a
     * 5-character value leaves the cursor at 5. setText also fires phoneTextWatcher, so the
     * presenter and gravity update as if typed; an empty message changes nothing.
     */
    @Override
    public void showError2(String message) {
        if (!TextUtils.isEmpty(message)) {
            phoneNumInputEdit.setText(message);
            Selection.setSelection(phoneNumInputEdit.getText(), message.length());
            DisplayUtils.setViewVisibility(inputClearView, View.VISIBLE);
        }
    }

    @Override
    public void showRetry() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both this and popBackStack end the whole host activity, not just the fragment.
     */
    @Override
    public void hideRetry() {
        getActivity().finish();
    }

    @Override
    public void popBackStack() {
        getActivity().finish();
    }


    /**
     * Constant touch-listener results: true means every touch is consumed.
     */
    static final boolean isEnabled() {
        return true;
    }

    static final boolean isSupported() {
        return true;
    }

    /**
     * The text watcher is removed before unbind because unbind sets phoneNumInputEdit to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutChangeListener != null) {
            adjustWrapper.removeOnLayoutChangeListener(layoutChangeListener);
        }

        if (phoneTextWatcher != null) {
            phoneNumInputEdit.removeTextChangedListener(phoneTextWatcher);
        }
        loginPresenter.detachView();
        thirdLoginPresenter.detachView();


        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * Items are given the screen width minus 75 dp per side and 35 dp height; if dpToPx(75) were
     * 225 px, a 1080 px screen passes 1080 - 450 = 630 px. A null or empty list hides the row with
     * GONE.
     */
    @Override
    public void showAccounts(List<LoginProvider> platform) {
        if (platform != null && !platform.isEmpty()) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
            int loginItemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(75.0F) * 2;
            int loginItemHeight = DisplayUtils.dpToPx(35.0F);
            ThirdLoginLayoutHelper.showThirdLogins(thirdLoginLayout, getContext(), loginItemWidth, loginItemHeight, platform, new ThirdLoginClickListener(this));
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "LOGIN";
    }

    /**
     * Both entries come from the last saved login phone number: number holds it as is, and name
     * holds it as JSON of a ContactItem whose other three fields are empty strings.
     */
    @Override
    public Bundle getPageParams() {
        Bundle params = new Bundle();
        params.putString("number", AppPreferences.getLastLoginPhoneNum());
        ContactInfo.ContactItem item = new ContactInfo.ContactItem(AppPreferences.getLastLoginPhoneNum(), "", "", "");
        String name = JsonConfig.GSON.toJson(item);
        params.putString("name", name);
        return params;
    }
}
