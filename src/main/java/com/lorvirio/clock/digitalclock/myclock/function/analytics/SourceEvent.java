/*
 * Turns an alarm's origin into a numeric source code string, reported under the key
 * ALARM_CREATE_SOURCE. The map holds two kinds of key. UI entry points use their numeric codes as
 * keys and map to themselves. AlarmType enum names map to codes "2" through "12". So getSource
 * accepts either form.
 */
package com.lorvirio.clock.digitalclock.myclock.function.analytics;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;

import java.util.HashMap;

public class SourceEvent {

    public static final String ALARM_ALARM_ITEM_CLICK = "0"; // 点击Alarm Item
    public static final String ALARM_CALENDAR_ITEM_CLICK = "1"; // 在日历里添加日程点击
    public static final String ALARM_DISCOVER_CUSTOM = "2"; // 在发现界面点击Custom
    public static final String ALARM_DISCOVER_HEALTHY = "3"; // 在发现界面点击Sleep
    public static final String ALARM_DISCOVER_GETUP = "4"; // 在发现界面点击GetUp
    public static final String ALARM_SCHEDULE_QUICK_ADD = "5"; // 快速添加日程
    public static final String ALARM_SCHEDULE_DOUBLE_CLICK_ADD = "6"; // 双击添加日程
    public static final String ALARM_CREATE_SOURCE = "alarm_create_source";
    /**
     * Filled once in the static initializer and only read afterward.
     */
    private static HashMap<String,String> mSourceMap = new HashMap<>();

    static {
        mSourceMap.put(ALARM_ALARM_ITEM_CLICK, ALARM_ALARM_ITEM_CLICK);
        mSourceMap.put(ALARM_CALENDAR_ITEM_CLICK, ALARM_CALENDAR_ITEM_CLICK);
        // Discover-screen types reuse the named codes "2", "3" and "4"; the remaining AlarmType
        // names below get the literal codes "7" to "12".
        mSourceMap.put(AlarmType.CUSTOM.name(), ALARM_DISCOVER_CUSTOM);
        mSourceMap.put(AlarmType.SLEEP.name(), ALARM_DISCOVER_HEALTHY);
        mSourceMap.put(AlarmType.WAKE.name(), ALARM_DISCOVER_GETUP);
        mSourceMap.put(ALARM_SCHEDULE_QUICK_ADD, ALARM_SCHEDULE_QUICK_ADD);
        mSourceMap.put(ALARM_SCHEDULE_DOUBLE_CLICK_ADD, ALARM_SCHEDULE_DOUBLE_CLICK_ADD);

        mSourceMap.put(AlarmType.BIRTHDAY.name(), "7");
        mSourceMap.put(AlarmType.ANNIVERSARY.name(), "8");
        mSourceMap.put(AlarmType.DRIVE_ANNUAL_INSPECTION.name(), "9");
        mSourceMap.put(AlarmType.DRINK.name(), "10");
        mSourceMap.put(AlarmType.MEDICINE.name(), "11");
        mSourceMap.put(AlarmType.SCHEDULE.name(), "12");
    }

    /**
     * For example, "SLEEP" gives "3", "0" gives "0", and "BIRTHDAY" gives "7". Any key not put
     * above, including an unlisted AlarmType name or null, gives null.
     */
    public static String getSource(String alarmType) {
        return mSourceMap.get(alarmType);
    }
}
