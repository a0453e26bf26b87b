/*
 * Row showing and choosing the alarm's ringtone. A non-empty custom ringtone path is shown by its
 * file name; otherwise the stored system ringtone number is looked up by name. A tap opens
 * RingtoneListActivity with the alarm duration and either the custom path or the ringtone number.
 */
package com.lorvirio.clock.digitalclock.myclock.function.manage.item.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.lorvirio.clock.digitalclock.myclock.R;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone.SystemRingtoneManager;
import com.lorvirio.clock.digitalclock.myclock.function.manage.RingtoneListActivity;
import com.lorvirio.clock.digitalclock.myclock.utils.ScanFileUtils;

public class RingHolder extends CameoItemHolder {
    public RingHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected int getImageId(AlarmDbInfo data) {
        return R.drawable.ic_ring;
    }

    @Override
    protected String getTitle(AlarmDbInfo data) {
        return getContext().getString(R.string.bell_ring);
    }

    @Override
    protected String getCameo(AlarmDbInfo data) {
        String desc;
        if (TextUtils.isEmpty(getData().getCustomRingtone())) {
            // The name lookup receives the stored ringtone value minus one, while onItemClick
            // passes the unchanged value as RINGTONE_POS.
            desc = new SystemRingtoneManager(getContext()).getRingtoneName(getData().getRingtone() - 1);
        } else {
            desc = ScanFileUtils.getFileNameFromPath(getData().getCustomRingtone());
        }
        return desc;
    }

    @Override
    protected void onItemClick() {
        Intent intent = new Intent(getContext(),RingtoneListActivity.class);
        intent.putExtra(RingtoneListActivity.RINGTONE_TIME, getData().getAlarmDuration());
        // A custom path takes precedence: RINGTONE_POS is added only when the path is null or
        // empty, so the list activity gets one of the two extras, never both.
        if(getData().getCustomRingtone() != null && !TextUtils.isEmpty(getData().getCustomRingtone())){
            intent.putExtra(RingtoneListActivity.RINGTONE_PATH,getData().getCustomRingtone());
            getContext().startActivity(intent);
            return;
        }
        intent.putExtra(RingtoneListActivity.RINGTONE_POS,getData().getRingtone());
        getContext().startActivity(intent);
    }
}
