package com.dratavan.xchat_android_core.testing;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.liulishuo.okdownload.OkDownload;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application anew for every test, in one class loader; a device creates
 * it once per process. XChatApplication.onCreate sets library singletons that refuse to be set
 * twice (OkDownload's instance, Glide's view tag id), and the app keeps statics that a new process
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
            // RouterHelper drops a route within 600 ms of the last one; a new process starts at 0
            set(RouterHelper.class, "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
