/*
 * Event names for the notification bar tool icons and for the notification dialog's show, confirm
 * and cancel actions. It also holds numeric code strings for the widget icons.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics.event;

public class NotifyEvent {

    //notification icon
    public static final String NOTIBARTOOL_ALARM_ICON = "notibartool_alarm_icon";
    public static final String NOTIBARTOOL_SCHEDULE_ICON = "notibartool_schedule_icon";
    public static final String NOTIBARTOOL_DRINK_ICON = "notibartool_drink_icon";
    public static final String NOTIBARTOOL_ENABLE_ICON = "notibartool_enable_icon";
    public static final String NOTIFI_DIALOG_SHOW = "notifi_dialog_show";
    public static final String NOTIFI_DIALOG_CONFIRM_CLICK = "notifi_dialog_confirm_click";
    public static final String NOTIFI_DIALOG_CONCEL_CLICK = "notifi_dialog_concel_click";

    //widget icon
    public static final String WIDGET_ALARM_ICON = "17";
    /**
     * These are plain numeric codes rather than event names: drink "15", schedule "16", alarm
     * "17".
     */
    public static final String WIDGET_SCHEDULE_ICON = "16";
    public static final String WIDGET_DRINK_ICON = "15";

}
