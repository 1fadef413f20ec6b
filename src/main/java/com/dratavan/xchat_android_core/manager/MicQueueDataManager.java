/*
 * Applies the room's mic-queue entries to the queue records held by AvRoomDataManager. Each entry
 * is keyed by mic position, with a JSON user description as its value. The method then fetches the
 * listed users as chat-room members, so their extension data is refreshed asynchronously on the
 * main thread. An empty input resets all mic members instead.
 */
package com.dratavan.xchat_android_core.manager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.util.Entry;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class MicQueueDataManager {

    /**
     * Both constants are -1, so isBossMicPosition also returns true for START_MIC_POSITION.
     */
    public static final int START_MIC_POSITION = -1;
    public static final int BOSS_MIC_POSITION = -1;

    public static MicQueueDataManager get() {
        return MicQueueDataManager.Helper.INSTANCE;
    }

    public static boolean isBossMicPosition(int micPosition) {
        return micPosition == BOSS_MIC_POSITION;
    }

    /**
     * Static, and reads and writes only AvRoomDataManager's state; the instance returned by get
     * holds no fields.
     */
    public static void updateMicQueue(List<Entry<String, String>> allMicInfos) {
        if (CollectionUtils.isEmpty(allMicInfos)) {
            AvRoomDataManager.get().resetMicMembers();
            return;
        }

        List<String> uidList = new ArrayList<>();
        JsonParser parser = new JsonParser();

        for (Entry<String, String> entry : allMicInfos) {
            // Entry keys must be integer strings because they are parsed to look up the existing
            // queue record. Positions with no record are skipped entirely.
            RoomQueueInfo queueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(Integer.parseInt(entry.key));
            if (queueInfo == null) {
                continue;
            }
            String json = entry.value;
            // Example: key "2" with value {"uid":1001,"nick":"Ann","gender":1} gives position 2 a
            // member with account "1001" and nick Ann, and sets gender to 1. groupType keeps its
            // previous value, and "1001" joins uidList.
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            if (jsonObject != null) {
                ChatRoomMember member = new ChatRoomMember();
                if (jsonObject.has("uid")) {
                    long uid = jsonObject.get("uid").getAsLong();
                    member.setAccount(String.valueOf(uid));
                    uidList.add(String.valueOf(uid));
                }
                if (jsonObject.has("nick")) {
                    member.setNick(jsonObject.get("nick").getAsString());
                }
                if (jsonObject.has("avatar")) {
                    member.setAvatar(jsonObject.get("avatar").getAsString());
                }
                if (jsonObject.has("gender")) {
                    queueInfo.gender = jsonObject.get("gender").getAsInt();
                }
                if (jsonObject.has("groupType")) {
                    queueInfo.groupType = jsonObject.get("groupType").getAsInt();
                }
                // A fresh member replaces the old one each time, so fields missing from the JSON,
                // such as avatar, end up unset rather than kept.
                queueInfo.mChatRoomMember = member;

            }

            // The updated record is stored again under the original string key.
            AvRoomDataManager.get().addRoomQueueInfo(entry.key, queueInfo);

        }

        // No remote fetch is made when no entry carried a uid.
        if (CollectionUtils.isEmpty(uidList)) {
            return;
        }

        // The queue already holds the basic member data at this point. The fetch only adds each
        // returned member's extension once it completes, and errors are just printed.
        IMNetEaseManager.get().fetchRoomMembersByIds(uidList)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<List<ChatRoomMember>>>() {
                    @Override
                    public SingleSource<List<ChatRoomMember>> apply(List<ChatRoomMember> members) throws Exception {

                        for (ChatRoomMember member : members) {
                            AvRoomDataManager.get().updateQueueChatRoomMemberExtension(member);
                        }
                        return Single.just(members);
                    }
                }).subscribe(new Consumer<List<ChatRoomMember>>() {
                    @Override
                    public void accept(List<ChatRoomMember> members) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

    }

    private static final class Helper {
        private static final MicQueueDataManager INSTANCE = new MicQueueDataManager();
    }
}
