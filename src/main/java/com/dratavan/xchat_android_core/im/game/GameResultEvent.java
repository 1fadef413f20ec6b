package com.dratavan.xchat_android_core.im.game;

import com.dratavan.xchat_android_core.room.game.GameResultInfo;

/** A game started from a chat ended: the chat writes who won (or the draw) as a tip. */
public class GameResultEvent {
    public GameResultInfo.ResultBean resultBean;

    public GameResultEvent(GameResultInfo.ResultBean resultBean) {
        this.resultBean = resultBean;
    }
}
