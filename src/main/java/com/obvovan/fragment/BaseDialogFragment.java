/*
 * Base for dialog fragments. A theme from getThemeRes is applied in onCreate with no title.
 * matchHeight must be called before onStart to make the window fill the screen. setCancelListener
 * receives the dialog's cancel after the framework's own handling. Page name and params default to
 * empty and null for logging.
 */
package com.obvovan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velbeno.gifshow.log.PageParamsProvider;

/**
 * 对话框形式的页面基类：子类用 getThemeRes 给出对话框主题
 */
public abstract class BaseDialogFragment extends DialogFragment implements PageParamsProvider {

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public Bundle getPageParams() {
        return null;
    }

    private boolean mMatchHeight;
    private DialogInterface.OnCancelListener mCancelListener;

    public void setCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The framework's cancel handling runs before the extra listener.
        super.onCancel(dialog);
        if (mCancelListener != null) {
            mCancelListener.onCancel(dialog);
        }
    }

    /**
     * 对话框显示时占满屏幕高度
     */
    public void matchHeight() {
        mMatchHeight = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so the size is set in onStart; both
        // width and height become MATCH_PARENT, not just the height.
        if (mMatchHeight && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public int getThemeRes() {
        return 0;
    }

    /**
     * 宿主页面是透明状态栏时，对话框也按透明处理
     */
    public boolean isTranslucent() {
        // Tests the FLAG_TRANSLUCENT_STATUS bit of the host window; false when there is no
        // activity or window.
        return getActivity() != null && getActivity().getWindow() != null
                && (getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no theme and keeps DialogFragment's default style; setStyle has to run before
        // the dialog is created, which is why it sits in onCreate.
        int theme = getThemeRes();
        if (theme != 0) {
            setStyle(STYLE_NO_TITLE, theme);
        }
    }
}
