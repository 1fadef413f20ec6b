/*
 * Tests a family's public page and the ways to reach it. It also holds helpers that the other
 * family tests import statically. waitFor polls a condition while advancing the main looper, and
 * home builds the main screen and discards what it launches by itself. next turns the latest
 * started intent into the expected activity, and row lays out and returns one list item. Most
 * tests seed the test server's store, log in, and drive screens built from the intents that each
 * previous screen started; the last test calls the presenter directly.
 */
package com.dratavan.erban.family.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.android.material.appbar.AppBarLayout;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.FamilyEndpoints;
import stubs.server.Store;

/**
 * Jobs X1 (family home: join, and opened from a member's profile) and X2 (plaza and search): route
 * 10 opens a family's page and its join button makes the user a member; a member's profile shows its
 * family, which a tap opens; the plaza lists the families and its search finds one by
 * name; then the rule that a family with verification takes an application instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class FamilyHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * The condition is checked before each step, so one that is already true returns at once. Each
     * miss runs 20 ms of main-looper time and sleeps 10 ms of real time, so server and background
     * work can answer. Past StubApp.DEADLINE_MILLIS of wall time, it fails with "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * The route calls that follow read the next started intent, so the queue must hold only
     * theirs.
     */
    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // Drains every intent MainActivity started during its own start-up.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    /**
     * Reads the intent at once, without waiting. With none started, the intent is null and this
     * throws; a wrong target fails the class-name assert.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Scrolls the list to its row at position and answers the row, as the screen lays it out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StubApp.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Null when the row has not been laid out, for example before the adapter has data, so
        // callers inside waitFor can simply try again.
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void joinAFamilyFromItsPage() throws Exception {
        Store store = StubApp.server().store();
        Account leader = store.createAccount(StubApp.newPhone(), "secret1");
        // The leader never logs in; the user who joins is a separate new account.
        String familyId = FamilyEndpoints.createFamily(store, leader.uid(), "星河家族");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // My family state is synced before the page opens, because the page reads it when deciding
        // what to show.
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());

        MainActivity main = home();
        RouterHelper.routeTo(main, 10, familyId);
        FamilyHomeActivity page = next(main, FamilyHomeActivity.class);
        View join = page.findViewById(R.id.rl_join_family);
        // The page loads from the server after it opens, so the join button is awaited visible and
        // wired before the tap.
        waitFor(() -> join.getVisibility() == View.VISIBLE && join.hasOnClickListeners());

        StubApp.tap(join);

        // The toast is the page's own confirmation; the server store is then checked for the
        // membership itself.
        waitFor(() -> "加入成功.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FamilyEndpoints.isMember(store, familyId, me.uid()));
    }

    @Test
    public void aMembersProfileShowsTheFamilyAndOpensIt() throws Exception {
        Store store = StubApp.server().store();
        Account leader = store.createAccount(StubApp.newPhone(), "secret1");
        Account member = store.createAccount(StubApp.newPhone(), "secret2");
        String familyId = FamilyEndpoints.createFamily(store, leader.uid(), "资料家族");
        FamilyEndpoints.addMember(store, familyId, member.uid());
        // The viewer is a third account, neither leader nor member.
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = home();
        // Opens the member's profile, whose list includes a row for the member's family.
        Navigator.openUserInfo(main, member.uid());
        UserInfoActivity profile = next(main, UserInfoActivity.class);
        RecyclerView rows = profile.findViewById(R.id.rv_desc);
        // the user swipes the page up: the header scrolls away under the toolbar
        ((AppBarLayout) profile.findViewById(R.id.abl_user_info)).setExpanded(false, false);
        // A one-slot array lets the lambda hand the found text out.
        TextView[] name = new TextView[1];
        StubApp.waitFor(() -> {
            // Every row of the family type is scrolled to on each try, because the list can grow
            // as the profile loads.
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                if (rows.getAdapter().getItemViewType(i) == 13) { // the family row
                    rows.scrollToPosition(i);
                }
            }
            name[0] = StubApp.findText(rows, "资料家族");
            // The name must be both found and on screen, not merely laid out somewhere in the
            // list.
            return name[0] != null && StubApp.onScreen(name[0]);
        });

        // the row holding the name
        StubApp.tap((View) name[0].getParent().getParent());
        FamilyHomeActivity page = next(profile, FamilyHomeActivity.class);
        TextView title = page.findViewById(R.id.tv_name);
        // The page title fills in after loading, so it is awaited until it shows the family's
        // name.
        StubApp.waitFor(() -> "资料家族".equals(title.getText().toString()) && StubApp.onScreen(title));
        // the name reads on the header's picture
        StubApp.waitFor(() -> ((ImageView) page.findViewById(R.id.iv_family_bg)).getDrawable() != null);
        // The title is drawn over the header picture, so the picture is awaited first. The lowest
        // contrast against it must then reach 4.5:1.
        double contrast = AVRoomActivityTest.lowestContrast(title);
        assertTrue("the name reads at " + contrast + ":1", contrast >= 4.5);
    }

    @Test
    public void findAFamilyInThePlazaAndBySearch() throws Exception {
        Store store = StubApp.server().store();
        Account leader = store.createAccount(StubApp.newPhone(), "secret1");
        // The leader's uid makes the name unique among families in the shared store, so the search
        // can expect exactly one result.
        String name = "搜索家族" + leader.uid();
        String familyId = FamilyEndpoints.createFamily(store, leader.uid(), name);
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        // Without a family id the family page is empty and leads to the plaza.
        MainActivity main = home();
        // A null family id opens the page in its empty state.
        FamilyHomeActivity.start(main, null);
        FamilyHomeActivity empty = next(main, FamilyHomeActivity.class);
        FamilyPlazaActivity.start(empty);
        FamilyPlazaActivity plaza = next(empty, FamilyPlazaActivity.class);
        RecyclerView families = plaza.findViewById(R.id.recycler_view);
        // The plaza must list at least one family; the one just made is on the server.
        waitFor(() -> families.getAdapter().getItemCount() > 0);

        FamilySearchActivity.start(plaza);
        FamilySearchActivity search = next(plaza, FamilySearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        // The search runs only when its button is tapped, not while typing.
        StubApp.tap(search.findViewById(R.id.tv_search));

        RecyclerView found = search.findViewById(R.id.recycler_view);
        waitFor(() -> found.getAdapter().getItemCount() == 1);
        StubApp.tap(row(found, 0));
        Intent open = shadowOf(search).getNextStartedActivity();
        // The tapped result starts a family page, with the family's id carried in the KEY_EXTRA_1
        // extra.
        assertEquals(familyId, open.getStringExtra("KEY_EXTRA_1"));
    }

    @Test
    public void aFamilyWithVerificationTakesAnApplication() throws Exception {
        Store store = StubApp.server().store();
        Account leader = store.createAccount(StubApp.newPhone(), "secret1");
        String familyId = FamilyEndpoints.createFamily(store, leader.uid(), "审核家族");
        // Verify type 1 is the setting under which joining takes an application instead.
        FamilyEndpoints.setVerifyType(store, familyId, 1);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        // The presenter is driven without its screen.
        com.dratavan.erban.family.presenter.FamilyHomePresenter presenter =
                new com.dratavan.erban.family.presenter.FamilyHomePresenter();
        // Loading first also confirms that the server reports the verify type. applyJoinFamily
        // names no family itself, and it is called on the same presenter after that load.
        assertEquals(1, StubApp.await(presenter.loadFamilyInfo(familyId)).getVerifyType());
        StubApp.await(presenter.applyJoinFamily("我想加入"));

        // The application leaves me outside the family, and the family info then reports an enter
        // status of 0.
        assertFalse(FamilyEndpoints.isMember(store, familyId, me.uid()));
        assertEquals(0, StubApp.await(presenter.loadFamilyInfo(familyId)).getEnterStatus());
    }
}
