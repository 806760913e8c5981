/*
 * Keeps a few app-wide values in one SharedPreferences store, fetched once when the class loads
 * through the app's singleton instance. Each setter writes with apply(), so disk writes happen
 * asynchronously while later reads in this process already see the new value.
 */
package com.obvovan.doutian.helper;

import android.content.SharedPreferences;

import com.obvovan.DoutianApp;
import com.obvovan.model.GenderType;
import com.velbeno.utility.preference.PreferenceHelper;

public final class AppPrefs {
  private static SharedPreferences prefs = PreferenceHelper.getPreferences(DoutianApp.getInstance(), "defautl_share_preference");

  public static boolean isInterestChosen() {
    return prefs.getBoolean("choose_interest", false);
  }

  /**
   * One-way: nothing in this class sets the flag back to false.
   */
  public static void markInterestChosen() {
    prefs.edit().putBoolean("choose_interest", true).apply();
  }

  public static int getHomeLastIndex() {
    return prefs.getInt("home_activity_last_index", 0);
  }

  public static void setHomeLastIndex(int lastIndex) {
    prefs.edit().putInt("home_activity_last_index", lastIndex).apply();
  }

  /**
   * genderType must be non-null, since its mValue string is what gets stored.
   */
  public static void setGender(GenderType genderType){
    prefs.edit().putString("select_gender",genderType.mValue).apply();
  }

  public static GenderType getGender(){
    // An unset key falls back to UNKNOWN's string, so GenderType.of always gets a value to map.
    String genderValue = prefs.getString("select_gender",GenderType.UNKNOWN.mValue);
    return GenderType.of(genderValue);
  }
}
