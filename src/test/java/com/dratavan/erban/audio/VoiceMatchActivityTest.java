package com.dratavan.erban.audio;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Collections;

import stubs.server.Account;
import stubs.server.SocialEndpoints;
import stubs.server.Store;
import stubs.server.VoiceEndpoints;

/**
 * Job R4: the voice bottles (route 42) offer the voice cards of the other gender; liking one tells
 * the server and opens the private chat with its owner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class VoiceMatchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void likeAVoiceBottleAndChatWithItsOwner() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret2");
        other.setGender(1);
        other.setNick("嗓音阿杰");
        long voiceId = VoiceEndpoints.saveVoice(store, other.uid(), "http://voice/bottle.aac", 9);
        // the bottle plays its voice as it shows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice/bottle.aac"),
                new ShadowMediaPlayer.MediaInfo(9000, 0));
        // a user of no gender set is offered the men's voices; one with a voice card of their own
        // may like
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        VoiceEndpoints.saveVoice(store, me.uid(), "http://voice/mine.aac", 7);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 42, "");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceMatchActivity.class.getName(), next.getComponent().getClassName());
        VoiceMatchActivity screen = Robolectric.buildActivity(VoiceMatchActivity.class, next).setup().get();
        // while the bottles load, the screen says so, readably, and shows nothing else there (on a
        // loaded machine the bottles may already have come while the screen was built)
        ViewGroup status = screen.findViewById(R.id.fl_status_parent);
        ViewGroup bottles = screen.findViewById(R.id.fl_group_content);
        if (bottles.getChildCount() == 0) {
            assertEquals(Arrays.asList("努力捕获声音瓶子…"), StubApp.shownTexts(status));
            double loading = AVRoomActivityTest.lowestContrast(StubApp.findText(status, "努力捕获声音瓶子…"));
            assertTrue("the loading text reads at " + loading + ":1", loading >= 4.5);
        }
        // the entrance to my voice says what it is, readably
        ViewGroup entrance = screen.findViewById(R.id.layout_my_voice_entrance);
        assertEquals(Arrays.asList("我的声音"), StubApp.shownTexts(entrance));
        // (before its fade: a view being animated is drawn even when hidden to read what lies under it)
        StubApp.findText(entrance, "我的声音").clearAnimation();
        double mine = AVRoomActivityTest.lowestContrast(StubApp.findText(entrance, "我的声音"));
        assertTrue("我的声音 reads at " + mine + ":1", mine >= 4.5);
        waitFor(() -> bottles.getChildCount() == 2);
        // a bottle's texts (its likes, its owner's nick…) read apart, not as one word
        waitFor(() -> StubApp.findText(bottles, "嗓音阿杰") != null);
        assertEquals(Collections.emptyList(), StubApp.crowded(bottles));
        double title = AVRoomActivityTest.lowestContrast(StubApp.findText(screen.findViewById(R.id.title_bar), "声音瓶子"));
        assertTrue("the title reads at " + title + ":1", title >= 4.5);
        // the check of my own voice (after the first bottles) lets me like
        waitFor(() -> !(Boolean) SharedPreferenceUtils.get("voice_must_limit_" + me.uid(), true));
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // nothing else opened
        }

        StubApp.tap(screen.findViewById(R.id.svga_group_voice_like));

        waitFor(() -> SocialEndpoints.liked(store, me.uid(), voiceId));
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
    }
}
