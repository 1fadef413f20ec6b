/*
 * Covers the profile step for a newly created account that has no nick yet. profileStep logs in
 * through AuthModel, waits for the user info, opens the main screen, and follows its redirect to
 * AddUserInfoActivity. The tests fill in the gender, in one case also an avatar taken through
 * ErbanTakePhotoActivity and the camera intent, then press OK. They check the values the server
 * stored on the account and that the sign-in dialog follows. A third test checks that nothing is
 * saved without a gender.
 */
package com.dratavan.erban.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.radish.signin.view.SignInDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.BooleanSupplier;

import stubs.server.Account;

/**
 * Job B7: a user logged in without a nick is sent from the main screen to complete the profile;
 * once it is saved the start-up popups follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AddUserInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Same polling loop as the other test classes, but it advances the looper by 100 ms of
     * simulated time per pass.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Logs in a new account that has no nick yet, opens the main screen and follows it to the profile step. */
    private static AddUserInfoActivity profileStep(Account me) throws Exception {
        // The password must match the "secret1" that every test here creates its account with.
        StubApp.await(AuthModel.get().login(me.phone(), "secret1", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each call takes one intent off the started queue, so intents for other screens are
            // dropped until the profile step appears.
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent != null && AddUserInfoActivity.class.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(AddUserInfoActivity.class, next[0]).setup().get();
    }

    @Test
    public void b7_newUserCompletesTheProfileThenThePopupsStart() throws Exception {
        Account me = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        AddUserInfoActivity page = profileStep(me);
        TextView nick = page.findViewById(R.id.tv_nick);
        String defaultNick = page.getString(R.string.text_default_nick);
        // Waits until the field shows a nick other than the app's default string, meaning the
        // server's value has been filled in.
        waitFor(() -> !defaultNick.equals(nick.getText().toString())); // the server's random nick

        StubApp.tap(page.findViewById(R.id.tv_gender));
        AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle(); // the list lays out its rows
        StubApp.tap(gender.getListView().getChildAt(1)); // 女
        StubApp.tap(page.findViewById(R.id.ok_btn));

        waitFor(page::isFinishing);
        assertEquals(nick.getText().toString(), me.nick());
        // Choosing the second row in the gender list is stored as gender 2.
        assertEquals(2, me.gender());
        LocalDate birthday = LocalDate.of(LocalDate.now().getYear() - 18, 1, 1); // the default
        // The stored birth date is epoch milliseconds at local midnight, computed in the system's
        // default zone.
        assertEquals(birthday.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), me.birth());
        // Once the profile is saved, the start-up popups begin with the sign-in dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignInDialog);
    }

    /** B7 with an avatar from the camera, while the picker page is turned (recreated) before the camera answers. */
    @Test
    public void theAvatarFromTheCameraArrivesThoughThePickerPageWasTurned() throws Exception {
        // Granting these permissions up front lets the camera choice go ahead without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Account me = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        AddUserInfoActivity page = profileStep(me);

        StubApp.tap(page.findViewById(R.id.civ_avatar));
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle(); // the list lays out its rows
        // the picker page must be one the device knows
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        StubApp.tap(source.getListView().getChildAt(0)); // 拍照上传
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(ErbanTakePhotoActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ErbanTakePhotoActivity> picker = Robolectric.buildActivity(ErbanTakePhotoActivity.class, open).setup();
        StubApp.idle();
        // The picker page starts the camera as soon as it is set up.
        Intent camera = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // Recreating the picker turns the page while the camera is still out; the next assertion
        // checks that the new instance does not launch the camera a second time.
        picker.recreate();
        StubApp.idle();
        assertNull("no second camera opens", shadowOf(picker.get()).getNextStartedActivity());
        // the camera writes its picture where it was asked to
        try (OutputStream out = page.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result goes to the recreated instance, because picker.get() returns the new activity
        // after recreate.
        shadowOf(picker.get()).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(picker.get()::isFinishing);

        StubApp.tap(page.findViewById(R.id.tv_gender));
        AlertDialog gender = (AlertDialog) ShadowDialog.getLatestDialog();
        StubApp.idle();
        StubApp.tap(gender.getListView().getChildAt(1)); // 女
        StubApp.tap(page.findViewById(R.id.ok_btn));
        waitFor(page::isFinishing);
        // the picture uploaded from the camera, not the default avatar
        assertTrue(me.avatar(), me.avatar().contains("/file/get?name="));
    }

    @Test
    public void theProfileIsNotSentWithoutAGender() throws Exception {
        Account me = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        AddUserInfoActivity page = profileStep(me);

        StubApp.tap(page.findViewById(R.id.ok_btn));

        // Pressing OK without a gender only shows this toast and keeps the page open.
        assertEquals("必须要选性别哦", ShadowToast.getTextOfLatestToast());
        StubApp.idle();
        assertFalse(page.isFinishing());
        // The nick is still null, which shows that no profile reached the server.
        assertNull(me.nick());
    }
}
