/*
 * Implements Provider for a list of application packages, holding the context and a Handler on the
 * main looper for posting work to the main thread.
 */
package com.velbeno.gifshow.log.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kuaishou.client.log.packages.nano.ClientBase;

import java.util.List;

public final class PackageListProvider implements Provider<List<ClientBase.ApplicationPackage>> {
  private final Context context;

  private Handler handler;

  public PackageListProvider(Context context) {
    this.context = context;
    this.handler = new Handler(Looper.getMainLooper());
  }
}
