/*
 * Settings page with clear-cache, about, feedback, graft and logout entries. onCreateView binds
 * views, attaches a CacheSettingPresenter that reports back through the VerifyCodeView callbacks,
 * starts a cache size computation on the shared executor, wires the click listeners and registers
 * with EventBus; onDestroyView undoes the attach, binding and registration. Among those callbacks,
 * showPhone and onCodeSent open and close a loading dialog, showError writes a note on the
 * clear-cache entry, and onCodeVerified and onCodeFailed show or hide logout. ExitEvent and
 * PublishingEvent both close the hosting activity.
 */
package com.obvovan.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.eventBus.ExitEvent;
import com.obvovan.doutian.eventBus.PublishingEvent;
import com.obvovan.doutian.graft.GraftActivity;
import com.obvovan.model.CurrentUser;
import com.obvovan.mvp.presenter.CacheSettingPresenter;
import com.obvovan.mvp.view.VerifyCodeView;
import com.obvovan.util.AppExecutors;
import com.obvovan.util.ListAlertDialog;
import com.obvovan.view.LoadingDialog;
import com.obvovan.view.SettingItemView;
import com.obvovan.widget.KwaiActionBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseLogFragment implements VerifyCodeView  {

    @BindView(R.id.title_root)
    KwaiActionBar mTitleRoot;

    @BindView(R.id.clear_cache_view)
    SettingItemView mClearCacheView;


    @BindView(R.id.about_us)
    SettingItemView mAppAboutUsView;

    @BindView(R.id.logout)
    SettingItemView mLogoutView;

    @BindView(R.id.graft)
    SettingItemView mGraftView;

    @BindView(R.id.feedback)
    SettingItemView mFeedbackView;

    private LoadingDialog progressDialog;

    private Unbinder unbinder;

    CacheSettingPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View	view	=inflater.inflate	(R.layout.setting_fragment, container, false);

        // Consuming touches on the root keeps them from reaching views beneath this page.
        view.setOnTouchListener(SettingTouchListener.instance);
        unbinder=ButterKnife.bind	(this,view);


        mTitleRoot.setBackgroundColor(getResources().getColor	(R.color.background	));
        mTitleRoot.setButtonsAndTitle(R.drawable.back_black_normal_selector, -1, R.string.setting).setTitleBold();

        // The presenter field outlives the view, so a recreated view reuses the same presenter; it
        // is attached only when not already attached.
        if (presenter	==null	){
            presenter	=new CacheSettingPresenter	();
        }

        if (!presenter.isViewAttached()) {
            presenter.attachView(this);
        }

        CurrentUser currentUser	=DoutianApp.currentUser	;

        // the logout entry is only shown for a logged-in user
        if (currentUser	!=null	&&currentUser.isLogined	()){
            // Goes through the presenter's attached view, so attachView above must run first.
            presenter.view.onCodeVerified	();
        }else	{
            presenter.view.onCodeFailed	();
        }

        // refreshCacheSize runs on the calling thread, then CacheSizeTask runs on the shared
        // executor with the same presenter.
        presenter.refreshCacheSize	();
        AppExecutors.executor.submit(new CacheSettingPresenter.CacheSizeTask(presenter));

        mClearCacheView.setOnClickListener(new ClearCacheClickListener(this));
        mAppAboutUsView.setOnClickListener(new SettingAboutUsListener(this));
        mFeedbackView.setOnClickListener(new SettingFeedbackListener(this));

        mTitleRoot.setLeftClickListener(new SettingCloseListener(this));

        // Registered here and unregistered in onDestroyView, so each created view registers once;
        // EventBus rejects a second registration of the same subscriber.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        return view;
    }

    static boolean consumeTouch() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here means the next onCreateView finds the presenter unattached and attaches
        // it again to the new view.
        presenter.detachView();
        if (unbinder!=null){
            unbinder.unbind();
        }

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    public static SettingFragment newInstance(Bundle arg) {
        SettingFragment fragment	=new SettingFragment	();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void showPhone(String message) {
        // A new loading dialog opens only when none is showing, so repeated calls keep a single
        // dialog on screen.
        if (this.progressDialog==null	||!this.progressDialog.isShowing	()) {
            this.progressDialog = LoadingDialog.showLoading(this.getActivity(), message, true);
        }
    }

    @Override
    public void onCodeSent() {
        if (this.progressDialog!=null	&&this.progressDialog.isShowing	()){
            this.progressDialog.dismiss	();
        }
    }

    @Override
    public void showError(String message) {
        mClearCacheView.setNote	(message);
    }

    @Override
    public void popBackStack() {
        this.getActivity().finish	();
    }

    @Override
    public void onCodeVerified() {
        mLogoutView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCodeFailed() {
        mLogoutView.setVisibility(View.GONE);
    }

    @OnClick(R.id.logout)
    public void logoutClick() {
        // One-item confirmation list; the chosen item is handled by SettingLogoutListener.
        ArrayList<ListAlertDialog.DialogItem>	items	=new ArrayList<>	();
        items.add(new ListAlertDialog.DialogItem(R.string.ok_for_logout));

        ListAlertDialog	dialog	=new ListAlertDialog	(getActivity());
        dialog.addItems	(items	);
        dialog.setTitle	(R.string.logout_prompt);
        dialog.itemClickListener	=new SettingLogoutListener(SettingFragment.this);
        dialog.show(	);
    }

    @OnClick(R.id.graft)
    public void goGraft() {
        Context context =getContext	();
        Intent intent = new Intent(context, GraftActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "SETTING_PAGE";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode=ThreadMode.MAIN)
    public void onSavedGreft(final ExitEvent event) {
        // Runs on the main thread per the subscription and closes the whole hosting activity, not
        // just this fragment.
        getActivity().finish();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode=ThreadMode.MAIN)
    public void onPublishing(final PublishingEvent event) {
        getActivity().finish();
    }

}
