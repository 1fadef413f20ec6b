/*
 * Lombok data holder in which every field is a string, fileSize included, so a size must be parsed
 * before any arithmetic.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * mp4 礼物特效里要替换的图层的 key（头像、昵称）和文件大小。
 */
@Data
public class GiftMp4KeyBean implements Serializable {
    private String avatar;
    private String nick;
    private String sendAvatar;
    private String receiveAvatar;
    private String sendNick;
    private String receiveNick;
    private String fileSize;
}
