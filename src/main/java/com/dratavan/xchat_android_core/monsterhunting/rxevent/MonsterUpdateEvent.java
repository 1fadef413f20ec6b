/*
 * Event wrapping a list of monster states; the constructor keeps the caller's list object itself,
 * so later changes to that list show through getMonsterList.
 */
package com.dratavan.xchat_android_core.monsterhunting.rxevent;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

import java.util.List;

/**
 * 打怪推送：状态有变的怪兽列表
 */
public class MonsterUpdateEvent {

    private List<MonsterProtocol.DataBean> monsterList;

    public MonsterUpdateEvent(List<MonsterProtocol.DataBean> monsterList) {
        this.monsterList = monsterList;
    }

    public List<MonsterProtocol.DataBean> getMonsterList() {
        return monsterList;
    }
}
