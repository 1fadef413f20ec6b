package com.dratavan.xchat_android_library.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base presenter. The view that owns it (AbstractMvpActivity / AbstractMvpFragment) creates it from
 * its {@link com.dratavan.xchat_android_library.base.factory.CreatePresenter} annotation, attaches
 * itself and then drives the presenter's lifecycle, so streams composed with
 * {@link #bindUntilEvent} or {@link #bindToLifecycle} end with the view.
 */
public class MvpPresenter<V extends BaseView> implements LifecycleProvider<PresenterEvent> {

    /**
     * CREATE ends at DESTROY and RESUME at PAUSE. A stream bound after PAUSE ends at DESTROY.
     */
    private static final Function<PresenterEvent, PresenterEvent> PRESENTER_LIFECYCLE =
            new Function<PresenterEvent, PresenterEvent>() {
                @Override
                public PresenterEvent apply(PresenterEvent lastEvent) throws Exception {
                    switch (lastEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;
                        case RESUME:
                            return PresenterEvent.PAUSE;
                        case PAUSE:
                            return PresenterEvent.DESTROY;
                        case DESTROY:
                            throw new OutsideLifecycleException("Cannot bind to presenter lifecycle after destroy.");
                        default:
                            throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
                    }
                }
            };

    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * The attached view; null before attachMvpView and after onDestroyPresenter.
     */
    protected V mMvpView;

    public void attachMvpView(V mvpView) {
        this.mMvpView = mvpView;
    }

    public V getMvpView() {
        return mMvpView;
    }

    /**
     * Called by the view once the presenter is created and attached.
     */
    public void onCreatePresenter(@Nullable Bundle saveState) {
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    /**
     * Called by the view when it is destroyed: streams bound to DESTROY end and the view is
     * released.
     */
    public void onDestroyPresenter() {
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
        mMvpView = null;
    }

    /**
     * Called from the view's onSaveInstanceState; subclasses put their own state in outState.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * The view's onResume / onPause arrive here.
     */
    void onViewEvent(PresenterEvent event) {
        lifecycleSubject.onNext(event);
    }

    @NonNull
    @Override
    public Observable<PresenterEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull PresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }
}
