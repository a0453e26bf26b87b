/*
 * Row showing how long before the ring time the alarm reminds. The stored lead time in
 * milliseconds is mapped to a fixed set of strings. A tap opens AlarmAheadDialog seeded with the
 * current value. The selection is saved back into the AlarmDbInfo, and the dialog's own text is
 * shown.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.view.AlarmAheadDialog;

public class RemindAheadHolder extends CameoItemHolder {
    public RemindAheadHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_advance;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.ahead_remind);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        return getBeforeText(getData().getBefore());
    }

    /**
     * Only exact matches are recognised. For example, 15 * 60 * 1000 = 900000 gives
     * ahead_fifteen_m, while any value outside the listed ones, including 0, falls through to
     * ahead_zero.
     */
    private String getBeforeText(long data) {
        if (data == 10 * 60 * 1000L) {
            return getContext().getString(R.string.before_one);
        } else if (data == 15 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_fifteen_m);
        } else if (data == 30 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_thirty_m);
        } else if (data == 60 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_one_h);
        } else if (data == 2 * 60 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_three_h);
        } else if (data == 1 * 24 * 60 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_one_day);
        } else if (data == 2 * 24 * 60 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_three_day);
        } else if (data == 7 * 24 * 60 * 60 * 1000L) {
            return getContext().getString(R.string.ahead_five_day);
        }
        return getContext().getString(R.string.ahead_zero);
    }

    @Override
    protected void onItemClick() {
        AlarmAheadDialog alarmAheadDialog = new AlarmAheadDialog(getContext(), getData().getBefore());
        alarmAheadDialog.setAlarAheadSelectListner(new BeforeSelectListener());
        alarmAheadDialog.show();
    }

    class BeforeSelectListener implements AlarmAheadDialog.AlarAheadSelectListner {
        @Override
        public void onDelayTimeSelect(long delayTime, String text) {
            // The row shows the text passed by the dialog rather than getBeforeText, so the label
            // after a pick can differ from the one shown on the next bind.
            getData().setBefore(delayTime);
            setCameo(text);
        }
    }
}
