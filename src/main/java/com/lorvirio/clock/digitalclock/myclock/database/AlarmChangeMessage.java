/*
 * Carries one alarm change for EventBus listeners: the affected AlarmDbInfo and the kind of
 * change. The alarm can be null, as after a batch insert where no single record is attached.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public class AlarmChangeMessage {

    public AlarmChangeMessage(AlarmDbInfo alarmDbInfo, DataChangeType type) {
        this.alarmDbInfo = alarmDbInfo;
        this.type = type;
    }

    private AlarmDbInfo alarmDbInfo;


    private DataChangeType type;

    public AlarmDbInfo getAlarmDbInfo() {
        return alarmDbInfo;
    }

    public void setAlarmDbInfo(AlarmDbInfo alarmDbInfo) {
        this.alarmDbInfo = alarmDbInfo;
    }

    public DataChangeType getType() {
        return type;
    }

    public void setType(DataChangeType type) {
        this.type = type;
    }
}
