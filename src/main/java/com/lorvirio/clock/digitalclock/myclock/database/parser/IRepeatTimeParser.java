package com.lorvirio.clock.digitalclock.myclock.database.parser;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;

import java.util.Calendar;

/**
 * 重复类型时间解析接口，具体的实现有：<br>
 * {@link NormalTimeParser}：用于解析重复模式为星期模式的闹钟的有效时间<br>
 */

public interface IRepeatTimeParser {

    /**
     * 根据{@link AlarmDbInfo}设置的重复类型和时间戳，判断该闹钟是否在对应日期需要响铃，此
     * 方法只比较日期，不判断当天的时间点是否已经过期。
     *
     * @param alarmTime  闹钟的响铃时间
     * @param alarmDate  需要判断的响铃时间
     * @param repeatType 响铃时间的重复模式
     * @return  返回true，表示闹钟在对应日期需要响铃；否则，返回false
     */
    boolean alarmOnDate(Calendar alarmTime, Calendar alarmDate, int repeatType);

    /**
     * 获取最近的一个可用的响铃时间戳
     *
     * @param alarmDbInfo {@link AlarmDbInfo}
     * @param origin      根据该字段来判断响铃时间是否过期，如果当前时间戳大于该字段，则认为响铃时间过期
     * @return 响铃时间戳
     */
    Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar origin);

    /**
     * 判断闹铃指定日期的是否需要响铃
     *
     * @param alarmDbInfo  {@link AlarmDbInfo}
     * @param specifyDate  响铃日期
     * @param ignoreExpire 是否忽略过期判断，为false时闹钟时间需要大于响铃日期的时间
     * @return  返回true，表示闹钟在{@code specifyDate}日期需要响铃，否则，返回false
     */
    boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar specifyDate, boolean ignoreExpire);

}
