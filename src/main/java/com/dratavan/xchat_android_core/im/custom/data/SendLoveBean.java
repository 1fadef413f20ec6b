/*
 * Lombok's @Data generates the getters, setters, equals, hashCode and toString for these three
 * fields.
 */
package com.dratavan.xchat_android_core.im.custom.data;

import lombok.Data;

@Data
public class SendLoveBean {

    private int chooseMic; //选中麦的到的index
    private int startMic; //第一麦的index
    private long chooseUid; //选中麦位的uid
}
