/*
 * Mutable carrier for a ringtone choice: a position and time pair, plus a name, a local path and a
 * flag for the local case. No field is checked against another.
 */
package com.lorvirio.clock.digitalclock.myclock.proto;

public class RingtoneMessage {
    private int ringtonePos;
    private int ringtoneTime;
    private String ringtoneName;
    private String localRingPath;
    private boolean isLocalMusic;

    /**
     * Leaves ringtoneName and localRingPath null and isLocalMusic false until their setters run.
     */
    public RingtoneMessage(int ringtonePos, int ringtoneTime) {
        this.ringtonePos = ringtonePos;
        this.ringtoneTime = ringtoneTime;
    }

    /**
     * Every field starts at its default of 0, null or false, so callers set what they need.
     */
    public RingtoneMessage() {
    }

    public void setRingtonePos(int ringtonePos) {
        this.ringtonePos = ringtonePos;
    }

    public void setRingtoneTime(int ringtoneTime) {
        this.ringtoneTime = ringtoneTime;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public String getLocalRingPath() {
        return localRingPath;
    }

    public void setLocalRingPath(String localRingPath) {
        this.localRingPath = localRingPath;
    }

    public boolean isLocalMusic() {
        return isLocalMusic;
    }

    public void setLocalMusic(boolean localMusic) {
        isLocalMusic = localMusic;
    }

    public int getRingtonePos() {

        return ringtonePos;
    }

    public int getRingtoneTime() {
        return ringtoneTime;
    }
}
