/*
 * Event names for taps on the alarm screen: close, snooze and the phone's back key.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

public class ScreenAlarmEvent {

    public static final String SCREEN_CLOSE_CLICK = "screen_close_click";
    public static final String SCREEN_SNOOZE_CLICK = "screen_snooze_click";
    public static final String SCREEN_PHONE_BACK_CLICK= "screen_phone_back_click";

}
