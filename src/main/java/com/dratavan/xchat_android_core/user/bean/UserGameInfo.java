/*
 * One game the user played within a week, with its id, name, icon, win count and play count; @Data
 * writes the accessors.
 */
package com.dratavan.xchat_android_core.user.bean;

import java.io.Serializable;
import lombok.Data;

/**
 * 用户一周内玩过的游戏
 */
@Data
public class UserGameInfo implements Serializable {
    private String gameId;
    private String gameName;
    private String gameIcon;
    private int winNum;
    private int playNum;
}
