/*
 * Plain counters and ids with Lombok accessors; status is a raw int code, not an enum.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 我的声音列表里的一条录音：审核状态（决定条目布局）、地址、时长（秒）、播放和点赞数。
 */
@Data
public class UserVoiceInfo {
    private long id;
    private int status;
    private String voiceUrl;
    private int voiceLength;
    private int playCount;
    private int likeCount;
}
