/*
 * One-tap login screen for the last used third-party platform, with the other platforms offered
 * below it. onCreateView reads the last platform id and avatar from AppPreferences, matches the id
 * against the providers from LoginProviders and keeps the match in authorizedPlatform. The login
 * button logs in with that provider through the mvp LoginPresenter, or opens phone login when
 * nothing matched. showAccounts lists the other providers, and a finished login or the close
 * button ends the activity.
 */
package com.obvovan.doutian.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.R;
import com.obvovan.account.login.LoginProvider;
import com.obvovan.account.login.LoginProviders;
import com.obvovan.doutian.ThirdLoginLayoutHelper;
import com.obvovan.doutian.stats.KanasLogger;
import com.obvovan.fragment.BaseLogFragment;
import com.obvovan.image.KwaiImageView;
import com.obvovan.mvp.view.AccountView;
import com.obvovan.photo.Navigator;
import com.obvovan.util.AppPreferences;
import com.obvovan.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class OneKeyLoginFragment extends BaseLogFragment implements AccountView {

    private Unbinder unbinder;
    /**
     * Holds the platform id from AppPreferences.getLastThirdPlatform; the match in onCreateView
     * and the filter in showAccounts both compare provider ids with it.
     */
    private String userId;
    /**
     * The provider whose id equals userId, or null when none does.
     */
    private LoginProvider authorizedPlatform;

    @BindView(R.id.third_login_layout)
    LinearLayout thirdLoginLayout;

    @BindView(R.id.tips)
    TextView mTips;

    @BindView(R.id.close_button)
    View closeButton;

    @BindView(R.id.user_avatar_view)
    KwaiImageView mUserAvaterView;


    private LoginPresenter loginPresenter;
    com.obvovan.mvp.presenter.LoginPresenter thirdLoginPresenter;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.login_one_key_login, container, false);
        // Swallow touches so they don't fall through to the views underneath.
        view.setOnTouchListener((v, event) -> isEnabled());
        unbinder = ButterKnife.bind(this, view);
        userId = AppPreferences.getLastThirdPlatform();
        // Only the first stored URL is shown; a null or empty list leaves the avatar unbound.
        List<String> urls = AppPreferences.getLastUserHeadUrls(AppPreferences.stringListType);
        if (urls != null && urls.size() > 0) {
            mUserAvaterView.bindUrl(urls.get(0));
        }
        final List<LoginProvider> providers = LoginProviders.createProviders(getContext(), true);
        final String lastPlatformId = userId;
        LoginProvider matchedPlatform = null;
        // equals is called on the provider id, so a null userId matches nothing and
        // authorizedPlatform stays null; the one-key button then opens phone login.
        for (LoginProvider provider : providers) {
            if (provider.getPlatformId().equals(lastPlatformId)) {
                matchedPlatform = provider;
                break;
            }
        }
        authorizedPlatform = matchedPlatform;

        if (authorizedPlatform != null) {
            // Puts the platform label in place of the ${0} placeholder; without a match the tips
            // text keeps its layout value.
            mTips.setText(getResources().getString(R.string.authorized_third_party_service_prompt).replace("${0}", authorizedPlatform.getLabel(getResources())));
        }
        // Presenters are created once and attached again only when detached; loadSavedAccounts
        // runs after both are attached.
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
        loginPresenter.loadSavedAccounts();

        return view;
    }

    static final boolean isEnabled() {
        return true;
    }

        /**
         * The presenter's loading and error callbacks are ignored on this screen.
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

    @Override
    public void hideRetry() {
        getActivity().finish();
    }

    /**
     * Like LoginFragment, a finished login closes the whole activity.
     */
    @Override
    public void popBackStack() {
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Both presenters are set in onCreateView, which runs before this.
        super.onDestroyView();
        loginPresenter.detachView();
        thirdLoginPresenter.detachView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static OneKeyLoginFragment newInstance(Bundle bundle) {
        OneKeyLoginFragment loginFragment = new OneKeyLoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    /**
     * The platform argument is not used: the list is rebuilt from createProviders and the
     * last-used provider, which the main button covers, is left out. With four providers and
     * userId matching one, three are shown; a null userId keeps all four.
     */
    @Override
    public void showAccounts(List<LoginProvider> platform) {
        final List<LoginProvider> providers = LoginProviders.createProviders(getContext(), true);
        final String lastPlatformId = userId;
        final List<LoginProvider> filteredProviders = new ArrayList<>();
        for (LoginProvider provider : providers) {
            if (!provider.getPlatformId().equals(lastPlatformId)) {
                filteredProviders.add(provider);
            }
        }
        if (!filteredProviders.isEmpty()) {
            thirdLoginLayout.setVisibility(View.VISIBLE);
            // Each item gets half the screen width and 20 dp of height.
            int loginItemWidth = DisplayUtils.getScreenWidth() / 2;
            int loginItemHeight = DisplayUtils.dpToPx(20.0F);
            ThirdLoginLayoutHelper.showThirdLogins(thirdLoginLayout, getContext(), loginItemWidth, loginItemHeight, filteredProviders, new OneKeyThirdLoginClickListener(this));
        } else {
            thirdLoginLayout.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.login_button)
    void onOnekeyLogin() {
        KanasLogger.sendEvent("LOGIN_WITH_ONE_CLICK");
        // Without a matched provider the button falls back to the phone login screen.
        if (authorizedPlatform == null) {
            Navigator.openPhoneLogin(getContext());
        } else {
            thirdLoginPresenter.login(authorizedPlatform);
        }
    }

    @OnClick(R.id.close_button)
    void close() {
        // Dismisses any loading the presenter shows before ending the activity.
        loginPresenter.dismissLoading();
        getActivity().finish();
    }

    @Override
    public String getPageName() {
        return "ONE_KEY_LOGIN";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }
}
