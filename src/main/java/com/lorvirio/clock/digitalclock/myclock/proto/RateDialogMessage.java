/*
 * Immutable holder for one int type code, expected to be DIALOG_SCHEDULE or DIALOG_ALARM but never
 * checked.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class RateDialogMessage {
    public static final int DIALOG_SCHEDULE = 1;
    public static final int DIALOG_ALARM = 2;
    private int type;
    public RateDialogMessage(int type) {
        this.type=type;
    }

    public int getCreateType() {
        return type;
    }
}
