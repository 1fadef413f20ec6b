/*
 * Two static helpers around the NIM SDK. One rewrites the local extension of a stored message. The
 * other returns a team as a Single that tries the SDK's cached team first, falls back to a server
 * fetch, and is bound to the given lifecycle.
 */
package com.dratavan.erban.team.util;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.module_hall.im.HallImMsgInfo;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class TeamUtils {
    public static void updateMessageExtension(String uuid, HallImMsgInfo msgInfo) {
        // If no message matches the uuid, nothing is changed.
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(uuid);
        if (imMessage != null) {
            // The whole local extension is replaced with the map built from msgInfo, then written
            // back through MsgService.
            imMessage.setLocalExtension(HallImMsgInfo.convertToMap(msgInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
        }
    }

    public static <E> Single<Team> fetchTeam(LifecycleProvider<E> lifecycleProvider, String teamId) {
        // A null or empty ID fails at once with an error Single, without touching the SDK.
        if (TextUtils.isEmpty(teamId)) {
            return Single.error(new Throwable("群ID为空"));
        }

        return Single.create((SingleOnSubscribe<Team>) emitter -> {
            Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
            if (team != null) {
                emitter.onSuccess(team);
            } else {
                // Without a cached team, the team is fetched from the server; a failed fetch or a
                // null team is emitted as an error.
                NimUIKit.getTeamProvider().fetchTeamById(teamId, (success, t, code) -> {
                    if (success && t != null) {
                        emitter.onSuccess(t);
                    } else {
                        emitter.onError(new Throwable("获取群信息失败"));
                    }
                });
            }
        }).compose(lifecycleProvider.bindToLifecycle());
    }
}
