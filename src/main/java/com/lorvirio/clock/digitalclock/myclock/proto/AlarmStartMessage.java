/*
 * Immutable holder for one long id, set once in the constructor.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class AlarmStartMessage {
    private long id;
    public AlarmStartMessage(long id) {
        this.id=id;
    }

    public long getId(){
        return id;
    }
}
