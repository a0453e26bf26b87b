package com.lorvirio.clock.digitalclock.myclock.utils;

/**
 * Process-wide static timer state that shows or edits only this one countdown. The "Original"
 * fields hold the starting hours, minutes and seconds; the other counter fields hold the current
 * values.
 */
public class TimerCountManeger {
    /**
     * Static fields are lost when the process dies and are not synchronized between threads.
     */
    private static boolean isOnPause = false;
    private static boolean isOnResume = false;
    private static boolean isTimerCounting = false;
    private static long timerCountingLong = 0;
    private static int timerCounterHour = 0;
    private static int timerCounterMinute = 0;
    private static int timerCounterSecond = 0;
    private static int timerCounterHourOriginal = 0;
    private static int timerCounterMinuteOriginal = 0;
    private static int timerCounterSecondOriginal = 0;

    public static void setOnResume(boolean s_isOnRe) {
        isOnResume = s_isOnRe;
    }

    public static boolean getOnResume() {
        return isOnResume;
    }

    public static void setOnPause(boolean s_isOnPa) {
        isOnPause = s_isOnPa;
    }

    public static boolean getOnPause() {
        return isOnPause;
    }

    public static void setTimerCounting(boolean s_isTimerCounting) {
        isTimerCounting = s_isTimerCounting;
    }

    public static boolean getTimerCounting() {
        return isTimerCounting;
    }

    public static void setTimerCountingLong(long s_TimerCountingLong) {
        timerCountingLong = s_TimerCountingLong;
    }

    public static long getTimerCountingLong() {
        return timerCountingLong;
    }

    public static void setTimerCounterHour(int s_TimerCounterHour) {
        timerCounterHour = s_TimerCounterHour;
    }

    public static int getTimerCounterHour() {
        return timerCounterHour;
    }

    public static void setTimerCounterMinute(int s_TimerCounterMin) {
        timerCounterMinute = s_TimerCounterMin;
    }

    public static int getTimerCounterMinute() {
        return timerCounterMinute;
    }

    public static void setTimerCounterSecond(int s_TimerCounterSec) {
        timerCounterSecond = s_TimerCounterSec;
    }

    public static int getTimerCounterSecond() {
        return timerCounterSecond;
    }

    public static void setOriginalTimerCounterHour(int s_TimerCounterHour) {
        timerCounterHourOriginal = s_TimerCounterHour;
    }

    public static int getOriginalTimerCounterHour() {
        return timerCounterHourOriginal;
    }

    public static void setOriginalTimerCounterMinute(int s_TimerCounterMin) {
        timerCounterMinuteOriginal = s_TimerCounterMin;
    }

    public static int getOriginalTimerCounterMinute() {
        return timerCounterMinuteOriginal;
    }

    public static void setOriginalTimerCounterSecond(int s_TimerCounterSec) {
        timerCounterSecondOriginal = s_TimerCounterSec;
    }

    public static int getOriginalTimerCounterSecond() {
        return timerCounterSecondOriginal;
    }
}
