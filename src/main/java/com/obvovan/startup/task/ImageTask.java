/*
 * Initializes Fresco with the application at app creation. ClearCacheTask's
 * Fresco.getImagePipeline() call relies on this having run first.
 */
package com.obvovan.startup.task;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;

/**
 * 初始化图片库
 */
public final class ImageTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    Fresco.initialize(doutianApp);
  }
}
