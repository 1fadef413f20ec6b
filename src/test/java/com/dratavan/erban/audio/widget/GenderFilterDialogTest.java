/*
 * Gives one male and one female account a voice card each, then opens the voice bottle screen for
 * a new user with no gender set. It waits for the male voice on the top bottle, then taps the
 * title bar's filter action. Each gender option in the sheet must read at 4.5:1. Picking female
 * and confirming must bring the female voice to the top and store the choice, 2, under a key
 * carrying the user's uid.
 */
package com.dratavan.erban.audio.widget;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.audio.VoiceMatchActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.base.TitleBar;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.Account;
import stubs.server.Store;
import stubs.server.VoiceEndpoints;

/**
 * Job R4's gender filter: the voice bottles offer the gender chosen in the filter dialog, and the
 * choice is kept for the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GenderFilterDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The nick on the top bottle (shortened to five characters). */
    private static String topNick(ViewGroup bottles) {
        // A ViewGroup draws later children over earlier ones, so with two bottles the one at index
        // 1 is on top.
        return ((TextView) bottles.getChildAt(1).findViewById(R.id.tv_nick)).getText().toString();
    }

    /**
     * Searches depth first for a view tagged with a TitleBar.Action that has the given drawable.
     * It taps the first match and stops there. It returns false when nothing matches, which the
     * caller's assertEquals(true, …) turns into a failure.
     */
    private static boolean clickAction(View view, int drawable) {
        if (view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getDrawable() == drawable) {
            StubApp.tap(view);
            return true;
        }
        // The instanceof check in the loop condition makes leaf views end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickAction(((ViewGroup) view).getChildAt(i), drawable)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFilterOffersTheChosenGender() throws Exception {
        Store store = StubApp.server().store();
        Account man = store.createAccount(StubApp.newPhone(), "secret2");
        man.setGender(1);
        man.setNick("男声");
        VoiceEndpoints.saveVoice(store, man.uid(), "http://voice/man.aac", 9);
        Account woman = store.createAccount(StubApp.newPhone(), "secret2");
        woman.setGender(2);
        woman.setNick("女声");
        VoiceEndpoints.saveVoice(store, woman.uid(), "http://voice/woman.aac", 9);
        // the top bottle plays its voice as it shows
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice/man.aac"), new ShadowMediaPlayer.MediaInfo(9000, 0));
        // 9000 ms matches the 9 seconds saved above. The 0 is the preparation delay, so playback
        // can start at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://voice/woman.aac"), new ShadowMediaPlayer.MediaInfo(9000, 0));
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoiceMatchActivity.start(main);
        VoiceMatchActivity screen = Robolectric.buildActivity(VoiceMatchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // a user of no gender set is offered the men's voices first
        ViewGroup bottles = screen.findViewById(R.id.fl_group_content);
        // The man's account has gender 1, and his nick must be on the top bottle before filtering.
        waitFor(() -> bottles.getChildCount() == 2 && "男声".equals(topNick(bottles)));

        // The filter is a title bar action found by its drawable, not by a view id.
        assertEquals(true, clickAction(screen.findViewById(R.id.title_bar), R.drawable.ic_voice_match_filter_gender));
        Dialog filter = ShadowDialog.getLatestDialog();
        StubApp.idle(); // the sheet lays out
        for (int id : new int[]{R.id.rb_voice_filter_gender_all, R.id.rb_voice_filter_gender_male, R.id.rb_voice_filter_gender_female}) {
            TextView option = filter.findViewById(id);
            // The two-argument form also takes the screen's decor view, which lies under the
            // sheet.
            double contrast = AVRoomActivityTest.lowestContrast(option, screen.getWindow().getDecorView());
            assertTrue(option.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        // Choosing female is not applied until the confirm button is tapped.
        StubApp.tap(filter.findViewById(R.id.rb_voice_filter_gender_female));
        StubApp.tap(filter.findViewById(R.id.btn_confirm));

        // Waits for the bottles to reload with the woman's voice on top.
        waitFor(() -> "女声".equals(topNick(bottles)));
        // 2 is the same value given to the woman's account, stored per user because the key ends
        // in their uid. The default 0 is returned if nothing was saved.
        assertEquals(2, SharedPreferenceUtils.get("voice_match_filter_gender_" + me.uid(), 0));
    }
}
