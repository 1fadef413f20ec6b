/*
 * A script card's id, title and text, with Lombok-generated accessors.
 */
package com.dratavan.xchat_android_core.audio.bean;

import lombok.Data;

/**
 * 录声音时给出的台本卡片：标题和要念的内容。
 */
@Data
public class VoiceCardInfo {
    private long id;
    private String title;
    private String playBook;
}
