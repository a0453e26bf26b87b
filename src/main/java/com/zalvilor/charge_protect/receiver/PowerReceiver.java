/*
 * Opens the charge screen when the charger is plugged in or pulled out, unless the shared config
 * reports an alarm in progress.
 */
package com.zalvilor.charge_protect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.zalvilor.charge_protect.ChargeProtectActivity;

public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // While this config flag is set, both power events are ignored and nothing is opened.
        if(CommonConfig.getInstance(context).isAlarmStart()) {
            return;
        }

        if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            ChargeProtectActivity.open(context, true);
        } else if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            ChargeProtectActivity.open(context, true);
        }
    }
}
