/*
 * Carries a device id under "deviceid" for command 5. Unlike the command-501 payload, the field
 * starts null and is filled only through setDeviceId.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(5)
public class DeviceIdPayload extends BasePayload {
    @Field("deviceid")
    private String deviceId;

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
