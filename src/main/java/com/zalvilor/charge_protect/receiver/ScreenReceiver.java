package com.zalvilor.charge_protect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;
import com.zalvilor.charge_protect.ChargeProtectActivity;

/**
 * Opens the charge-protect screen when the screen goes off, so it is there when the device wakes.
 * Screen-off is delivered only to receivers registered at run time, so the application registers
 * one instance at start.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public void registerScreenReceiver(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // As in PowerReceiver, the screen never covers a ringing alarm.
        if (CommonConfig.getInstance(context).isAlarmStart()) {
            return;
        }

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ChargeProtectActivity.open(context, true);
        }
    }
}
