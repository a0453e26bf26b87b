/*
 * Shows a countdown to the nearest ringing alarm in a text view, refreshed once per second. The
 * constructor loads the nearest alarm and paints an initial text. startCount waits for the next
 * whole second, then starts a one-second CountDownTimer. Each tick recomputes the remaining time
 * from the wall clock and notifies an optional OnTickListener. Ticks only read the cached
 * mRecentAlarm, so resetCountDownInfo has to be called again when alarms change.
 */
package com.lorvirio.clock.digitalclock.myclock.function.main.alarm;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.AlarmInfoManager;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.OnTickListener;
import com.lorvirio.clock.digitalclock.myclock.utils.TimeUtils;

import java.util.Calendar;
import java.util.List;

public class RecentAlarmCountDownController {

    /**
     * Built with Long.MAX_VALUE as its total and a 1000 ms interval. It is stopped through cancel
     * in stopCount and rectify.
     */
    private SecondCountDownTimer mCountTimer = new SecondCountDownTimer();
    /**
     * count down tips bar.
     */
    private TextView mCountdownTv;

    /**
     * mRecentAlarm save nearest alarm time.
     */
    private AlarmDbInfo mRecentAlarm;

    private OnTickListener mOnTickListener;

    /**
     * Keeps the last posted start task so stopCount can remove it if its delay has not yet
     * elapsed.
     */
    private Runnable mStartRunnable;

    public RecentAlarmCountDownController(TextView countdownTv) {
        mCountdownTv = countdownTv;
        resetCountDownInfo();
        // Paints -1, the value getCountDownInfo returns when there is no alarm, so the bar has
        // text before the first tick.
        invalidateCountDownInfo(-1);
    }


    private void invalidateCountDownInfo(long timeInMillis) {
        mCountdownTv.setText(mCountdownTv.getResources().getString(R.string.notify_item_string,
                TimeUtils.parseCountTime(mCountdownTv.getContext(), timeInMillis)));
    }

    @SuppressLint("WrongConstant")
    public void startCount() {
        // The delay is the time left to the next whole second. At 12:00:05.300 it is 1000 - 300 =
        // 700 ms, so later ticks fall near second boundaries.
        mCountdownTv.postDelayed(mStartRunnable = new Runnable() {
            @Override
            public void run() {
                mCountTimer.start();
            }
        }, 1000 - Calendar.getInstance().get(Calendar.MILLISECOND));
    }

    public void stopCount() {
        mCountdownTv.removeCallbacks(mStartRunnable);
        mCountTimer.cancel();
    }

    public void rectify() {
        // Cancel then start restarts the one-second cadence from now, without the second-alignment
        // delay that startCount adds.
        mCountTimer.cancel();
        mCountTimer.start();
    }

    /**
     * request new alarm deadline, ensure the closest alarm always be show.
     */
    public void resetCountDownInfo() {
        // The first entry is taken as the nearest alarm, so this relies on the order of the
        // manager's list; an empty list sets mRecentAlarm to null.
        List<AlarmDbInfo> recentAlarmList = AlarmInfoManager.getInstance().getAllRingAlarmInfo(false);
        if (recentAlarmList.isEmpty()) mRecentAlarm = null;
        else mRecentAlarm = recentAlarmList.get(0);
    }

    /**
     * @return -1 if no alarm. negative if alarm is expired.
     */
    private long getCountDownInfo(AlarmDbInfo recentAlarm) {
        // Example: a ring at 10:00:00 checked at 09:58:30 gives 90000 ms. Once the ring time has
        // passed the result goes negative.
        if (recentAlarm == null) return -1;
        else return recentAlarm.getRecentRingTimestamp() - Calendar.getInstance().getTimeInMillis();
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        mOnTickListener = onTickListener;
    }

    private final class SecondCountDownTimer extends CountDownTimer {

        public SecondCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public SecondCountDownTimer() {
            this(Long.MAX_VALUE, 1000L);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is ignored; each tick recomputes the remaining time from the
            // current clock, so the text follows clock changes.
            invalidateCountDownInfo(getCountDownInfo(mRecentAlarm));
            // The listener gets the current second of the minute, 0 to 59.
            if (mOnTickListener != null)
                mOnTickListener.onTick(Calendar.getInstance().get(Calendar.SECOND));
        }

        @Override
        public void onFinish() {

        }
    }
}
