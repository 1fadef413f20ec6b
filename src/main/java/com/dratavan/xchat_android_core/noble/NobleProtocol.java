/*
 * Broadcast model whose DataBean describes one noble purchase. The buyer's level, name and badge
 * sit in a nested NobleInfo bean, not in the string map form that NobleInfo.toMap builds.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import java.io.Serializable;
import lombok.Data;

/**
 * 开通贵族的广播：谁开通了哪一级贵族，在哪个房间
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    @Data
    public static class DataBean implements Serializable {
        private int type;
        private long uid;
        private String nick;
        private String avatar;
        private NobleInfo nobleInfo;
        private long roomErbanNo;
        private String roomTitle;
    }
}
