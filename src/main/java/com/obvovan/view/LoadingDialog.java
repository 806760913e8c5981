/*
 * Shows a modal, translucent loading popup with a spinning icon and an optional message.
 * showLoading builds and shows it. onStart then creates an endlessly repeating 0 to 360 animator
 * whose RotationUpdateListener turns the icon view. onStop cancels and drops that animator, so
 * every start of the dialog gets a fresh one.
 */
package com.obvovan.view;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.obvovan.R;

public final class LoadingDialog extends Dialog {
  private ValueAnimator rotationAnimator;

  private LoadingDialog(final Context context) {
    super(context, R.style.Theme_Dialog_Translucent);
  }

  /**
   * The indeterminate flag is used only as the cancelable setting; a null or empty message hides
   * the text view.
   */
  public static LoadingDialog showLoading(final Context context, final CharSequence message, final boolean indeterminate) {
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.setContentView(R.layout.toast_layout);
    dialog.findViewById(android.R.id.icon).setBackgroundResource(R.drawable.hud_loading);
    TextView textView = (TextView) dialog.findViewById(android.R.id.message);

    if (message != null && message.length() > 0) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(message);
      textView.invalidate();
    } else {
      textView.setVisibility(View.GONE);
    }

    // Gravity is written into the window's attribute object, and the setAttributes call below
    // applies it together with the dim amount.
    dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    lp.dimAmount = 0.2f;
    dialog.getWindow().setAttributes(lp);

    dialog.setCancelable(indeterminate);
    // With no cancel listener, a back press on a cancelable dialog just closes it with no
    // callback.
    dialog.setOnCancelListener(null);
    dialog.show();

    return dialog;
  }

  @Override
  protected final void onStart() {
    super.onStart();
    View rotationIcon = findViewById(android.R.id.icon);

    // A layout without the icon skips the animation and leaves rotationAnimator null, so onStop
    // has nothing to cancel.
    if (rotationIcon == null) {
      return;
    }

    ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0, 360);
    rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
    rotationAnimator.setInterpolator(new LinearInterpolator());
    // One full turn per 500 ms with a linear interpolator gives a constant 720 degrees per second.
    rotationAnimator.setDuration(500);
    this.rotationAnimator = rotationAnimator;
    this.rotationAnimator.addUpdateListener(new RotationUpdateListener(this));
    this.rotationAnimator.start();
  }

  @Override
  protected final void onStop() {
    super.onStop();

    if (rotationAnimator != null) {
      if (rotationAnimator.isRunning()) {
        rotationAnimator.cancel();
      }

      rotationAnimator = null;
    }
  }
}
