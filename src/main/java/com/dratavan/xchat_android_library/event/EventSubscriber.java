package com.dratavan.xchat_android_library.event;

import com.dratavan.xchat_android_library.bus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Subscribes a consumer to one event type of the app-wide {@link RxBus}.
 */
public final class EventSubscriber {

    private EventSubscriber() {
    }

    public static <T> void subscribe(Class<T> eventType, CompositeDisposable disposables, Consumer<T> consumer) {
        RxBus.subscribe(eventType, disposables, consumer);
    }
}
