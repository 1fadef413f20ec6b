/*
 * Match message parsed into nested Lombok beans: first holds the message type, and data holds the
 * room, the AI user and two players, each player with their own game URL.
 */
package com.dratavan.xchat_android_core.room.game;

import lombok.Data;

/**
 * 游戏匹配的消息：first 为消息类型（36 为匹配成功），data 为匹配到的房间和双方玩家。
 */
@Data
public class GameMatchInfo {
    private int first;
    private DataBean data;

    @Data
    public static class DataBean {
        private long roomId;
        private long aiUid;
        private PlayerBean player1;
        private PlayerBean player2;

        @Data
        public static class PlayerBean {
            private long uid;
            private String nick;
            private String avatar;
            private int gender;
            private String gameUrl;
        }
    }
}
