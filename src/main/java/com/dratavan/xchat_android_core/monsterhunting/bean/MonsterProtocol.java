/*
 * Binds BaseProtocol's payload type to DataBean, the monster state carried in the broadcast;
 * MonsterInfo and MonsterHuntingResult reuse DataBean. DataBean is static, so it can be built and
 * serialized without a MonsterProtocol instance.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import com.dratavan.xchat_android_core.bean.BaseProtocol;
import java.io.Serializable;
import lombok.Data;

/**
 * 怪兽来袭的状态广播
 */
public class MonsterProtocol extends BaseProtocol<MonsterProtocol.DataBean> {

    @Data
    public static class DataBean implements Serializable {
        private long monsterId;
        private int monsterStatus;
        private long appearRoomUid;
        private long beforeAppearSeconds;
        private long appearTime;
        private long serverTime;
        private String monsterImg;
        private String notifyMessage;
    }
}
