/*
 * A refresh indicator view that tilts its loading image in proportion to the pull. While
 * refreshing, it spins the image with a linear 0 to 360 degree animator that repeats endlessly,
 * one turn every 500 ms. onPull acts only while not refreshing. startLoading runs the animator,
 * whose listener adds the animated angle to the stored rotation, and stopLoading or reset cancel
 * it and clear that rotation.
 */
package com.obvovan.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

/**
 * 自定义刷新控件
 */

public class CustomRefreshView extends RelativeLayout implements RefreshIndicator {
  @BindView(R.id.loading_view)
  View mLoadingView;
  float rotation;
  float animatedValue;
  ValueAnimator animator;
  private boolean refreshing;

  public CustomRefreshView(Context context) {
    super(context, null, 0);
    DisplayUtils.inflate(this, R.layout.custom_refresh_view);
    ButterKnife.bind(this);
    animator = ValueAnimator.ofFloat(0, 360f);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(new LinearInterpolator());
    animator.setDuration(500);
    animator.addUpdateListener(new RotationUpdateListener(this));

    // reset runs after the animator is built, because it cancels the animator.
    reset();
  }

  @Override
  public final void reset() {
    refreshing = false;
    animator.cancel();
    animatedValue = 0f;
    rotation = 0f;
    invalidate();
  }

  @Override
  public final void startLoading() {
    refreshing = true;
    // rotation is kept, so the spin starts from the angle that the last pull left.
    animatedValue = 0f;
    animator.start();
  }

  @Override
  public final void stopLoading() {
    refreshing = false;
    rotation = 0f;
    animator.cancel();
  }

  @Override
  public final void onPull(float pullPercentage) {
    if (!refreshing) {
      if (mLoadingView.getVisibility() == View.GONE)
        mLoadingView.setVisibility(View.VISIBLE);
      // A pull percentage of 0.5 gives -50 degrees, so the tilt grows with the pull.
      rotation = 100 * -pullPercentage;
      mLoadingView.setRotation(rotation);
    }
  }
}
