/*
 * Empty EventBus message that AlarmActionWindow posts to ask for the attention dialog.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.alarm;

public class AttentionDialogMessage {
    public AttentionDialogMessage(){

    }
}
