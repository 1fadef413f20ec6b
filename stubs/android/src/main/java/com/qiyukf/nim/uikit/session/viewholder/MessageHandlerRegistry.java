package com.qiyukf.nim.uikit.session.viewholder;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.event.handler.MessageEventHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Qiyu customer-service SDK's MessageHandlerRegistry (the SDK is not served): the
 * host app's event handler for each kind of attachment, in memory; none is registered in this app.
 */
public final class MessageHandlerRegistry {
    private static final Map<Class<?>, MessageEventHandler> handlers = new HashMap<>();

    public static synchronized MessageEventHandler getEventHandler(IMMessage message) {
        if (message.getAttachment() == null) {
            return null;
        }
        return handlers.get(message.getAttachment().getClass());
    }
}
