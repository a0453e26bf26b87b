/*
 * Orders alarms by ring timestamp plus getBefore, breaking ties by the ordinal of the type's
 * priority, then by the original ring timestamp, then by id.
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

import java.util.Comparator;

public class PriorityComparator implements Comparator<AlarmDbInfo> {

    @Override
    public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
        // Example: o1 at 1000 with before 0 and o2 at 900 with before 100 both give 1000, so the
        // priority ordinal decides and the smaller ordinal sorts first.
        long oneTime = o1.getRecentRingTimestamp() + o1.getBefore();
        long towTime = o2.getRecentRingTimestamp() + o2.getBefore();
        int result;
        //响铃时间戳小的排序在前
        if (oneTime > towTime) {
            result = 1;
        } else if (oneTime == towTime) {
            result = o1.getType().getPriority().ordinal() - o2.getType().getPriority().ordinal();
            if (result == 0) {
                //原始响铃时间小的在前
                result = o1.getRingTimeStamp() > o2.getRingTimeStamp() ? 1 : -1;
                if (o1.getRingTimeStamp() == o2.getRingTimeStamp()) {
                    // Equal stamps fall back to the id, so only an alarm compared with itself gives 0.
                    result = o1.getId().compareTo(o2.getId());
                }
            }
        } else {
            result = -1;
        }
        return result;
    }
}
