/*
 * Registers a new SdCardReceiver on the application at app creation, using the filter from
 * SdCardReceiver.createMediaFilter().
 */
package com.obvovan.startup.task;

import com.obvovan.DoutianApp;
import com.obvovan.receiver.SdCardReceiver;
import com.obvovan.startup.StartupTask;

/**
 * 存储卡插拔时重新准备目录
 */
public final class StorageTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    doutianApp.registerReceiver(new SdCardReceiver(), SdCardReceiver.createMediaFilter());
  }
}
