/*
 * Declares a bare view, presenter and activity only to drive AbstractMvpActivity through
 * Robolectric's lifecycle. The presenter records its create and destroy callbacks in flags. The
 * test reads those flags and two never-ending streams bound to different events as the controller
 * moves the activity from resume to destroy.
 */
package com.dratavan.xchat_android_library.base;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * An MVP activity creates the presenter its annotation names, attaches itself, and the presenter
 * follows the activity: streams bound to PAUSE end on pause, those bound to DESTROY end on
 * destroy, and the view is released.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpPresenterLifecycleTest {

    public interface TestView extends BaseView {
    }

    /**
     * The flags are package-private so the test can read them straight after each lifecycle step.
     */
    public static class TestPresenter extends MvpPresenter<TestView> {
        boolean created;
        boolean destroyed;

        @Override
        public void onCreatePresenter(Bundle saveState) {
            super.onCreatePresenter(saveState);
            created = true;
        }

        @Override
        public void onDestroyPresenter() {
            destroyed = true;
            super.onDestroyPresenter();
        }
    }

    /**
     * The annotation is the only place the activity names its presenter class. The activity body
     * stays empty.
     */
    @CreatePresenter(TestPresenter.class)
    public static class TestActivity extends AbstractMvpActivity<TestView, TestPresenter> implements TestView {
    }

    @Test
    public void presenterIsCreatedAttachedAndFollowsTheActivity() {
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).create().start().resume();
        TestActivity activity = controller.get();
        TestPresenter presenter = activity.getMvpPresenter();

        assertTrue(presenter.created);
        assertSame(activity, presenter.getMvpView());

        // Observable.never never ends on its own, so any completion must come from bindUntilEvent.
        TestObserver<Object> untilPause = Observable.never().compose(presenter.bindUntilEvent(PresenterEvent.PAUSE)).test();
        TestObserver<Object> untilDestroy = Observable.never().compose(presenter.bindUntilEvent(PresenterEvent.DESTROY)).test();

        // After the pause, only the PAUSE-bound stream may have completed.
        controller.pause();
        untilPause.assertComplete();
        untilDestroy.assertNotComplete();

        // Stop comes before destroy, following the Android lifecycle order.
        controller.stop().destroy();
        untilDestroy.assertComplete();
        assertTrue(presenter.destroyed);
        // After destroy, the presenter must no longer hold the activity as its view.
        assertNull(presenter.getMvpView());
    }
}
