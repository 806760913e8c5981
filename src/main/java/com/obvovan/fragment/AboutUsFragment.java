/*
 * Builds the About screen: onCreateView inflates the layout, binds the views, sets the logo and
 * title bar, and wires a click listener for each entry. The fragment attaches itself as the view
 * of a DelegatingViewPresenter. It then pushes the version text and the rating row's visibility
 * through that presenter's view, which lands back in showError and setLoading here. The presenter
 * outlives the view: it is created once, attached when a view is built and detached in
 * onDestroyView, after which the ButterKnife bindings are released.
 */
package com.obvovan.fragment;

import android.content.ContentResolver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.image.KwaiImageView;
import com.obvovan.mvp.presenter.BasePresenter;
import com.obvovan.mvp.presenter.DelegatingViewPresenter;
import com.obvovan.mvp.view.LoadingView;
import com.obvovan.util.DeviceIdUtil;
import com.obvovan.util.StringUtils;
import com.obvovan.util.ToastUtils;
import com.obvovan.view.EmojiTextView;
import com.obvovan.view.SettingItemView;
import com.obvovan.widget.DebouncedClickListener;
import com.obvovan.widget.DelayedClickListener;
import com.obvovan.widget.KwaiActionBar;

public class AboutUsFragment extends BaseLogFragment implements LoadingView {
    DelegatingViewPresenter presenter;
    private Unbinder unbinder;
    @BindView(R.id.about_us_logo)
    KwaiImageView mAboutUsLogo;
    @BindView(R.id.check_upgrade_view)
    SettingItemView mCheckUpgradeView;
    @BindView(R.id.aboutme_privacy_policy)
    SettingItemView mPrivacyPolicy;
    @BindView(R.id.rating_me_view)
    SettingItemView mRatingMeView;
    @BindView(R.id.aboutme_community_norms)
    SettingItemView mReadOfficialWebsiteView;
    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;
    @BindView(R.id.aboutme_protocol)
    SettingItemView mUserServiceProtocolView;
    @BindView(R.id.version_view)
    EmojiTextView mVersionView;

    static final boolean isFeatureEnabled() {
        return true;
    }

    @Override
    public final void popBackStack() {
        // Back navigation closes the whole hosting activity instead of popping a fragment.
        getActivity().finish();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView ran, since that is where presenter is created. Detaching here lets
        // the next onCreateView attach again.
        this.presenter.detachView();
        // Null when the view was destroyed before ButterKnife.bind ran.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    public static AboutUsFragment newInstance(Bundle bundle) {
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        aboutUsFragment.setArguments(bundle);
        return aboutUsFragment;
    }

    @Override
    public final String getPageName() {
        return "ABOUT_US";
    }

    @Override
    public final Bundle getPageParams() {
        return null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean ratingVisible = true;
        View inflate = layoutInflater.inflate(R.layout.about_us_fragment, viewGroup, false);
        inflate.setOnTouchListener(AboutUsTouchListener.instance);
        // Binding has to come before the lines below, which use the injected fields.
        this.unbinder = ButterKnife.bind(this, inflate);
        // The logo comes from an android.resource URI built from the app's package name and a
        // fixed numeric resource id.
        Uri parse = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getActivity().getApplicationContext().getPackageName() + "/2131231123");
        this.mAboutUsLogo.setImageURI(parse);
        this.mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, -1, R.string.app_about_us);
        this.mTitleRoot.getTitleText().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Created once and kept across view recreations. Attach runs only while the presenter has
        // no view, so returning to this screen does not attach twice.
        if (this.presenter == null) {
            this.presenter = new DelegatingViewPresenter();
        }
        if (!this.presenter.isViewAttached()) {
            this.presenter.attachView(this);
        }
        // basePresenter.view is this fragment, so showError below writes the formatted version
        // into mVersionView and setLoading shows or hides the rating row.
        BasePresenter basePresenter = this.presenter;
        ((LoadingView) basePresenter.view).showError(StringUtils.getString(R.string.cosmic_version, DoutianApp.osVersion));
        // The rating entry is shown only when a market app is installed and the flag is off
        ((LoadingView) basePresenter.view).setLoading(!DeviceIdUtil.isMarketInstalled() || DoutianApp.TRUE_FLAG.booleanValue() ? false : ratingVisible);
        this.mRatingMeView.setOnClickListener(new AboutUsMarketListener(this));
        this.mReadOfficialWebsiteView.setOnClickListener(new AboutUsGuidelineListener(this));
        this.mUserServiceProtocolView.setOnClickListener(new AboutUsOpenListener(this));
        this.mPrivacyPolicy.setOnClickListener(new AboutUsPolicyListener(this));
        this.mTitleRoot.setLeftClickListener(new AboutUsCloseListener(this));
        // The logo tap reaches ApiConfigDialogListener only through a DelayedClickListener
        // wrapper.
        DelayedClickListener delayedClickListener = new DelayedClickListener(new ApiConfigDialogListener(this));
        this.mAboutUsLogo.setOnClickListener(delayedClickListener);
        this.mCheckUpgradeView.setOnClickListener(new DebouncedClickListener() {
            // Each debounced tap ends by showing the no-new-version info toast.
            @Override
            public final void onDebouncedClick() {
                DelegatingViewPresenter delegatingViewPresenter = AboutUsFragment.this.presenter;
                String deviceId = DoutianApp.deviceId;
                String.format("check_upgrade&%s&%s&%s", "SDK" + Build.VERSION.SDK_INT, DoutianApp.osVersion, DoutianApp.channel);
                ToastUtils.showInfo(R.string.no_new_version, new Object[0]);
            }
        });
        return inflate;
    }

    /**
     * Used here to display the version text rather than an error.
     */
    @Override
    public final void showError(String str) {
        this.mVersionView.setText(str);
    }

    @Override
    public final void setLoading(boolean visible) {
        // GONE also removes the row from the layout, so the items below it move up.
        this.mRatingMeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
