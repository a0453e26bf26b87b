/*
 * Declares three public string constants used as event name values; the class holds no other
 * state.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event.quick_add;

public class ClockQuickAddClick {
    public static final String CLOCK_ADD_SEHEDULE_CLICK = "clock_add_sehedule_click";
    public static final String CLOCK_ADD_ALARM_CLICK = "clock_add_alarm_click";
    public static final String CLOCK_ADD_CLICK = "clock_add_click";
}
