/*
 * Carries an optional message and a session id for command 26. It overrides getContent so the quit
 * event always yields readable text.
 */
package com.qiyukf.unicorn.protocol.payload;

import android.content.Context;
import android.text.TextUtils;

import com.qiyukf.unicorn.StringIds;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(26)
public class QuitSessionPayload extends BasePayload {
    @Field("message")
    private String message;

    @Field("sessionid")
    private long sessionId;

    public final void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * A non-empty message is returned as is. A null or empty message falls back to the localized
     * ysf_msg_quit_session_tips string wrapped in square brackets, such as "[tip]".
     */
    @Override
    public String getContent(Context context) {
        if (!TextUtils.isEmpty(this.message)) {
            return this.message;
        } else {
            return "[" + context.getString(StringIds.ysf_msg_quit_session_tips) + "]";
        }
    }
}
