/*
 * Data model for a server-wide gift broadcast. BaseProtocol is parameterized with the nested
 * DataBean, whose Lombok @Data supplies accessors, equals, hashCode and toString. levelNum is kept
 * as text, and notifyStaySecond is a double, so fractional seconds fit.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

import java.io.Serializable;

import lombok.Data;

/**
 * 全服礼物广播：谁在哪个房间给谁送了多少个什么礼物；levelNum 为广播的级别（决定弹窗样式），
 * notifyStaySecond 为弹窗停留的秒数。
 */
public class AllServiceGiftProtocol extends BaseProtocol<AllServiceGiftProtocol.DataBean> {

    @Data
    public static class DataBean implements Serializable {
        private long roomUid;
        private long roomErbanNo;
        private String levelNum;
        private double notifyStaySecond;
        private String giftUrl;
        private boolean mp4Gift;
        private int giftNum;
        private String msg;
        private boolean sendMsg;
        private String sendUserNick;
        private String sendUserAvatar;
        private String recvUserNick;
        private String recvUserAvatar;
    }
}
