/*
 * Robolectric tests that drive another user's profile screen against a stub server. Each test
 * seeds accounts, follows or games in the server's store and logs in a fresh user. It then opens
 * the profile through `openProfile`, which starts the screen from the intent the app's own
 * navigation builds, and polls with `waitFor` until server data reaches the views before it
 * asserts or taps. `withText` and `shownIn` search a view tree by exact text or by what is
 * visible. `moreMenu` opens the menu that both the report test and the black-list test start from.
 */
package com.dratavan.erban.ui.user;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.common.widget.dialog.BottomPopupDialog;
import com.dratavan.erban.databinding.ProfileBinding;
import com.dratavan.erban.ui.im.avtivity.BlackListManager;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.GameEndpoints;
import stubs.server.Store;

/**
 * Jobs Q1, Q8 and M12: another user's profile, opened the way the app opens it (Navigator.openUserInfo)
 * with the user's follow and fan counts and the games of the user's week, following that user from
 * it, and reporting or black-listing the user from its more menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class UserInfoActivityTest {

    /**
     * Runs once for the class, before any `startApp` call, so every test in the class reaches the
     * stub server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Runs before each test; each test then logs in its own new account, and texts carry the
        // uid so that one account's texts differ from another's.
        StubApp.startApp();
    }

    /**
     * Builds the intent with the app's `Navigator` rather than by hand, so the extras are whatever
     * the app sends. It fails if the started screen is not `UserInfoActivity`, and otherwise
     * builds that screen from the same intent.
     */
    private static UserInfoActivity openProfile(long uid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openUserInfo(main, uid);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
    }

    private static TextView withText(View view, String text) {
        // `contentEquals` compares the characters of any `CharSequence`, so styled text matches
        // too; only an exact, whole match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first and in child order; the first match wins, and a leaf or an empty group ends
        // the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no view in the tree carries the text.
        return null;
    }

    /** What a row shows: its views that are no group, shown and not 0px, by id (or by their words). */
    public static Set<String> shownIn(View row) {
        // Idles the main looper first, so pending layout and posted work have run before
        // visibility and sizes are read.
        StubApp.idle();
        // A sorted set, so the result compares equal regardless of view order, and two leaves with
        // the same key count once.
        Set<String> shown = new TreeSet<>();
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            shown.addAll(shownIn(((ViewGroup) row).getChildAt(i)));
        }
        // Only leaves are counted; `isShown` also requires every ancestor to be visible. A leaf
        // with id `tv_desc` adds "tv_desc"; an id-less TextView reading Hi adds "\"Hi\""; any
        // other id-less view adds its class name.
        if (!(row instanceof ViewGroup) && row.isShown() && row.getWidth() > 0 && row.getHeight() > 0) {
            shown.add(row.getId() != View.NO_ID ? row.getResources().getResourceEntryName(row.getId())
                    : row instanceof TextView ? "\"" + ((TextView) row).getText() + "\"" : row.getClass().getSimpleName());
        }
        return shown;
    }

    @Test
    public void aProfileShowsTheCountsOfFollowsAndFansAndTheGamesOfTheWeek() throws Exception {
        // Fan and other follow each other, and me follows other, so other follows 1 user and has 2
        // fans; the asserts on `nameText` ("1") and `signText` ("2") check exactly these counts.
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret2");
        Account fan = store.createAccount(StubApp.newPhone(), "secret3");
        ChatEndpoints.setFollow(store, fan.uid(), other.uid(), true);
        ChatEndpoints.setFollow(store, other.uid(), fan.uid(), true);
        other.setUserDesc("爱唱歌的" + other.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ChatEndpoints.setFollow(store, me.uid(), other.uid(), true);
        String gameId = GameEndpoints.addGame(store, "飞行棋" + other.uid(), "android");
        // the winner's app reports the game the two played
        StubApp.await(GameModel.get().saveGameResult("{\"result\":{\"gameId\":\"" + gameId + "\",\"resultType\":\"not_draw\","
                + "\"users\":[{\"uid\":" + other.uid() + "},{\"uid\":" + me.uid() + "}],\"winners\":[{\"uid\":" + other.uid() + "}]}}",
                "q1-" + other.uid()));

        UserInfoActivity profile = openProfile(other.uid());
        // The data binding is read from the first child of the content frame, which is the root
        // view the layout inflated.
        ProfileBinding binding = DataBindingUtil.findBinding(((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0));
        RecyclerView rows = profile.findViewById(R.id.rv_desc);
        // Each poll measures the list 1080px wide and up to 5000px tall and then lays it out, so
        // rows for data that has arrived are created and bound. The game's name showing marks the
        // week's games as loaded.
        waitFor(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 5000);
            return withText(rows, "飞行棋" + other.uid()) != null;
        });
        // the description row reads as one: the user's words alone, readable
        rows.requestLayout();
        TextView desc = withText(rows, "爱唱歌的" + other.uid());
        // The row holding the description must have no other visible leaf than `tv_desc`.
        assertEquals(Collections.singleton("tv_desc"), shownIn(rows.findContainingItemView(desc)));
        // 4.5:1 is the WCAG minimum contrast for normal-size text.
        double contrast = AVRoomActivityTest.lowestContrast(desc);
        assertTrue(desc.getText() + " reads at " + contrast + ":1", StubApp.onScreen(desc) && contrast >= 4.5);
        assertEquals("1", binding.nameText.getText().toString());
        assertEquals("2", binding.signText.getText().toString());
        // No toast means the screen reported no error while loading.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void followsAUserFromTheirProfile() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret2");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        UserInfoActivity profile = openProfile(other.uid());

        // the follow button answers once the profile has come from the server (its ID shows)
        waitFor(() -> ((TextView) profile.findViewById(R.id.tv_nick)).length() > 0);
        TextView follow = profile.findViewById(R.id.tv_follow);
        // The follow button's text must reach at least 4.5:1 contrast.
        double contrast = AVRoomActivityTest.lowestContrast(follow);
        assertTrue(follow.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        StubApp.tap(follow);
        // Passes only once the stub store records that me follows other.
        waitFor(() -> ChatEndpoints.follows(store, me.uid(), other.uid()));
    }

    /** Job Q8: the profile's more menu reports the user on the report page. */
    @Test
    public void reportsAUserFromTheirProfile() throws Exception {
        Account other = StubApp.server().store().createAccount(StubApp.newPhone(), "secret2");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        UserInfoActivity profile = openProfile(other.uid());

        // The menu entry is found by its text inside the dialog's own window, not in the
        // activity's views.
        StubApp.tap(withText(moreMenu(profile).getWindow().getDecorView(), "举报"));

        Intent page = shadowOf(profile).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The report page's URL is the report base followed by the reported uid and
        // `source=personal`.
        assertEquals(UriProvider.getUserReportUrl() + "?reportUid=" + other.uid() + "&source=personal",
                page.getStringExtra(CommonWebViewActivity.KEY_URL));
    }

    /** Job M12: the profile's more menu black-lists the user, once confirmed. */
    @Test
    public void blackListsAUserFromTheirProfile() throws Exception {
        Account other = StubApp.server().store().createAccount(StubApp.newPhone(), "secret2");
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        UserInfoActivity profile = openProfile(other.uid());

        StubApp.tap(withText(moreMenu(profile).getWindow().getDecorView(), "拉黑"));
        // The dialog shown after the black-list entry is the confirmation; tapping its 确定 text
        // confirms.
        StubApp.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        waitFor(() -> ShadowToast.showedToast("已经成功将对方加入黑名单"));
        // The black list is checked by the uid as a string.
        assertTrue(BlackListManager.get().isInBlackList(String.valueOf(other.uid())));
    }

    /** The profile's more menu, which opens once the profile has come from the server. */
    private static Dialog moreMenu(UserInfoActivity profile) throws InterruptedException {
        // Taps the more button on every poll, because the menu only opens once the profile has
        // loaded. It stops as soon as the latest dialog is a `BottomPopupDialog`, and that dialog
        // is the one returned.
        waitFor(() -> {
            StubApp.tap(profile.findViewById(R.id.iv_edit));
            return ShadowDialog.getLatestDialog() instanceof BottomPopupDialog;
        });
        return ShadowDialog.getLatestDialog();
    }
}
