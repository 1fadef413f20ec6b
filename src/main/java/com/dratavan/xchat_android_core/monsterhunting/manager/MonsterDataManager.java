package com.dratavan.xchat_android_core.monsterhunting.manager;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;

/**
 * 持有当前所在房间的怪兽信息
 */
public class MonsterDataManager {

    private static volatile MonsterDataManager instance;

    private MonsterInfo currentRoomMonsterInfo;

    public static MonsterDataManager get() {
        if (instance == null) {
            synchronized (MonsterDataManager.class) {
                if (instance == null) {
                    instance = new MonsterDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null while the current room has no monster.
     */
    public MonsterInfo getCurrentRoomMonsterInfo() {
        return currentRoomMonsterInfo;
    }

    /**
     * The monster of the room's latest monster notice (the room screen hands it on).
     */
    public void setCurrentRoomMonsterInfo(MonsterInfo currentRoomMonsterInfo) {
        this.currentRoomMonsterInfo = currentRoomMonsterInfo;
    }
}
