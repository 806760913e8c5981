package com.obvovan.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.obvovan.DoutianApp;

/**
 * Screen sizes, unit conversion with the display density, soft keyboard and view visibility
 * helpers. The calls without a context use the application's resources.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    private static DisplayMetrics appMetrics() {
        return DoutianApp.getAppContext().getResources().getDisplayMetrics();
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel; -80dp gives a negative size.
     */
    public static int dpToPx(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appMetrics()));
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    /**
     * Converts dp to pixels, truncating the fraction as offsets do.
     */
    public static int dpToPxOffset(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, appMetrics());
    }

    public static int dpToPixelOffset(float dp) {
        return dpToPxOffset(dp);
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, appMetrics()));
    }

    public static int getScreenWidth() {
        return appMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return appMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * The system navigation bar height, or 0 when the system does not define one.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * The farthest a pull-to-refresh header can be dragged: the pulled distance approaches it
     * but never reaches it.
     */
    public static float getMaxPullDistance() {
        return dpToPx(150f);
    }

    /**
     * Inflates the layout into the parent and returns the parent.
     */
    public static View inflate(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, true);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Fades the view in or out over durationMs and sets the visibility; a view that already has
     * it is only faded back in when it is shown.
     */
    public static void setVisibilityAnimated(final View view, final int visibility, int durationMs) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            if (visibility == View.VISIBLE) {
                view.animate().setListener(null).cancel();
                view.animate().alpha(1f).setDuration(durationMs).start();
            }
            return;
        }
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(durationMs).setListener(null).start();
        } else {
            view.animate().alpha(0f).setDuration(durationMs).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                    view.setAlpha(1f);
                }
            }).start();
        }
    }

    /**
     * Focuses the view and shows the keyboard for it, or hides the keyboard of its window.
     */
    public static void setKeyboardVisible(Context context, View view, boolean visible) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null || view == null) {
            return;
        }
        if (visible) {
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view, boolean show) {
        setKeyboardVisible(context, view, show);
    }

    public static void showKeyboard(Context context, View view, boolean show) {
        setKeyboardVisible(context, view, show);
    }

    /**
     * Shows the keyboard for the view after delayMs, once the view can take focus.
     */
    public static void showKeyboard(final Context context, final View view, int delayMs) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyboardVisible(context, view, true);
            }
        }, delayMs);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity != null) {
            hideKeyboard(activity.getWindow());
        }
    }

    public static void hideKeyboard(Window window) {
        if (window == null) {
            return;
        }
        View focus = window.getCurrentFocus();
        View view = focus != null ? focus : window.getDecorView();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets the activity's window resize above the soft keyboard.
     */
    public static void adjustForKeyboard(Activity activity) {
        if (activity != null) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
