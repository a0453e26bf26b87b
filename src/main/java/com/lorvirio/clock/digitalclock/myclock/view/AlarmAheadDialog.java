/*
 * Pick list for how long before its ring time an alarm reminds: on time, 10, 15 or 30 minutes,
 * 1 or 2 hours, 1, 2 or 7 days. The current offset is checked (an offset not in the list is shown
 * as "on time" by the row); picking a row hands its offset in milliseconds and its label to the
 * listener and closes the list.
 */
package com.lorvirio.clock.digitalclock.myclock.view;

import android.content.Context;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.utils.BeforeTimeUtils;

public class AlarmAheadDialog extends PickListDialog {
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

    public AlarmAheadDialog(Context context, long currentTime) {
        super(context, currentTime, R.string.ahead_remind, AHEAD_TIMES, AHEAD_TEXTS);
    }

    public void setAlarAheadSelectListner(AlarAheadSelectListner listener) {
        setListener(listener);
    }

    public interface AlarAheadSelectListner extends OnTimePickListener {
    }
}
