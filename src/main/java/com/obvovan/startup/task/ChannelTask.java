/*
 * Reads the first line of the asset channel.mf into DoutianApp.channel when the app is created,
 * using "UNKNOWN" whenever no usable line can be read.
 */
package com.obvovan.startup.task;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.obvovan.DoutianApp;
import com.obvovan.startup.StartupTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ChannelTask extends StartupTask {
  @Override
  public final void onAppCreate(DoutianApp doutianApp) {
    DoutianApp.channel = ChannelTask.readChannel();
  }

  /**
   * Any exception, including a missing asset, yields "UNKNOWN"; the reader is closed in finally,
   * and a close failure is only printed.
   */
  private static String readChannel() {
    BufferedReader bufferedReader = null;
    try {
      AssetManager assets = DoutianApp.getInstance().getAssets();
      bufferedReader = new BufferedReader(new InputStreamReader(assets.open("channel.mf")));
      String readLine = bufferedReader.readLine();
      // An empty file makes readLine return null, which TextUtils.isEmpty treats like an empty
      // line, so both become "UNKNOWN".
      if (TextUtils.isEmpty(readLine)) {
        readLine = "UNKNOWN";
      }
      return readLine;
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
      return "UNKNOWN";
    } finally {
      if (bufferedReader != null) {
        try {
          bufferedReader.close();
        } catch (IOException e) {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }
  }
}
