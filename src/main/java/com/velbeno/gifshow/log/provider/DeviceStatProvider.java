/*
 * Gathers a snapshot of device state into a DeviceStatEvent: screen, memory, CPU, battery, volume,
 * brightness, storage, app disk use and phone identifiers. A battery receiver registered in the
 * constructor keeps the last battery temperature, level and charging flag in fields. On each
 * broadcast it starts a new thread that calls collect when a listener is set. collect combines
 * those fields with fresh system queries, so its battery values are only as recent as the last
 * broadcast.
 */
package com.velbeno.gifshow.log.provider;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.AppInfoProvider;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.math.BigDecimal;

public final class DeviceStatProvider implements Provider<com.kuaishou.client.log.stat.packages.nano.ClientStat.DeviceStatEvent> {
  private final Context context;
  /**
   * Written by the battery receiver and read by collect on another thread.
   */
  int batteryLevel;
  boolean charging;
  Provider.Listener<com.kuaishou.client.log.stat.packages.nano.ClientStat.DeviceStatEvent> listener;
  private final AppInfoProvider logManager;
  int batteryTemperature;
  
  private BroadcastReceiver batteryReceiver;
  
  public DeviceStatProvider(Context context, AppInfoProvider logManager) {
	  
	// Battery change broadcasts are sticky, so the current state arrives right after registration
	// and again on each change.
	batteryReceiver = new BroadcastReceiver() {
	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    batteryTemperature = intent.getIntExtra("temperature", 0);
	    batteryLevel = intent.getIntExtra("level", 0);
	    int status = intent.getIntExtra("status", -1);
	    // 2 = charging, 5 = full
	    boolean isCharging = false;
	    if (status == 2 || status == 5)
	      isCharging = true; 
	    charging = isCharging;
	    // A new thread is started for every broadcast, so collect runs off the thread that
	    // delivers the broadcast.
	    Thread thread = new Thread(new Runnable() {
	          @Override
	          public final void run() {
	            if (listener != null)
	              collect(); 
	          }
	        });
	    thread.start();
	  }
	};
    this.context = context;
    this.logManager = logManager;
    // Registration comes after context and logManager are set, so collect never runs with either
    // field unset.
    context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }
  
  final ClientStat.DeviceStatEvent collect() {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    long totalMemory = ConnectivityUtils.getTotalMemory();
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    activityManager.getMemoryInfo(memoryInfo);
    long availMem = memoryInfo.availMem;
    ClientStat.DeviceStatEvent deviceStatEvent = new ClientStat.DeviceStatEvent();
    deviceStatEvent.osVersion = String.valueOf(Build.VERSION.SDK_INT);
    deviceStatEvent.model = Build.MODEL;
    deviceStatEvent.cpuCores = ConnectivityUtils.getCpuCores();
    // A right shift by 20 divides by 1,048,576, so 4,294,967,296 becomes 4096.
    deviceStatEvent.memory = (int)(totalMemory >> 20);
    deviceStatEvent.densityDpi = displayMetrics.densityDpi;
    deviceStatEvent.screenWidth = displayMetrics.widthPixels;
    deviceStatEvent.screenHeight = displayMetrics.heightPixels;
    deviceStatEvent.batteryTemperature = batteryTemperature;
    double usage = 0.0D;
    try {
      double cpuUsage = ConnectivityUtils.getCpuUsage();
      // Rounded half-up to four decimals, so 0.123456 gives 0.1235. If getCpuUsage throws,
      // cpuUsage stays unset and usage stays 0.
      usage = (new BigDecimal(cpuUsage)).setScale(4, 4).doubleValue();
      deviceStatEvent.cpuUsage = usage;
    } catch (Exception exception) {}
      // Gives the percentage of total memory still available, so 1,073,741,824 of 4,294,967,296
      // gives 25.0. A zero total yields 0 instead of a division by zero.
      if (totalMemory != 0L) {
        double memoryRatio = (float)(100L * availMem) / (float)totalMemory;
        usage = (new BigDecimal(memoryRatio)).setScale(4, 4).doubleValue();
      } else {
        usage = 0.0D;
      }
      deviceStatEvent.memoryUsage = usage;
    deviceStatEvent.battery = batteryLevel;
    deviceStatEvent.charging = charging;
    AudioManager audioManager = (AudioManager)context.getSystemService("audio");
    float volumeRatio = 0.0F;
    if (audioManager != null) {
      // stream 3 is the music stream
      int streamVolume = audioManager.getStreamVolume(3);
      int maxVolume = audioManager.getStreamMaxVolume(3);
      if (maxVolume != 0)
        volumeRatio = (float) streamVolume / maxVolume; 
    } 
    // Gives the music stream volume as a percent, so 7 of 15 gives about 46.67. A missing audio
    // service or a zero maximum gives 0.
    volumeRatio *= 100.0F;
    deviceStatEvent.volume = volumeRatio;
    // Brightness is taken on a 0 to 255 scale and turned into a percent, so 128 gives about 50.2.
    deviceStatEvent.brightness = ConnectivityUtils.getScreenBrightness(context) * 100 / 255.0F;
    deviceStatEvent.usingEarphone = ((AudioManager)context.getSystemService("audio")).isWiredHeadsetOn();
    StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
    // Before API 18 only the int getters exist, so the value is cast to long before multiplying to
    // keep large volumes from overflowing int. The total is stored in MiB.
    if (Build.VERSION.SDK_INT < 18) {
      int blockSize = statFs.getBlockSize();
      int blockCount = statFs.getBlockCount();
      long totalBytes = (long)blockSize * blockCount;
      deviceStatEvent.diskAll = (int)(totalBytes >> 20);
    } else {
      long blockSize = statFs.getBlockSizeLong();
      long blockCount = statFs.getBlockCountLong();
      long totalBytes = blockSize * blockCount;
      deviceStatEvent.diskAll = (int)(totalBytes >> 20);
    } 
    // Free space is the number of blocks available to the app times the block size, stored in MiB.
    statFs = new StatFs(Environment.getDataDirectory().getPath());
    if (Build.VERSION.SDK_INT < 18) {
      int blockSize = statFs.getBlockSize();
      int availableBlocks = statFs.getAvailableBlocks();
      long freeBytes = (long)blockSize * availableBlocks;
      deviceStatEvent.diskFree = (int)(freeBytes >> 20);
    } else {
      long blockSize = statFs.getBlockSizeLong();
      long freeBytes = statFs.getAvailableBlocksLong();
      freeBytes *= blockSize;
      deviceStatEvent.diskFree = (int)(freeBytes >> 20);
    } 
    deviceStatEvent.appDiskUsed = logManager.getAppDiskUsed();
    String imei = ConnectivityUtils.getImei(context);
    String imsi = ConnectivityUtils.getImsi(context);
    // Null identifiers become empty strings, so the event never holds null for them.
    String imeiValue = imei;
    if (imei == null)
      imeiValue = ""; 
    deviceStatEvent.imei = imeiValue;
    String imsiValue = imsi;
    if (imsi == null)
      imsiValue = ""; 
    deviceStatEvent.imsi = imsiValue;
    return deviceStatEvent;
  }
}
