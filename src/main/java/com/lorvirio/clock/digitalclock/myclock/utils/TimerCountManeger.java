/*
 * Keeps timer state in static fields shared across the process, reached through plain setters and
 * getters. The state is pause, resume and counting flags, a millisecond count, a current hour,
 * minute and second, and a separate original hour, minute and second. No setter checks its value
 * or touches another field, and nothing here resets them, so values persist until overwritten or
 * until the process ends.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

public class TimerCountManeger {
    private static boolean isOnPause = false;
    private static boolean isOnResume = false;
    private static boolean isTimerCounting = false;
    /**
     * Holds whatever millisecond value setTimerCountingLong is given; it is not derived from the
     * hour, minute and second fields, and they are not updated from it.
     */
    private static long timerCountingLong = 0;
    private static int timerCounterHour = 0;
    private static int timerCounterMinute = 0;
    private static int timerCounterSecond = 0;
    /**
     * Kept apart from the current fields above, so setting a current hour, minute or second leaves
     * these unchanged, and the other way round.
     */
    private static int timerCounterHourOriginal = 0;
    private static int timerCounterMinuteOriginal = 0;
    private static int timerCounterSecondOriginal = 0;

    public static void setOnResume(boolean onResume) {
        isOnResume = onResume;
    }

    public static boolean getOnResume() {
        return isOnResume;
    }

    public static void setOnPause(boolean onPause) {
        isOnPause = onPause;
    }

    public static boolean getOnPause() {
        return isOnPause;
    }

    public static void setTimerCounting(boolean counting) {
        isTimerCounting = counting;
    }

    public static boolean getTimerCounting() {
        return isTimerCounting;
    }

    public static void setTimerCountingLong(long millisUntilFinished) {
        timerCountingLong = millisUntilFinished;
    }

    public static long getTimerCountingLong() {
        return timerCountingLong;
    }

    public static void setTimerCounterHour(int hour) {
        timerCounterHour = hour;
    }

    public static int getTimerCounterHour() {
        return timerCounterHour;
    }

    public static void setTimerCounterMinute(int minute) {
        timerCounterMinute = minute;
    }

    public static int getTimerCounterMinute() {
        return timerCounterMinute;
    }

    public static void setTimerCounterSecond(int second) {
        timerCounterSecond = second;
    }

    public static int getTimerCounterSecond() {
        return timerCounterSecond;
    }

    public static void setOriginalTimerCounterHour(int hour) {
        timerCounterHourOriginal = hour;
    }

    public static int getOriginalTimerCounterHour() {
        return timerCounterHourOriginal;
    }

    public static void setOriginalTimerCounterMinute(int minute) {
        timerCounterMinuteOriginal = minute;
    }

    public static int getOriginalTimerCounterMinute() {
        return timerCounterMinuteOriginal;
    }

    public static void setOriginalTimerCounterSecond(int second) {
        timerCounterSecondOriginal = second;
    }

    public static int getOriginalTimerCounterSecond() {
        return timerCounterSecondOriginal;
    }
}
