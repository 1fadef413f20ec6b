/*
 * Carries the game and its result alongside the type code; chained setters let a sender build the
 * event in one expression.
 */
package com.dratavan.xchat_android_core.room.game;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 房间游戏状态事件：type 3 进入游戏模式，4 退出游戏模式。
 */
@Data
@Accessors(chain = true)
public class GameEvent {
    private int type;
    private GameInfo gameInfo;
    private GameResultInfo.ResultBean resultInfo;
}
