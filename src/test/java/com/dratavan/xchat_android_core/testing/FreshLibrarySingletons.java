package com.dratavan.xchat_android_core.testing;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.liulishuo.okdownload.OkDownload;
import com.netease.nimlib.standin.Im;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application anew for every test, in one class loader; a device creates
 * it once per process. XChatApplication.onCreate sets library singletons that refuse to be set
 * twice (OkDownload's instance, Glide's view tag id), libraries keep what they found in the last
 * test's files (FileProvider's roots), and the app keeps statics that a new process
 * starts without, so they are cleared before each Application is made. Registered in
 * META-INF/services.
 */
public final class FreshLibrarySingletons implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            set(OkDownload.class, "singleton", null);
            set(ViewTarget.class, "isTagUsedAtLeastOnce", false);
            Glide.tearDown();
            // InitialModel registers its connectivity receiver with the Application it was made in
            set(InitialModel.class, "model", null);
            // FileProvider keeps each authority's roots, which lie in the last test's files directory
            ((java.util.Map<?, ?>) field(androidx.core.content.FileProvider.class, "sCache").get(null)).clear();
            // RouterHelper drops a route within 600 ms of the last one; a new process starts at 0
            set(RouterHelper.class, "lastClickTime", 0L);
            // IMSystemMsgManager.init adds a custom-notification observer to the NIM stand-in with each
            // Application, which would save each mentoring card once per Application; a new process has none
            // (the stand-in is made on the main looper, so there is none before the first test's)
            if (android.os.Looper.getMainLooper() != null) {
                // a thread of the last test may have posted to the main looper after it was reset (a
                // frame of its windows); a new process starts with an empty queue
                ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(android.os.Looper.getMainLooper().getQueue())).reset();
                Object msg = field(Im.class, "msg").get(Im.get());
                Object notified = field(msg.getClass(), "notificationObservers").get(msg);
                ((java.util.List<?>) field(notified.getClass(), "list").get(notified)).clear();
            }
            // EventBus hands events from other threads to the main looper one message at a time; a
            // message dropped when the looper is reset between tests would leave it waiting for good
            Object bus = field(EventBus.class, "defaultInstance").get(null);
            Object poster = bus == null ? null : field(EventBus.class, "mainThreadPoster").get(bus);
            if (poster != null) {
                field(poster.getClass(), "handlerActive").set(poster, false);
                Object queue = field(poster.getClass(), "queue").get(poster);
                field(queue.getClass(), "head").set(queue, null);
                field(queue.getClass(), "tail").set(queue, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        field(type, name).set(null, value);
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
