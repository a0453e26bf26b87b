/*
 * Defines an Event whose name is fixed to "clock_quick_add_info", with CALENDAR and REPEAT
 * declared as string constants beside it.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event.quick_add;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.Event;

public class ClockQuickAddInfo extends Event {

    public static final String CALENDAR = "calendar";
    public static final String REPEAT = "repeat";

    @Override
    public String getEventName() {
        return "clock_quick_add_info";
    }
}
