/*
 * Receives alarm broadcasts: when the intent carries an alarm id, it sets the alarm-running flag,
 * which AlarmActivity clears on destroy, and opens AlarmActivity with that id.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.ehawk.hiclock.ring_clock";

    public static final String EXTRA_ALARM_ID = "alarm_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        long alarmId = intent.getLongExtra(EXTRA_ALARM_ID, -1);
        if(alarmId != -1){
            CommonConfig commonConfig = CommonConfig.getInstance(context);
            commonConfig.setAlarmStart(true);

            Intent alarmIntent = new Intent(context, AlarmActivity.class);
            // A receiver context needs NEW_TASK; together with MULTIPLE_TASK each ring gets its
            // own task.
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            alarmIntent.putExtra(EXTRA_ALARM_ID, alarmId);
            context.startActivity(alarmIntent);
        }
    }
}
