/*
 * Base activity that owns its presenter and an RxLifecycle event stream. onCreate records the
 * saved state and creates the presenter through getMvpPresenter. Later callbacks push the matching
 * ActivityEvent into the shared BehaviorSubject. They also forward resume, pause, saved state and
 * destroy to the presenter when one exists. A subclass overriding any callback must call super, or
 * both the presenter and Rx bindings miss that event.
 */
package com.dratavan.xchat_android_library.base;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dratavan.xchat_android_library.base.factory.PresenterMvpFactoryImpl;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP activity. In onCreate it creates the presenter named by the class's
 * {@link com.dratavan.xchat_android_library.base.factory.CreatePresenter} annotation, attaches
 * itself as the presenter's view and then passes its lifecycle on: resume and pause, saved state
 * and destroy. It is also an RxLifecycle provider of {@link ActivityEvent}s.
 */
public abstract class AbstractMvpActivity<V extends BaseView, P extends MvpPresenter<V>> extends AppCompatActivity
        implements LifecycleProvider<ActivityEvent> {

    /**
     * A BehaviorSubject replays the latest event to new subscribers, so bindToLifecycle can choose
     * the right end event for a subscription made mid-lifecycle.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * True between onSaveInstanceState and the next onStart, while fragment transactions would be
     * lost.
     */
    protected boolean afterOnSavedInstanceState;

    private PresenterMvpFactoryImpl<V, P> mPresenterFactory;
    private P mMvpPresenter;
    /**
     * The bundle saved earlier and received in onCreate, handed to the presenter when it is
     * created.
     */
    private Bundle mPresenterState;

    /**
     * The presenter, created on first use. Null when the class has no CreatePresenter annotation.
     */
    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            if (mPresenterFactory == null) {
                // When the class has no annotation the factory stays null, so the lookup is
                // retried on each call.
                mPresenterFactory = PresenterMvpFactoryImpl.createFactory(getClass());
            }
            if (mPresenterFactory != null) {
                mMvpPresenter = mPresenterFactory.createMvpPresenter();
                // The view is attached before onCreatePresenter, so the presenter can already
                // reach its view while restoring state.
                mMvpPresenter.attachMvpView((V) this);
                mMvpPresenter.onCreatePresenter(mPresenterState);
            }
        }
        return mMvpPresenter;
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        // Must be set before getMvpPresenter so a presenter created here receives the restored
        // state; one created earlier by a direct call got null.
        mPresenterState = savedInstanceState;
        getMvpPresenter();
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        // Once the activity starts again, fragment transactions are safe to commit.
        afterOnSavedInstanceState = false;
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        if (mMvpPresenter != null) {
            mMvpPresenter.onViewEvent(PresenterEvent.RESUME);
        }
    }

    @Override
    @CallSuper
    protected void onPause() {
        // PAUSE is emitted before super.onPause, so subscriptions bound to it end first.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        if (mMvpPresenter != null) {
            mMvpPresenter.onViewEvent(PresenterEvent.PAUSE);
        }
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set only after super has saved the state.
        afterOnSavedInstanceState = true;
        if (mMvpPresenter != null) {
            mMvpPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // DESTROY goes out before the presenter is destroyed, so Rx subscriptions bound to the
        // activity end first.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (mMvpPresenter != null) {
            mMvpPresenter.onDestroyPresenter();
            // Cleared so that later callbacks skip the presenter; a later getMvpPresenter call
            // would create a fresh one.
            mMvpPresenter = null;
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // hide stops callers from casting back to the subject and emitting events.
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a subscription at the event opposite the latest one: subscribed after RESUME it
        // ends at PAUSE, and after CREATE it ends at DESTROY.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
