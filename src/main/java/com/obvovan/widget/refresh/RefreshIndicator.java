/*
 * Lifecycle an indicator follows: reset, pull progress, then the start and stop of loading.
 */
package com.obvovan.widget.refresh;

/**
 * 刷新控件接口
 */

public interface RefreshIndicator {
  void reset();

  void onPull(float pullPercentage);

  void startLoading();

  void stopLoading();
}
