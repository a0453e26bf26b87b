/*
 * Lists the alarm categories as plain enum constants, whose ordinals follow declaration order.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage;

public enum  EventType {
    CUSTOM,
    WAKE,
    SLEEP,
    SCHEDULE,
    BIRTHDAY,
    ANNIVERSARY,
    DRIVE_ANNUAL,
    DRINK,
    MEDICINE,
    RELAX_EYES,
    SEDENTARY,
    DINING,
    EXERCISE,
    GREETING,
    CREDIT_CARD_PAY
}
