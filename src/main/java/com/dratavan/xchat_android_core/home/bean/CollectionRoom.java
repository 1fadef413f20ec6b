/*
 * Room entry that extends HomeRoom with voice info, a vitality text and level, and a roomUid.
 */
package com.dratavan.xchat_android_core.home.bean;

public class CollectionRoom extends HomeRoom {

    private VoiceInfo roomVoice;
    /**
     * vitality is kept as text while vitalityLevel is a separate object; the class does not keep
     * the two in step.
     */
    private String vitality;
    private VitalityLevelInfo vitalityLevel;
    private long roomUid;

    public long getRoomUid() {
        return roomUid;
    }

    public VoiceInfo getRoomVoice() {
        return roomVoice;
    }

    public String getVitality() {
        return vitality;
    }

    public VitalityLevelInfo getVitalityLevel() {
        return vitalityLevel;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void setRoomVoice(VoiceInfo roomVoice) {
        this.roomVoice = roomVoice;
    }

    public void setVitality(String vitality) {
        this.vitality = vitality;
    }

    public void setVitalityLevel(VitalityLevelInfo vitalityLevel) {
        this.vitalityLevel = vitalityLevel;
    }

}
