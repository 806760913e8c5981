/*
 * Screen for entering the verification code sent to a phone number, acting as the view side of
 * CaptchaPresenter. On view creation it binds views, attaches the presenter, reports an element
 * event, shows the target number, disables resend and asks the presenter to request a code.
 * Filling all six boxes logs in at once; the verify button repeats that login with the stored
 * code. The presenter drives the screen back through the RefreshView callbacks for the title,
 * resend label, resend state and loading dialog.
 */
package com.obvovan.doutian.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.mvp.view.RefreshView;
import com.obvovan.util.StringUtils;
import com.obvovan.view.CustomTextView;
import com.obvovan.view.LoadingDialog;
import com.obvovan.widget.ScrollViewEx;
import com.kuaishou.protobuf.log.cosmicvideo.element.nano.ClientElement;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.velbeno.gifshow.log.json.GsonFactory;

public  class LoginCaptchaFragment extends BaseLogFragment implements RefreshView {

    /**
     * The last complete six-digit code, which the verify button sends again.
     */
    String captcha;

    @BindView(R.id.title_view)
    CustomTextView mTitleView;
    @BindView(R.id.captcha_input_view)
    CaptchaInputView mCaptchaInputView;
    @BindView(R.id.resend_captcha_view)
    CustomTextView mResendCaptchaView;
    @BindView(R.id.adjust_wrapper)
    ScrollViewEx mAdjustWrapper;
    @BindView(R.id.back_button)
    View mBackButton;
    @BindView(R.id.agree_text_view)
    TextView agreeTextView;
    @BindView(R.id.verify_button)
    TextView verifyButton;

    private Unbinder unbinder;

    static final boolean alwaysTrue() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.login_captcha_fragment_v2, container, false);
        // The root consumes every touch so none pass through to views underneath.
        view.setOnTouchListener((v, event) -> true);
        unbinder = ButterKnife.bind(this, view);
        // Created once per fragment instance, so a recreated view reattaches to the same
        // presenter.
        if (presenter == null) {
            presenter = new CaptchaPresenter();
        }
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView(this);
        }
        CaptchaPresenter captchaPresenter = this.presenter;
        Bundle arguments = getArguments();
        ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
        ClientElement.ElementAction action = new ClientElement.ElementAction();
        // The element action value is 10, serialized to JSON for the log manager.
        action.action = 10;
        elementPackage.action = GsonFactory.gson.toJson(action);
        DoutianApp.getLogManager().reportElementEvent(elementPackage, null, 1);
        // The number comes from the arguments set in newInstance.
        captchaPresenter.phone = arguments.getString("phoneNum");
        // Displays the number inside the code-sent tip in the title, then disables resend while
        // the first request is made.
        captchaPresenter.view.showError(captchaPresenter.phone);
        captchaPresenter.view.setEmpty(false);
        captchaPresenter.requestCaptcha();
        mBackButton.setOnClickListener(v -> {
            getActivity().finish();
        });
        mResendCaptchaView.setOnClickListener(new CaptchaResendClickListener(this));
        mCaptchaInputView.setOnCaptchaInputCompleteListener(new CaptchaInputView.CaptchaInputListener() {
            @Override
            public final void onInputComplete(String str) {
                // Completion logs in straight away and enables verify so the same code can be sent
                // again.
                verifyButton.setEnabled(true);
                captcha = str;
                presenter.loginWithCaptcha(captcha);
            }

            @Override
            public final void onInputCleared() {
                // Any emptied box disables verify until all six are filled again.
                verifyButton.setEnabled(false);
            }
        });
        return view;
    }

    @OnClick(R.id.verify_button)
    void onVerify() {
        presenter.loginWithCaptcha(captcha);
    }

    CaptchaPresenter presenter;

    @Override
    public void showError(String errorMsg) {
        // If the tip is "sent to 123" with errorMsg "123", index1 is 8 and index2 is 11; the
        // number gets its own colour and the text on both sides gets the title colour.
        final String tips = StringUtils.getString(R.string.captcha_send_to_tips, errorMsg);
        int index1 = tips.indexOf(errorMsg);
        int index2 = index1 + errorMsg.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tips);
        int titleNormalColor = getContext().getResources().getColor(R.color.text_color1_normal);
        spannableString.setSpan(new ForegroundColorSpan(titleNormalColor), 0, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int normalColor = getContext().getResources().getColor(R.color.follow_button_normal);
        spannableString.setSpan(new ForegroundColorSpan(normalColor), index1, index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(titleNormalColor), index2, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleView.setText(spannableString);
    }

    @Override
    public void showWarning(String msg) {
        mResendCaptchaView.setText(msg);
    }

    @Override
    public void setEmpty(boolean enable) {
        mResendCaptchaView.setEnabled(enable);
        // Disabled resend text is grey; the resend label is restored only when enabling, so text
        // set through showWarning stays while disabled.
        mResendCaptchaView.setTextColor(enable ? getResources().getColor(R.color.resend_sms) : Color.parseColor("#575757"));
        if (enable) {
            mResendCaptchaView.setText(R.string.resend_captcha);
        }
    }

    private LoadingDialog loadingDialog;

    @Override
    public void showToast(String warning) {
        // A new loading dialog is opened only when none is showing, so repeated calls do not stack
        // dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = LoadingDialog.showLoading(getActivity(), warning, true);
        }
    }

    @Override
    public void finishRefresh() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放当前输入框的按键与文本监听
        CaptchaInputView captchaInputView = this.mCaptchaInputView;
        // Runs before unbind, which nulls mCaptchaInputView, to drop the key listener and watcher
        // that refer back to the input view.
        if (captchaInputView.currentEdit != null) {
            captchaInputView.currentEdit.setEnabled(false);
            captchaInputView.currentEdit.setOnKeyListener(null);
            if (captchaInputView.textWatcher != null) {
                captchaInputView.currentEdit.removeTextChangedListener(captchaInputView.textWatcher);
            }
        }
        // The presenter is detached before the views are unbound.
        presenter.detachView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public String getPageName() {
        return "LOGIN_VERIFICATION";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    @Override
    public void popBackStack() {
        getActivity().finish();
    }

    /**
     * Stores the phone number under "phoneNum", the key onCreateView reads.
     */
    public static LoginCaptchaFragment newInstance(String phoneNum) {
        final LoginCaptchaFragment fragment = new LoginCaptchaFragment();
        final Bundle arguments = new Bundle();
        arguments.putString("phoneNum", phoneNum);
        fragment.setArguments(arguments);
        return fragment;
    }
}
