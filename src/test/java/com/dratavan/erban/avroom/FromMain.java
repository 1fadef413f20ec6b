package com.dratavan.erban.avroom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen (a room) entered from the main screen as a user does: the main screen shows once it has its
 * login's profile, and pauses and stops under the room, as Android does. Its start-up popups
 * (which wait 3 s for the main screen to stay in front) then don't come up over the room; on a
 * device a stopped screen's popups stay hidden, while Robolectric would stack them over the room.
 */
public final class FromMain {

    /** The screens opened, which end with their test (the next test is a fresh app start). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private FromMain() {
    }

    /** Ends the screens the test opened here, the room first, once their dialogs are closed. */
    public static void close() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        StubApp.idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            Lifecycle.State state = ((ComponentActivity) screen.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                screen.pause();
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                screen.stop();
            }
            if (state.isAtLeast(Lifecycle.State.CREATED)) {
                screen.destroy();
            }
        }
        opened.clear();
    }

    /** Hears the main screen's profile arrive. */
    public static final class ProfileLoaded {
        volatile boolean loaded;

        @Subscribe
        public void onLoaded(LoadLoginUserInfoEvent event) {
            loaded = true;
        }
    }

    /** The main screen, once it has the profile of its login. */
    public static ActivityController<MainActivity> main() throws InterruptedException {
        ProfileLoaded profile = new ProfileLoaded();
        EventBus.getDefault().register(profile);
        try {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            opened.add(main);
            StubApp.waitFor(() -> profile.loaded);
            return main;
        } finally {
            EventBus.getDefault().unregister(profile);
        }
    }

    /** The screen of that type the main screen started, the main screen pausing and stopping under it. */
    public static <T extends Activity> T open(ActivityController<MainActivity> main, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(main.get()).getNextStartedActivity();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        if (next == null) {
            throw new AssertionError("the main screen started no " + type.getSimpleName());
        }
        main.pause();
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        opened.add(screen);
        main.stop();
        return screen.get();
    }

    /**
     * The room of that owner, entered from the main screen as the room lists do, by a user who
     * charged before: the room offers the recharge page to a user who never did, which is not
     * what these tests are about (RoomActivityWidgetsTest tests it).
     */
    public static AVRoomActivity room(long ownerUid) throws Exception {
        StubApp.chargedBefore(AuthModel.get().getCurrentUid());
        ActivityController<MainActivity> main = main();
        AVRoomActivity.start(main.get(), ownerUid);
        return open(main, AVRoomActivity.class);
    }
}
