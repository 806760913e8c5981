/*
 * Shows a centred toast with an icon and a message that fades itself in and out. The private
 * constructor inflates the layout on the application context and uses reflection to change the
 * toast window's animation and flags. It then waits for the first layout pass to fade the content
 * in over 300 ms. After durationMs it posts hideRunnable, which fades the content out over 200 ms
 * and then calls cancel. Instances come only from makeHud, which fills in the text and icon.
 * cancel marks the toast dismissed and drops any hide that is still pending.
 */
package com.obvovan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

import java.lang.reflect.Field;

/**
 * Hud Toast with image
 */
public final class HudToast extends Toast {

    /**
     * Drawable ids meant to be passed as makeHud's iconRes; doneIcon and successIcon hold the same
     * drawable, and all three are mutable statics.
     */
    public static int warningIcon = R.drawable.hud_warning;
    public static int doneIcon = R.drawable.hud_done;
    public static int successIcon = R.drawable.hud_done;
    public View contentView;
    /**
     * Set only by cancel and never cleared here, so once true it stays true for this instance.
     */
    public boolean dismissed;
    /**
     * Counted from the first layout pass, not from show, and separate from the Toast duration
     * passed to setDuration. With 2000 the fade-in runs 0–300 ms, the fade-out starts at 2000 ms,
     * and cancel runs around 2200 ms.
     */
    public long durationMs = 2000;
    /**
     * cancel is called from onAnimationEnd so the window is removed only after the content has
     * faded to alpha 0; the else branch cancels at once.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (contentView != null) {
                contentView.animate()
                        .alpha(0)
                        .setDuration(200)
                        .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                cancel();
                            }
                        })
                        .start();
            } else {
                cancel();
            }
        }
    };

    private HudToast(Context context) {
        // The application context is used for the toast and its views, so neither holds on to a
        // passed Activity.
        super(context.getApplicationContext());
        ViewGroup parent = new LinearLayout(context.getApplicationContext());
        // parent lets inflate resolve the root's layout params; attachToRoot is false, so the view
        // is not added to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toast_layout, parent, false);
        super.setView(view);
        super.setGravity(Gravity.CENTER, 0, 0);
        // Only after setView does getView return the inflated view; contentView is the part that
        // gets faded.
        contentView = getView().findViewById(R.id.toast_content);
        // Override the toast window's animation and flags through the hidden TN params
        try {
            // Only the two reflective exceptions are caught; when they occur the toast keeps its
            // default window animation and flags.
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Object mTN = mTNField.get(this);
            Field mParamsField = mTN.getClass().getDeclaredField("mParams");
            mParamsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParamsField.get(mTN);
            params.windowAnimations = R.style.Animation_Toast;
            // Assigns the whole flags value rather than OR-ing into it, so any flags already in
            // params are replaced.
            params.flags = 0x338;
        } catch (IllegalAccessException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        // The first layout happens after show attaches the view, so the fade-in and the hide timer
        // both start from that moment.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                contentView.setAlpha(0);
                contentView.animate()
                        .alpha(1)
                        .setDuration(300)
                        .setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator())
                        .start();
                // removeOnGlobalLayoutListener exists from API 16; older releases only have the
                // deprecated name. Removing the listener stops later layouts from restarting the
                // fade or posting the hide again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                contentView.postDelayed(hideRunnable, durationMs);
            }
        });
    }

    public static HudToast makeHud(Context context, CharSequence text, int duration, int iconRes) {
        if (!(context instanceof Activity)) {//可能是Service
            context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            DisplayUtils.getStatusBarHeight(context);
        } else {
            if (!DisplayUtils.isFullScreen((Activity) context)) {
                DisplayUtils.getStatusBarHeight(context);
            }
            DisplayUtils.isFullScreen((Activity) context);
        }
        HudToast hudToast = new HudToast(context);
        // toast_layout must contain views with these framework ids; both are used below without
        // null checks.
        TextView message = (TextView) hudToast.getView().findViewById(android.R.id.message);
        View icon = hudToast.getView().findViewById(android.R.id.icon);
        message.setText(text);
        // The icon is set as the view's background, not as an image source.
        icon.setBackgroundResource(iconRes);

        // duration goes to Toast.setDuration, so the system's own show time still applies
        // alongside durationMs.
        hudToast.setDuration(duration);
        return hudToast;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel() {
        dismissed = true;
        // Stops a pending fade-out after an early cancel; when cancel comes from the fade-out's
        // end, there is nothing left to remove.
        contentView.removeCallbacks(hideRunnable);
        super.cancel();
    }
}
