/*
 * Declares the seat queue calls: switching queue mode on and off for a room, joining and leaving
 * the queue, and loading one page of it. Join, leave and list each emit a RespQueuingMicListInfo.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import io.reactivex.Single;
import com.dratavan.xchat_android_core.room.model.*;

/**
 * The calls of MicQueueModel that its callers reach through the model interface.
 */
public interface IMicQueueModel {
    Single<RespQueuingMicListInfo> applyForQueuing(long roomUid, long operUid);

    /**
     * No-argument form; the overload below names the room and the operating user.
     */
    Single<RespQueuingMicListInfo> cancelApplyForQueuing();

    Single<RespQueuingMicListInfo> cancelApplyForQueuing(long roomUid, long operUid);

    Single<String> closeQueuingMicMode(long roomUid);

    Single<RespQueuingMicListInfo> loadMicQueueList(long roomUid, int page, int size);

    Single<String> openQueuingMicMode(long roomUid);
}
