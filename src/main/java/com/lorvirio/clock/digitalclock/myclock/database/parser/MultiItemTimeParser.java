/*
 * Works out ring times for an alarm that carries several ring offsets. Each offset in seconds is
 * added to the base ring timestamp, and repeating alarms are moved forward by weekday to the next
 * slot at or after the origin time. The results are kept sorted in a TreeSet so getRecentRingTime
 * can take the earliest. alarmOnDate decides whether one instant falls on a given day, and
 * isAlarmOnDate applies it to every offset, returning true on the first match.
 */
package com.lorvirio.clock.digitalclock.myclock.database.parser;

import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * 星期几重复模式响铃时间解析类,目的是解析多个时间点
 */
public class MultiItemTimeParser implements IRepeatTimeParser {

    @Override
    public boolean alarmOnDate(Calendar alarmTime, Calendar date, int repeatType) {
        // Repeat type 0 means no repetition, so the alarm counts only on its own calendar day;
        // otherwise the weekday of date is tested against the repeat bits.
        if (DateUtils.isExpiredIgnoreTime(date, alarmTime)) {
            // 如果alarmTime小于date，说明alarmTime已经失效了
            return false;
        } else {
            // 判断在重复模式下alarmTime在date上是否需要执行
            return repeatType == 0 ? DateUtils.isSameDay(alarmTime, date) :
                    RepeatType.isRepeat(repeatType, date.get(Calendar.DAY_OF_WEEK));
        }
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar calendar) {
        TreeSet<Calendar> recentRingTimes = getRecentTimes(alarmDbInfo, calendar);
        // The set is ordered by CalendarComparator, so first() is the earliest candidate.
        return recentRingTimes.isEmpty() ? null : recentRingTimes.first();
    }

    /**
     * 获取支持次提醒的闹钟的各个最近响铃时间，按时间先后排序
     */
    private TreeSet<Calendar> getRecentTimes(AlarmDbInfo alarmDbInfo, Calendar origin) {

        // Two offsets that land on the same millisecond compare equal and are stored once.
        TreeSet<Calendar> recentCalendars = new TreeSet<>(new CalendarComparator());
        List<Integer> snoozeTimes = alarmDbInfo.getRingTimes();
        // One Calendar is reused for every offset, so each value put into the set is a copy; with
        // no offsets at all it stays at the current time.
        Calendar snoozeTime = Calendar.getInstance();
        for (Integer ringTime : snoozeTimes) {
            // 获得次提醒时间戳
            snoozeTime.setTimeInMillis(alarmDbInfo.getRingTimeStamp() + ringTime * 1000L + alarmDbInfo.getRingDelay());
            // For example a base of 07:00, an offset of 300 and a ringDelay of 0 give 07:05.
            if (alarmDbInfo.getRepeatType() != 0) {
                // 每星期或者每天，需要根据referenceTime来设置SnoozeTime
                recentCalendars.add(parseRecentRingTime(snoozeTime, origin, alarmDbInfo.getRepeatType()));
            } else if (!DateUtils.isExpired(snoozeTime)) {
                // snoozeTime没有过期，则认为该snoozeTime是可用的，需要将该值返回给调用者
                recentCalendars.add((Calendar) snoozeTime.clone());
            }
        }
        // When every non-repeating slot has passed, the last computed instant is added anyway, so
        // the returned set is never empty.
        if (recentCalendars.isEmpty()) {
            // 如果recentSnooze集合为空，说明闹铃的时间已经失效了
            recentCalendars.add(snoozeTime);
        }
        return recentCalendars;
    }

    /**
     * 该方法目的是判断重复模式为星期模式的各个时间点，离基准时间referenceTime最近的一个响铃时间
     *
     * @param snoozeTime    待解析的提醒时间
     * @param origin 基准时间
     * @param repeatType    重复模式
     * @return  返回最近的一个提醒时间
     */
    private Calendar parseRecentRingTime(Calendar snoozeTime, Calendar origin, int repeatType) {

        // Works on a copy because the caller reuses snoozeTime for its next offset; a slot still
        // after origin comes back unshifted.
        Calendar calendar = (Calendar) snoozeTime.clone();
        if (repeatType != 0 && calendar.compareTo(origin) <= 0) {
            // 只有在重复模式下，且当前时间小于等于基准时间，才需要正在执行以下工作：
            // 星期的时差换算成日期的时差

            // 将时间戳设置成referenceTime的某天，这样，calendarItem可根据星期来找到离referenceTime的最近一个时间点
            calendar.set(Calendar.YEAR, origin.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, origin.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, origin.get(Calendar.DAY_OF_MONTH));
            // Example: origin at 10:00 and an alarm at 08:00 give 08:00 on origin's day, which is
            // earlier, so it moves to 08:00 the next day before the weekday search.
            if (calendar.compareTo(origin) < 0) {
                // 如果此刻referenceTime的时间，已经过了闹钟的时间点，那么calendarItem加上一天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // 根据此刻referenceTime应该对应周几的数字，对RepeatType做位与操作，
            // 第一个不为0(true)的位置，其和referenceTime的时间差，就是calendarItem需要移动的时间差
            int[] weekSequence = RepeatType.getWeekSequence(calendar.get(Calendar.DAY_OF_WEEK));
            // i counts days from that day; if no entry matches the repeat bits, the time stays
            // where the previous step left it.
            for (int i = 0; i < weekSequence.length; ++i) {
                if (RepeatType.isRepeat(repeatType, weekSequence[i])) {
                    // 星期模式转换为时间差
                    calendar.add(Calendar.DAY_OF_MONTH, i);
                    break;
                }
            }
        }
        return calendar;
    }

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar specifyDate, boolean ignoreExpire) {
        long ringTimeStamp;
        List<Integer> ringTimes;
        Calendar leftTime;

        ringTimeStamp = alarmDbInfo.getRingTimeStamp();
        ringTimes = alarmDbInfo.getRingTimes();
        leftTime = Calendar.getInstance();
        for (Integer ringTime : ringTimes) {
            // ringDelay is not added here, unlike in getRecentTimes.
            leftTime.setTimeInMillis(ringTime * 1000L + ringTimeStamp);
            if (alarmOnDate(leftTime, specifyDate, alarmDbInfo.getRepeatType())) {

                if (ignoreExpire) {
                    return true;
                } else if (!DateUtils.isExpiredIgnoreDate(leftTime, specifyDate)) {
                    // 这里只判断响铃时间的时去除日期信息，判断其和当前时间戳是否过期！
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Orders by the millisecond instant that Calendar.compareTo compares.
     */
    class CalendarComparator implements Comparator<Calendar> {

        @Override
        public int compare(Calendar o1, Calendar o2) {
            return o1.compareTo(o2);
        }
    }
}
