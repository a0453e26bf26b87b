/*
 * Callback that the timing service invokes on each handler tick.
 */
package com.lorvirio.clock.digitalclock.myclock.Timer_Stopwatch.interfaces;

public interface IStopwatch {
    void listenerStopwatchTime();
}
