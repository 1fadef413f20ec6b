/*
 * Sends a single integer under "is_open" for command 113. The value is 0 until setOpen stores the
 * caller's value.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Field;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(113)
public class OpenStatusPayload extends BasePayload {
    @Field("is_open")
    private int open;

    public final void setOpen(int open) {
        this.open = open;
    }
}
