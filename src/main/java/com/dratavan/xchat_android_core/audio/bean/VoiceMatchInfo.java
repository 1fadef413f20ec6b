/*
 * Voice-match record whose Lombok-generated accessors, equals, hashCode and toString cover every
 * private field; uid is an int and birth a long.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

@Data
public class VoiceMatchInfo {

    private int id;
    private int uid;
    private boolean defFlag;
    private int status;
    private int likeCount;
    private int gender;
    private String voiceUrl;
    private int voiceLength;
    private int piaId;
    private String nick;
    private long birth;
    private String avatar;
    private String location;
}
