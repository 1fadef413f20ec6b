/*
 * Tags command 700 and adds no fields beyond those of BasePayload.
 */
package com.qiyukf.unicorn.protocol.payload;

import com.qiyukf.unicorn.protocol.Protocol.ProtocolAnnotations.Command;
import com.qiyukf.unicorn.protocol.attachment.BasePayload;

@Command(700)
public class PlaceholderPayload extends BasePayload {
}
