/*
 * Static helpers for the KTV screens. One builds a full-size placeholder view for empty or failed
 * lists. The other sends a custom chat-room message describing a song action to the current room.
 */
package com.dratavan.erban.avroom.ktv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.utils.SessionInfoUtil;
import com.dratavan.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.ktv.bean.MusicInfo;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

import io.reactivex.Single;

public class KtvHelper {
    /**
     * Chooses tip text and icon from errType: 1 is a network failure, 2 no requested songs, 3 no
     * room singing, 4 no search results. Any other value keeps the blank tip and zero icon id.
     * With no network, errType is forced to 1 whatever the caller passed, so a room list asking
     * for 3 while offline still gets the network message.
     */
    public static View createEmptyView(Context context, int errType) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errType = 1;
        }
        String tip = "";
        int icon = 0;
        switch (errType) {
            case 1:
                tip = "网络异常，加载失败";
                icon = R.drawable.icon_common_failure;
                break;
            case 2:
                tip = "无点唱歌曲";
                icon = R.drawable.icon_common_failure;
                break;
            case 3:
                tip = "无房间开唱";
                icon = R.drawable.icon_common_failure;
                break;
            case 4:
                tip = "搜索无歌曲";
                icon = R.drawable.icon_common_failure;
                break;
            default:

                break;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_no_data_large_iv, null);
        // Match-parent params are set here because the view is inflated with no parent and would
        // otherwise carry none.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvTip = view.findViewById(R.id.no_data_text);
        tvTip.setText(tip);
        ImageView ivTip = view.findViewById(R.id.no_data_icon);
        ivTip.setImageResource(icon);

        return view;
    }

    /**
     * A non-null musicInfo is modified in place: the current user's nick and uid are written onto
     * it as the operator before it is attached, so callers holding the same object see those
     * fields afterwards. A null musicInfo sends the attachment built from its two numeric
     * arguments alone. The room id is turned into a string for the builder, and the Single comes
     * from IMNetEaseManager.
     */
    public static Single<ChatRoomMessage> sendMusicMessage(int type,MusicInfo musicInfo) {
        MusicInfoAttachment attachment = new MusicInfoAttachment(27, type);
        if (musicInfo != null) {
            musicInfo.setOperationNick(SessionInfoUtil.getCurrentLoginUserInfo().getNick());
            musicInfo.setOperationUid(SessionInfoUtil.getCurrentUid2());
            attachment.setMusicInfo(musicInfo);
        }
        ChatRoomMessage msg = ChatRoomMessageBuilder.createChatRoomCustomMessage(SessionInfoUtil.getCurrentRoomId() + "", attachment);
        return IMNetEaseManager.get().sendChatRoomMessage(msg, false);
    }
}
