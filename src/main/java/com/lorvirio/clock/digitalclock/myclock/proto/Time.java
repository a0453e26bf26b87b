/*
 * Plain mutable time value with three int fields and no range checks, so nothing here fixes
 * whether hour runs 0-11, 1-12 or 0-23.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class Time {
    private int am_pm;
    private int hour;
    private int minute;

    public Time(int am_pm, int hour, int minute) {
        this.am_pm = am_pm;
        this.hour = hour;
        this.minute = minute;
    }

    /**
     * All fields stay 0 until set.
     */
    public Time() {
    }
    public int getAmPm() {
        return am_pm;
    }

    public void setAmPm(int am_pm) {
        this.am_pm = am_pm;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "Time{" +
                "am_pm=" + am_pm +
                ", hour=" + hour +
                ", minute=" + minute +
                '}';
    }
}
