/*
 * Base fragment that, when resumed and visible, reports itself to the app's log manager as the
 * current page, and shows exactly one of four state views: content, login, no data or network
 * error. Views are set directly or by id, and onActivityCreated resolves the ids against the root
 * view once, so ids set after that are never looked up. showNoData and showNetworkError also fill
 * the image, text and retry button inside the shown view through fixed child ids.
 */
package com.obvovan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.obvovan.DoutianApp;
import com.obvovan.R;
import com.obvovan.doutian.callback.Refreshable;
import com.velbeno.gifshow.log.PageParamsProvider;

/**
 * 带页面打点的 Fragment 基类：可见时把自己报告为当前页面；管理内容、未登录、无数据、网络错误几种状态的视图
 */
public abstract class BaseLogFragment extends Fragment implements PageParamsProvider {
    /**
     * Ids of the state views, looked up only in onActivityCreated; 0 means none.
     */
    private int mLoginLayoutId;
    private int mNoDataLayoutId;
    private View mContentView;
    private View mLoginView;
    private View mNetworkErrorView;
    private View mNoDataView;
    private String mErrorMessage;
    private String mRetryText;
    /**
     * Run by the retry button that fillState wires up.
     */
    private Refreshable mRefreshable;
    private int mNoDataImage;
    private String mNoDataTitle;

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    public boolean isAttached() {
        return isAdded() && getActivity() != null;
    }

    /**
     * 页面被切到前台（pager 选中或恢复显示）
     */
    public void onLogPageEnter() {
        String pageName = getPageName();
        // The default empty page name means no logging; a subclass opts in by overriding
        // getPageName.
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.page = pageName;
        Bundle params = getPageParams();
        // Params are stored as the Bundle's toString text, or "" when the page has none.
        urlPackage.params = params == null ? "" : params.toString();
        // Replaces the one shared current page, so the page entered last wins.
        DoutianApp.getLogManager().urlPackage = urlPackage;
    }

    /**
     * 退出这一页：有返回栈时弹出，否则关闭所在的页面
     */
    public void popBackStack() {
        // Without a back stack entry the whole activity finishes, not just this fragment.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 页面在 pager 里被切走
     */
    public void onPageUnselected() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true by default, so a fragment outside a pager logs on every
        // resume; inside a pager only the visible one does.
        if (getUserVisibleHint()) {
            onLogPageEnter();
        }
    }

    public void setLoginLayoutId(int id) {
        mLoginLayoutId = id;
    }

    public void setNoDataLayoutId(int id) {
        mNoDataLayoutId = id;
    }

    public void setRefreshMessageView(View view) {
        mContentView = view;
    }

    public void setLoginView(View view) {
        mLoginView = view;
    }

    public void setNetworkErrorView(View view) {
        mNetworkErrorView = view;
    }

    public void setNoDataView(View view) {
        mNoDataView = view;
    }

    /**
     * 网络错误时显示的文字、重试按钮的文字和重试要做的事
     */
    public void setRefreshHandler(String message, String retryText, Refreshable refreshable) {
        mErrorMessage = message;
        mRetryText = retryText;
        mRefreshable = refreshable;
    }

    public void showNoDataContent(int imageRes, String title, String message) {
        mNoDataImage = imageRes;
        // Example: title "No notes" with message "Post one" gives "No notes\nPost one"; an empty
        // message leaves the title alone. This only stores the values; showNoData displays them.
        mNoDataTitle = TextUtils.isEmpty(message) ? title : title + "\n" + message;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View root = getView();
        if (root != null) {
            // A view set directly wins over an id.
            if (mLoginView == null && mLoginLayoutId != 0) {
                mLoginView = root.findViewById(mLoginLayoutId);
            }
            if (mNoDataView == null && mNoDataLayoutId != 0) {
                mNoDataView = root.findViewById(mNoDataLayoutId);
            }
            if (mNetworkErrorView == null) {
                // Without its own error view, the no-data view doubles as one; showNetworkError
                // then overwrites its text and shows the retry button, and keeps the image because
                // it passes 0.
                mNetworkErrorView = mNoDataView;
            }
        }
    }

    public void showRefreshing() {
        showOnly(mContentView);
    }

    public void showLogin() {
        showOnly(mLoginView);
    }

    public void showNoData() {
        showOnly(mNoDataView);
        fillState(mNoDataView, mNoDataImage, mNoDataTitle, null);
    }

    public void showNetworkError() {
        showOnly(mNetworkErrorView);
        fillState(mNetworkErrorView, 0, mErrorMessage, mRetryText);
    }

    private void showOnly(View shown) {
        // When the error view is the no-data view, it is the shown one and is not hidden; a null
        // shown view hides them all.
        for (View view : new View[]{mContentView, mLoginView, mNoDataView, mNetworkErrorView}) {
            if (view != null && view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        if (shown != null) {
            shown.setVisibility(View.VISIBLE);
        }
    }

    private void fillState(View state, int imageRes, String text, String retryText) {
        if (state == null) {
            return;
        }
        View image = state.findViewById(R.id.empty_image);
        // An imageRes of 0 leaves the current image in place.
        if (image instanceof ImageView && imageRes != 0) {
            ((ImageView) image).setImageResource(imageRes);
        }
        View textView = state.findViewById(R.id.empty_text);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
        View retry = state.findViewById(R.id.refresh_text);
        if (retry instanceof TextView) {
            // The retry button hides when there is no retry text, as for showNoData, which passes
            // null.
            retry.setVisibility(TextUtils.isEmpty(retryText) ? View.GONE : View.VISIBLE);
            ((TextView) retry).setText(retryText);
            // mRefreshable is read at click time, so a later setRefreshHandler takes effect
            // without refilling the view.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRefreshable != null) {
                        mRefreshable.refresh();
                    }
                }
            });
        }
    }
}
