/*
 * Drives the fans, followed-users, contacts and share-picker screens in Robolectric against the
 * stub server. Each test seeds accounts and follow links straight into the server Store, logs in,
 * opens the screen through a real Intent, and polls until the wanted row shows. It then acts on
 * that row and checks the server state, the toast or the result handed back. The helpers chain
 * together: open builds the screen, waitFor idles and sleeps until a condition holds, findText and
 * itemOf find a row by its visible words, and touch or StubApp.tap act on it.
 */
package com.dratavan.erban.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.home.fragment.AttentionListFragment;
import com.dratavan.erban.ui.im.friend.ActFriendList;
import com.dratavan.erban.ui.im.friend.FriendListFragment;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.Store;

/**
 * Jobs M8 (contacts: friends), M9 (my fans, follow back), M10 (the users I follow) and M11 (a
 * share target picked from the lists): each list opened as its screen opens it, filled from
 * stubs/server, and the row's action done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RelationListsTest {

    /**
     * Set again in each setup after StubApp.startApp, so every test writes follows into the store
     * of the server its app talks to.
     */
    private Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the class, before any per-test setup; startApp below reads the store
        // through the same StubApp.server() call.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        // Read after startApp so the helpers and tests below use the store of this run.
        store = StubApp.server().store();
    }

    private Account user(String nick) {
        // Each call takes a fresh phone from StubApp.newPhone(), so repeated calls never collide;
        // the account only exists on the server and is never logged in.
        Account a = store.createAccount(StubApp.newPhone(), "other-pass1");
        a.setNick(nick);
        return a;
    }

    /** Starts the activity the way the Me page does: an Intent fired from an activity. */
    private static <T extends Activity> T open(Class<T> type) {
        // A bare Activity stands in for the launching screen; its shadow records the started
        // Intent instead of launching it, and that exact Intent (extras included) is then used to
        // build and set up the target through create, start and resume.
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        me.startActivity(new Intent(me, type));
        Intent started = shadowOf(me).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static TextView findText(View root, String text) {
        // Depth-first, pre-order search that checks the root itself first; contentEquals compares
        // the characters, so a styled or spanned text still matches, and the first match in child
        // order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView in the subtree shows exactly those words, which the polling
        // lambdas treat as not there yet.
        return null;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // The condition is checked before any idling, so one already true returns at once;
        // otherwise each round runs the queued main-thread work, then sleeps 20 ms so background
        // calls to the stub server can finish.
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            StubApp.idle();
            Thread.sleep(20);
        }
    }

    /** A finger's tap on the middle of the view's part of the screen, as the window hands it on. */
    private static void touch(View view) {
        // Unlike StubApp.tap, the down and up events go through the window's root view, so the
        // touch is routed by hit-testing to whatever view lies under the centre, such as the row's
        // own click handler.
        assertTrue(StubApp.onScreen(view));
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        // Both events share one timestamp, a tap of zero length, so it is never taken for a long
        // press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            // MotionEvent.obtain takes events from a pool, so each is handed back once dispatched.
            event.recycle();
        }
        StubApp.idle();
    }

    /** The list item that holds the text. */
    private static View itemOf(TextView text) {
        // Walks up from the text until its parent is the RecyclerView; the text must sit inside a
        // list row, or the walk leaves the view tree.
        View v = text;
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The empty page is checked before any follow exists; the follow is then stored on the server
     * and the screen opened again, so the second screen loads a list that holds the fan.
     */
    @Test
    public void aFanIsListedAndFollowedBack() throws Exception {
        Account fan = user("粉丝甲");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        // no fan yet: the empty page says so in words
        assertEquals("还没有粉丝", emptyText(open(FansListActivity.class), FansListFragment.class));
        ChatEndpoints.setFollow(store, fan.uid(), me.uid(), true);

        FansListActivity fans = open(FansListActivity.class);
        View root = fans.getWindow().getDecorView();
        waitFor("the fan on the list", () -> findText(root, "粉丝甲") != null);
        View follow = itemOf(findText(root, "粉丝甲")).findViewById(R.id.attention_img);
        // Before following back, the row's follow button shows the not-yet-followed label.
        assertEquals("+关注", ((TextView) follow).getText().toString());
        StubApp.tap(follow);

        // Both waits poll: first for the follow from me to the fan in the store, then for any
        // toast, whose words are then compared.
        waitFor("the follow on the server", () -> ChatEndpoints.follows(store, me.uid(), fan.uid()));
        waitFor("the follow-back toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    /** The words of the empty page the screen's fragment of that type shows, once shown. */
    private static String emptyText(FragmentActivity screen, Class<? extends Fragment> type) throws Exception {
        // A one-slot array lets the lambda hand the found view back, since a lambda may only
        // capture effectively final locals.
        TextView[] text = new TextView[1];
        // Waits for three things in turn: the fragment is added, its view holds no_data_text, and
        // that text is non-empty, since the view can exist before its words are set.
        waitFor("the empty page", () -> StubApp.findFragment(screen.getSupportFragmentManager(), type) != null
                && (text[0] = StubApp.findFragment(screen.getSupportFragmentManager(), type).getView().findViewById(R.id.no_data_text)) != null
                && text[0].length() > 0);
        return text[0].getText().toString();
    }

    /**
     * The user is followed only from my side, so they show on the followed list; the tap is a real
     * touch through the window, and the next Intent the list started must open the profile.
     */
    @Test
    public void aFollowedUserIsListedAndATapOpensTheProfile() throws Exception {
        Account idol = user("关注乙");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass2");
        ChatEndpoints.setFollow(store, me.uid(), idol.uid(), true);

        AttentionListActivity list = open(AttentionListActivity.class);
        View root = list.getWindow().getDecorView();
        waitFor("the followed user on the list", () -> findText(root, "关注乙") != null);
        touch(findText(root, "关注乙"));

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aFriendFollowedBothWaysIsInTheContacts() throws Exception {
        // Unlike the other tests, both follows are stored before the login, which goes through
        // AuthModel with the same phone and password and then waits up to the deadline for the
        // logged-in user's info.
        Account friend = user("好友丙");
        String phone = StubApp.newPhone();
        Account me = store.createAccount(phone, "me-pass3");
        ChatEndpoints.setFollow(store, friend.uid(), me.uid(), true);
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        StubApp.await(com.dratavan.xchat_android_core.auth.AuthModel.get().login(phone, "me-pass3", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        ActFriendList contacts = open(ActFriendList.class);
        View root = contacts.getWindow().getDecorView();
        waitFor("the friend in the contacts", () -> findText(root, "好友丙") != null);
        assertTrue(findText(root, "好友丙").isShown());
    }

    /**
     * A plain activity plays the room; startPickForOp100 starts the picker from it, and the picker
     * is built from the Intent the room's shadow recorded.
     */
    @Test
    public void aFanPickedAsShareTargetIsHandedBackToTheRoom() throws Exception {
        Account fan = user("粉丝丁");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass4");
        ChatEndpoints.setFollow(store, fan.uid(), me.uid(), true);

        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        SelectFriendActivity.startPickForOp100(room);
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        View root = select.getWindow().getDecorView();
        // The fan's row is looked for across the whole window, so it can be found before its tab
        // is the one shown.
        waitFor("the fan on the fans tab", () -> findText(root, "粉丝丁") != null);
        // no friend and no one I follow: those pages say so in words, the friends page on the screen
        assertEquals(Arrays.asList("还没有好友", "还没有关注任何人"),
                Arrays.asList(emptyText(select, FriendListFragment.class), emptyText(select, AttentionListFragment.class)));
        // Of the two empty pages, only the friends page must be on screen, as the picker's first
        // page.
        assertTrue(StubApp.onScreen(StubApp.findFragment(select.getSupportFragmentManager(), FriendListFragment.class)
                .getView().findViewById(R.id.no_data_text)));
        // the fans tab, then the frames its page scrolls in on
        StubApp.tap((View) findText(root, select.getString(R.string.tab_title_fans)).getParent());
        ViewPager pages = select.findViewById(R.id.viewpager);
        // Each poll calls computeScroll to move the pager's scroller on; it is done once the
        // scroll offset is two page widths, the third page, for example 960 on a 480-wide pager.
        waitFor("the fans page", () -> {
            pages.computeScroll();
            return pages.getScrollX() == 2 * pages.getWidth();
        });
        StubApp.tap(itemOf(findText(root, "粉丝丁")).findViewById(R.id.rly));
        // Picking the row opens a confirm dialog from the picker's dialog manager; its button is
        // found by its words inside the dialog's own window.
        StubApp.tap(findText(select.getDialogManager().getDialog().getWindow().getDecorView(), "确定"));
        StubApp.idle();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picked fan's uid comes back as a string extra with an OK result, and the picker
        // finishes.
        assertEquals(String.valueOf(fan.uid()), shadowOf(select).getResultIntent().getStringExtra("EXTRA_TARGET_UID"));
        assertTrue(select.isFinishing());
    }
}
