package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.models;

import android.os.SystemClock;

/**
 * Time keeping for one stopwatch or countdown, in milliseconds of SystemClock.elapsedRealtime.
 * Without a timer total it reports the time run so far; with one (the countdown's length)
 * it reports the time left, total minus time run, never below zero.
 */
public class StopwatchTimerModel {
    private long timerTotal;
    private long accumulated;
    private long startedAt;
    private boolean running;

    public void start() {
        if (!running) {
            startedAt = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public void pause() {
        if (running) {
            accumulated += SystemClock.elapsedRealtime() - startedAt;
            running = false;
        }
    }

    /**
     * Back to zero and stopped; the timer total is cleared too, so a countdown sets it again
     * before starting.
     */
    public void reset() {
        accumulated = 0;
        running = false;
        timerTotal = 0;
    }

    /**
     * The time run for a stopwatch, the time left for a countdown.
     */
    public long getElapsedTime() {
        long runTime = accumulated + (running ? SystemClock.elapsedRealtime() - startedAt : 0);
        if (timerTotal > 0) {
            return Math.max(0, timerTotal - runTime);
        }
        return runTime;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Sets the countdown total. While running the time already run is kept, so a larger total
     * lengthens the countdown by the difference.
     */
    public void setTimerTotal(long timerTotal) {
        this.timerTotal = timerTotal;
    }
}
