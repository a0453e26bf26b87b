/*
 * Carries one mutable flag, hour12, which can be changed after construction through setHour12.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class TimeHexChangeMessage {
    private boolean hour12;
    public TimeHexChangeMessage(boolean hour12) {
        this.hour12 = hour12;
    }

    public boolean isHour12() {
        return hour12;
    }

    public void setHour12(boolean hour12) {
        this.hour12 = hour12;
    }
}
