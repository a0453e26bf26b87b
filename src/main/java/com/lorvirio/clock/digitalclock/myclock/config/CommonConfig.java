/*
 * Wraps an SPConfig store with typed getters and setters for alarm settings, rate-dialog and
 * attention-dialog counters, and usage statistics. Every getter passes a default that is returned
 * when its key has never been written. Counter methods read the stored value, decide, and write
 * the new value back, so what they return depends on how many times they were called before.
 */
package com.lorvirio.clock.digitalclock.myclock.config;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.common.sp.SPConfig;

public class CommonConfig
{
	/**
	 * Every read and write in this class goes through this store.
	 */
	private final SPConfig mSPConfig;

	public CommonConfig(Context context)
	{
		mSPConfig = new SPConfig(context);
	}

	/**
	 * Builds a new object on each call, so separate instances share only the underlying store.
	 */
	public static CommonConfig getInstance(Context context)
	{
		return new CommonConfig(context);
	}

	/**
	 * Writes the inverse of the current value, so the first call on a fresh store writes true.
	 */
	public void toggleKeepAliveRunFirst()
	{
		mSPConfig.putBoolean("keep_alive_run_fist", !getKeepAliveRunFirst());
	}

	public boolean getKeepAliveRunFirst()
	{
		return mSPConfig.getBoolean("keep_alive_run_fist", false);
	}

	public void setRingtonePos(int ringtonePos)
	{
		mSPConfig.putInt("ringtone_pos", ringtonePos);
	}

	public int getRingtonePos()
	{
		return mSPConfig.getInt("ringtone_pos", 0);
	}

	public void setVibration(boolean isVibration)
	{
		mSPConfig.putBoolean("alarm_vibration", isVibration);
	}

	public boolean isVibration()
	{
		return mSPConfig.getBoolean("alarm_vibration", true);
	}

	public void setAdjustRingtone(boolean isAdjustRingtone)
	{
		mSPConfig.putBoolean("alarm_adjust_ringtone", isAdjustRingtone);
	}

	public boolean isAdjustRingtone()
	{
		return mSPConfig.getBoolean("alarm_adjust_ringtone", false);
	}

	public void setNotifyOpen(boolean isNotifyOpen)
	{
		mSPConfig.putBoolean("alarm_notify_open", isNotifyOpen);
	}

	public boolean isNotifyToolOpen()
	{
		return mSPConfig.getBoolean("alarm_notify_open", false);
	}

	public void setLockScreenOpen(boolean isLockScreenOpen)
	{
		mSPConfig.putBoolean("alarm_lock_screen_open", isLockScreenOpen);
	}

	public boolean isLockScreenOpen()
	{
		return mSPConfig.getBoolean("alarm_lock_screen_open", true);
	}

	public void setTwelveHours(boolean isTwelveHours)
	{
		mSPConfig.putBoolean("alarm_twelve_hours", isTwelveHours);
	}

	public boolean isTwelveHours()
	{
		return mSPConfig.getBoolean("alarm_twelve_hours", false);
	}

	public void setRingtoneVolume(int currentVolume)
	{
		mSPConfig.putInt("alarm_ringtone_volume", currentVolume);
	}

	/**
	 * The caller's currentVolume is returned only when no volume has been stored.
	 */
	public int getRingtoneVolume(int currentVolume)
	{
		return mSPConfig.getInt("alarm_ringtone_volume", currentVolume);
	}

	public void setRingTime(int time)
	{
		mSPConfig.putInt("ring_time", time);
	}

	public int getRingTime()
	{
		return mSPConfig.getInt("ring_time", 1);
	}

	/**
	 * Stays true until setFirstInstall(false) is called.
	 */
	public boolean firstInstall()
	{
		return mSPConfig.getBoolean("first_install", true);
	}

	public void setFirstInstall(boolean isFirst)
	{
		mSPConfig.putBoolean("first_install", isFirst);
	}



	// <editor-fold defaultstate="collapsed" desc="Rate Dialog">
	private void setEventsToastCount(int count)
	{
		mSPConfig.putInt("events_toast_count", count);
	}

	private int getEventsToastCount()
	{
		return mSPConfig.getInt("events_toast_count", 0);
	}

	/**
	 * Returns true and stores 1 through 10 on the first ten calls; once the stored value is 10, it
	 * stops writing and returns false.
	 */
	public boolean increaseEventsToastCount()
	{
		int count = getEventsToastCount();
		if (count < 10)
		{
			setEventsToastCount(count + 1);
			return true;
		}
		return false;
	}

	private int getAlarmCount()
	{
		return mSPConfig.getInt("alarm_create_count", 0);
	}

	private void setAlarmCount(int count)
	{
		mSPConfig.putInt("alarm_create_count", count);
	}

	/**
	 * Stored values 0 to 3 are incremented and give false, 4 becomes 5 and gives true, and 5 or
	 * more is left alone, so only the fifth call returns true.
	 */
	public boolean increaseAlarmCount()
	{
		boolean isRateTime = false;
		int count = getAlarmCount();
		if (count == 4)
		{
			isRateTime = true;
			setAlarmCount(count + 1);
		}
		else if (count < 5)
		{
			setAlarmCount(count + 1);
		}
		return isRateTime;
	}

	private int getScheduleCount()
	{
		return mSPConfig.getInt("schedule_create_count", 0);
	}

	private void setScheduleCount(int count)
	{
		mSPConfig.putInt("schedule_create_count", count);
	}

	/**
	 * Stored 0 becomes 1 and gives false, 1 becomes 2 and gives true, and 2 or more is left
	 * unchanged with false, so only the second call returns true.
	 */
	public boolean increaseScheduleCount()
	{
		boolean isScheduleRateTime = true;
		int count = getScheduleCount();
		if (count == 1)
		{
			setScheduleCount(count + 1);
		}
		else if (count < 2)
		{
			setScheduleCount(count + 1);
			isScheduleRateTime = false;
		}
		else
		{
			isScheduleRateTime = false;
		}
		return isScheduleRateTime;
	}

	private int getDialogCount()
	{
		return mSPConfig.getInt("rate_dialog_count", 0);
	}

	private void setDialogCount(int count)
	{
		mSPConfig.putInt("rate_dialog_count", count);
	}

	/**
	 * Stored values 0 and 1 give true and are incremented, anything above 1 gives false, so the
	 * first two calls return true.
	 */
	public boolean increaseDialogCount()
	{
		boolean canShowDialog;
		int count = getDialogCount();
		if (count > 1)
		{
			canShowDialog = false;
		}
		else
		{
			canShowDialog = true;
			setDialogCount(count + 1);
		}
		return canShowDialog;
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="Attention Dialog">
	public boolean increaseAttentionAlarmCount()
	{
		// Increments on every call with no upper bound, unlike the rate counters above.
		int count = getAttentionAlarmCount() + 1;
		setAttentionAlarmCount(count);
		// Odd counts give true, so the first, third and fifth calls return true; once the int
		// wraps negative, odd values give -1 here and return false.
		return count % 2 == 1;
	}

	private int getAttentionAlarmCount()
	{
		return mSPConfig.getInt("attention_alarm_create_count", 0);
	}

	private void setAttentionAlarmCount(int count)
	{
		mSPConfig.putInt("attention_alarm_create_count", count);
	}

	public int getAttentionDialogCount()
	{
		return mSPConfig.getInt("attention_dialog_count", 0);
	}

	public void setAttentionDialogCount(int count)
	{
		mSPConfig.putInt("attention_dialog_count", count);
	}

	/**
	 * This only reads; the caller must advance the count through
	 * setAttentionDialogCount, and true lasts while it is below 5.
	 */
	public boolean isAttentionDialogCountUnderLimit()
	{
		return getAttentionDialogCount() < 5;
	}

	public void setAttentionDialogNotShowAgainClicked()
	{
		// Only ever writes true; nothing in this class clears the flag.
		mSPConfig.putBoolean("attention_dialog_not_show_again", true);
	}

	public boolean getAttentionDialogNotShowAgainClicked()
	{
		return mSPConfig.getBoolean("attention_dialog_not_show_again", false);
	}
	// </editor-fold>

	public static final String ISLIKEUSCLICKED = "is_likeus_clicked";
	/**
	 * Public key names shared by the score-toast and like-us accessors below.
	 */
	public static final String SCORE_DIALOG_HAS_TOASTED = "score_dialog_has_toasted";

	// <editor-fold defaultstate="collapsed" desc="Statistics">
	public long getLastDailyEventTime()
	{
		// A return of 0 means no time has been stored.
		return mSPConfig.getLong("last_daily_event_send_time", 0);
	}

	public void setLastDailyEventTime(long lastTime)
	{
		mSPConfig.putLong("last_daily_event_send_time", lastTime);
	}

	public void setScoreDialogToasted(boolean toasted)
	{
		mSPConfig.putBoolean(SCORE_DIALOG_HAS_TOASTED, toasted);
	}

	public boolean getScoreDialogToasted()
	{
		return mSPConfig.getBoolean(SCORE_DIALOG_HAS_TOASTED, false);
	}

	public void setIsLikeUsClicked()
	{
		mSPConfig.putBoolean(ISLIKEUSCLICKED, true);
	}

	public boolean getIsLikeUsClicked()
	{
		return mSPConfig.getBoolean(ISLIKEUSCLICKED, false);
	}

	public void setAlarmCreateCount()
	{
		// Uses the key "alarm_create_number", which is separate from the "alarm_create_count" read
		// by increaseAlarmCount, so the two counts advance independently.
		int alarmCreateCount = getAlarmCreateCount();
		alarmCreateCount++;
		mSPConfig.putInt("alarm_create_number", alarmCreateCount);
	}

	public int getAlarmCreateCount()
	{
		return mSPConfig.getInt("alarm_create_number", 0);
	}

	public void setWidgetNumber(boolean isWidgetCreate)
	{
		// A create adds one; a removal subtracts one only when the count is at least 1, e.g. 3
		// becomes 2 while 0 stays 0.
		if (isWidgetCreate)
		{
			int count = getWidgetNumber();
			count++;
			mSPConfig.putInt("widget_number", count);
		}
		else
		{
			int count = getWidgetNumber();
			if (count >= 1)
			{
				count--;
				mSPConfig.putInt("widget_number", count);
			}
		}
	}

	public int getWidgetNumber()
	{
		return mSPConfig.getInt("widget_number", 0);
	}

	public void setAlarmStart(boolean start){
		mSPConfig.putBoolean("key_start_alarm",start);
	}

	/**
	 * Returns false until setAlarmStart(true) has been stored.
	 */
	public boolean isAlarmStart(){
		return mSPConfig.getBoolean("key_start_alarm",false);
	}

	// </editor-fold>
}
