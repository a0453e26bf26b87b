/*
 * Adds the text column RING_TIMES to ALARM_DB_INFO with raw SQL; rows already stored get NULL
 * there.
 */
package com.lorvirio.clock.digitalclock.myclock.database.upgrader;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库版本4升级到5  铃声声音数量可选择
 */
public class Upgrader5 {

    public static void upgrade(Database db){
        //  using raw sql
        db.execSQL("ALTER TABLE ALARM_DB_INFO ADD COLUMN RING_TIMES TEXT;");

    }
}
