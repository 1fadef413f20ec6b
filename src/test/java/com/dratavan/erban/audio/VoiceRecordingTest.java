/*
 * Drives both recording screens end to end against the stub server. Each test starts a recording,
 * lets over a second pass with speak(), and stops it. It then writes the eight SOUND bytes into
 * the owner's private recordedFile by reflection and saves. It expects the screen to finish with
 * RESULT_OK and a result URL whose downloaded bytes equal SOUND. The voice card test reaches the
 * recorder through My voice's empty-page button and a script card; the intro test builds its
 * screen directly.
 */
package com.dratavan.erban.audio;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import stubs.server.Account;
import stubs.server.SocialEndpoints;

/**
 * Jobs R2 (record a voice card from a script, from My voice's empty page) and R3 (record an audio
 * intro: nothing in the app starts the screen, so it is built as is). The recorder runs on the
 * platform's MediaRecorder, which writes nothing here: the test puts the sound in the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class VoiceRecordingTest {

    /**
     * Eight known bytes, compared byte for byte with what the returned URL serves after upload.
     */
    private static final byte[] SOUND = {1, 2, 3, 4, 5, 6, 7, 8};

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        // Grants the microphone and storage permissions before each test, so the recorders'
        // permission checks find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets over a second of real time pass, as the recorder wants, with the looper running. */
    private static void speak() throws InterruptedException {
        // Uses 1200 ms of wall-clock time and idles the looper every 20 ms, so timers the screen
        // posted can run meanwhile.
        long until = System.currentTimeMillis() + 1200;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Writes the sound into the recorded file the owner holds. */
    private static void fillRecording(Object owner) throws Exception {
        // getDeclaredField looks only at the owner's own class, not its superclasses, so the owner
        // passed must declare recordedFile itself or NoSuchFieldException is thrown.
        Field field = owner.getClass().getDeclaredField("recordedFile");
        field.setAccessible(true);
        File file = (File) field.get(owner);
        // Files.write creates or truncates the file, so whatever the recorder left there is
        // replaced by SOUND.
        Files.write(file.toPath(), SOUND);
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Both the down time and the event time are now, at point (0,0) with no meta state. That
        // is enough for the view's touch handling to see a press or release.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void recordAVoiceCardFromAScript() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SocialEndpoints.addScript(StubApp.server().store(), "台本", "春眠不觉晓");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openMyVoice(main);
        MyVoiceActivity myVoice = Robolectric.buildActivity(MyVoiceActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The empty page's button exists only once My voice has loaded an empty list for this new
        // user.
        waitFor(() -> myVoice.findViewById(R.id.no_data_button) != null);
        StubApp.tap(myVoice.findViewById(R.id.no_data_button));
        Intent next = shadowOf(myVoice).getNextStartedActivity();
        assertEquals(RecordingVoiceActivity.class.getName(), next.getComponent().getClassName());
        RecordingVoiceActivity screen = Robolectric.buildActivity(RecordingVoiceActivity.class, next).setup().get();
        RecyclerView cards = screen.findViewById(R.id.recycler_view_card);
        // One script was added above, so one card is awaited before recording.
        waitFor(() -> cards.getAdapter().getItemCount() == 1);

        View record = screen.findViewById(R.id.iv_record_center_icon);
        // The first tap on the centre icon starts recording.
        StubApp.tap(record);
        // while recording, the wave shows the voice
        assertTrue(StubApp.onScreen(screen.findViewById(R.id.voice_wave)));
        speak();
        // The second tap stops it, and the right icon becomes visible.
        StubApp.tap(record);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_record_right_icon).getVisibility());
        // the time recorded, the buttons and the script's card read apart, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(screen.getWindow().getDecorView()));
        // On this screen the recorded file is held by the presenter, not the activity.
        fillRecording(screen.getMvpPresenter());
        // The third tap on the same icon saves and uploads, after which the screen finishes.
        StubApp.tap(record);

        waitFor(screen::isFinishing);
        // The URL comes back in AUDIO_FILE and must equal the first voice URL the server lists for
        // this user.
        String url = shadowOf(screen).getResultIntent().getStringExtra("AUDIO_FILE");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(url, SocialEndpoints.voiceUrls(StubApp.server().store(), me.uid()).get(0));
        assertArrayEquals(SOUND, fetch(url));
    }

    @Test
    public void recordAnAudioIntro() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        AudioRecordActivity screen = Robolectric.buildActivity(AudioRecordActivity.class).setup().get();
        // content, then its first child, then that child's first child: the screen's root layout,
        // found by position.
        ViewGroup layout = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // The press-to-record view is the fourth child (index 3) of the layout's first child. A
        // change to the layout order would pick a different view.
        View press = ((ViewGroup) layout.getChildAt(0)).getChildAt(3);

        // Pressing down starts the recording and releasing stops it, after which the save icon
        // shows.
        touch(press, MotionEvent.ACTION_DOWN);
        speak();
        touch(press, MotionEvent.ACTION_UP);
        View save = screen.findViewById(R.id.iv_record_save);
        assertEquals(View.VISIBLE, save.getVisibility());
        // On this screen the activity itself holds recordedFile.
        fillRecording(screen);
        StubApp.tap(save);

        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Over 1.2 s was recorded, so the duration extra must be at least 1.
        assertTrue(result.getIntExtra("AUDIO_DURA", 0) >= 1);
        assertArrayEquals(SOUND, fetch(result.getStringExtra("AUDIO_FILE")));
        // The server must keep the uploaded URL as the user's voice.
        assertEquals(result.getStringExtra("AUDIO_FILE"), me.userVoice());
    }
}
