/*
 * Picks an alarm's time parser by asking its AlarmType for the parser matching the alarm's integer
 * repeat mask.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import com.lorvirio.clock.digitalclock.myclock.database.parser.IRepeatTimeParser;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

public class AlarmTimeParserManager {

    public static IRepeatTimeParser getTimeParser(AlarmDbInfo alarmDbInfo) {
        return alarmDbInfo.getType().getTimeParser(alarmDbInfo.getRepeatType());
    }

}
