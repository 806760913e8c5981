/*
 * Specialises the refresh layout by supplying its two pluggable parts: the damping curve, and an
 * indicator view whose loading image is sized in dp, centred, and surrounded by uniform padding.
 */
package com.obvovan.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvovan.R;
import com.obvovan.util.DisplayUtils;

/**
 * 自定义刷新控件布局
 */

public class CustomRefreshLayout extends RefreshLayout {

  public CustomRefreshLayout(Context context) {
    super(context);

  }

  public CustomRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected final Curve createCurve() {
    return new CurveInterpolator();
  }

  /**
   * The cast requires the loading view's params to be RelativeLayout params. They are edited in
   * place rather than replaced, so no setLayoutParams call follows.
   */
  @Override
  protected final View createRefreshView() {
    int padding = DisplayUtils.dpToPx(10.5f);
    CustomRefreshView view = new CustomRefreshView(getContext());
    view.mLoadingView.setBackgroundResource(R.drawable.navigationbar_loading);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.mLoadingView.getLayoutParams();
    layoutParams.width = DisplayUtils.dpToPx(28.0f);
    layoutParams.height = DisplayUtils.dpToPx(32.0f);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    view.setPadding(padding, padding, padding, padding);
    return view;
  }
}
