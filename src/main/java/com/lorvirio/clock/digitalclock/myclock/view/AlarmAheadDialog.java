/*
 * Pick list for how long before its ring time an alarm reminds: on time, 10, 15 or 30 minutes,
 * 1 or 2 hours, 1, 2 or 7 days. The current offset is checked; picking a row hands its offset in
 * milliseconds and its label to the listener and closes the list.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.utils.BeforeTimeUtils;

public class AlarmAheadDialog {
    /**
     * Offsets and labels in the same order; the labels are those RemindAheadHolder shows for each
     * offset.
     */
    private static final long[] AHEAD_TIMES = {0L,
            BeforeTimeUtils.TIME_FOR_TEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_THIRTY_MINUTES,
            BeforeTimeUtils.TIME_FOR_ONE_HOUR,
            BeforeTimeUtils.TIME_FOR_TWO_HOURS,
            BeforeTimeUtils.TIME_FOR_ONE_DAY,
            BeforeTimeUtils.TIME_FOR_TWO_DAYS,
            BeforeTimeUtils.TIME_FOR_SEVEN_DAYS};
    private static final int[] AHEAD_TEXTS = {R.string.ahead_zero,
            R.string.before_one,
            R.string.ahead_fifteen_m,
            R.string.ahead_thirty_m,
            R.string.ahead_one_h,
            R.string.ahead_three_h,
            R.string.ahead_one_day,
            R.string.ahead_three_day,
            R.string.ahead_five_day};

    private Context mContext;
    private long mCurrentTime;
    private AlarAheadSelectListner mListener;

    public AlarmAheadDialog(Context context, long currentTime) {
        mContext = context;
        mCurrentTime = currentTime;
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listener) {
        mListener = listener;
    }

    public void show() {
        final String[] texts = new String[AHEAD_TEXTS.length];
        // An offset not in the list is shown as "on time" by the row, so that row is checked.
        int checked = 0;
        for (int i = 0; i < AHEAD_TEXTS.length; i++) {
            texts[i] = mContext.getString(AHEAD_TEXTS[i]);
            if (AHEAD_TIMES[i] == mCurrentTime) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.ahead_remind)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentTime = AHEAD_TIMES[which];
                        if (mListener != null) {
                            mListener.onDelayTimeSelect(AHEAD_TIMES[which], texts[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface AlarAheadSelectListner {
        void onDelayTimeSelect(long delayTime, String text);
    }
}
