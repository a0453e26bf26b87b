/*
 * Callback contract for objects notified with an AlarmChangeMessage.
 */
package com.lorvirio.clock.digitalclock.myclock;

import com.lorvirio.clock.digitalclock.myclock.database.AlarmChangeMessage;

public interface IEventReceiver {

    void onAlarmChanged(AlarmChangeMessage message);
}
