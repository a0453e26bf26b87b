/*
 * Date and time helpers for alarms and schedules, built on java.util.Calendar with months counted
 * from 0. Builders set fields on a fresh Calendar that starts at the current instant, so any field
 * they leave alone keeps today's value. Comparisons clone their inputs before changing them, while
 * parseAlarmCalendar, trimTimeBelowHour and weeDay change the calendar they are given. Formatters
 * create a new SimpleDateFormat on each call and read patterns, weekday names and AM/PM labels
 * from app resources. The 12/24-hour setting and the current language decide how a time is
 * printed.
 */
package com.lorvirio.clock.digitalclock.myclock.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvirio.clock.digitalclock.myclock.ClockApplication;
import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.config.CommonConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	private static final String TAG = DateUtils.class.getSimpleName();

	public static int getMonthDays(int year , int monthOfYear ){
		// monthOfYear is 0-based, hence the +1, and a value outside 0..11 leaves -1. February
		// follows the Gregorian leap rule: 2000 gives 29 because it divides by 400, and 1900 gives
		// 28 because it divides by 100 but not by 400.
		int dayOfMonth = -1;
		switch (monthOfYear+1) {
			case 1:			// 大月31天
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				dayOfMonth = 31;
				break;


			case 4:			// 小月30天
			case 6:
			case 9:
			case 11:
				dayOfMonth = 30;
				break;


			case 2: 		// 二月闰年29天，平年28天，判断闰年公式：能被4整除但不能被100整除，或者能被400整除。
				if((((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) == 0))
				{
					dayOfMonth = 29;
				}
				else
				{
					dayOfMonth = 28;
				}
				break;

		}
		return dayOfMonth;
	}

	public static int getFirstDayWeek(int year, int month){
		// Gives the weekday of day 1 of the 0-based month, in Calendar numbering from 1 (Sunday)
		// to 7 (Saturday).
		return getDayIndexOfWeek(year,month,1);
	}

	/** * @param year * @param month * @param day * @return 返回的是对应是星期几 */
	public static int getDayIndexOfWeek(int year, int month, int day){

		Calendar cal  = Calendar.getInstance();
		// Only the date is set; hour, minute and second stay at the current time, which does not
		// change the weekday.
		cal.set(year, month, day);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static String getDayOfWeek(Context context,int year, int month, int day){
		String[] daysOfWeek = context.getResources().getStringArray(R.array.array_week_of_day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes a seven-entry array
		// whose first name is Sunday's.
		return daysOfWeek[getDayIndexOfWeek(year,month,day)-1];
	}

	public static Calendar getCalendar(long timeMillion){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillion);
		return cal;
	}

	public static Calendar getCalendar(int year, int month, int day, int hour, int miniute){
		Calendar cal = Calendar.getInstance();
		// Seconds and milliseconds are zeroed so two calendars built for the same minute compare
		// as equal.
		cal.set(year,month,day,hour,miniute,0);
		cal.set(Calendar.MILLISECOND,0);
		return cal;
	}

	public static void parseAlarmCalendar(Calendar cal){

		// Changes the given calendar in place instead of returning a copy.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
	}

	public static long parseAlarmTimeMillion(long timeMillion){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillion);

		// Drops seconds and milliseconds: 08:30:45.123 becomes 08:30:00.000 of the same day.
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);

		return cal.getTimeInMillis();
	}

	/** * @param amPmType  上午、下午0,1 * @param hour      12小时制(1~12) * @param miniute    分钟(0~59) * @return */
	public static Calendar getCalendar(int year, int month, int day,int amPmType, int hour, int miniute){
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, day);

		// A non-negative amPmType means 12-hour input, with AM_PM 0 or 1 and the HOUR field (0 to
		// 11, so 12 is taken as 0); a negative value treats hour as 0 to 23.
		if (amPmType >= 0) {
			cal.set(Calendar.AM_PM, amPmType);
			cal.set(Calendar.HOUR, hour % 12);
		}else{
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}

		cal.set(Calendar.MINUTE, miniute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}

	/**
	 * amPmType//amPmType(24小时)-1
	 * */
	public static Calendar getCalendar(int amPmType, int hour, int miniute) {
		// The date stays today's and only the time of day is replaced; -1 selects the 24-hour
		// field.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, miniute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		if(amPmType==-1){
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}else{
			cal.set(Calendar.AM_PM, amPmType);
			cal.set(Calendar.HOUR, hour);
		}
		return cal;
	}


	/**
	 日历输入年月日
	 */
	public static Calendar getYMDCalendar(int year, int month, int day){

		// Only year, month and day change; hour, minute, second and millisecond keep their values
		// from now.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		return cal;
	}


	/**
	  当前时间转long(带年月日)
	 */
	public static long getYMDCalendarLong(int year, int month, int day){

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		// Only milliseconds are zeroed, so the result carries the current hour, minute and second
		// on the given date.
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/**
	  根据给定的日历判断是否是今日  
	 */
	public static boolean isToday(@NonNull Calendar cal){
		Calendar today = Calendar.getInstance();
		return isSameDay(today, cal);
	}

	/**
	  根据给定日历判断闹钟是否已过期(在当前日期时间之前)
	 */
	public static boolean isExpired(@NonNull Calendar cal){
		Calendar now = Calendar.getInstance();
		// compareTo orders by instant, so a calendar equal to now to the millisecond is not
		// expired.
		int result = cal.compareTo(now);
		return result < 0;
	}

	/**
	  忽略日历中的日期部分,根据时间判断是否过期  
	 */
	public static boolean isExpiredIgnoreDate(@NonNull Calendar ringCalendar, @NonNull Calendar baseCalendar){

		// The clone takes the base's year, month and date but keeps the ring's time of day. A
		// 07:00 ring against a base of 08:00 today becomes 07:00 today, compares as earlier, and
		// counts as expired.
		Calendar tempCalendar = (Calendar) ringCalendar.clone();
		tempCalendar.set(baseCalendar.get(Calendar.YEAR), baseCalendar.get(Calendar.MONTH), baseCalendar.get(Calendar.DATE));
		int result = tempCalendar.compareTo(baseCalendar);
		return result < 0;

	}

	/**
	  忽略时分秒,只根据日期判断是否过期
	 */
	public static boolean isExpiredIgnoreTime(@NonNull Calendar ringCalendar, @NonNull Calendar baseCalendar) {
		Calendar tempRingCalendar = (Calendar) ringCalendar.clone();
		// Both copies are cut to midnight so only the days are compared: a ring at 23:59 yesterday
		// is expired against any time today, while one at 00:00 today is not.
		trimTimeBelowHour(tempRingCalendar);

		Calendar tempBaseCalendar = (Calendar) baseCalendar.clone();
		trimTimeBelowHour(tempBaseCalendar);

		return tempRingCalendar.compareTo(tempBaseCalendar) < 0;
	}

	  /**
		 * 把时间削到只有年,月,日
	   */
	public static void trimTimeBelowHour(Calendar calendar) {
		// Clears the hour as well as everything below it, in place, leaving midnight of the same
		// date.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);

		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}

	/**
	  判断两个日期是否是同一天  
	 */
	public static boolean isSameDay(@NonNull Calendar clanedarA, @NonNull Calendar clanedarB) {
		// Compares fields rather than instants, so each calendar is read in its own time zone.
		return clanedarA.get(Calendar.YEAR) == clanedarB.get(Calendar.YEAR)
				&& clanedarA.get(Calendar.MONTH) == clanedarB.get(Calendar.MONTH)
				&& clanedarA.get(Calendar.DATE) == clanedarB.get(Calendar.DATE);
	}

	/**
	 * 获取给定日期的下一天
	 */
	public static Calendar getNextDay(@NonNull Calendar calendar) {
		Calendar nextDayCalendar = (Calendar) calendar.clone();
		// Adds a fixed 86,400,000 ms to a clone and leaves the argument untouched.
		nextDayCalendar.setTimeInMillis(calendar.getTimeInMillis() + BeforeTimeUtils.TIME_FOR_ONE_DAY);
		return nextDayCalendar;
	}

	public static String formatDateSimple(Calendar calendar){
		// The Chinese characters are literal text in the pattern and appear unchanged in the
		// output.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年M月d日 HH时mm分", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	/**
	  通过日历返回显示相应的字符串 
	 */
	public static String formatDate(Calendar calendar){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	public static String formatYDMDate(Calendar calendar,String formatDate){
		SimpleDateFormat format = new SimpleDateFormat(formatDate, Locale.getDefault());
		return format.format(calendar.getTime());
	}

	/**
	  通过long类型的时间获取字符串
	 */
	public static String formatDate(long timeMillion){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillion);
		return formatDate(calendar);
	}


	public static String formatDateForEvent(long timeMillion){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMillion);
		// The weekday name for E always uses the Chinese locale, whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm E",Locale.CHINESE);
		return format.format(cal.getTime());
	}

	public static String formatTime(Calendar calendar){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
		return format.format(calendar.getTime());
	}

	/** * @param apm  上午或下午(0,1) * @param hour   12小时制(0~12) * @param minute (0~59) * @return */
	public static String getFormatCalendarTimeByAMP(int apm,int hour,int minute,Context con){
		Calendar cal = Calendar.getInstance();

		// Uses the same mode switch as getCalendar: apm >= 0 means 12-hour input. Seconds are not
		// zeroed, but the output shows only hours and minutes.
		if(apm>=0){
			cal.set(Calendar.AM_PM, apm);
			cal.set(Calendar.HOUR, hour % 12);
		}else{
			cal.set(Calendar.HOUR_OF_DAY, hour);
		}

		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.MILLISECOND, 0);

		return formatTimeByAMP(cal,con);
	}
	public static String formatTimeByAMP(Calendar calendar,Context con) {
		final String[] AP_PM = con.getResources().getStringArray(R.array.array_ap_pm);
		String timeString = "";
		// The stored setting chooses 12- or 24-hour output, not the calendar; AP_PM index 0 is AM
		// and 1 is PM, following Calendar.AM_PM.
		if (new CommonConfig(ClockApplication.mApp).isTwelveHours()) {
			int ap = calendar.get(Calendar.AM_PM);
			int hour = calendar.get(Calendar.HOUR);
			// Calendar.HOUR runs from 0 to 11, so midnight and noon would read 0; they are shown
			// as 12.
			if (hour == 0){
				hour = 12;
			}

			int miniute = calendar.get(Calendar.MINUTE);
			// Japanese puts the marker before the time and other languages put it after: 00:05
			// becomes "12:05 " followed by AP_PM[0].
			if (LanguageUtils.isJapanese()) {
				timeString = timeString + AP_PM[ap] + " "
						+ (hour < 10 ? ("0" + hour) : hour) + ":"
						+ (miniute < 10 ? "0" + miniute : miniute);
			} else {
				timeString = timeString + (hour < 10 ? ("0" + hour) : hour)
						+ ":" + (miniute < 10 ? "0" + miniute : miniute) + " "
						+ AP_PM[ap];
			}
		} else {
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int miniute = calendar.get(Calendar.MINUTE);
			// The 24-hour form pads both parts, so 9:05 becomes "09:05".
			timeString = timeString + (hour < 10 ? ("0" + hour) : hour) + ":"
					+ (miniute < 10 ? "0" + miniute : miniute);
		}

		return timeString;
	}


	/**
	 通过日历返回相应的具体日
	 */
	public static Calendar getWeeDay(@NonNull Calendar calendar){
		Calendar weeCal = Calendar.getInstance();

		// Builds a new calendar at 00:00:00.000 of the given date; the argument is not changed.
		weeCal.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		weeCal.set(Calendar.MILLISECOND, 0);
		return weeCal;
	}

	public static void weeDay(@NonNull Calendar calendar){
		// In-place counterpart of getWeeDay.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	public static Calendar getWeeDay(int year, int month, int day){
		Calendar weeCal = Calendar.getInstance();

		weeCal.set(year, month, day, 0, 0, 0);
		weeCal.set(Calendar.MILLISECOND, 0);
		return weeCal;
	}


	public static String getAlarmTime(long alarmTime) {
		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int h = calendar.get(Calendar.HOUR_OF_DAY);
		int m = calendar.get(Calendar.MINUTE);

		// Pads both parts to two digits: 7 h 5 min gives "07:05".
		return (h > 9 ? h : ("0" + h))
				+ ":" + (m > 9 ? m : ("0" + m));
	}

	public static String getCalendarTime(long alarmTime) {
		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// MONTH is 0-based, hence +1; the unit words come from string resources.
		return year
				+ ClockApplication.mApp.getString(R.string.year)
				+ (month + 1)
				+ ClockApplication.mApp.getString(R.string.month)
				+ day
				+ ClockApplication.mApp.getString(R.string.day);
	}

	/**
	 * 返回整好的两个日期的格式显示
	 */
	public static String getFullCalendarTime(Context context, long alarmTime) {
		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String formatEle = ClockApplication.getApplication().getString(R.string.date_for_dial);
		// The pattern comes from resources and uses the default locale. Ukrainian gets a trailing
		// " p", and any underscores in the output become spaces.
		String calendarTime = (new SimpleDateFormat(formatEle).format(calendar.getTime()));
		if (LanguageUtils.isUkraine()) {
			calendarTime += " p";
		}
		calendarTime = calendarTime.replaceAll("_", " ");
		return calendarTime;
	}

	public static String getFullCalendarTimeForRussian(Context context, long alarmTime) {

		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// Prefixes the weekday name using the same 1-based index minus 1 as getDayOfWeek.
		String weekStr = context.getResources().getStringArray(R.array.array_week_of_day)[calendar
				.get(Calendar.DAY_OF_WEEK) - 1] + " ";
		String formatEle = ClockApplication.getApplication().getString(R.string.format_of_YMD);
		String calendarTime = weekStr + (new SimpleDateFormat(formatEle).format(calendar.getTime()));

		calendarTime = calendarTime.replaceAll("_", " ");
		return calendarTime;
	}

	public static String getScheduleTimeFormat(long alarmTime,Context context) {
		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return formatTimeByAMP(calendar,context);
	}

	/**
	 *
	 * 返回整好的两个日期的格式显示
	 */
	public static String getFullCalendarTimeWithoutHour(Context context, long alarmTime) {
		Date date = new Date(alarmTime);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getFormatMDW(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static boolean isNull(String str) {
		if (null == str) {
			return true;
		}
		return false;
	}


	public static String getWeek(Context context, String pTime) {
		String[] WEEKS = context.getResources().getStringArray(R.array.array_week_of_day);
		String Week = "";

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar c = Calendar.getInstance();
		try
		{
			// If parsing fails the exception is only printed and c keeps the current time, so the
			// result is today's weekday.
			c.setTime(format.parse(pTime));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		// Maps DAY_OF_WEEK n to WEEKS[n-1]; exactly one of the seven branches matches.
		if (c.get(Calendar.DAY_OF_WEEK) == 1)
		{
			Week += WEEKS[0];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 2)
		{
			Week += WEEKS[1];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 3)
		{
			Week += WEEKS[2];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 4)
		{
			Week += WEEKS[3];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 5)
		{
			Week += WEEKS[4];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 6)
		{
			Week += WEEKS[5];
		}
		if (c.get(Calendar.DAY_OF_WEEK) == 7)
		{
			Week += WEEKS[6];
		}
		return Week;
	}


	/**
	 * 将给定时间的秒和毫秒置零
	 *
	 * @param time
	 * @return
	 */
	public static long getCurrentLongWithoutMillen(long time) {
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.MILLISECOND, 0);
		// Rewrites the date and time fields with the second set to 0, so together with the cleared
		// milliseconds the result is the start of the minute.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0); //set秒为0
		return calendar.getTimeInMillis();
	}


	/**
	 * 当前时间转long
	 */
	public static long getAHMCalendarLong(int apm, int hour, int minute) {
		Calendar cal = Calendar.getInstance();

		// The date stays today's; apm is 0 or 1 and hour uses the 12-hour field.
		cal.set(Calendar.AM_PM, apm);
		cal.set(Calendar.HOUR, hour);

		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}




	/**
	 * 获得日期有年 月 日构成的字符串
	 */
	public static String getFormatMDW(int year,int month,int day) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(ClockApplication.getApplication().getResources()
				.getString(R.string.format_for_schedule_title), Locale.getDefault());
		if(LanguageUtils.isUkraine()){
			// Formats the instant from getYMDCalendarLong, which carries the current time of day;
			// the format resource decides whether that shows.
			return (simpleDateFormat.format(getYMDCalendarLong(year, month, day))) + " p";
		}else {
			return simpleDateFormat.format(getYMDCalendarLong(year, month, day));
		}
	}

	public static int getCalendarYear(long alarmTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(alarmTime));
		return cal.get(Calendar.YEAR);
	}

	public static int getCalendarMonth(long alarmTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(alarmTime));
		return cal.get(Calendar.MONTH);
	}

	public static int getCalendarDay(long alarmTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(alarmTime));
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 将日期字符串转化为Long类型数据，格式可以自定义
	 * @param strTime
	 * @param formatType
	 * @return
	 * @throws ParseException
	 */
	public static long stringToLong(String strTime, String formatType) throws ParseException {
		// stringToDate throws ParseException for text it cannot parse, and that exception passes
		// to the caller.
		Date date = stringToDate(strTime, formatType); //String 类型转成date类型
		if (date == null) {
			return 0;
		} else {
			return dateToLong(date); // date类型转成long类型
		}

	}


	/**
	 * String类型转换为date类型
	 * @param strTime
	 * @param formatType
	 * @return
	 * @throws ParseException
	 */
	public static Date stringToDate(String strTime, String formatType) throws ParseException {
		// Uses the given pattern with the default locale and a new formatter on each call.
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		return formatter.parse(strTime);
	}


	/**
	 * date类型转换为long类型
	 * @param date
	 * @return
	 */
	public static long dateToLong(Date date) {
		return date.getTime();
	}
}
