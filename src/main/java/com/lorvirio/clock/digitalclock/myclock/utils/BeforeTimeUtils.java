/*
 * Fixed durations in milliseconds for days, hours and minutes, each one built from the smaller
 * unit, used by the date helpers to step time forward.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

public class BeforeTimeUtils {
    /**
     * The 1000L literal makes the whole product long arithmetic; one day is 86,400,000 ms, two
     * days 172,800,000 and seven days 604,800,000.
     */
    public static final long TIME_FOR_ONE_DAY = 1000L * 60 * 60 * 24;
    public static final long TIME_FOR_TWO_DAYS = 2 * TIME_FOR_ONE_DAY;
    public static final long TIME_FOR_SEVEN_DAYS = 7 * TIME_FOR_ONE_DAY;
    public static final long TIME_FOR_ONE_HOUR = 1000L * 60 * 60;
    public static final long TIME_FOR_TWO_HOURS = 2 * TIME_FOR_ONE_HOUR;
    public static final long TIME_FOR_ONE_MINUTE = 1000L * 60;
    public static final long TIME_FOR_FIVE_MINUTES = 5 * TIME_FOR_ONE_MINUTE;
    public static final long TIME_FOR_TEN_MINUTES = 10 * TIME_FOR_ONE_MINUTE;
    public static final long TIME_FOR_FIFTEEN_MINUTES = 15 * TIME_FOR_ONE_MINUTE;
    public static final long TIME_FOR_THIRTY_MINUTES = 30 * TIME_FOR_ONE_MINUTE;
}
