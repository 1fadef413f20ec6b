package com.dratavan.xchat_android_core.room.face;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

/**
 * 房间动态表情：表情配置（json）来自 /client/init，存下以便下次启动直接可用
 */
public class DynamicFaceModel extends BaseModel {

    private static final String KEY_FACE_JSON = "dynamic_face_json";

    /**
     * 当前的表情配置，没有时为 null
     */
    private String faceJson;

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
        faceJson = json.isEmpty() ? null : json;
    }

    /**
     * 服务端下发了表情配置：替换当前配置并存下
     */
    public void onReceiveOnlineFaceJson(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        faceJson = json;
        SharedPreferenceUtils.put(KEY_FACE_JSON, json);
    }
}
