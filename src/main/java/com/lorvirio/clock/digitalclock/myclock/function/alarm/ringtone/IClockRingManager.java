/*
 * Declares no methods; ClockRingManager implements it as a marker type.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone;

public interface IClockRingManager {
}
