/*
 * Analytics names for the settings screen. Each nested class pairs an event name, returned by its
 * static getValue, with one state key whose values are "1" for on and "0" for off. The flat
 * constants at the end are plain click event names for the feedback, rate, widget, widget try and
 * attention entries. The values are sent as given, so each event name string must stay unique
 * across the holders.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

public class SettingEvent {

    // 消息设置内的消息声音开关使用统计
    public static class SettingsNotifyEvent {
        public static final String NOTIFY_STATE = "notify_state";
        public static final String NOTIFY_OPEN = "1";
        public static final String NOTIFY_OFF = "0";

        public SettingsNotifyEvent() {
        }

        /**
         * Static and fixed, so it can be read without an instance; the constructor adds nothing.
         */
        public static String getValue() {
            return "settings_notify";
        }
    }

    // 整点报时开关使用统计
    public static class SettingsHoursEvent {
        /**
         * The hourly chime switch follows the same "1"/"0" state convention as the other switch
         * holders here.
         */
        public static final String HOURS_STATE = "hours_state";
        public static final String HOURS_OPEN = "1";
        public static final String HOURS_OFF = "0";

        public SettingsHoursEvent() {
        }

        public static String getValue() {
            return "settings_hours";
        }
    }

    // 渐响音开关使用统计
    public static class SettingsRingFadeEvent {
        /**
         * The fade-in ring switch uses the key "ring_fade_in_state", with the same on/off values.
         */
        public static final String RING_FADE_IN_STATE = "ring_fade_in_state";
        public static final String RING_OPEN = "1";
        public static final String RING_OFF = "0";

        public SettingsRingFadeEvent() {
        }

        public static String getValue() {
            return "settings_ring_fade_in";
        }
    }

    // 振动开关使用统计
    public static class SettingsVibrationEvent {
        /**
         * The vibration switch uses the key "vibration_state", with the same on/off values.
         */
        public static final String VIBRATION_STATE = "vibration_state";
        public static final String VIBRATION_OPEN = "1";
        public static final String VIBRATION_OFF = "0";

        public SettingsVibrationEvent() {
        }

        public static String getValue() {
            return "settings_vibration";
        }
    }

    // 在设置界面的反馈按钮点击统计
    public static final String SETTINGS_FEEDBACK_CLICK = "settings_feedback_click";

    // 在设置界面的好评按钮点击统计
    public static final String SETTINGS_RATEUS_CLICK = "settings_rateus_click";

    // 在Setting界面widget点击统计
    public static final String SETTINGS_WIDGET_CLICK = "settings_widget_click";

    // 在Setting界面widget try点击统计
    public static final String SETTINGS_WIDGET_TRY_CLICK = "settings_widget_try_click";

    /**
     * A flat click event name, like the four settings click constants above it.
     */
    public static final String SETTINGS_ATTENTION_CLICK = "settings_attention_click";



}
