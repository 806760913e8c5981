/*
 * Turns a timestamp in milliseconds into a localized relative-time string: "just now", or a count
 * of minutes, hours, days, months or years. The singular or plural string resource is picked by
 * whether the count is 1.
 */
package com.obvovan.doutian.popup;

import android.content.Context;
import android.content.res.Resources;

import com.obvovan.R;

public final class DateUtils extends android.text.format.DateUtils {
    public static String formatRelativeTime(Context context, long time)
    {
        // Stays empty when time is negative, so the caller gets an empty string instead of a
        // label.
        String formattedText="";
        if (time >= 0L)
        {
            Resources resources = context.getResources();
            long now = System.currentTimeMillis();
            long differenceMillisecond = Math.abs(now - time);
            // Unlike differenceMillisecond, delta keeps its sign, so a time in the future gives a
            // negative delta and is reported as just now.
            long delta = now - time;
            if (delta < 60 * 1000)
            {
                formattedText = resources.getString(R.string.just_now);
            }
            else if (differenceMillisecond < 60 * 60 * 1000)
            {
                int difference = (int) (differenceMillisecond / (60 * 1000));
                formattedText = resources.getString(difference == 1 ? R.string.num_minute_with_suffix
                        : R.string.num_minutes_with_suffix, difference);
            }
            else if (differenceMillisecond < 24 * 60 * 60 * 1000)
            {
                int difference = (int) (differenceMillisecond / (60 * 60 * 1000));
                formattedText = resources.getString(difference == 1 ? R.string.num_hour_with_suffix
                        : R.string.num_hours_with_suffix, difference);
            }
            else if (differenceMillisecond < 31 * 24 * 60 * 60 * 1000L){
                int difference = (int) (differenceMillisecond / (24 * 60 * 60 * 1000));
                formattedText = resources.getString(difference == 1 ? R.string.num_day_with_suffix : R.string.num_days_with_suffix,
                      difference);
            } else if (differenceMillisecond < 364 * 24 * 60 * 60 * 1000L) {
                // Months count as 31 days, so a gap of 62 days (5,356,800,000 ms) divides to 2 and
                // picks the plural months resource.
                int difference = (int) (differenceMillisecond / (31 * 24 * 60 * 60 * 1000L));
                formattedText = resources.getString(difference == 1 ? R.string.num_month_with_suffix : R.string.num_months_with_suffix,
                        difference);
            }else {
                // Years count as 364 days, so a gap of 400 days divides to 1 and picks the
                // singular year resource.
                int difference = (int) (differenceMillisecond / (364 * 24 * 60 * 60 * 1000L));
                formattedText = resources.getString(difference == 1 ? R.string.num_year_with_suffix : R.string.num_years_with_suffix,
                        difference);
            }
        }
        return formattedText;

    }

    public enum DifferenceMode
    {
        Second, Minute,Hour,Day,
    }
}
