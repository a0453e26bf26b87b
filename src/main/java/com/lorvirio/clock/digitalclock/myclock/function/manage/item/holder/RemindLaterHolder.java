/*
 * Row showing the snooze interval of the alarm. The stored delay in milliseconds is mapped to a
 * label, and a tap opens AlarmDelayDialog seeded with that delay. The pick is saved into the
 * AlarmDbInfo and its text shown.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.view.AlarmDelayDialog;

public class RemindLaterHolder extends CameoItemHolder {

    public RemindLaterHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_delay_img;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.delay_remind);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        return getAfterString(getData().getDelay());
    }

    private String getAfterString(long data) {
        // Matches are exact millisecond values: 300000, 600000 and 900000 for 5, 10 and 15
        // minutes.
        if (data == 5 * 60 * 1000L) {
            return getContext().getString(R.string.delay_five_m);
        } else if (data == 10 * 60 * 1000L) {
            return getContext().getString(R.string.delay_ten_m);
        } else if (data == 15 * 60 * 1000L) {
            return getContext().getString(R.string.delay_fifteen_m);
        }
        // Any other value, including 0, shows the same five-minute label, although the stored
        // delay stays as it was.
        return getContext().getString(R.string.delay_five_m);
    }

    @Override
    protected void onItemClick() {
        AlarmDelayDialog alarmDelayDialog = new AlarmDelayDialog(getContext(), getData().getDelay());
        alarmDelayDialog.setAlarmDelaySelectListner(new DelaySelectListener());
        alarmDelayDialog.show();
    }

    class DelaySelectListener implements AlarmDelayDialog.AlarmDelaySelectListner {
        @Override
        public void onDelayTimeSelect(long delayTime, String text) {
            // Only the AlarmDbInfo is updated here; saving it elsewhere is left to whoever owns
            // that object.
            getData().setDelay(delayTime);
            setCameo(text);
        }
    }
}
