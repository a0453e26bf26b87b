package com.lorvirio.clock.digitalclock.myclock.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvirio.clock.digitalclock.myclock.database.proto.DaoMaster;
import com.lorvirio.clock.digitalclock.myclock.database.upgrader.Upgrader5;
import com.lorvirio.clock.digitalclock.myclock.database.upgrader.Upgrader6;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the alarm database and brings an older one up to DaoMaster.SCHEMA_VERSION by running each
 * upgrader the stored version has not had yet, keeping the stored alarms.
 */
public class OpenHelper extends DaoMaster.OpenHelper {

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < 5) {
            Upgrader5.upgrade(db);
        }
        if (oldVersion < 6) {
            Upgrader6.upgrade(db);
        }
    }
}
