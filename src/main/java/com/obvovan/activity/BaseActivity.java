/*
 * Base activity for the app's pages. It reports the page name and params to the log manager on
 * each resume and tab switch, hands activity results to registered callbacks and fragments, and
 * closes registered dialogs when destroyed. Subclasses override getPageName and getPageParams; an
 * empty page name turns reporting off.
 */
package com.obvovan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.kuaishou.protobuf.log.event.nano.ClientEvent;
import com.obvovan.DoutianApp;
import com.velbeno.gifshow.log.PageParamsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：页面名与参数（打点用）、带回调的 startActivityForResult、随页面关闭的对话框
 */
public abstract class BaseActivity extends AppCompatActivity implements PageParamsProvider {

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * 每个结果都交给这里的全部回调，回调自己判断请求码；回调可以在执行时把自己移除
     */
    public final List<ActivityResultCallback> activityResultCallbacks = new ArrayList<>();
    /**
     * Dialogs added through registerDialog; they are dismissed and dropped in onDestroy.
     */
    private final List<Dialog> mDialogs = new ArrayList<>();

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    public void startActivityForCallback(Intent intent, final int requestCode, final ActivityResultCallback callback) {
        // The wrapper ignores other request codes and removes itself before calling back, so each
        // callback runs for one result only.
        activityResultCallbacks.add(new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
                if (resultRequestCode == requestCode) {
                    activityResultCallbacks.remove(this);
                    callback.onActivityResult(resultRequestCode, resultCode, data);
                }
            }
        });
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loop runs over a copy because wrappers remove themselves during it; iterating the
        // live list would throw ConcurrentModificationException.
        for (ActivityResultCallback callback : new ArrayList<>(activityResultCallbacks)) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
        // Codes with any bit set above the low 16 skip the fragment loop, so 0x10005 is skipped
        // while 5 is delivered.
        if ((requestCode & 0xffff0000) == 0) {
            // 页面自己发起的请求，结果也交给它的 Fragment，各自按请求码处理
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isAdded()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 对话框随页面销毁一起关闭
     */
    public void registerDialog(Dialog dialog) {
        if (dialog != null) {
            mDialogs.add(dialog);
        }
    }

    /**
     * 关闭页面上还开着的加载框
     */
    public void dismissLoading() {
        // The loop runs over a copy and dismisses only dialogs that are showing; the list keeps
        // them, so the same dialog is dismissed again if shown again.
        for (Dialog dialog : new ArrayList<>(mDialogs)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 页面里切换了 tab：重新报告当前页面
     */
    public void onTabSelected() {
        logPageEnter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        logPageEnter();
    }

    private void logPageEnter() {
        String pageName = getPageName();
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        ClientEvent.UrlPackage urlPackage = new ClientEvent.UrlPackage();
        urlPackage.page = pageName;
        Bundle params = getPageParams();
        // Missing params become an empty string; otherwise the text of Bundle.toString is stored.
        urlPackage.params = params == null ? "" : params.toString();
        DoutianApp.getLogManager().urlPackage = urlPackage;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed before super runs and the references are dropped, so no registered
        // dialog stays open after the page.
        dismissLoading();
        mDialogs.clear();
        super.onDestroy();
    }
}
