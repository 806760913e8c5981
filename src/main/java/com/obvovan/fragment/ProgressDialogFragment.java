/*
 * Progress dialog on the support DialogFragment that shows either a determinate bar, when max is
 * positive, or an indeterminate loading view, with an optional label. Callers set public fields
 * such as max, progress, cancelOnTouchOutside and the listeners before showing it, and may change
 * the title later through setTitle or setTitleResource. ProgressUpdateRunnable writes later
 * progress into progressBar. Show and dismiss catch their own failures, and onDestroyView clears
 * progressBar so updates stop once the view is gone.
 */
package com.obvovan.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvovan.R;

import java.lang.ref.WeakReference;

/**
 * 基于FragmentDialog的进度窗体。<br>
 * 1. 可以根据进度值相应变动相应的窗体。<br>
 * 2. 可以设置dismiss之后运行的动作。<br>
 * 3. Activity任意一处生命周期调用方法都不会抛异常 <br>
 */
public final class ProgressDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {
	private TextView	labelView;
	private CharSequence title;
	private int titleResId;
	public ProgressBar progressBar;
	public WeakReference<DialogInterface.OnCancelListener> cancelListenerRef;
	public DialogInterface.OnDismissListener dismissListener;
	public boolean cancelOnTouchOutside;
	public int max;
	public int progress;
	public Dialog dialog;


		/**
		 * Retained, so a configuration change keeps this instance and its fields instead of
		 * building a new one.
		 */
		public ProgressDialogFragment() {
			setRetainInstance(true);
		}

		public ProgressDialogFragment setTitle(CharSequence title) {
			this.title = title;
			// title and titleResId are exclusive: setting one clears the other, and onCreateView
			// uses the resource whenever titleResId is non-zero.
			this.titleResId = 0;
			try {
				if ((this.labelView != null)) {
					this.labelView.setText(this.title);
				}
			} catch (Throwable localThrowable) {
				com.c.logging.Logs.tag("").warn("Fail to set title s", localThrowable);
			}
			return this;
		}

		public ProgressDialogFragment setTitleResource(int resId) {
			this.title = null;
			this.titleResId = resId;
			try {
				if ((this.labelView != null)) {
					this.labelView.setText(this.titleResId);
				}
			} catch (Throwable localThrowable) {
				com.c.logging.Logs.tag("").warn("Fail to set title r", localThrowable);
			}
			return this;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// setStyle must come before super.onCreateDialog, which builds the Dialog with the
			// theme set here.
			setStyle(1, R.style.Theme_Dialog_Progress);
			this.dialog = super.onCreateDialog(savedInstanceState);
			this.dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
			return this.dialog;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			super.onDismiss(dialog);
			if ((this.dismissListener != null)) {
				this.dismissListener.onDismiss(dialog);
			}
		}

		@Override
		public void onStart() {
			super.onStart();
			if ((this.getDialog() != null) && (this.getDialog().getWindow() != null)) {
				WindowManager.LayoutParams attrs = this.getDialog().getWindow().getAttributes();
				// Zero dim leaves the content behind the dialog undimmed.
				attrs.dimAmount = 0.0F;
				this.getDialog().getWindow().setAttributes(attrs);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
			View view;
			if (this.max > 0) {
				view = inflater.inflate(R.layout.progress_dialog, container, false);
				this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
				this.progressBar.setMax(this.max);
				this.progressBar.setProgress(this.progress);
				// For the determinate layout this replaces the cancelOnTouchOutside value applied
				// in onCreateDialog with the fragment's cancelable flag.
				getDialog().setCanceledOnTouchOutside(isCancelable());
			} else {
				view = inflater.inflate(R.layout.loading_dialog, container, false);
				this.progressBar = (ProgressBar) view.findViewById(R.id.progress);
			}
			this.labelView = ((TextView) view.findViewById(R.id.label));
			if (this.titleResId == 0) {
				this.labelView.setText(title);
			} else {
				this.labelView.setText(this.titleResId);
			}
			// The label is hidden when neither text nor resource is set; for example
			// setTitleResource(0) leaves both empty and hides it.
			if ((TextUtils.isEmpty(this.title)) && (this.titleResId == 0)) {
				this.labelView.setVisibility(View.GONE);
			}
			return view;
		}

		@Override
		public void dismiss() {
			try {
				super.dismiss();
			} catch (Throwable localThrowable) {
				com.c.logging.Logs.tag("").warn("Fail dismiss", localThrowable);
			}
		}

		@Override
		public void onDestroyView() {
			super.onDestroyView();
			this.progressBar = null;
		}

		@Override
		public void onClick(View v) {
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			super.onCancel(dialog);
			DialogInterface.OnCancelListener listener;
			if (this.cancelListenerRef == null) {
				listener = null;
			} else {
				// The listener is held weakly, so once it has been collected a cancel reaches only
				// the superclass.
				listener = this.cancelListenerRef.get();
			}
			if (listener != null) {
				listener.onCancel(dialog);
			}
		}

		@Override
		public void show(android.support.v4.app.FragmentManager manager, String tag) {
			try {
				super.show(manager, tag);
			} catch (Exception e) {
				// fall back to adding the dialog through a transaction
				try {
					android.support.v4.app.FragmentTransaction localFragmentTransaction = manager
                            .beginTransaction();
					localFragmentTransaction.add(this, tag);
					// commitAllowingStateLoss lets the add go through even after state was saved,
					// and executePendingTransactions runs it at once; any failure here is only
					// printed.
					localFragmentTransaction.commitAllowingStateLoss();
					manager.executePendingTransactions();
				} catch (Throwable localThrowable) {
					com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(localThrowable);
				}
			}
		}
	}
