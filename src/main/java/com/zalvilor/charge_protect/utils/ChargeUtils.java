/*
 * Reads the latest sticky battery broadcast to tell whether the device is charging right now.
 */
package com.zalvilor.charge_protect.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class ChargeUtils {

    public static boolean isCharging(Context context){
        boolean charging = false;
        // 电池管理的IntentFilter,如果注册的receiver的IntentFilter与该IntentFilter有相同的话就会收到消息
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // 传入 null 接收者，直接取得最近一次的电池粘性广播
        Intent batteryStatus = context.registerReceiver(null, intentFilter);
        // Without a sticky battery intent the method answers false.
        if (batteryStatus != null) {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Since && binds tighter than ||, a charging status counts on its own, while a full
            // status counts only when a plug type is reported (nonzero).
            charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL && chargePlug != 0;
        }
        return charging;
    }
}
