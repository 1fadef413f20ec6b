/*
 * Carries the auth token, foreign id and user info strings for command 52.
 */
package com.qiyukf.unicorn.protocol.payload;

import android.text.TextUtils;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(52)
public final class UserAuthPayload extends BasePayload {
    @Field("authToken")
    private String authToken;

    @Field("foreignid")
    private String foreignId;

    @Field("userinfo")
    private String userInfo;

    public final void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public final void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Empty input is normalised to null, so both "" and null leave authToken null. Any other
     * string is stored unchanged.
     */
    public final void setAuthToken(String auth_token) {
        this.authToken = TextUtils.isEmpty(auth_token)?null:auth_token;
    }
}
