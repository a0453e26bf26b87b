/*
 * Holds one stored alarm: its base ring timestamp, repeat bits, ring offsets, snooze and pre-alarm
 * amounts, ringtone and switch state, plus a recentRingTimestamp used only for ordering. The
 * setters for ringTimeStamp and endTimeStamp pass values through DateUtils.parseAlarmTimeMillion,
 * while the full constructor stores them as given. The custom ringtone is kept Uri-encoded and
 * decoded on read. clone, sameContent and sameRingTimes let callers copy an alarm and compare two
 * alarms field by field without relying on equals.
 */
package com.lorvirio.clock.digitalclock.myclock.database.proto;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.lorvirio.clock.digitalclock.myclock.utils.DateUtils;
import com.lorvirio.clock.digitalclock.myclock.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * compareTo orders by recentRingTimestamp, while equals and hashCode use id; the two disagree.
 */
public class AlarmDbInfo implements Comparable<AlarmDbInfo>, Cloneable {
    /**
     * A new alarm starts switched on, with alarmDuration 1 and a delay of 5 * 60 * 1000 = 300000
     * ms, five minutes.
     */
    public AlarmDbInfo() {
        switchOn = true;
        alarmDuration = 1;
        delay = 5 * 60 * 1000;
    }

    private Long id;
    private String title = "";
    private String desc = "";
    private long ringTimeStamp;
    private long recentRingTimestamp;   // 最近一次响铃的时间戳，供compareTo排序使用
    /**
     * Bit set tested by RepeatType.isRepeat; the parsers treat 0 as not repeating.
     */
    private int repeatType;
    private AlarmType type;
    private int ringtone;
    /**
     * Offsets in seconds that MultiItemTimeParser adds to ringTimeStamp; may be null until
     * getRingTimes creates an empty list.
     */
    private List<Integer> ringTimes;
    private long delay;     // 响铃间隔时间

    private boolean switchOn;   // 闹钟开关状态

    private long before = 0;      // 预闹铃功能,提前多少时间响铃

    private long endTimeStamp;   //闹铃有效期截止时间戳

    /**
     * Both parsers add it in milliseconds when computing the next ring time, but not when checking
     * a date.
     */
    private long ringDelay; //闹铃响铃延迟时间戳

    private int alarmDuration; //闹铃结束时间间隔s

    //自定义铃声Uri
    private String customRingtone;

    /**
     * Stores ringTimeStamp and endTimeStamp without DateUtils.parseAlarmTimeMillion, unlike their
     * setters, and leaves recentRingTimestamp at 0.
     */
    public AlarmDbInfo(Long id, String title, String desc, long ringTimeStamp, long endTimeStamp, int repeatType,
                       AlarmType type, List<Integer> ringTimes,
                       int ringtone, String customRingtone, long delay, long ringDelay, long before,
                       boolean switchOn, int alarmDuration) {
        this.id = id;
        this.title = title;
        this.desc = desc;
        this.ringTimeStamp = ringTimeStamp;
        this.endTimeStamp = endTimeStamp;
        this.repeatType = repeatType;
        this.type = type;
        this.ringTimes = ringTimes;
        this.ringtone = ringtone;
        // Encoded here to match setCustomRingtone, since getCustomRingtone always decodes.
        this.customRingtone = Uri.encode(customRingtone);
        this.delay = delay;
        this.ringDelay = ringDelay;
        this.before = before;
        this.switchOn = switchOn;
        this.alarmDuration = alarmDuration;
    }

    public Long getId() {
        return this.id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getRingTimeStamp() {
        return ringTimeStamp;
    }

    public void setRingTimeStamp(long ringTimeStamp) {
        this.ringTimeStamp = DateUtils.parseAlarmTimeMillion(ringTimeStamp);
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setType(AlarmType type) {
        this.type = type;
    }

    public AlarmType getType() {
        return type;
    }

    public long getRecentRingTimestamp() {
        return recentRingTimestamp;
    }

    public void setRecentRingTimestamp(long recentRingTimestamp) {
        this.recentRingTimestamp = recentRingTimestamp;
    }

    /**
     * Compares with explicit branches rather than subtracting, so a long difference cannot
     * overflow an int result. Alarms with the same recentRingTimestamp compare as 0, so a sorted
     * set keyed on this order keeps only one of them.
     */
    @Override
    public int compareTo(@NonNull AlarmDbInfo o) {
        // 按照最近一次响铃的时间戳排序AlarmDbInfo
        if (recentRingTimestamp > o.getRecentRingTimestamp()) {
            return 1;
        } else if (recentRingTimestamp == o.getRecentRingTimestamp()) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // An unsaved alarm, whose id is null, equals only itself.
        return obj == this || obj instanceof AlarmDbInfo && getId() != null && getId().equals(((AlarmDbInfo) obj).getId());
    }

    @Override
    public int hashCode() {
        // Uses only id, matching equals; every unsaved alarm hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public boolean getSwitchOn() {
        return this.switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public long getBefore() {
        return this.before;
    }

    public void setBefore(long before) {
        this.before = before;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRingtone() {
        return this.ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public long getEndTimeStamp() {
        return this.endTimeStamp;
    }

    public void setEndTimeStamp(long endTimeStamp) {
        this.endTimeStamp = DateUtils.parseAlarmTimeMillion(endTimeStamp);
    }

    /**
     * super.clone copies each field shallowly. ringTimes is then copied into a new list, so
     * editing the clone's offsets leaves the original alone, and a null list becomes an empty one;
     * the type enum can be shared.
     */
    @Override
    public AlarmDbInfo clone() {
        try {
            AlarmDbInfo clone =  (AlarmDbInfo)super.clone();
            clone.setType(this.getType());
            clone.setRingTimes(new ArrayList<>(this.getRingTimes()));
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new InternalError();
        }
    }

    public int getAlarmDuration() {
        return this.alarmDuration;
    }

    public void setAlarmDuration(int alarmDuration) {
        this.alarmDuration = alarmDuration;
    }

    /**
     * ringTimes, ringDelay and customRingtone are not included in the text.
     */
    @Override
    public String toString() {
        return "AlarmDbInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", ringTimeStamp=" + ringTimeStamp +
                ", endTimeStamp=" + endTimeStamp +
                ", recentRingTimestamp=" + recentRingTimestamp +
                ", repeatType=" + repeatType +
                ", type=" + type +
                ", ringtone=" + ringtone +
                ", delay=" + delay +
                ", before=" + before +
                ", switchOn=" + switchOn +
                ", alarmDuration=" + alarmDuration +
                '}';
    }

    /**
     * Compares every stored setting except id, type, ringDelay and recentRingTimestamp, so two
     * copies of the same alarm with different ids can still match.
     */
    public boolean sameContent(AlarmDbInfo alarmDbInfo) {
        return alarmDbInfo != null && StringUtils.sameString(getTitle(), alarmDbInfo.getTitle()) &&
                StringUtils.sameString(getDesc(), alarmDbInfo.getDesc()) &&
                getRingTimeStamp() == alarmDbInfo.getRingTimeStamp() &&
                getEndTimeStamp() == alarmDbInfo.getEndTimeStamp() &&
                getRepeatType() == alarmDbInfo.getRepeatType() &&
                getRingtone() == alarmDbInfo.getRingtone() &&
                StringUtils.sameString(getCustomRingtone(), alarmDbInfo.getCustomRingtone()) &&
                getDelay() == alarmDbInfo.getDelay() &&
                getBefore() == alarmDbInfo.getBefore() &&
                getSwitchOn() == alarmDbInfo.getSwitchOn() &&
                getAlarmDuration() == alarmDbInfo.getAlarmDuration() &&
                sameRingTimes(alarmDbInfo);
    }

    /**
     * Order is ignored: equal sizes and each of this alarm's offsets found in the other are
     * enough, so [1, 1, 2] and [1, 2, 2] also count as the same.
     */
    public boolean sameRingTimes(AlarmDbInfo alarmDbInfo) {
        if (getRingTimes().size() != alarmDbInfo.getRingTimes().size()) {
            return false;
        }

        Iterator<Integer> iterator = getRingTimes().iterator();
        while (iterator.hasNext()) {
            int ringTime = iterator.next();
            if (!alarmDbInfo.getRingTimes().contains(ringTime)) {
                return false;
            }
        }
        return true;
    }

    public long getRingDelay() {
        return ringDelay;
    }

    public void setRingDelay(long ringDelay) {
        this.ringDelay = ringDelay;
    }

    /**
     * Creates the list on first use, so callers and clone never see null.
     */
    public List<Integer> getRingTimes() {
        if (ringTimes == null) {
            ringTimes = new ArrayList<>();
        }
        return ringTimes;
    }

    public void setRingTimes(List<Integer> ringTimes) {
        this.ringTimes = ringTimes;
    }

    /**
     * Decodes what the constructor or setCustomRingtone encoded, so callers get the raw string
     * back.
     */
    public String getCustomRingtone() {
        return Uri.decode(customRingtone);

    }

    public void setCustomRingtone(String customRingtone) {
        this.customRingtone = Uri.encode(customRingtone);
    }
}
