/*
 * Works out ring times for an alarm with a single ring time, shared through one lazily created
 * instance. getRecentRingTime adds ringDelay to the ring timestamp, shifts repeating alarms to the
 * next allowed weekday at or after the origin, then moves the result earlier by the pre-alarm
 * amount. isAlarmOnDate checks one-shot alarms by calendar day and instant, and repeating ones
 * through alarmOnDate and a time-of-day check.
 */
package com.lorvirio.clock.digitalclock.myclock.database.parser;

import com.lorvirio.clock.digitalclock.myclock.database.RepeatType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.Calendar;

/**
 * 星期几重复模式响铃时间解析类
 */

public class NormalTimeParser implements IRepeatTimeParser {

    private static NormalTimeParser mInstance;

    private NormalTimeParser(){
    }

    public static NormalTimeParser getInstance(){
        if (mInstance == null){
            // The second null check, made under the class lock, keeps a thread that waited for the
            // lock from building another instance.
            synchronized (NormalTimeParser.class){
                if (mInstance == null){
                    mInstance = new NormalTimeParser();
                }
            }
        }
        return mInstance;
    }

    /**
     * 该方法目的是判断重复模式为星期模式的时间，离基准时间referenceTime最近的一个响铃时间
     *
     * @param snoozeTime  待解析的提醒时间
     * @param origin 基准时间
     * @param repeatType    重复模式
     * @return  返回最近的一个提醒时间
     */
    private Calendar parseRecentRingTime(Calendar snoozeTime, Calendar origin, int repeatType) {

        // Unlike the multi-item version, the argument itself is returned when no shift is needed,
        // and a copy is made only before changing it.
        Calendar calendar = snoozeTime;
        if (repeatType != 0 && calendar.compareTo(origin) <= 0) {
            // 只有在重复模式下，且当前时间小于等于基准时间，才需要正在执行以下工作：
            // 星期的时差换算成日期的时差

            calendar = (Calendar) snoozeTime.clone();
            // 将时间戳设置成referenceTime的某天，这样，calendarItem可根据星期来找到离referenceTime的最近一个时间点
            calendar.set(Calendar.YEAR, origin.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, origin.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, origin.get(Calendar.DAY_OF_MONTH));
            // Example: origin Wednesday 10:00 and an alarm at 08:00 become Wednesday 08:00, which
            // is earlier, so Thursday 08:00 starts the weekday search.
            if (calendar.compareTo(origin) < 0) {
                // 如果此刻referenceTime的时间，已经过了闹钟的时间点，那么calendarItem加上一天
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            // 根据此刻referenceTime应该对应周几的数字，对RepeatType做位与操作，
            // 第一个不为0(true)的位置，其和referenceTime的时间差，就是calendarItem需要移动的时间差
            int[] weekSequence = RepeatType.getWeekSequence(calendar.get(Calendar.DAY_OF_WEEK));
            // The index of the first weekday that passes isRepeat is the number of days added;
            // with no match the date stays unchanged.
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
    public boolean alarmOnDate(Calendar alarmTime, Calendar date, int repeatType) {
        // There is no special case for repeat type 0 here; the day counts only if the repeat bits
        // contain its weekday.
        if (DateUtils.isExpiredIgnoreTime(date, alarmTime)) {
            // 如果alarmTime小于date，说明alarmTime已经失效了
            return false;
        } else {
            // 判断在重复模式下alarmTime在date上是否需要执行
            return RepeatType.isRepeat(repeatType, date.get(Calendar.DAY_OF_WEEK));
        }
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar calendar) {
        // 获得次提醒时间戳
        Calendar snoozeTime = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp() + alarmDbInfo.getRingDelay());
        int repeatType = alarmDbInfo.getRepeatType();
        if (repeatType != 0) {
            // 每天，每星期，需要根据referenceTime来设置SnoozeTime
            snoozeTime = parseRecentRingTime(snoozeTime, calendar, repeatType);
        }
        // 预闹钟功能
        if (alarmDbInfo.getBefore() != 0){
            // The pre-alarm offset is taken off after the weekday shift, so the shift is chosen
            // from the alarm time; for example 07:00 with before of 600000 ms rings at 06:50.
            snoozeTime.setTimeInMillis(snoozeTime.getTimeInMillis() - alarmDbInfo.getBefore());
        }
        return snoozeTime;
    }

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar specifyDate, boolean ignoreExpire) {
        long ringTimeStamp;
        Calendar leftTime;

        ringTimeStamp = alarmDbInfo.getRingTimeStamp();
        // Only the stored ring timestamp is used; ringDelay and before do not affect this check.
        leftTime = DateUtils.getCalendar(ringTimeStamp);

        // One-shot alarms are recognised by the DISPOSAL bit and never go through alarmOnDate.
        if (RepeatType.isRepeat(alarmDbInfo.getRepeatType(), RepeatType.DISPOSAL)) {
            // 单次模式下闹铃只判断时间
            if (!DateUtils.isSameDay(leftTime, specifyDate)) {
                // 不是同一天的话直接返回false
                return false;
            }
            // An alarm at exactly the instant of specifyDate is not counted unless ignoreExpire is
            // set.
            if (ignoreExpire || leftTime.compareTo(specifyDate) > 0) {
                // 单次模式下：1.忽略过期判断，则leftTime和specifyDate在同一天，即可返回true，
                // 2.否则leftTime需要大于specifyDate
                return true;
            }
        } else {
            if (alarmOnDate(leftTime, specifyDate, alarmDbInfo.getRepeatType())) {
                if (ignoreExpire) {
                    // 忽略过期判断
                    return true;
                } else if (!DateUtils.isExpiredIgnoreDate(leftTime, specifyDate)) {
                    // 这里只判断响铃时间的时间信息，判断其和当前时间戳是否过期！
                    return true;
                }
            }
        }
        return false;
    }
}
