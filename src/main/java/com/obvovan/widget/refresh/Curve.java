/*
 * Maps a raw pull value to an adjusted value for the refresh control.
 */
package com.obvovan.widget.refresh;

/**
 * 拉动控件曲度接口
 */

public interface Curve {
  float interpolate(float value);
}
