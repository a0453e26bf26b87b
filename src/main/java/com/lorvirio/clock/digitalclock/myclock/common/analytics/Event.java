/*
 * Abstract source of an analytics event name, read by EventSender when it is built.
 */
package com.lorvirio.clock.digitalclock.myclock.common.analytics;

public abstract class Event {

    public abstract String getEventName();
}
