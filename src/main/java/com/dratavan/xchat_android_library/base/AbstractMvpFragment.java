/*
 * Base fragment that owns its presenter and an RxLifecycle event stream. Each callback from
 * onAttach to onDetach pushes the matching FragmentEvent into a shared BehaviorSubject. onCreate
 * records the saved state and creates the presenter. Resume, pause, saved state and destroy are
 * forwarded to the presenter when one exists. A subclass overriding a callback must call super to
 * keep the presenter and Rx bindings in step.
 */
package com.dratavan.xchat_android_library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.dratavan.xchat_android_library.base.factory.PresenterMvpFactoryImpl;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * MVP fragment. In onCreate it creates the presenter named by the class's
 * {@link com.dratavan.xchat_android_library.base.factory.CreatePresenter} annotation, attaches
 * itself as the presenter's view and then passes its lifecycle on: resume and pause, saved state
 * and destroy. It is also an RxLifecycle provider of {@link FragmentEvent}s.
 */
public abstract class AbstractMvpFragment<V extends BaseView, P extends MvpPresenter<V>> extends Fragment
        implements LifecycleProvider<FragmentEvent> {

    /**
     * Log tag: the simple name of the concrete fragment class.
     */
    public final String TAG = getClass().getSimpleName();

    /**
     * Replays the latest event to new subscribers, which bindToLifecycle needs to choose the end
     * event.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    private PresenterMvpFactoryImpl<V, P> mPresenterFactory;
    private P mMvpPresenter;
    /**
     * The bundle from onCreate, given to the presenter when it is created.
     */
    private Bundle mPresenterState;

    /**
     * The presenter, created on first use. Null when the class has no CreatePresenter annotation.
     */
    @SuppressWarnings("unchecked")
    public P getMvpPresenter() {
        if (mMvpPresenter == null) {
            if (mPresenterFactory == null) {
                // Stays null when the class has no CreatePresenter annotation, and the lookup is
                // then repeated on each call.
                mPresenterFactory = PresenterMvpFactoryImpl.createFactory(getClass());
            }
            if (mPresenterFactory != null) {
                mMvpPresenter = mPresenterFactory.createMvpPresenter();
                // The view is attached before onCreatePresenter, so state restoring can already
                // call back into the fragment.
                mMvpPresenter.attachMvpView((V) this);
                mMvpPresenter.onCreatePresenter(mPresenterState);
            }
        }
        return mMvpPresenter;
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // ATTACH is the first event, emitted after super so the fragment already has its context.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Set before the presenter is created so it gets the restored state.
        mPresenterState = savedInstanceState;
        getMvpPresenter();
    }

    @Override
    @CallSuper
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Emitted once the view exists; from here on, subscriptions using bindToLifecycle end at
        // DESTROY_VIEW.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        if (mMvpPresenter != null) {
            mMvpPresenter.onViewEvent(PresenterEvent.RESUME);
        }
    }

    @Override
    @CallSuper
    public void onPause() {
        // Emitted before super.onPause so subscriptions tied to PAUSE end first.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        if (mMvpPresenter != null) {
            mMvpPresenter.onViewEvent(PresenterEvent.PAUSE);
        }
        super.onPause();
    }

    @Override
    @CallSuper
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMvpPresenter != null) {
            // Presenter state goes into the same bundle the fragment saves, which comes back
            // through onCreate.
            mMvpPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        // Emitted before super so subscriptions bound to the view end while the view still exists.
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // DESTROY precedes presenter teardown, so bound subscriptions stop before the presenter is
        // released.
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        if (mMvpPresenter != null) {
            mMvpPresenter.onDestroyPresenter();
            // Cleared so that later callbacks skip it; getMvpPresenter after this would build a
            // new presenter.
            mMvpPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onDetach() {
        // DETACH is the last event, and a subscription made right after ATTACH ends here.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @NonNull
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends at the opposite event: subscribed after START it ends at STOP, and after
        // CREATE_VIEW it ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }
}
