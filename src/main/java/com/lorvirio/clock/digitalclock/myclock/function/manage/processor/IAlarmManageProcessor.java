/*
 * Per-alarm-type operations behind the alarm edit screen: the title, the field list, the default
 * record, the save check, the analytics event, the event type code and the result toasts.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.processor;

import android.content.Context;
import android.support.annotation.StringRes;

import com.lorvirio.clock.digitalclock.myclock.common.analytics.EventSender;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.manage.item.ItemType;

import java.util.List;

public interface IAlarmManageProcessor {

    String getTitle(Context context);

    List<ItemType> getItemTypes();

    AlarmDbInfo createDefault(Context context);

    /**
     * The implementations shown return -1 when saving is allowed, and a string resource id
     * otherwise.
     */
    @StringRes
    int isAbleToAddAlarm(AlarmDbInfo data);

    EventSender getSaveAnalytics(AlarmDbInfo data, String source);

    String getAlarmEventType();

    void tipAddSuccess(Context context, long recentAlarmRingTime);

    void tipModified(Context context, String error);
}
