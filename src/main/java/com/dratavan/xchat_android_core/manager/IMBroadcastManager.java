/*
 * Listens for NIM broadcast messages and turns the protocol carried in their JSON content into app
 * state and EventBus events. The observer lambda takes the "body" string out of the content, and
 * onReceivedNimBroadcastMessage parses it into a BaseProtocol. A switch on its first and second
 * codes then sets the red-packet hide flag on AvRoomDataManager or posts a nameplate, global
 * announcement or app update event. onCreate registers the observer at most once, until onDestroy
 * unregisters it and clears the field.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.dratavan.room_red_packet.attachment.RoomRedPacketHideAttachment;
import com.dratavan.xchat_android_core.activity.bean.GlobalAnnouncementEvent;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.NameplateNoticeBean;
import com.dratavan.xchat_android_core.decoration.nameplate.event.AllServiceNameplateEvent;
import com.dratavan.xchat_android_core.upgrade.event.ImPushUpdateAppEvent;

import event.room.redpacket.RedPacketHideChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * im broadcast manager
 */

public class IMBroadcastManager {

    /**
     * Non-null exactly while registered with the SDK; onDestroy passes this same instance to
     * unregister it.
     */
    private Observer<BroadcastMessage> observer;

    private static final class Helper {
        private static final IMBroadcastManager INSTANCE = new IMBroadcastManager();
    }

    public static IMBroadcastManager get() {
        return Helper.INSTANCE;
    }

    private IMBroadcastManager() {

    }

    private void onReceivedNimBroadcastMessage(String messageBody) {
        BaseProtocol bp = null;
        try {
            bp = JSON.parseObject(messageBody, BaseProtocol.class);
        } catch (Exception e) {
        }
        // Body text that fails to parse is swallowed above, and the message is dropped here.
        if (bp == null) return;

        int first = bp.getFirst();
        int second = bp.getSecond();
        switch (first) {
            case 59:
                //第一个是59的协议才是红包信息
                if (second == 594) {
                    RoomRedPacketHideAttachment attachment = new RoomRedPacketHideAttachment(594);
                    // The data field must have been parsed by fastjson as a JSONObject. The hide
                    // flag read from it replaces the room-wide value before subscribers are told.
                    attachment.fromJson((JSONObject) bp.getData());
                    Log.e("mHideRedPacket", "change-" + attachment.hideRedPacket);
                    AvRoomDataManager.get().mHideRedPacket = attachment.hideRedPacket;
                    EventBus.getDefault().post(new RedPacketHideChangeEvent());
                }
                break;
            case 62:
                // For first code 62, a missing data field drops the message whatever the second
                // code is.
                if (bp.getData() == null) return;
                if (second == 622) {
                    // String.valueOf turns the fastjson data back into JSON text so that Gson can
                    // map it onto the bean.
                    String nameplateNoticeCustom = String.valueOf(bp.getData());
                    NameplateNoticeBean bean = new Gson().fromJson(nameplateNoticeCustom, NameplateNoticeBean.class);
                    if (bean != null) {
                        EventBus.getDefault().post(new AllServiceNameplateEvent(bean));
                    }
                } else if (second == 623) {
                    GlobalAnnouncementInfo globalAnnouncementInfo = new Gson().fromJson(String.valueOf(bp.getData()), GlobalAnnouncementInfo.class);
                    if (globalAnnouncementInfo != null) {
                        EventBus.getDefault().post(new GlobalAnnouncementEvent(globalAnnouncementInfo));
                    }
                }
                break;
            case 49:
                if (second == 491) {
                    EventBus.getDefault().post(new ImPushUpdateAppEvent());
                }
                break;
        }

    }

    public void onCreate() {
        if (observer == null) {
            observer = (message) -> {
                if (message == null) return;
                String json = message.getContent();
                if (TextUtils.isEmpty(json)) return;
                JSONObject baseJo = null;
                try {
                    baseJo = JSON.parseObject(json);
                } catch (Exception e) {

                }
                // Empty content, or content that is not JSON, is ignored; only content with a body
                // key goes on to dispatch.
                if (baseJo == null) return;
                //扩展字段解析
                if (baseJo.containsKey("body")) {
                    String body = baseJo.getString("body");
                    if (TextUtils.isEmpty(body)) return;
                    try {
                        // Errors during dispatch, such as a data field of an unexpected type, are
                        // printed here instead of reaching the SDK's observer callback.
                        onReceivedNimBroadcastMessage(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, true);
        }
    }

    public void onDestroy() {
        if (observer != null) {
            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, false);
            observer = null;
        }
    }
}
