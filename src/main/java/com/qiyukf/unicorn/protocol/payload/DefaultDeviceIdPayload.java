/*
 * Builds a command-501 payload that carries the device id under "deviceid". The id is read from
 * DeviceUtils.getDeviceId() when each instance is constructed, so callers set nothing.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.DeviceUtils;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(501)
public final class DefaultDeviceIdPayload extends BasePayload {
    @Field("deviceid")
    private String deviceId = DeviceUtils.getDeviceId();
}
