package com.qiyukf.nimlib.sdk;

import com.qiyukf.nimlib.message.IMMessageImpl;
import com.qiyukf.nimlib.message.MessageStore;
import com.qiyukf.nimlib.sdk.media.MediaService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.service.MessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's client entry (the SDK is not served): hands out its
 * services. Messages are stored in memory; the SDK's server is not reachable here, so a voice
 * translation ends with code 415 and no server notification ever arrives.
 */
public final class SdkClient {
    private static final int CODE_UNREACHABLE = 415;

    private static final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    private static final MessageService messageService = new MessageService() {
        @Override
        public void updateStatus(IMMessage message, boolean notify) {
            if (message instanceof IMMessageImpl) {
                MessageStore.updateStatus((IMMessageImpl) message);
            }
        }

        @Override
        public void delete(IMMessage message) {
            MessageStore.delete(message.getUuid());
        }
    };

    /**
     * Ignores url, path and duration and ends the call at once with code 415, whereas the SDK's
     * own service sends the voice off for translation and ends the call later.
     */
    private static final MediaService mediaService = (url, path, duration) -> {
        AbortableCall<String> call = new AbortableCall<>();
        call.complete(CODE_UNREACHABLE, null, new IllegalStateException("voice translation server unreachable"));
        return call;
    };

    private static final MsgServiceObserve msgServiceObserve = (observer, register) -> {
        synchronized (notificationObservers) {
            if (register) {
                if (!notificationObservers.contains(observer)) {
                    notificationObservers.add(observer);
                }
            } else {
                notificationObservers.remove(observer);
            }
        }
    };

    public static <T> T getService(Class<T> service) {
        if (service == MessageService.class) {
            return service.cast(messageService);
        }
        if (service == MediaService.class) {
            return service.cast(mediaService);
        }
        if (service == MsgServiceObserve.class) {
            return service.cast(msgServiceObserve);
        }
        throw new IllegalArgumentException("no such service: " + service.getName());
    }
}
