/*
 * Content of a room game message: the game, the starter's nick and one result. Chained Lombok
 * setters return this, so the whole message can be built in one expression.
 */
package com.dratavan.xchat_android_core.room.game;

import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import java.io.Serializable;
import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 房间游戏消息的内容：游戏、发起人昵称和结果
 */
@Data
@Accessors(chain = true)
public class GameAttachInfo implements Serializable {
    private GameInfo gameInfo;
    public String nick;
    private GameResultInfo.ResultBean gameResultInfo;
}
