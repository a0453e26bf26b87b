/*
 * An Event subclass reported under EventName.DEVICE_INFO, with one parameter key for screen
 * resolution.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.Event;
import com.lorvirio.clock.digitalclock.myclock.function.analytics.EventName;

public class DeviceInfo extends Event {

    //分辨率信息
    public static final String RESOLUTION = "resolution";

    @Override
    public String getEventName() {
        return EventName.DEVICE_INFO;
    }
}
