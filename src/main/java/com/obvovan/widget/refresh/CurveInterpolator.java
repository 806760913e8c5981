/*
 * Damps the pull input so that the output grows ever slower toward the maximum pull distance.
 */
package com.obvovan.widget.refresh;

import com.obvovan.util.DisplayUtils;

/**
 * 刷新控件的插值器
 */

public final class CurveInterpolator implements Curve {
  private static final float DECELERATION_BASE = DisplayUtils.getMaxPullDistance();

  @Override
  public final float interpolate(float value) {
    // With D as the base, an input of 0 gives 0 and an input of 2D gives D - 2D²/4D = D/2.
    return DECELERATION_BASE -
      (DECELERATION_BASE * DECELERATION_BASE * 2) / (value + DECELERATION_BASE * 2);
  }
}
