/*
 * Handles the reply to accepting a game invite carried in a chatroom message. On success it calls
 * ImGameMode's exitCancelGame(true) and records the current user as the accepter in the invite's
 * attachment. It then sets the message's game status in the room view to 2 and opens
 * PlayGameActivity with the receiver URL, keyed by the message uuid.
 */
package com.dratavan.erban.avroom.fragment;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_library.net.request.callback.RequestCallback2;

class GameInviteCallback implements RequestCallback2<ChatRoomMessage> {
    final BaseRoomFragment fragment;
    final ChatRoomMessage message;
    final GameUrlInfo info;

    GameInviteCallback(BaseRoomFragment fragment, ChatRoomMessage message, GameUrlInfo info) {
        this.fragment = fragment;
        this.message = message;
        this.info = info;
    }

    @Override
    public void onSuccess(ChatRoomMessage message) {
        ImGameMode.get().exitCancelGame(true);
        ((ImGameAttachment) this.message.getAttachment()).getImGameInfo().setAcceptUid(AuthModel.get().getCurrentUid());
        fragment.messageView.updateGameStatus(this.message.getUuid(), 2);
        PlayGameActivity.startByUuid(fragment.mContext, info.getReceiveGameUrl(), this.message.getUuid());
    }

    @Override
    public void onFail(int code, String status) {
    }
}
