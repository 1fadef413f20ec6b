package com.dratavan.erban.avroom.widget;

import static com.dratavan.xchat_android_core.testing.StubApp.findText;
import static com.dratavan.xchat_android_core.testing.StubApp.roomScreen;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.dialog.RoomPkResultDialog;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.ui.widget.giftdialog.AllServiceOwnRoomDialog;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.RoomPk;
import stubs.server.RoomSocket;
import stubs.server.Store;

/**
 * Job E11 (room gift-value PK): the owner of a party room opens the operation panel from the
 * bottom bar, picks "开启房间PK" and confirms; the server opens the PK and the room shows its PK bar,
 * the chat's newest row still whole.
 * When the round's time is over the room shows the result: the winning side's top sender and score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GiftValuePKViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private ActivityController<AVRoomActivity> roomController;

    @After
    public void leaveRoomState() {
        // the room screen ends with its test: left open, it still hears the next test's room events
        if (roomController != null) {
            roomController.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
        System.clearProperty("app.socket");
    }

    /** Opens the operation panel from the room's bottom bar and waits for the option. */
    private static View option(View room, String name) throws Exception {
        StubApp.tap(room.findViewById(R.id.icon_room_send_magic));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof RoomOperationDialog);
        View root = panel.getWindow().getDecorView();
        waitFor(name, () -> findText(root, name) != null);
        View item = findText(root, name);
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    @Test
    public void theOwnerOpensTheRoomPkAndTheRoomShowsItsBar() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        Store store = StubApp.server().store();
        // the owner takes a mic on entering; the mic shows its nick and avatar
        me.setNick("PK房主");
        me.setAvatar("http://img/pk.png");
        View screen = myRoom(store, me).getView();
        View pkBar = screen.findViewById(R.id.pk_view);
        assertEquals(View.GONE, pkBar.getVisibility());
        // the room's chat is full, its newest row at its foot
        String[] texts = {"今天房间里真热闹，欢迎新来的朋友们一起聊天，有空常来坐坐", "第一次来这个房间，请大家多多关照，一起聊聊天吧",
                "今晚谁来唱首歌？点一首大家都会唱的老歌吧，一起合唱", "明天周末了，大家有什么安排吗？想出去走走又怕人太多"};
        for (String text : texts) {
            AVRoomActivityTest.sendsAndShowsWhole(screen, text);
        }

        StubApp.tap(option(screen, "开启房间PK"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        StubApp.tap(findText(confirm.getWindow().getDecorView(), "确定"));

        waitFor("the PK bar", () -> pkBar.getVisibility() == View.VISIBLE);
        assertTrue(AvRoomDataManager.get().isOpenRoomPK());
        StubApp.idle();
        // the bar's countdown shows, and the chat's newest row stays whole in view
        assertTrue(StubApp.onScreen(screen.findViewById(R.id.tv_counter)));
        assertTrue(AVRoomActivityTest.shownWhole(screen.findViewById(R.id.message_view), texts[texts.length - 1]) != null);
        // a fan's app takes the first seat after mine: the seat shows its team's mark, and nothing
        // lies over the fan's avatar
        Account fan = store.createAccount(StubApp.newPhone(), "fan-pass1");
        fan.setNick("蓝队队员");
        fan.setAvatar("http://img/fan.png");
        String ticket = store.issueTicket(store.issueAccessToken(fan.uid()));
        String im = "accid=" + fan.uid() + "&token=" + store.imToken(fan.uid());
        for (String call : new String[] {"stub/im/login?" + im, "stub/im/room/enter?" + im + "&roomId=" + AvRoomDataManager.get().getRoomId(),
                "room/mic/upRoomMic?micUid=" + fan.uid() + "&roomUid=" + me.uid() + "&position=0&ticket=" + ticket}) {
            HttpURLConnection post = (HttpURLConnection) new URL(StubApp.server().baseUrl() + call).openConnection();
            post.setRequestMethod("POST");
            assertEquals(200, post.getResponseCode());
        }
        RecyclerView seats = screen.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        waitFor("the fan's seat", () -> seats.findViewHolderForAdapterPosition(1) != null
                && findText(seats.findViewHolderForAdapterPosition(1).itemView, "蓝队队员") != null);
        View seat = seats.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(StubApp.onScreen(seat.findViewById(R.id.tv_pk_mark)));
        View avatar = seat.findViewById(R.id.avatar);
        assertTrue(StubApp.onScreen(avatar));
        assertEquals(Collections.emptyList(), AVRoomActivityTest.drawnOver(avatar));
        // a PK under way (its state came over the room socket) cannot be closed from the panel
        waitFor("the running PK", () -> AvRoomDataManager.get().pkStatus == 1);
        StubApp.tap(option(screen, "关闭房间PK"));
        assertEquals("PK中，不能关闭", ShadowToast.getTextOfLatestToast());
    }

    /** My own party room, opened from the home screen and entered as its owner. */
    private BaseRoomFragment<?, ?> myRoom(Store store, Account me) throws Exception {
        RoomEndpoints.openRoom(store, me.uid(), "PK房", RoomInfo.ROOMTYPE_HOME_PARTY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        roomController = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AVRoomActivity room = roomController.get();
        waitFor("my room", () -> RoomEndpoints.isInRoom(store, me.uid(), me.uid())
                && roomScreen(room.getSupportFragmentManager()) != null && AvRoomDataManager.get().isRoomOwner());
        return roomScreen(room.getSupportFragmentManager());
    }

    /** My own party room, its socket connected, where I open the PK and its round runs. */
    private BaseRoomFragment<?, ?> myRunningPk(Store store, Account me) throws Exception {
        System.setProperty("app.socket", RoomSocket.url(store));
        BaseRoomFragment<?, ?> screen = myRoom(store, me);
        waitFor("my room's socket", () -> RoomSocket.clients(store, me.uid()) == 1);
        StubApp.tap(option(screen.getView(), "开启房间PK"));
        StubApp.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("the running PK", () -> AvRoomDataManager.get().pkStatus == 1);
        return screen;
    }

    @Test
    public void theRoundEndsAndTheResultShowsTheTopSenderOfTheWinners() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        Store store = StubApp.server().store();
        Account fan = store.createAccount(StubApp.newPhone(), "fan-pass1");
        fan.setNick("大粉丝");
        store.credit(fan.uid(), "gold", 1000);
        BaseRoomFragment<?, ?> screen = myRunningPk(store, me);

        // the fan's app sends the owner (on the owner's mic: the blue side) three lollipops of 52 gold
        String ticket = store.issueTicket(store.issueAccessToken(fan.uid()));
        HttpURLConnection send = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "gift/send?giftId=2&giftNum=3&targetUids="
                + me.uid() + "&roomUid=" + me.uid() + "&ticket=" + ticket).openConnection();
        send.setRequestMethod("POST");
        assertEquals(200, send.getResponseCode());

        // the round's time is over
        RoomPk.timeUp(store, me.uid());
        waitFor("the result", () -> screen.getFragmentManager().findFragmentByTag("pk_result_dialog") instanceof RoomPkResultDialog);
        View result = ((RoomPkResultDialog) screen.getFragmentManager().findFragmentByTag("pk_result_dialog")).getView();
        readsResult(result, "大粉丝", "156");
        assertEquals("蓝方胜", ((TextView) screen.getView().findViewById(R.id.tv_counter)).getText().toString());
        assertEquals(0, AvRoomDataManager.get().pkStatus);

        // with the result closed, on my mic (the dragon-ball entry and the music bar beside the PK
        // bar), the result and both scores read apart, and 重新开始 starts the next round
        // the lollipops' whole-server banner lies over the room's top until its stay ends
        waitFor("the banner's stay", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof AllServiceOwnRoomDialog && d.isShowing()));
        // the other side: red, no sender, its labels on the loser's fill
        StubApp.tap(findText(result, "查看红方战绩"));
        readsResult(result, "", "0");
        assertEquals("查看蓝方战绩", ((TextView) result.findViewById(R.id.show_other)).getText().toString());
        StubApp.tap(result.findViewById(R.id.btn_close));
        View room = screen.getView();
        StubApp.await(AvRoomModel.get().upRoomMic(-1, false));
        waitFor("the music bar and the dragon balls", () -> findText(room, "我的曲库") != null
                && StubApp.onScreen(findText(room, "我的曲库")) && room.findViewById(R.id.layout_dragon).isShown());
        readApart(room);
        assertTrue(AVRoomActivityTest.lowestContrast(room.findViewById(R.id.btn_restart)) >= 4.5);
        StubApp.tap(room.findViewById(R.id.btn_restart));
        StubApp.tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        waitFor("the next round", () -> AvRoomDataManager.get().pkStatus == 1);
    }

    /**
     * With four-digit scores (blue 1008, red 1798) the blue score, the countdown and the
     * red score each read whole and apart in the notice row, on a mic (the dragon-ball entry and
     * the music bar beside them) and off it.
     */
    @Test
    public void fourDigitScoresAndTheCountdownReadApartOnAMicAndOffIt() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "me-pass1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what this test is about
        Store store = StubApp.server().store();
        Account fan = store.createAccount(StubApp.newPhone(), "fan-pass1");
        Account other = store.createAccount(StubApp.newPhone(), "other-pass1");
        store.credit(fan.uid(), "radish", 1008 + 1798);
        View screen = myRunningPk(store, me).getView();
        // the fan's app sends radishes (1 each) to me (blue) and to a listener off the mics (red)
        String ticket = store.issueTicket(store.issueAccessToken(fan.uid()));
        for (String gift : new String[] {"giftNum=1008&targetUids=" + me.uid(), "giftNum=1798&targetUids=" + other.uid()}) {
            HttpURLConnection send = (HttpURLConnection) new URL(StubApp.server().baseUrl() + "gift/send?giftId=4&" + gift
                    + "&roomUid=" + me.uid() + "&ticket=" + ticket).openConnection();
            send.setRequestMethod("POST");
            assertEquals(200, send.getResponseCode());
        }
        TextView blue = screen.findViewById(R.id.tv_blue_value);
        TextView red = screen.findViewById(R.id.tv_red_value);
        waitFor("the scores", () -> "1008".contentEquals(blue.getText()) && "1798".contentEquals(red.getText()));

        // on my mic the notice row also holds the dragon-ball entry and the music bar
        StubApp.await(AvRoomModel.get().upRoomMic(-1, false));
        waitFor("the music bar and the dragon balls", () -> findText(screen, "我的曲库") != null
                && StubApp.onScreen(findText(screen, "我的曲库")) && screen.findViewById(R.id.layout_dragon).isShown());
        readApart(screen);
        StubApp.await(AvRoomModel.get().downMic(-1));
        waitFor("off the mic", () -> !AvRoomDataManager.get().isOnMic(me.uid()));
        readApart(screen);
    }

    /**
     * The result's top sender and the side's score read whole and apart (a gap of 4dp or
     * more between them), and each of its texts at 4.5:1 or more on the fills the code sets.
     */
    private static void readsResult(View result, String nick, String score) {
        StubApp.idle();
        Rect[] shown = new Rect[2];
        int[] ids = {R.id.nick, R.id.pk_value};
        String[] says = {nick, score};
        for (int i = 0; i < ids.length; i++) {
            TextView text = result.findViewById(ids[i]);
            assertEquals(says[i], text.getText().toString());
            assertTrue(says[i] + " whole", says[i].isEmpty() || AVRoomActivityTest.shownWhole(result, says[i]) != null
                    && text.getLayout().getEllipsisCount(0) == 0);
            text.getGlobalVisibleRect(shown[i] = new Rect());
        }
        int gap = Math.round(4 * result.getResources().getDisplayMetrics().density);
        shown[0].inset(-gap, -gap);
        assertFalse(nick + " beside " + score, !nick.isEmpty() && Rect.intersects(shown[0], shown[1]));
        for (int id : new int[] {R.id.nick, R.id.gift_value, R.id.pk_value, R.id.tv_pk_value, R.id.tv_pk_member, R.id.show_other}) {
            TextView text = result.findViewById(id);
            assertTrue(text.getText() + " at 4.5:1", text.length() == 0 || AVRoomActivityTest.lowestContrast(text) >= 4.5);
        }
    }

    /** The PK bar's blue score, countdown and red score each show whole, and none lies over another. */
    private static void readApart(View screen) {
        StubApp.idle();
        Rect[] shown = new Rect[3];
        int[] ids = {R.id.tv_blue_value, R.id.tv_counter, R.id.tv_red_value};
        for (int i = 0; i < ids.length; i++) {
            TextView text = screen.findViewById(ids[i]);
            String says = text.getText().toString();
            assertTrue(says + " whole", AVRoomActivityTest.shownWhole(text, says) != null && text.getLayout().getEllipsisCount(0) == 0
                    && text.getPaint().measureText(says) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
            assertTrue(says + " at 4.5:1", AVRoomActivityTest.lowestContrast(text) >= 4.5); // another text drawn on it reads lower
            text.getGlobalVisibleRect(shown[i] = new Rect());
            for (int j = 0; j < i; j++) {
                assertFalse(says + " over " + shown[j], Rect.intersects(shown[i], shown[j]));
            }
        }
    }
}
