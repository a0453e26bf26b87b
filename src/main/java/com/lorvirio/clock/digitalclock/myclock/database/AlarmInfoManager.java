/*
 * Front door to stored alarms: reads go to the DbHelper singleton, and every write is followed by
 * an AlarmChangeMessage posted on the default EventBus so listeners can refresh. Date filtering
 * and next-ring calculation are handed to the IRepeatTimeParser that AlarmTimeParserManager picks
 * for each alarm. init must run once with the Application before any other call, since DbHelper
 * throws IllegalStateException until its session exists.
 */
package com.lorvirio.clock.digitalclock.myclock.database;

import android.app.Application;

import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmDbInfo;
import com.lorvirio.clock.digitalclock.myclock.database.proto.AlarmType;
import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;

/**
 * 单例类 用于管理与闹钟相关的数据
 */
public class AlarmInfoManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static AlarmInfoManager mInstance = new AlarmInfoManager();

    private AlarmInfoManager() {

    }

    public static AlarmInfoManager getInstance() {
        return mInstance;
    }

    public void init(Application application) {
        DbHelper.getInstance().init(application);
    }

    /**
     * 获取在某一特定日期提醒的所有闹钟
     *
     * @param relateDate 过滤的日期
     * @param filter 排序比较器
     * @param ignoreExpire true 忽略过滤时间  有些特殊需求需要
     * @return 某一天的闹钟信息
     */
    public TreeSet<AlarmDbInfo> getAlarmInfo(Calendar relateDate,
                                             Comparator<AlarmDbInfo> filter, boolean ignoreExpire) {
        // Loads every alarm, ascending by stored ring stamp, and filters in memory. The TreeSet
        // uses filter for both order and duplicates, so alarms it compares as 0 keep only the
        // first, and a null filter falls back to AlarmDbInfo's natural ordering.
        List<AlarmDbInfo> all = DbHelper.getInstance().getAllAlarmInfo();
        TreeSet<AlarmDbInfo> alarmInfos = new TreeSet<>(filter);
        for (AlarmDbInfo alarmDbInfo : all) {
            if(AlarmTimeParserManager.getTimeParser(alarmDbInfo)
                    .isAlarmOnDate(alarmDbInfo,relateDate,ignoreExpire)) {
                alarmInfos.add(alarmDbInfo);
            }
        }
        return alarmInfos;
    }

    public TreeSet<AlarmDbInfo> getAlarmInfo(Calendar relateDate,
                                             boolean ignoreExpire) {
        return getAlarmInfo(relateDate,null,ignoreExpire);
    }

    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean ignoreSwitch,Comparator<AlarmDbInfo> filter) {
        List<AlarmDbInfo> alarmDbInfoList = getAllAlarmDbInfo();
        if(filter == null) {
            filter = new RecentRingTimeComparator();
        }
        Set<AlarmDbInfo> ringList = new TreeSet<>(filter);
        for(AlarmDbInfo dbInfo : alarmDbInfoList) {
            if(ignoreSwitch || dbInfo.getSwitchOn()) {
                // The next ring is computed from the current moment and stored on the object
                // through setRecentRingTimestamp, which the default comparator reads; nothing here
                // writes it back to the database.
                Calendar recentRingTime = AlarmTimeParserManager
                        .getTimeParser(dbInfo).getRecentRingTime(dbInfo,Calendar.getInstance());
                dbInfo.setRecentRingTimestamp(recentRingTime.getTimeInMillis());
                // Alarms whose next ring DateUtils.isExpired reports as past are dropped, even
                // when ignoreSwitch is true.
                if(!DateUtils.isExpired(recentRingTime)) {
                    ringList.add(dbInfo);
                }
            }
        }
        return new ArrayList<>(ringList);
    }

    public List<AlarmDbInfo> getAllRingAlarmInfo(boolean ignoreSwitch) {
        return getAllRingAlarmInfo(ignoreSwitch,null);
    }

    public List<AlarmDbInfo> getAllAlarmDbInfo() {
        return DbHelper.getInstance().getAllAlarmInfo();
    }

    public List<AlarmDbInfo> getAllAlarmDbInfo(AlarmType type) {
        return DbHelper.getInstance().getAllAlarmInfo(type);
    }

    public List<AlarmDbInfo> getAlarmDbInfo(int year,int month,int day) {
        return DbHelper.getInstance().getAlarmInfo(year, month, day);
    }

    public AlarmDbInfo getAlarmDbInfo(long id) {
        return DbHelper.getInstance().getAlarmInfo(id);
    }

    public long addAlarmInfo(AlarmDbInfo alarmInfo) {
        long rowId = DbHelper.getInstance().addAlarmInfo(alarmInfo);
        // Posted only after insertOrReplace returns, so listeners that query the database see the
        // new row.
        EventBus.getDefault().post(new AlarmChangeMessage(alarmInfo, DataChangeType.ADD));
        return rowId;
    }

    public void addAlarmInfo(List<AlarmDbInfo> alarmInfos) {
        DbHelper.getInstance().addAlarmInfo(alarmInfos);
        // A batch insert posts a single ADD with no alarm attached, so listeners must accept a
        // null getAlarmDbInfo.
        EventBus.getDefault().post(new AlarmChangeMessage(null, DataChangeType.ADD));
    }

    public void deleteAlarmInfo(AlarmDbInfo alarmInfo) {
        try {
            // If the delete throws, the exception is swallowed and no DELETE message is posted;
            // the caller gets no sign of failure.
            DbHelper.getInstance().deleteAlarmInfo(alarmInfo);
            EventBus.getDefault().post(new AlarmChangeMessage(alarmInfo, DataChangeType.DELETE));

        }catch (Exception e) {

        }
    }

    public void updateAlarmInfo(AlarmDbInfo alarmInfo) {
        try {
            DbHelper.getInstance().updateAlarmInfo(alarmInfo);
            EventBus.getDefault().post(new AlarmChangeMessage(alarmInfo, DataChangeType.UPDATE));
        }catch (Exception e) {

        }
    }

    /**
     * 默认以最近一次提醒时间作为排序标准
     */
    class RecentRingTimeComparator implements Comparator<AlarmDbInfo> {

        @Override
        public int compare(AlarmDbInfo o1, AlarmDbInfo o2) {
            // Orders by the cached recent ring stamp and never returns 0: an earlier o1 gives -1
            // and equal stamps also give -1, so alarms ringing at the same instant are both kept.
            long diff = o1.getRecentRingTimestamp() - o2.getRecentRingTimestamp() ;
            return diff> 0 ? 1 :-1 ;
        }
    }
}
