/*
 * Has the same shape as the command-5 payload but is tagged as command 16. Its single "deviceid"
 * key stays null until setDeviceId stores the caller's value unchanged.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(16)
public final class DeviceIdReportPayload extends BasePayload {
    @Field("deviceid")
    private String deviceId;

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
