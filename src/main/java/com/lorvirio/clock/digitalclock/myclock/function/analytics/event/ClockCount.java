/*
 * An Event subclass reported under EventName.CLOCK_COUNT, with four parameter keys for per-kind
 * counts of get-up, sleep, custom and schedule alarms.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.Event;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.EventName;

/**
 * 添加闹钟的种类个数
 */
public class ClockCount extends Event {

    public static final String GETUP_COUNT = "getup_count";
    public static final String SLEEP_COUNT = "sleep_count";
    public static final String CUSTOM_COUNT = "custom_count";
    public static final String SCHEDULE_COUNT = "schedule_count";

    @Override
    public String getEventName() {
        return EventName.CLOCK_COUNT;
    }
}
