/*
 * Helpers for alert dialogs, plus an AsyncTask base that shows a progress dialog. createBuilder
 * returns a builder whose show() registers the shown dialog with its activity, and buildDialog
 * uses it to assemble the message, an optional title, an optional negative button and a styled
 * positive button. LoadingTask shows a ProgressDialogFragment in onPreExecute and turns a user
 * cancel into cancelling the task. It pushes {progress, max} pairs to the fragment's bar, and on
 * completion or cancellation it dismisses the fragment and drops it.
 */
package com.obvovan.util;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.c.logging.Logs;
import com.obvovan.R;
import com.obvovan.activity.BaseActivity;
import com.obvovan.fragment.ProgressDialogFragment;
import com.obvovan.fragment.ProgressUpdateRunnable;
import com.obvovan.widget.dialog.CosmicAlertDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;

public abstract class DialogUtil {
    /**
     * An exception from showing or registering is logged and becomes a null return, so callers of
     * show() must handle null.
     */
    public static CosmicAlertDialog.Builder createBuilder(final BaseActivity activity) {
        return new CosmicAlertDialog.Builder(activity) {

            @Override
            public final CosmicAlertDialog show() {
                CosmicAlertDialog dialog = null;
                try {
                    dialog = super.show();
                    activity.registerDialog(dialog);
                    return dialog;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    return null;
                }
            }
        };
    }

    /**
     * Pass -1 as negativeButtonId to leave out the negative button; the result is null when
     * baseActivity is null or showing fails.
     */
    public static CosmicAlertDialog showDialog(BaseActivity baseActivity, String title, String message, int positiveButtonId, int negativeButtonId, int positiveButtonStyle, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        return buildDialog(baseActivity, title, message, positiveButtonId, negativeButtonId, positiveButtonStyle, positiveListener, negativeListener);
    }

    private static CosmicAlertDialog buildDialog(BaseActivity baseActivity, String title, String message, int positiveButtonId, int negativeButtonId, int positiveButtonStyle, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CosmicAlertDialog dialog = null;
        if (baseActivity == null) {
            // The NullPointerException is only logged, never thrown, so the caller gets null
            // rather than a crash.
            Logs.tag("").error("Context cannot be left empty.", new NullPointerException());
        } else {
            CosmicAlertDialog.Builder builder = createBuilder(baseActivity);
            builder.setMessage(message);
            builder.setCancelable(true);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (negativeButtonId != -1) {
                builder.setNegativeButton(negativeButtonId, negativeListener);
            }
            // The positive button is always added, whatever the other arguments are.
            builder.setPositiveButtonImpl(positiveButtonId, positiveButtonStyle, positiveListener);
            dialog = builder.show();
        }
        return dialog;
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public static abstract class LoadingTask<A, K> extends AsyncTask<A, Integer, K> implements DialogInterface.OnCancelListener {
        protected BaseActivity activity;
        /**
         * Decides whether the dialog can be cancelled, and also whether this task is registered to
         * receive that cancel.
         */
        protected boolean cancelable;
        private boolean cancelOnTouchOutside;
        CharSequence message;
        private DialogInterface.OnDismissListener dismissListener;
        private int progressMax;
        private int progressValue;
        /**
         * Non-null only while a dialog is up; it is cleared after dismissal or when showing fails.
         */
        ProgressDialogFragment progressDialog;

        public LoadingTask(BaseActivity baseActivity) {
            this.activity = baseActivity;
            this.message = this.activity.getString(R.string.processing_and_wait);
            this.cancelable = true;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            cancelled.set(true);
            future.cancel(true);
        }

        @Override
        protected void onPostExecute(K result) {
            super.onPostExecute(result);
            // Dismiss errors are swallowed and the field is cleared either way, so a later
            // onCancelled or onPostExecute skips the dismiss.
            if (this.progressDialog != null) {
                try {
                    this.progressDialog.dismiss();
                } catch (Throwable e) {
                }
                this.progressDialog = null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (this.progressDialog != null) {
                try {
                    this.progressDialog.dismiss();
                } catch (Throwable e) {
                }
                this.progressDialog = null;
            }
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialogFragment();
            this.progressDialog.setCancelable(this.cancelable);
            if (this.cancelable) {
                // Held weakly so the fragment does not keep the task reachable, and registered
                // only when the task is cancelable.
                this.progressDialog.cancelListenerRef = new WeakReference<>(this);
            }
            ProgressDialogFragment fragment = this.progressDialog;
            fragment.cancelOnTouchOutside = this.cancelOnTouchOutside;
            // Applied at once only if the fragment already has a dialog; otherwise only the
            // fragment's field holds the setting.
            if (fragment.dialog != null) {
                fragment.dialog.setCanceledOnTouchOutside(fragment.cancelOnTouchOutside);
            }
            // The task's dismissListener is read when the dismiss happens, so a listener assigned
            // after this point still fires; if it is null, nothing happens.
            this.progressDialog.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public final void onDismiss(DialogInterface dialog) {
                    if (LoadingTask.this.dismissListener != null) {
                        LoadingTask.this.dismissListener.onDismiss(dialog);
                    }
                }
            };
            if (this.message != null) {
                this.progressDialog.setTitle(this.activity.getString(R.string.model_loading));
            }
            // The bar is seeded only when a positive max was set before execution.
            if (this.progressMax > 0) {
                ProgressDialogFragment progressFragment = this.progressDialog;
                progressFragment.progress = this.progressValue;
                progressFragment.max = this.progressMax;
            }
            try {
                this.progressDialog.show(this.activity.getSupportFragmentManager(), "runner");
            } catch (Exception e) {
                // Nulling the field here makes later progress updates and completion skip the
                // fragment entirely.
                this.progressDialog = null;
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        protected final void onProgressUpdate(Integer[] values) {
            super.onProgressUpdate(values);
            // Values are read as {progress, max}. For example, publishing 30 and 120 sets max 120
            // and then progress 30; arrays shorter than two are ignored.
            if (this.progressDialog != null && values != null && values.length > 1) {
                ProgressDialogFragment progressDialogFragment = this.progressDialog;
                int progress = values[0];
                int max = values[1];
                if (progressDialogFragment.progressBar != null) {
                    try {
                        Handler handler = progressDialogFragment.progressBar.getHandler();
                        if (handler != null) {
                            // update directly on the view's thread, otherwise post to it
                            if (Thread.currentThread().getId() == handler.getLooper().getThread().getId()) {
                                progressDialogFragment.progressBar.setMax(max);
                                progressDialogFragment.progressBar.setProgress(progress);
                            } else {
                                progressDialogFragment.progressBar.post(new ProgressUpdateRunnable(progressDialogFragment, max, progress));
                            }
                        }
                    } catch (Throwable e) {
                        // Progress display is best-effort, and a failure only logs a warning.
                        Logs.tag("").warn("Fail update progress 2", e);
                    }
                }
            }
        }
    }
}
