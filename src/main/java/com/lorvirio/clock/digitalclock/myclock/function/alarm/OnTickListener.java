/*
 * Callback interface that receives an int tick value through onTick.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

public interface OnTickListener {
    void onTick(int tick);
}
