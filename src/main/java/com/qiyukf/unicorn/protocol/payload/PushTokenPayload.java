/*
 * Carries a push token string under "push_token" for command 110. It is null until setPushToken
 * stores it as given.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(110)
public class PushTokenPayload extends BasePayload {
    @Field("push_token")
    private String pushToken;

    public final void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
