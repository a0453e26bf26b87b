/*
 * Pick list for the snooze length of an alarm: 5, 10 or 15 minutes. The current length is
 * checked; picking a row hands its length in milliseconds and its label to the listener and closes
 * the list.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.utils.BeforeTimeUtils;

public class AlarmDelayDialog {
    /**
     * Lengths and labels in the same order; the labels are those RemindLaterHolder shows.
     */
    private static final long[] DELAY_TIMES = {BeforeTimeUtils.TIME_FOR_FIVE_MINUTES,
            BeforeTimeUtils.TIME_FOR_TEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES};
    private static final int[] DELAY_TEXTS = {R.string.delay_five_m,
            R.string.delay_ten_m,
            R.string.delay_fifteen_m};

    private Context mContext;
    private long mCurrentTime;
    private AlarmDelaySelectListner mListener;

    public AlarmDelayDialog(Context context, long currentTime) {
        mContext = context;
        mCurrentTime = currentTime;
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listener) {
        mListener = listener;
    }

    public void show() {
        final String[] texts = new String[DELAY_TEXTS.length];
        // A length not in the list is shown as five minutes by the row, so that row is checked.
        int checked = 0;
        for (int i = 0; i < DELAY_TEXTS.length; i++) {
            texts[i] = mContext.getString(DELAY_TEXTS[i]);
            if (DELAY_TIMES[i] == mCurrentTime) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.delay_remind)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCurrentTime = DELAY_TIMES[which];
                        if (mListener != null) {
                            mListener.onDelayTimeSelect(DELAY_TIMES[which], texts[which]);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public interface AlarmDelaySelectListner {
        void onDelayTimeSelect(long delayTime, String text);
    }
}
