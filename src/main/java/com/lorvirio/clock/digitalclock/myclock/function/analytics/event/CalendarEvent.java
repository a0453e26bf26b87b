/*
 * Calendar screen event names, plus a nested holder for the alarm switch event. That event's name
 * comes from getValue, and its parameters are Type and Status, with Status "1" for on and "0" for
 * off.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

public class CalendarEvent {

    //日历相关事件
    public static final String CALENDAR_DOWN_DIALOG_CLICK = "calendar_down_dialog_click";
    public static final String CALENDAR_TODAY_CLICK = "calendar_today_click";
    public static final String CALENDAR_YEAR_MON_CLICK = "calendar_year_mon_click";
    public static final String CALENDAR_ADD_SCHEDULE_BTN_CLICK = "calendar_add_schedule_btn_click";
    public static final String CALENDAR_ADD_SCHEDULE_DOUBLE_CLICK = "calendar_add_schedule_double_click";

    /**
     * 闹钟开关使用情况
     */
    public static class SwitchEvent {
        public static final String TYPE = "Type";
        public static final String STATUS = "Status";
        public static final String OPEN = "1";
        public static final String CLOSE = "0";

        public SwitchEvent() {
        }

        /**
         * Static and fixed, so callers read the event name without creating an instance.
         */
        public static String getValue() {
            return "switch_click";
        }
    }

}
