/*
 * Analytics event names, parameter keys and parameter values kept as string constants in an
 * interface, so callers and Event subclasses share one spelling. ClockCount and DeviceInfo return
 * CLOCK_COUNT and DEVICE_INFO from getEventName. The string values, not the constant names, are
 * what gets recorded. Constant names and their values don't always match, for example
 * VIEW_DISCOVER_CLICK against VIEW_DISCOVERY_STAY. Changing a value changes the recorded name,
 * while renaming a constant does not.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics;

public interface EventName {

    String CLOCK_COUNT = "clock_count";
    /**
     * Separate from CLOCK_COUNT; the two are distinct event names.
     */
    String CLOCK_BACKGROUND_ACTIVE_COUNT = "clock_background_active_count";
    //启动来源
    String ENTER_SOURCE = "enter_source";
    //设备相关信息
    String DEVICE_INFO = "device_info";

    //删除闹钟次数
    String DELELE_DIALOG_SHOW = "clock_edit_delete_dialog";

    // 闹钟快速添加
    String CLOCK_QUICK_ADD = "clock_quick_add";
    // 闹钟快速添加提示框
    String CLOCK_QUICK_ADD_INFO = "clock_quick_add_info";
    // 闹钟快速添加提示框确认点击
    String CLOCK_QUICK_ADD_CONFIRM_CLICK = "clock_quick_add_confirm_click";
    // 闹钟快速添加提示框取消点击
    String CLOCK_QUICK_ADD_CANCEL_CLICK = "clock_quick_add_cancel_click";

    //Tab界面时长
    String VIEW_CLOCK_CLICK = "view_clock_click";
    /**
     * Each tab has a click event and a stay event, and the stay name pairs with a duration in the
     * tab-time group.
     */
    String VIEW_CLOCK_STAY = "view_clock_stay";
    String VIEW_CALENDAR_CLICK = "view_calendar_click";
    String VIEW_CALENDAR_STAY = "view_calendar_stay";
    String VIEW_DISCOVER_CLICK = "view_discover_click";
    String VIEW_DISCOVERY_STAY = "view_discovery_stay";
    String VIEW_SETTING_CLICK = "view_setting_click";
    String VIEW_SETTING_STAY = "view_setting_stay";

    //发现界面
    String EVENT_DISCOVERY_GETUP_CLICK = "discover_getup_click";
    String EVENT_DISCOVERY_SLEEP_CLICK = "discover_sleep_click";
    String EVENT_DISCOVERY_DRINK_CLICK = "discover_drink_click";
    String EVENT_DISCOVERY_EXERCISE_CLICK = "discover_exercise_click";
    String EVENT_DISCOVERY_SEDENTARY_CLICK = "discover_sedentary_click";
    String EVENT_DISCOVERY_RELAX_EYES_CLICK = "discover_eyes_click";
    String EVENT_DISCOVERY_GREETING_CLICK = "discover_greeting_click";
    String EVENT_DISCOVERY_DINING_CLICK = "discover_dinning_click";
    String EVENT_DISCOVERY_CUSTOM_CLICK = "discover_custon_click";
    String EVENT_DISCOVERY_CREDITCARD_PAY_CLICK = "discover_credit_card_click";
    String EVENT_DISCOVERY_MEDICINE_CLICK = "discover_medicine_click";

    //锁屏界面弹出次数
    String EVENT_SCREEN_PROTECT_POP = "settings_lock_screen_type";
    /**
     * The lock-screen event carries one parameter under key "state": "0" means it was triggered by
     * charging, "1" by locking.
     */
    String EVENT_SCREEN_PROTECT_POP_KEY = "state";
    String SCREEN_PROTECT_BY_CHARGE = "0";
    String SCREEN_PROTECT_BY_LOCK = "1";

    //添加Widget
    String WIDGET_ADD_TYPE = "widget_add_type";
    /**
     * The widget add and delete events share the three style values below: "0", "1" and "2".
     */
    String WIDGET_DELETE_TYPE = "widget_delete_type";
    String WIDGET_ZOOSEMY_SYTLE = "0";
    String WIDGET_SINGLE_STYLE = "1";
    String WIDGET_FUNCTION_STYLE = "2";// 功能性样式

    /**
     * Generic parameter key "source", the same string as RingSourceEvent.SOURCE.
     */
    String SOURCE = "source";
}
