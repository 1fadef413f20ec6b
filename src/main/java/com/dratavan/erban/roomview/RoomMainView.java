/*
 * Callback contract for the main room view. It covers joining, mic seat info, mini world and daily
 * contribution data, party game state and events, red packets, notices and several state changes.
 * Entry outcomes are split across onRoomJoined, onEnterFailed, onRoomKicked and onRoomLocked. Each
 * of these takes a code, a message and a show flag, and all but onEnterFailed also take a
 * RoomInfo.
 */
package com.dratavan.erban.roomview;

import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.room.bean.RoomDailyContribute;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room_party_game.bean.RoomPartyGameState;
import com.dratavan.xchat_android_core.room_party_game.event.PlayRoomPartyGameEvent;
import com.dratavan.xchat_android_library.base.BaseView;

import java.util.ArrayList;

public interface RoomMainView extends BaseView {

    void onRoomJoined(int code, String msg, boolean isUserShow, RoomInfo roomInfo);

    /**
     * 麦位信息
     */
    void onMicInfo(RoomMicInfo roomMicInfo, int total, long roomId);

    void onMiniWorldInfo(MiniWorldInWorldInfo miniWorldInWorldInfo);

    void onDailyContribute(RoomDailyContribute roomDailyContribute);

    /**
     * 派对游戏信息
     */
    void onPartyGameState(RoomPartyGameState roomPartyGameState);

    void onPartyGameEvent(RoomPartyGameState mRoomPartyGameState, PlayRoomPartyGameEvent playRoomPartyGameEvent);

    void onPartyGameEnded();

    /**
     * Takes a concrete ArrayList rather than a List, so callers must pass that type.
     */
    void onRedPackets(ArrayList<RedPacketBean> redpackets);

    void onEnterFailed(int code, String msg, boolean show);

    void onRoomKicked(int code, String msg, boolean show, RoomInfo roomInfo);

    void onRoomLocked(int code, String msg, boolean show, RoomInfo roomInfo);

    void onNotice(String notice);

    void onGameStopped();

    void onGameEnded();

    void onSeatsRefresh();

    void onMicMuted(boolean mute);

    void onMicReset();

    void onRoomReady();
}
