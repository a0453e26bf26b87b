/*
 * Immutable holder for two int codes, an action type and a cancel source; the constructor stores
 * any int unchecked.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class AlarmDeleteMessage {
    public static final int DIALOG_ALARM_EDIT = 0;
    public static final int DIALOG_ALARM_DELETE = 1;
    public static final int DIALOG_ALARM_CANCEL = 2;
    /**
     * Same values as the group above, so a bare 0 or 1 is ambiguous.
     */
    public static final int DIALOG_CANCEL_FROM_OUTSIDE = 0;
    public static final int DIALOG_CANCEL_FROM_BUTTON=1;

    private int type;
    private int isCancleClick;
    public AlarmDeleteMessage(int type,int isCancleClick) {
        this.type = type;
        this.isCancleClick=isCancleClick;
    }

    public int getEditType() {
        return type;
    }

    public int getEditCancleType() {
        return isCancleClick;
    }
}
