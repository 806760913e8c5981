/*
 * Turns timestamps into display text. formatDate gives a yyyy-MM-dd date from one shared
 * formatter. formatTimeAgo gives a Chinese relative time such as "5分钟前" for anything under a week,
 * and a plain date after that.
 */
package com.obvovan.doutian.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatUtils {
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

  public static String formatDate(Date paramDate) {
    // SimpleDateFormat is not thread-safe, so the shared instance is locked for every call.
    synchronized (dateFormat) {
      return dateFormat.format(paramDate);
    }
  }

  private static String buildRelativeTime(long publishTime){
    String displayTime = null;
    // A formatter made fresh on each call with the default locale and time zone, so it needs no
    // lock, unlike the shared one.
    SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      // Formatting and then parsing back drops the milliseconds, so publishD is publishTime cut
      // down to the whole second.
      String s = dateFormat.format(new Long(publishTime));
      java.util.Date publishD = dateFormat.parse(s);
      java.util.Date currentD = java.util.Calendar.getInstance().getTime();
      if (publishD == null || currentD == null)
        return displayTime;
      long diff = currentD.getTime() - publishD.getTime();
      // A publish time in the future counts as zero and shows "0秒前".
      if (diff < 0) diff = 0L;
      if (diff < 60000L) { //一分钟以内
        displayTime = diff / 1000 + "秒前";
      } else if (diff < 3600000L) {      // 六十分钟以内
        displayTime = (diff / 1000) / 60 + "分钟前";
      } else if (diff < 86400000L) {      // 一天以内
        // Example: a diff of 7,500,000 ms gives 7,500,000/60/60/1000 = 2, so the result is "2小时前".
        displayTime = (((diff / 60) / 60) / 1000) + "小时前";
      } else if (((diff / 1000) / 60 / 60) / 24 < 7) {
        displayTime = ((diff / 1000) / 60 / 60) / 24 + "天前";
      } else {
        displayTime = new SimpleDateFormat("yyyy-MM-dd").format(publishD);
      }
    } catch(Exception e){
      // 出错时返回 null
    }
    return displayTime;
  }

  public static String formatTimeAgo(long publishTime){
    return buildRelativeTime(publishTime);
  }
}
