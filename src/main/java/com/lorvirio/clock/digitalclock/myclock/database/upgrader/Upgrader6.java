/*
 * Adds the text column CUSTOM_RINGTONE to ALARM_DB_INFO with raw SQL; rows already stored read
 * NULL, meaning no custom file.
 */
package com.lorvirio.clock.digitalclock.myclock.database.upgrader;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本5升级到6  铃声支持自定义
 */
public class Upgrader6 {

    public static void upgrade(Database db){
        //  using raw sql
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN CUSTOM_RINGTONE TEXT;");

    }
}
