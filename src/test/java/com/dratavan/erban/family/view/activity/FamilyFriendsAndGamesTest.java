/*
 * Covers two family features end to end under Robolectric. One is inviting a followed account into
 * the leader's family from the family page's more menu; the other is opening a family game from a
 * team chat's action panel. Each test seeds the test server's store, logs in, and walks screens by
 * building each next activity from the intent the previous one started. The private helpers search
 * the view tree depth first, for a title-bar action by its icon or a text view by its exact text.
 * They also wait for a started intent rather than reading it at once.
 */
package com.dratavan.erban.family.view.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.relation.ui.fragment.AttentionListFragment;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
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

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.FamilyEndpoints;
import stubs.server.SocialEndpoints;
import stubs.server.Store;

/**
 * Jobs X6 (invite a followed user into my family from the family page's more menu) and X7 (the
 * family games, from the team chat's action panel).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class FamilyFriendsAndGamesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Shared by both tests; each one creates its own accounts in the store.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Waits until the given screen has started some intent, checks that it targets the expected
     * class, and builds that activity. Peeking leaves the intent queued, so the following get
     * still returns it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Unlike the shared version, this returns the item view with no null check, so it is called
     * only once the row's data is known to be there.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StubApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks the tree depth first and taps the first view whose tag is a title-bar action with the
     * given icon, returning true so the walk stops. False means no such action has been built yet,
     * which lets waitFor try again.
     */
    private static boolean clickAction(View view, int drawable) {
        if (view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getDrawable() == drawable) {
            StubApp.tap(view);
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickAction(((ViewGroup) view).getChildAt(i), drawable)) {
                return true;
            }
        }
        return false;
    }

    /**
     * contentEquals compares characters against any CharSequence, so styled text matches too. The
     * first match in depth-first order wins, and null means none.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void inviteAFollowedUserIntoMyFamily() throws Exception {
        Store store = StubApp.server().store();
        Account friend = store.createAccount(StubApp.newPhone(), "secret2");
        friend.setNick("好友" + friend.uid());
        Account me = store.createAccount(StubApp.newPhone(), "secret1");
        me.setNick("user" + me.uid());
        String familyId = FamilyEndpoints.createFamily(store, me.uid(), "邀请家族" + me.uid());
        StubApp.login(me, "secret1");
        // The follow exists only on the server; the follows tab loads it from there.
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // Discards each intent the home screen started by itself, so next sees only the route's
        // intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        RouterHelper.routeTo(main, 10, familyId);
        FamilyHomeActivity page = next(main, FamilyHomeActivity.class);
        // Retried until the title bar has built its more action, and tapped as soon as it is
        // found.
        waitFor(() -> clickAction(page.findViewById(R.id.title_bar), R.drawable.ic_family_more));
        Dialog menu = ShadowDialog.getLatestDialog();
        StubApp.tap(menu.findViewById(R.id.tv_invite_friend));

        FamilySelectFriendActivity picker = next(page, FamilySelectFriendActivity.class);
        // the follows tab
        View tab = StubApp.findText(picker.findViewById(R.id.view_indicator), picker.getString(R.string.tab_title_attentions));
        // The label itself has no click handler, so the climb stops at the nearest ancestor that
        // has one, which is the tab.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        StubApp.tap(tab);
        androidx.viewpager.widget.ViewPager pages = picker.findViewById(R.id.viewpager);
        // the pages slide over frame by frame (computeScroll runs with each frame drawn)
        waitFor(() -> {
            pages.computeScroll();
            // Page 1 has settled when the scroll offset equals one page width; for a pager 1080
            // wide, that is a scrollX of 1080.
            return pages.getCurrentItem() == 1 && pages.getScrollX() == pages.getWidth();
        });
        // A one-slot array lets the lambda hand the found list out.
        RecyclerView[] follows = new RecyclerView[1];
        waitFor(() -> {
            // The follows fragment may have no view while the pager settles, so the fragments are
            // scanned again on each try.
            for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
                if (f instanceof AttentionListFragment && f.getView() != null) {
                    follows[0] = f.getView().findViewById(R.id.recycler_view);
                }
            }
            // One row, for the single account followed in this test; an empty adapter means the
            // list has not loaded yet.
            return follows[0] != null && follows[0].getAdapter() != null
                    && ((BaseQuickAdapter<?, ?>) follows[0].getAdapter()).getData().size() == 1;
        });
        StubApp.tap(row(follows[0], 0));
        // Confirms the invite in the dialog that the row opened.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        // The invite reaches the server asynchronously, so the store is polled for it. The picker
        // is expected to close once it is sent.
        waitFor(() -> SocialEndpoints.invitedToFamily(store, familyId, friend.uid()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void openAFamilyGameFromTheTeamChat() throws Exception {
        Store store = StubApp.server().store();
        Account member = store.createAccount(StubApp.newPhone(), "secret2");
        Account me = store.createAccount(StubApp.newPhone(), "secret1");
        me.setNick("user" + me.uid());
        String familyId = FamilyEndpoints.createFamily(store, me.uid(), "游戏家族" + me.uid());
        StubApp.login(me, "secret1");
        FamilyEndpoints.addMember(store, familyId, member.uid());
        // The link carries the leader's uid, so it differs from any game link made by other tests
        // in the shared store.
        String link = "http://games/" + me.uid();
        SocialEndpoints.addFamilyGame(store, "家族跳一跳", link);
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());
        LuckyMoneyModel teams = new LuckyMoneyModel();
        // Makes the team through the model rather than the UI, with the leader as owner and the
        // one member listed.
        StubApp.await(teams.createTeam(familyId, String.valueOf(me.uid()), "icon.png", "游戏群", false,
                new String[]{String.valueOf(member.uid())}));
        // The team's id is taken from the leader's team list, since the chat route needs it.
        String tid = StubApp.await(teams.loadTeamList()).get(0).getTid();

        // A bare activity serves only as the context that the route starts from.
        Activity family = Robolectric.buildActivity(Activity.class).setup().get();
        // Keeps this route more than 600 ms after any earlier one, which RouterHelper would
        // otherwise drop.
        Thread.sleep(600);
        // Route 11 with a team id opens that team's chat.
        RouterHelper.routeTo(family, 11, tid);
        NimTeamMessageActivity chat = next(family, NimTeamMessageActivity.class);
        View root = chat.getWindow().getDecorView();
        String action = chat.getString(R.string.action_family_game);
        // The action panel is built after the chat opens, so its label is awaited before anything
        // is tapped.
        waitFor(() -> withText(root, action) != null);
        // the input bar's "more" button opens the actions
        ViewGroup input = (ViewGroup) withText(root, action).getParent().getParent();
        // Opens the panel before the action inside it is tapped.
        StubApp.tap(((ViewGroup) input.getChildAt(0)).getChildAt(0));
        StubApp.tap(withText(root, action));

        FamilyGameListActivity games = next(chat, FamilyGameListActivity.class);
        RecyclerView list = games.findViewById(R.id.recycler_view);
        // the search header, then the game
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        StubApp.tap(row(list, 1));
        // Tapping the game starts the web view with the stored link as its URL extra, and the two
        // asserts check exactly that.
        Intent web = shadowOf(games).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(link, web.getStringExtra(CommonWebViewActivity.KEY_URL));
    }
}
