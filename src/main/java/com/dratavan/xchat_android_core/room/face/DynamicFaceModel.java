/*
 * Holds the room's face configuration, a JSON array of faces, in memory and in shared preferences
 * so it survives a restart. init reloads the stored text, onReceiveOnlineFaceJson replaces it, and
 * getFaceInfos and findFaceInfoById parse the current text with Gson on each call. Incoming chat
 * room messages with a FaceAttachment are posted on the EventBus as a ReceiveFaceEvent and also
 * handed to IMNetEaseManager.addMessages.
 */
package com.dratavan.xchat_android_core.room.face;

import com.dratavan.xchat_android_core.base.BaseModel;
import org.greenrobot.eventbus.EventBus;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 房间动态表情：表情配置（json）来自 /client/init，存下以便下次启动直接可用
 */
public class DynamicFaceModel extends BaseModel {

    private static final String KEY_FACE_JSON = "dynamic_face_json";

    /**
     * 当前的表情配置，没有时为 null
     */
    private String faceJson;

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first call to get(), with no explicit
     * locking.
     */
    private static final class Helper {
        public static final DynamicFaceModel INSTANCE = new DynamicFaceModel();
    }

    public static DynamicFaceModel get() {
        return Helper.INSTANCE;
    }

    private DynamicFaceModel() {
    }

    /**
     * 启动时读出上次存下的表情配置
     */
    public void init() {
        String json = (String) SharedPreferenceUtils.get(KEY_FACE_JSON, "");
        // The read defaults to the empty string, so a missing or empty stored value becomes null,
        // meaning no configuration yet.
        faceJson = json.isEmpty() ? null : json;
    }

    /**
     * 服务端下发了表情配置：替换当前配置并存下
     */
    public void onReceiveOnlineFaceJson(String json) {
        // A null or empty push is ignored, so the last stored configuration stays in place instead
        // of being wiped.
        if (json == null || json.isEmpty()) {
            return;
        }
        faceJson = json;
        SharedPreferenceUtils.put(KEY_FACE_JSON, json);
    }

    /**
     * 当前配置里的表情（配置为表情数组），没有配置时为 null
     */
    public List<FaceInfo> getFaceInfos() {
        if (faceJson == null) {
            return null;
        }
        // Parsed on every call, so each caller gets a new list, and findFaceInfoById pays for a
        // full parse on each lookup.
        return new Gson().fromJson(faceJson, new TypeToken<List<FaceInfo>>() {
        }.getType());
    }

    /**
     * 配置里 id 为 faceId 的表情，没有时为 null
     */
    public FaceInfo findFaceInfoById(int faceId) {
        List<FaceInfo> faceInfos = getFaceInfos();
        if (faceInfos == null) {
            return null;
        }
        for (FaceInfo faceInfo : faceInfos) {
            if (faceInfo.getId() == faceId) {
                return faceInfo;
            }
        }
        return null;
    }

    /**
     * 收到的表情消息（first 9）：在麦位上播放，并显示在公屏
     */
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            // Messages whose attachment is not a FaceAttachment are skipped.
            if (!(message.getAttachment() instanceof FaceAttachment)) {
                continue;
            }
            FaceAttachment attachment = (FaceAttachment) message.getAttachment();
            // The event is posted first, then the same message is added to the message list.
            EventBus.getDefault().post(new ReceiveFaceEvent(attachment.getFaceReceiveInfos()));
            IMNetEaseManager.get().addMessages(message);
        }
    }
}
