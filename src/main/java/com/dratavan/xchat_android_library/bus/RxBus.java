package com.dratavan.xchat_android_library.bus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus: one RxJava subject. Anything posted reaches every observer of its type,
 * from any thread. EventBus, AppBus, AppEventBus, ProtocolBus and EventSubscriber all post to and
 * read from this same bus.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Events of the given type (and its subtypes) posted from now on, on the posting thread.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return toObservable(eventType);
    }

    public <T> Observable<T> ofType(Class<T> eventType) {
        return toObservable(eventType);
    }

    public <T> Observable<T> listen(Class<T> eventType) {
        return toObservable(eventType);
    }

    /**
     * Delivers events of the type to the consumer on the main thread until the disposable bag is
     * disposed.
     */
    public static <T> void subscribe(Class<T> eventType, CompositeDisposable disposables, Consumer<T> consumer) {
        disposables.add(INSTANCE.toObservable(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer));
    }

    public static <T> void register(Class<T> eventType, CompositeDisposable disposables, Consumer<T> consumer) {
        subscribe(eventType, disposables, consumer);
    }
}
