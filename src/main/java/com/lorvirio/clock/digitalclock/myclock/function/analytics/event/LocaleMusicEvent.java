/*
 * Event names for the local music screen, plus a nested RingSourceEvent whose getValue gives
 * "ring_source". That event's key "source" takes "0" for a local ringtone or "1" for a system one.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

public class LocaleMusicEvent {

    public static final String LOCALMUSIC_STAY_TIME="localmusic_stay_time";
    public static final String LOCALMUSIC_SCAN_MUSIC_COUNT="localmusic_scan_music_count";
    public static final String LOCALMUSIC_SCAN_BUTTON_CLICK="Localmusic_scan_button_click";

    public static class RingSourceEvent {
        public static final String SOURCE="source";
        public static final String LOCALE="0";
        public static final String SYSTEM="1";
        public RingSourceEvent() {
        }

        public static String getValue() {
            return "ring_source";
        }
    }
}
