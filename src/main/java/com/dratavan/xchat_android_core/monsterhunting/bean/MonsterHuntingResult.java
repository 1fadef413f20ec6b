/*
 * Serializable Lombok holder that the monster/result endpoint returns: the monster's broadcast
 * state, one MonsterHunter in luckyDog, and the list of awards.
 */
package com.dratavan.xchat_android_core.monsterhunting.bean;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import java.io.Serializable;
import java.util.List;
import lombok.Data;

/**
 * 打怪兽的结果
 */
@Data
public class MonsterHuntingResult implements Serializable {
    private MonsterProtocol.DataBean monster;
    private MonsterHunter luckyDog;
    private List<MonsterHuntingReward> awards;
}
