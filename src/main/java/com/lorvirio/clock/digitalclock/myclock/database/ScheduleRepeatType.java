/*
 * Time parsers for schedule alarms: each constant rolls an alarm's first ring time forward to its
 * next occurrence and tests whether it rings on a given day, for one-off, daily, weekly, monthly
 * and yearly repetition. getRecentRingTime and isAlarmOnDate are the shared entry points; they
 * read the AlarmDbInfo and call the constant's parseRecentRingTime and alarmOnDate. None of the
 * constants reads the int repeatType passed to them.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import com.lorvirio.clock.digitalclock.myclock.database.parser.IRepeatTimeParser;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.Calendar;

public enum ScheduleRepeatType implements IRepeatTimeParser {

    /**
     * 不重复
     */
    DISPOSAL {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            // A one-off alarm never moves; the original time is returned even when already past.
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            return DateUtils.isSameDay(originCalendar,relateCalendar);
        }
    },

    /**
     * 每天
     */
    EVERY_DAY {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            // Rolls forward only when the original time is at or before relateCalendar; a later
            // original is returned as the same object.
            if(originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                // Keeps the clone's time of day and takes relate's date; if that is still earlier,
                // one calendar day is added. For an original at 08:00 and relate at 10:00 on some
                // day, the result is 08:00 the next day.
                result.set(relateCalendar.get(Calendar.YEAR),
                        relateCalendar.get(Calendar.MONTH),
                        relateCalendar.get(Calendar.DAY_OF_MONTH));
                if (result.compareTo(relateCalendar) < 0) {
                    result.add(Calendar.DAY_OF_MONTH, 1);
                }
                originCalendar = result;
            }
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            return DateUtils.isExpiredIgnoreTime(originCalendar,relateCalendar);
        }
    },

    /**
     * 每周
     */
    EVERY_WEEK {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            if(originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                result.set(relateCalendar.get(Calendar.YEAR),
                        relateCalendar.get(Calendar.MONTH),
                        relateCalendar.get(Calendar.DAY_OF_MONTH));
                if(result.compareTo(relateCalendar) < 0) {
                    result.add(Calendar.DAY_OF_MONTH, 1);
                }
                // The day gap is the original's DAY_OF_WEEK minus the candidate's, raised into
                // 0..6 by adding 7 when negative; a gap of 0 keeps the candidate.
                int diff = originCalendar.get(Calendar.DAY_OF_WEEK) - result.get(Calendar.DAY_OF_WEEK);
                if(diff < 0) {
                    diff += 7;
                }
                if(diff > 0) {
                    result.add(Calendar.DAY_OF_MONTH, diff);
                }
                originCalendar = result;
            }
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            // Rings only on days strictly after the original instant that share its DAY_OF_WEEK.
            return relateCalendar.compareTo(originCalendar) > 0 &&
                    ((relateCalendar.get(Calendar.DAY_OF_WEEK)) == originCalendar.get(Calendar.DAY_OF_WEEK));
        }
    },

    /**
     * 每月
     */
    EVERY_MONTH {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            if(originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                // Keeps day of month and time and takes relate's year and month; with lenient
                // fields, a day the month lacks, such as 31 in a 30-day month, spills into the
                // next month.
                result.set(Calendar.YEAR, relateCalendar.get(Calendar.YEAR));
                result.set(Calendar.MONTH, relateCalendar.get(Calendar.MONTH));
                if(result.compareTo(relateCalendar) < 0) {
                    // Under lenient handling MONTH 11 + 1 rolls into January of the next year. For
                    // an original on the 15th at 09:00 and relate on the 20th, the result is the
                    // 15th of the next month.
                    result.set(Calendar.MONTH,result.get(Calendar.MONTH) + 1);
                }
                originCalendar = result;
            }
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
           // Days 29 to 31 never match in months that lack them.
           return relateCalendar.compareTo(originCalendar) > 0 &&
                    ((relateCalendar.get(Calendar.DAY_OF_MONTH)) == originCalendar.get(Calendar.DAY_OF_MONTH));
        }
    },

    /**
     * 每年
     */
    EVERY_YEAR {
        @Override
        public Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            if(originCalendar.compareTo(relateCalendar) <= 0) {
                Calendar result = (Calendar) originCalendar.clone();
                result.setLenient(true);
                // Under lenient handling, a 29 February original set into a non-leap year becomes
                // 1 March.
                result.set(Calendar.YEAR, relateCalendar.get(Calendar.YEAR));
                if(result.compareTo(relateCalendar) < 0) {
                    result.set(Calendar.YEAR,result.get(Calendar.YEAR) + 1);
                }
                originCalendar = result;
            }
            return originCalendar;
        }

        @Override
        public boolean alarmOnDate(Calendar originCalendar, Calendar relateCalendar,int repeatType) {
            // Requires relate to be strictly after the original, with equal month and day of
            // month.
            return  relateCalendar.compareTo(originCalendar) > 0 &&
                    (( relateCalendar.get(Calendar.MONTH)) == originCalendar.get(Calendar.MONTH)) &&
                    (( relateCalendar.get(Calendar.DAY_OF_MONTH)) == originCalendar.get(Calendar.DAY_OF_MONTH))
                    ;
        }
    },


    ;

    protected abstract Calendar parseRecentRingTime(Calendar originCalendar, Calendar relateCalendar,int repeatType);

    public static boolean existOnDate(AlarmDbInfo alarmDbInfo,Calendar relateCalendar) {
        Calendar startCalendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());
        Calendar endCalendar = DateUtils.getCalendar(alarmDbInfo.getEndTimeStamp());
        // Inclusive on both ends after all three calendars go through DateUtils.trimTimeBelowHour;
        // relateCalendar is trimmed on a copy, so the caller's Calendar is left as it was.
        relateCalendar = (Calendar) relateCalendar.clone();
        DateUtils.trimTimeBelowHour(startCalendar);
        DateUtils.trimTimeBelowHour(endCalendar);
        DateUtils.trimTimeBelowHour(relateCalendar);
        long relateTime = relateCalendar.getTimeInMillis();
        return relateTime >= startCalendar.getTimeInMillis()
                && relateTime <= endCalendar.getTimeInMillis();
    }

    @Override
    public Calendar getRecentRingTime(AlarmDbInfo alarmDbInfo, Calendar relateCalendar) {
        // Starts from the stored ring stamp plus ringDelay. A non-zero mask rolls it forward past
        // relateCalendar, then before is subtracted, so the returned time can fall before
        // relateCalendar.
        Calendar calendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp()
                + alarmDbInfo.getRingDelay());
        int repeatType = alarmDbInfo.getRepeatType();
        if(repeatType!=0){
            calendar = parseRecentRingTime(calendar,relateCalendar,repeatType);
        }

        if(alarmDbInfo.getBefore()!=0) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() - alarmDbInfo.getBefore());
        }
        return calendar;
    }

    @Override
    public boolean isAlarmOnDate(AlarmDbInfo alarmDbInfo, Calendar calendar, boolean ignoreExpire) {
        boolean result = true;

        Calendar ringCalendar = DateUtils.getCalendar(alarmDbInfo.getRingTimeStamp());

        // A mask of 0 is a one-off: it matches only its own day and, unless ignoreExpire is set,
        // only while the ring time is still after calendar.
        if(RepeatType.isRepeat(alarmDbInfo.getRepeatType(),RepeatType.DISPOSAL)) {
            // 不重复
            if(!DateUtils.isSameDay(ringCalendar,calendar) || //不在同一天
                    !ignoreExpire && ringCalendar.compareTo(calendar) <= 0 ) {
                result = false;
            }
        }else {
            // Repeating alarms are tested on the raw ring stamp, without ringDelay or before, and
            // are dropped when DateUtils.isExpiredIgnoreDate reports true, unless ignoreExpire is
            // set.
            if(!alarmOnDate(ringCalendar,calendar,alarmDbInfo.getRepeatType())
                    || !ignoreExpire &&
                    DateUtils.isExpiredIgnoreDate(ringCalendar,calendar)) {
                result = false;
            }
        }
        return result;
    }


}
