/*
 * Lists and resolves the device's alarm ringtones through RingtoneManager, using cursor positions
 * as indexes. A negative position stands for the system default, which getDefaultRingtoneUri
 * resolves and getRingtoneName names "System default".
 */
package com.lorvirio.clock.digitalclock.myclock.function.alarm.ringtone;

import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SystemRingtoneManager {

    private Context mContext;

    private RingtoneManager mManager;

    public SystemRingtoneManager(Context context) {
        mContext = context;
        mManager = new RingtoneManager(context);
        //只检索手机已有铃声的Url:闹钟铃声,
        mManager.setType(RingtoneManager.TYPE_ALARM);
        // setType must come before getCursor, because RingtoneManager fixes the type when the
        // cursor is first built.
        mManager.getCursor();
    }

    public Uri getDefaultRingtoneUri() {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALARM);
        if (uri == null) {
            // With no default alarm sound, falls back to the default for any type; the result can
            // still be null.
            uri = RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_ALL);
        }
        return uri;
    }

    public List<String> getSystemAlarmRingtoneNames() {
        List<String> names = new ArrayList<>();
        try {
            Cursor cursor = mManager.getCursor();
            while (cursor != null && cursor.moveToNext()) {
                // Titles are added in cursor order, so a name's list index is the position that
                // getRingtoneUri and getRingtoneName take.
                String name = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                names.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // null, unlike the empty list returned when there are no ringtones, tells the caller
            // the query failed.
            names = null;
        }
        return names;
    }

    public Uri getRingtoneUri(int position) {
        return position < 0 ? getDefaultRingtoneUri() : mManager.getRingtoneUri(position);
    }

    public String getRingtoneName(int position) {
        return position < 0 ? "System default" : mManager.getRingtone(position).getTitle(mContext);
    }
}
