/*
 * Dialog that lists login platforms and starts the chosen login. Items come from
 * LoginProviders.createProviders and are laid out by ThirdLoginLayoutHelper with onPlatformClick
 * as the click handler; type 2 opens the phone login screen and other types go to the mvp
 * LoginPresenter, which reports back through the AccountView methods. Only the closing callbacks
 * act here: hideRetry and popBackStack dismiss the dialog, and onResume dismisses it once a user
 * is logged in.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.account.login.LoginProviders;
import com.obvovan.doutian.ThirdLoginLayoutHelper;
import com.obvovan.fragment.BaseDialogFragment;
import com.obvovan.mvp.presenter.LoginPresenter;
import com.obvovan.mvp.view.AccountView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.DisplayUtils;
import com.obvovan.view.SeriesThirdLoginItemView;

import java.util.ArrayList;
import java.util.List;

public class LoginPlatformsFragment extends BaseDialogFragment implements AccountView {

    private Unbinder unbinder;
    /**
     * Filled with four drawables by the static block; in this class it is only checked for
     * emptiness before the platforms are shown.
     */
    private static final List<Integer> loginIcons = new ArrayList<>();
    private LoginPresenter thirdLoginPresenter;
    static {
        loginIcons.add(R.drawable.login_wechat_icon);
        loginIcons.add(R.drawable.login_qq_icon);
        loginIcons.add(R.drawable.login_weibo_icon);
        loginIcons.add(R.drawable.login_phone_icon);
    }

    @BindView(R.id.third_login_layout)
    LinearLayout thirdLoginLayout;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View frameLayout = inflater.inflate(R.layout.test_login_platforms, container, false);

        unbinder = ButterKnife.bind(this, frameLayout);
        List<LoginProvider> providers = LoginProviders.createProviders(getContext(), true);

        // Built only once and attached again only when detached, so it survives view recreation.
        if (thirdLoginPresenter == null) {
            thirdLoginPresenter = new LoginPresenter();
        }

        if (!thirdLoginPresenter.isViewAttached()) {
            thirdLoginPresenter.attachView(this);
        }
        // Items get the screen width minus 10 dp per side and 50 dp height; showAccounts uses the
        // same sizes.
        int loginItemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(10.0F) * 2;
        int loginItemHeight = DisplayUtils.dpToPx(50.0F);
        // The static block adds four entries, so the else branch runs and the providers are shown.
        if (loginIcons == null || loginIcons.isEmpty()) {
            thirdLoginLayout.setVisibility(View.GONE);
        } else {
            ThirdLoginLayoutHelper.showThirdLogins(thirdLoginLayout, getContext(), loginItemWidth, loginItemHeight, providers, this::onPlatformClick);
        }
        return frameLayout;
    }

    /**
     * Views that are not SeriesThirdLoginItemView are ignored. Type 2 hands off to the phone login
     * screen, whose outcome onResume checks; any other type starts a third-party login for that
     * item.
     */
    void onPlatformClick(View item) {
        if (item instanceof SeriesThirdLoginItemView) {
            if (((SeriesThirdLoginItemView) item).getThirdPlatItem().getType() == 2) {
                Navigator.openPhoneLogin(getContext());
            } else {
                thirdLoginPresenter.loginWithThirdPartyItem((SeriesThirdLoginItemView) item);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is null when the fragment is not shown as a dialog, so the slide-out
        // animation is set only when a window exists.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.Theme_SlideOut);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loading, error and retry callbacks are left empty, so the dialog shows no progress of its
     * own.
     */
    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showError2(String message) {

    }

    @Override
    public void showRetry() {

    }

    /**
     * The presenter's last call after a login that this dialog started: the dialog closes.
     */
    @Override
    public void hideRetry() {
        popBackStack();
    }

    @Override
    public void popBackStack() {
        dismiss();
    }


    @Override
    public void onDestroyView() {
        // Detaches before super and before unbind, so the presenter is off this view before the
        // bindings are cleared.
        if (thirdLoginPresenter != null && thirdLoginPresenter.isViewAttached()) {
            thirdLoginPresenter.detachView();
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Back from the phone login screens that the phone item opened: a finished login closes the
     * dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DoutianApp.currentUser.isLogined()) {
            popBackStack();
        }
    }

    /**
     * Bound to the close button by LoginPlatformsFragment_ViewBinding.
     */
    @OnClick(R.id.close_button)
    void onStopRecordBtnClick() {
        dismiss();
    }

    /**
     * Redraws the items from the given list with the same sizes as onCreateView; an empty list is
     * passed on to the helper rather than hiding the layout.
     */
    @Override
    public void showAccounts(List<LoginProvider> platform) {
        int loginItemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(10.0F) * 2;
        int loginItemHeight = DisplayUtils.dpToPx(50.0F);
        ThirdLoginLayoutHelper.showThirdLogins(thirdLoginLayout, getContext(), loginItemWidth, loginItemHeight, platform, this::onPlatformClick);
    }
}
