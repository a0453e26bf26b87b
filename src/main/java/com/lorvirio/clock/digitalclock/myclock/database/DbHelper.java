/*
 * Owns the single greenDAO DaoSession over the "alarm" database and turns alarm inserts, updates,
 * deletes and lookups into AlarmDbInfoDao calls. init opens the writable database through
 * OpenHelper and creates the session; every other method goes through getSession, which throws
 * until init has run.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import android.app.Application;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfoDao;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.database.proto.DaoMaster;
import com.lorvirio.clock.digitalclock.myclock.database.proto.DaoSession;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DbHelper {

    /**
     * Calling init again replaces the session with a new one.
     */
    public final void init(Application app) {
        mSession = new DaoMaster(
                new OpenHelper(app,"alarm",null).getWritableDatabase()
        ).newSession();
    }

    private static DbHelper mDbHelper;
    public static DbHelper getInstance() {
        if(mDbHelper == null) {
            synchronized (DbHelper.class) {
                if(mDbHelper == null) {
                    mDbHelper = new DbHelper();
                }
            }
        }
        return mDbHelper;
    }

    private DbHelper() {

    }

    private DaoSession mSession;

    private DaoSession getSession() {
        if(mSession == null) {
            throw new IllegalStateException("the database has not be initialed");
        }
        return mSession;
    }

    public long addAlarmInfo(AlarmDbInfo alarmInfo) {
        // insertOrReplace overwrites an existing row with the same key instead of failing, and
        // returns the row id.
        return getSession().getAlarmDbInfoDao().insertOrReplace(alarmInfo);
    }

    public void addAlarmInfo(List<AlarmDbInfo> alarmInfo) {
        // insertInTx writes the whole list in one transaction.
        getSession().getAlarmDbInfoDao().insertInTx(alarmInfo);
    }

    public void deleteAlarmInfo(AlarmDbInfo alarmInfo) {
        getSession().getAlarmDbInfoDao().delete(alarmInfo);
    }

    public void updateAlarmInfo(AlarmDbInfo alarmInfo) {
        getSession().getAlarmDbInfoDao().update(alarmInfo);
    }

    public List<AlarmDbInfo> getAllAlarmInfo() {
        return getSession().getAlarmDbInfoDao()
                .queryBuilder()
                .orderAsc(AlarmDbInfoDao.Properties.RingTimeStamp)
                .list();
    }

    public List<AlarmDbInfo> getAllAlarmInfo(AlarmType type) {
        // The type column is matched against the enum ordinal, so reordering AlarmType constants
        // changes which rows match.
        return getSession().getAlarmDbInfoDao()
                .queryBuilder()
                .where(AlarmDbInfoDao.Properties.Type.eq(type.ordinal()))
                .list();
    }

    public AlarmDbInfo getAlarmInfo(long id) {
        // unique() yields null when no row has this id.
        return getSession().getAlarmDbInfoDao()
                .queryBuilder()
                .where(AlarmDbInfoDao.Properties.Id.eq(id))
                .unique();
    }

    public List<AlarmDbInfo> getAlarmInfo(int year,int month,int day) {
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based as in Calendar.set; the time is pinned to local midnight so the
        // range covers one calendar day.
        calendar.set(year,month,day,0,0,0);
        calendar.set(Calendar.MILLISECOND,0);
        long start = calendar.getTimeInMillis();
        // End is the next local midnight, a day that a clock change makes 23 or 25 hours long,
        // and the query is half-open [start, end), so an alarm stamped exactly at the next
        // midnight belongs to the next day; repeating alarms match only through their stored stamp.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long end = calendar.getTimeInMillis();
        QueryBuilder<AlarmDbInfo> alarmInfoQueryBuilder = getSession().getAlarmDbInfoDao().queryBuilder();
        return alarmInfoQueryBuilder
                .where(alarmInfoQueryBuilder.and(
                        AlarmDbInfoDao.Properties.RingTimeStamp.ge(start),
                        AlarmDbInfoDao.Properties.RingTimeStamp.lt(end)
                )).list();
    }

}
