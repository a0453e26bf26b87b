/*
 * Turns a duration in milliseconds into display text built from localized unit strings.
 * parseAlarmRemainingTime writes words for days, hours and minutes, while parseCountTime writes
 * days followed by a zero-padded hh:mm:ss clock. Both show only whole years for a year or more,
 * and both add 500 ms before splitting so the seconds round to the nearest whole second.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.common.TimeMillions;

public class TimeUtils {
    public static String parseAlarmRemainingTime(Context context, long remainingTime) {
        // The year constant is 365 days: 365 × 86,400,000 = 31,536,000,000 ms.
        long year = TimeMillions.YEAR_MILLIONS;
        long day = TimeMillions.DAY_MILLIONS;
        long hour = TimeMillions.HOUR_MILLIONS;
        long minute = TimeMillions.MINUTE_MILLIONS;
        long second = TimeMillions.SECOND_MILLIONS;
        if (remainingTime <= 0) {
            return "0";
        }
        StringBuilder sb = new StringBuilder();
        // A year or more shows only whole years, with no space between the number and the unit,
        // and the remainder is dropped. parseCountTime uses a strict > here, so exactly one year
        // goes to its day branch instead.
        if (remainingTime >= year) {
            long y = remainingTime / year;
            if (y > 1) {
                sb.append(" ").append(y)
                        .append(context.getResources().getString(R.string.years));
            } else {
                sb.append(" ").append(y)
                        .append(context.getResources().getString(R.string.year));
            }
        } else {
            long mod = 500;
            long rt = remainingTime + mod;
            // The test is strictly greater, so exactly one day after rounding shows as hours:
            // 86,399,500 becomes 86,400,000, which is not above a day, and prints 24 hours.
            if (rt > day) {
                long d = rt / day;
                if (d > 1) {
                    sb.append(" ").append(d).append(" ").append(context.getResources().getString(R.string.days));
                } else {
                    sb.append(" ").append(d).append(" ").append(context.getResources().getString(R.string.day));
                }
                rt = rt % day;
            }
            if (rt > 0) {
                long h = rt / hour;
                long remain = rt % hour;
                if (h > 1) {
                    sb.append(" ").append(h).append(" ").append(context.getResources().getString(R.string.hours));
                } else if (h == 1) {
                    sb.append(" ").append(h).append(" ").append(context.getResources().getString(R.string.hour));
                }
                long min = remain / minute;
                if (min > 1) {
                    sb.append(" ").append(min).append(" ").append(context.getResources().getString(R.string.minutes));
                } else if (min == 1) {
                    sb.append(" ").append(min).append(" ").append(context.getResources().getString(R.string.minute));
                }
                long sec = remain % minute / second;
                // Seconds appear only when no larger unit was written. For 90,061,000 (1 d 1 h 1
                // min 1 s), rt becomes 90,061,500, giving 1 day; the remaining 3,661,500 gives 1
                // hour and 1 minute, and the 1 second is dropped. By contrast, 4,600 becomes 5,100
                // and gives 5 seconds.
                if (sec > 0 && TextUtils.isEmpty(sb.toString())) {
                    if (sec > 1) {
                        sb.append(" ").append(sec).append(" ").append(context.getResources().getString(R.string.seconds));
                    } else {
                        sb.append(sec).append(" ").append(context.getResources().getString(R.string.second));
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns --:--:-- for zero or negative input. For 3,725,000 ms, rt is 3,725,500, which gives
     * 01:02:05 after two leading spaces.
     */
    public static String parseCountTime(Context context, long remainingTime) {
        long year = TimeMillions.YEAR_MILLIONS;
        long day = TimeMillions.DAY_MILLIONS;
        long hour = TimeMillions.HOUR_MILLIONS;
        long minute = TimeMillions.MINUTE_MILLIONS;
        long second = TimeMillions.SECOND_MILLIONS;
        if (remainingTime <= 0) {
            return "--:--:--";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        if (remainingTime > year) {
            long y = remainingTime / year;
            if (y > 1) {
                sb.append(y)
                        .append(context.getResources().getString(R.string.years));
            } else {
                sb.append(y)
                        .append(context.getResources().getString(R.string.year));
            }
        } else {
            long mod = 500;
            long rt = remainingTime + mod;
            if (rt > day) {
                long d = rt / day;
                if (d > 1) {
                    sb.append(d).append(" ").append(context.getResources().getString(R.string.days));
                } else {
                    sb.append(d).append(" ").append(context.getResources().getString(R.string.day));
                }
                // When rounding lands on whole days the clock part is left out: 172,799,500 ms
                // becomes exactly two days, rt is then 0, and only the day text follows the
                // leading space.
                rt = rt % day;
            }
            if (rt > 0) {
                long h = rt / hour;
                long remain = rt % hour;
                sb.append(" ");
                if (h < 10) sb.append(0);
                sb.append(h).append(":");
                long min = remain / minute;
                if (min < 10) sb.append(0);
                sb.append(min).append(":");
                long sec = remain % minute / second;
                if (sec < 10) sb.append(0);
                sb.append(sec);
            }
        }
        return sb.toString();
    }
}
