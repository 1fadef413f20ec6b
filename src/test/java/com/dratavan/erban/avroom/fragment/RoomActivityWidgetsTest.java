package com.dratavan.erban.avroom.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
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

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.DragonBallConfig;
import stubs.server.RoomActivityEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * E14, the room's activity widgets: the recharge-gift page that a user who never charged is shown
 * a while after entering a room; the dragon-ball draw of a user on the mic; the countdown of a
 * room's runaway activity; the party game (truth or dare) a room runs; a room activity's entrance
 * opens its page and the tap is logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomActivityWidgetsTest {

    private Store store;
    private Account me;
    private Account owner;
    private ActivityController<AVRoomActivity> room;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        owner = store.createAccount(StubApp.newPhone(), "secret2");
    }

    @After
    public void leaveRoomState() {
        // the room's timers (the recharge page's) end with its screen
        if (room != null) {
            room.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    private AVRoomActivity enterRoom() throws Exception {
        return enterRoom(owner.uid());
    }

    private AVRoomActivity enterRoom(long roomOwner) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, roomOwner);
        Intent next = shadowOf(main).getNextStartedActivity();
        room = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        waitFor(() -> RoomEndpoints.isInRoom(store, roomOwner, me.uid()));
        return room.get();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aUserWhoNeverChargedIsShownTheRechargeGiftPage() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "充值有礼房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AVRoomActivity activity = enterRoom();

        // the page comes 15 seconds after the room was entered
        WebPageLauncher[] page = new WebPageLauncher[1];
        waitFor(() -> (page[0] = StubApp.findFragment(activity.getSupportFragmentManager(), WebPageLauncher.class)) != null);
        assertTrue(page[0].getArguments().getString("url").endsWith("/rule/charge/index.html"));
    }

    /** Taps the first seat after the owner's; returns the dragon-ball row, once it shows for me on the mic. */
    private View takeASeat(View screen) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView seats = screen.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() > 1);
        StubApp.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image));
        waitFor(() -> RoomEndpoints.seats(store, owner.uid()).containsValue(me.uid()));
        View dragon = screen.findViewById(R.id.layout_dragon);
        waitFor(() -> dragon.getVisibility() == View.VISIBLE);
        return dragon;
    }

    @Test
    public void aUserOnTheMicDrawsDragonBalls() throws Exception {
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        me.setAvatar("http://127.0.0.1/avatar.png");
        // the start-up data (with the room faces) the splash screen loads
        StubApp.await(InitialModel.get().init(false));
        RoomEndpoints.openRoom(store, owner.uid(), "龙珠房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AVRoomActivity activity = enterRoom();
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);
        View screen = room[0].getView();

        View dragon = takeASeat(screen);
        StubApp.tap(screen.findViewById(R.id.iv_dragon_start_button));

        View play = screen.findViewById(R.id.play_dragon);
        waitFor(() -> play.getVisibility() == View.VISIBLE);
        assertEquals(3, DragonBallConfig.drawnBalls(store, owner.uid(), me.uid()).size());

        // a second tap ends the round: the server drops the balls
        StubApp.tap(play);
        waitFor(() -> play.getVisibility() == View.INVISIBLE);
        assertNull(DragonBallConfig.drawnBalls(store, owner.uid(), me.uid()));
    }

    @Test
    public void theRoomsRunawayCountdownShows() throws Exception {
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        RoomEndpoints.openRoom(store, owner.uid(), "暴走房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomActivityEndpoints.addActivity(store, "7", "暴走抽奖", "http://127.0.0.1/act.png", "http://127.0.0.1/act.html", 2);
        RoomActivityEndpoints.startRunaway(store, owner.uid(), 600); // long, as it runs in wall time
        AVRoomActivity activity = enterRoom();

        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);
        View timer = room[0].getView().findViewById(R.id.activity_timer);
        TextView seconds = timer.findViewById(R.id.tv_time);
        waitFor(() -> timer.getVisibility() == View.VISIBLE && seconds.getText().toString().endsWith("秒"));
        int left = Integer.parseInt(seconds.getText().toString().replace("秒", ""));
        // the countdown runs on the app's clock, which the waits above move on
        assertTrue(left > 0 && left <= 600);
        // on a mic (the dragon-ball row and music bar show) it shows whole on the screen, with nothing drawn over it
        takeASeat(room[0].getView());
        Rect shown = new Rect();
        waitFor(() -> StubApp.onScreen(seconds));
        assertTrue(seconds.isShown() && seconds.getGlobalVisibleRect(shown) && seconds.getHeight() > 0
                && shown.width() == seconds.getWidth() && shown.height() == seconds.getHeight());
        assertEquals(Collections.emptyList(), AVRoomActivityTest.drawnOver(seconds));
    }

    @Test
    public void theRoomsPartyGameOpensAndItsOwnerEndsIt() throws Exception {
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        // the game's own web page starts a round in the room; from there the app's code takes over
        RoomEndpoints.openRoom(store, me.uid(), "派对游戏房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomActivityEndpoints.addPartyGame(store, 9, "真心话大冒险", "http://127.0.0.1/party.png", "http://127.0.0.1/party.html");
        RoomActivityEndpoints.startPartyGame(store, me.uid(), 9);
        AVRoomActivity activity = enterRoom(me.uid());
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);
        View screen = room[0].getView();

        View entrance = screen.findViewById(R.id.rl_party_game);
        waitFor(() -> entrance.getVisibility() == View.VISIBLE);
        StubApp.tap(entrance);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = room[0].getChildFragmentManager().findFragmentByTag("party_game");
        assertEquals("http://127.0.0.1/party.html", page.getArguments().getString("url"));

        // the owner goes back from the game's page and closes the game: the confirm's 确定 ends the round on the server
        ((DialogFragment) page).requireDialog().onBackPressed();
        StubApp.tap(screen.findViewById(R.id.iv_party_game_close));
        StubApp.tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor(() -> RoomActivityEndpoints.runningPartyGame(store, me.uid()) == null);
        assertEquals(View.GONE, entrance.getVisibility());
    }

    @Test
    public void aRoomActivitysEntranceOpensItsPageAndLogsTheTap() throws Exception {
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        RoomEndpoints.openRoom(store, owner.uid(), "活动房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomActivityEndpoints.addActivity(store, "8", "周年庆", "http://127.0.0.1/act.png", "http://127.0.0.1/anniversary.html", 1);
        AVRoomActivity activity = enterRoom();
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);

        View banner = room[0].getView().findViewById(R.id.activity_img);
        waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.iv_cover) != null);
        StubApp.tap(banner.findViewById(R.id.iv_cover));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        waitFor(() -> RoomActivityEndpoints.visits(store, "8").contains(me.uid() + ":2"));
    }
}
