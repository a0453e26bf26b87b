/*
 * Pick list for the snooze length of an alarm: 5, 10 or 15 minutes. The current length is
 * checked (a length not in the list is shown as five minutes by the row); picking a row hands its
 * length in milliseconds and its label to the listener and closes the list.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.utils.BeforeTimeUtils;

public class AlarmDelayDialog extends PickListDialog {
    /**
     * Lengths and labels in the same order; the labels are those RemindLaterHolder shows.
     */
    private static final long[] DELAY_TIMES = {BeforeTimeUtils.TIME_FOR_FIVE_MINUTES,
            BeforeTimeUtils.TIME_FOR_TEN_MINUTES,
            BeforeTimeUtils.TIME_FOR_FIFTEEN_MINUTES};
    private static final int[] DELAY_TEXTS = {R.string.delay_five_m,
            R.string.delay_ten_m,
            R.string.delay_fifteen_m};

    public AlarmDelayDialog(Context context, long currentTime) {
        super(context, currentTime, R.string.delay_remind, DELAY_TIMES, DELAY_TEXTS);
    }

    public void setAlarmDelaySelectListner(AlarmDelaySelectListner listener) {
        setListener(listener);
    }

    public interface AlarmDelaySelectListner extends OnTimePickListener {
    }
}
