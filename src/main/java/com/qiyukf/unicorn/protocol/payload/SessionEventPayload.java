/*
 * Builds an event record for command 4000. The app key and terminal 1 are set when the fields are
 * initialised, and the app version code is read in the constructor. The event type, JSON
 * properties and session id come from setters.
 */
package com.qiyukf.unicorn.protocol.payload;

import org.json.JSONObject;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

import sdk.common.core.SdkEnvironment;
import sdk.common.core.util.system.device.DeviceInfoUtils;

@Command(4000)
public final class SessionEventPayload extends BasePayload {
    @Field("appKey")
    private String appKey = SdkEnvironment.getAppKey();
    @Field("terminal")
    private int terminal = 1;
    @Field("version")
    private int version;

    @Field("type")
    private String type;
    @Field("prop")
    private JSONObject prop;
    /**
     * This is a boxed Long, so it stays null rather than 0 until setSid is called.
     */
    @Field("sid")
    private Long sid;

    /**
     * When SdkEnvironment has no context yet, version stays 0 instead of throwing.
     */
    public SessionEventPayload() {
        if (SdkEnvironment.getContext() != null) {
            this.version = DeviceInfoUtils.getAppVersionCode(SdkEnvironment.getContext());
        }
    }

    public final void setSid(Long sid) {
        this.sid = sid;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setProp(JSONObject prop) {
        this.prop = prop;
    }
}
