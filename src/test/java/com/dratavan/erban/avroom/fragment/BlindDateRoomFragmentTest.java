package com.dratavan.erban.avroom.fragment;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.dialog.BlindDateEffectDialog;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.opensource.svgaplayer.SVGAImageView;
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
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import stubs.server.Account;
import stubs.server.BlindDateEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * E12: in my blind-date room I sit on the presenter's seat and move the date from the
 * self-introduction to the heart choice; the server keeps the stage and the room shows the next
 * step (publishing the hearts); once two guests chose each other I publish the hearts and each
 * guest's (a heart flies over the room, then their match plays and I save its picture), start over,
 * and open the rules; the publish buttons and the chat's rows read on the room (4.5:1);
 * as a guest in another's blind-date room I take a guest's seat and it shows me.
 * E6, F8 in my blind-date room: on the presenter's seat, with the music bar shown, my newest texts
 * show whole; the title, ID and online count read whole, and the count opens the online list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class BlindDateRoomFragmentTest {

    private Store store;
    private Account me;
    private ActivityController<AVRoomActivity> room;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        statusBar("STANDARD_STATUS_BAR");
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what these tests are about
        me.setAvatar("http://127.0.0.1/avatar.png");
    }

    @After
    public void leaveRoomState() throws Exception {
        // the room screen and its dialogs end with their test, or their next frame runs in the next test's set-up
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (room != null && !room.get().isDestroyed()) {
            room.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
        statusBar("NO_STATUS_BAR"); // Robolectric's default, for the next tests
    }

    /**
     * A phone's status bar, 24dp, which the room's window draws under: Robolectric's own
     * (org.robolectric.shadows.SystemUi, not public in 4.18), shown (STANDARD_STATUS_BAR) or not
     * (NO_STATUS_BAR) on the default display.
     */
    private static void statusBar(String behavior) throws Exception {
        Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
        Method forDisplay = systemUi.getDeclaredMethod("systemUiForDefaultDisplay");
        Method setBehavior = systemUi.getDeclaredMethod("setStatusBarBehavior",
                Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
        Field chosen = systemUi.getDeclaredField(behavior);
        forDisplay.setAccessible(true);
        setBehavior.setAccessible(true);
        chosen.setAccessible(true);
        setBehavior.invoke(forDisplay.invoke(null), chosen.get(null));
    }

    /** The view's window draws a frame, as a phone's screen does before one reads it (Robolectric draws none). */
    private static void drawFrame(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** I open my blind-date room, sit on the presenter's seat and confirm the next step; returns the room's screen. */
    private View moveToTheHeartChoice() throws Exception {
        View screen = enterMyRoom("相亲房");
        takeThePresentersSeat(screen);
        View nextStep = screen.findViewById(R.id.phase_2);
        waitFor(() -> nextStep.getVisibility() == View.VISIBLE);
        StubApp.tap(nextStep);
        Dialog confirm = ShadowDialog.getLatestDialog();
        StubApp.tap(confirm.findViewById(android.R.id.button1));
        return screen;
    }

    /** I open my blind-date room of the given title; returns the room's screen. */
    private View enterMyRoom(String title) throws Exception {
        RoomEndpoints.openRoom(store, me.uid(), title, RoomInfo.ROOMTYPE_BLIND_DATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        room = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        AVRoomActivity activity = room.get();
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        BlindDateRoomFragment[] screen = new BlindDateRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BlindDateRoomFragment.class)) != null
                && screen[0].getView() != null);
        return screen[0].getView();
    }

    /** I take the presenter's seat, the first of the grid. */
    private void takeThePresentersSeat(View screen) throws Exception {
        shadowOf(room.get().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView seats = screen.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() > 1);
        // I look at the room a moment before I sit down (the seats' centres are taken half a second after they show)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StubApp.tap(seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.up_image));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(Arrays.asList(shadowOf(menu).getItems()).indexOf("上麦"));
        waitFor(() -> Long.valueOf(me.uid()).equals(RoomEndpoints.seats(store, me.uid()).get(-1)));
    }

    /** The presenter publishes the heart of the guest on the seat at adapter position item. */
    private static void publishSeat(RecyclerView seats, int item) throws Exception {
        TextView[] status = new TextView[1];
        waitFor(() -> (status[0] = seats.findViewHolderForAdapterPosition(item).itemView.findViewById(R.id.mic_status))
                .getText().toString().endsWith(".公布心动"));
        // its black text on its yellow, over the room (4.5:1)
        readsOnTheRoom(status[0]);
        StubApp.tap(status[0]);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
    }

    /** The text reads on its ground over the room, as drawn (4.5:1). */
    private static void readsOnTheRoom(TextView text) {
        drawFrame(text);
        double contrast = AVRoomActivityTest.lowestContrast(text);
        assertTrue(text.getText() + ": " + contrast, contrast >= 4.5);
    }

    private static void post(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubApp.server().baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private String ticket(Account account) {
        return store.issueTicket(store.issueAccessToken(account.uid()));
    }

    @Test
    public void thePresenterMovesTheDateThroughItsStagesAndOpensTheRules() throws Exception {
        View screen = moveToTheHeartChoice();

        waitFor(() -> BlindDateEndpoints.procedure(store, me.uid()) == 2);
        View publish = screen.findViewById(R.id.phase_3);
        waitFor(() -> publish.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.phase_2).getVisibility());

        // two guests' apps enter the room, take seats 0 and 5, and choose each other
        Account man = store.createAccount(StubApp.newPhone(), "secret2");
        Account woman = store.createAccount(StubApp.newPhone(), "secret3");
        woman.setNick("她");
        String roomUid = "&roomUid=" + me.uid();
        Account[] guests = {man, woman};
        for (int i = 0; i < guests.length; i++) {
            String ticket = ticket(guests[i]);
            String im = "accid=" + guests[i].uid() + "&token=" + store.imToken(guests[i].uid());
            post("stub/im/login?" + im);
            post("stub/im/room/enter?" + im + "&roomId=" + AvRoomDataManager.get().getRoomId());
            post("room/mic/upRoomMic?micUid=" + guests[i].uid() + "&position=" + 5 * i + roomUid + "&ticket=" + ticket);
        }
        post("room/blindDate/choose/guest?uid=" + man.uid() + "&position=0&choosePosition=5&chooseUid=" + woman.uid()
                + roomUid + "&ticket=" + ticket(man));
        post("room/blindDate/choose/guest?uid=" + woman.uid() + "&position=5&choosePosition=0&chooseUid=" + man.uid()
                + roomUid + "&ticket=" + ticket(woman));
        // their entries show in the chat, under the seats: the rows wholly in its view read (4.5:1)
        View chat = screen.findViewById(R.id.message_view);
        ArrayList<View> entries = new ArrayList<>();
        waitFor(() -> {
            entries.clear();
            chat.findViewsWithText(entries, woman.nick() + " 进入了房间", View.FIND_VIEWS_WITH_TEXT);
            return !entries.isEmpty();
        });
        drawFrame(chat);
        entries.clear();
        chat.findViewsWithText(entries, "进入了房间", View.FIND_VIEWS_WITH_TEXT);
        int whole = 0;
        for (View entry : entries) {
            Rect shown = new Rect();
            if (entry.getGlobalVisibleRect(shown) && shown.height() == entry.getHeight()) {
                whole++;
                double contrast = AVRoomActivityTest.lowestContrast((TextView) entry);
                assertTrue(((TextView) entry).getText() + ": " + contrast, contrast >= 4.5);
            }
        }
        assertTrue(whole + " of " + entries.size() + " rows shown whole", whole >= 2);
        // the presenter publishes the hearts, the button's word read on its fill
        readsOnTheRoom((TextView) publish);
        StubApp.tap(publish);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> BlindDateEndpoints.procedure(store, me.uid()) == 3);

        // then the man's: his heart flies over the room, in its gift layer, fully drawn, to the woman's own seat
        RecyclerView seats = screen.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        ViewGroup effects = (ViewGroup) StubApp.findFragment(room.get().getSupportFragmentManager(), RoomEffectFragment.class).getView();
        publishSeat(seats, 1);
        // frames come with the clock, as on a phone, not all at once when the looper idles
        ShadowChoreographer.setPaused(true);
        int[] heart = new int[2]; // its centre in the window on its last frame, before it lands and goes
        waitFor(() -> {
            View layer = effects.getChildAt(effects.getChildCount() - 1);
            for (int i = 0; layer instanceof GiftV2View && i < ((ViewGroup) layer).getChildCount(); i++) {
                View love = ((ViewGroup) layer).getChildAt(i);
                if (love instanceof SVGAImageView && ((SVGAImageView) love).getDrawable() != null && love.isShown()
                        && love.getWidth() > 0 && love.getHeight() > 0 && layer.getHeight() == effects.getHeight()) {
                    assertEquals(1f, love.getAlpha(), 0f);
                    assertEquals(255, ((SVGAImageView) love).getImageAlpha());
                    layer.getLocationInWindow(heart);
                    heart[0] += (int) (love.getLeft() + love.getTranslationX()) + love.getWidth() / 2;
                    heart[1] += (int) (love.getTop() + love.getTranslationY()) + love.getHeight() / 2;
                    return false;
                }
            }
            return heart[0] > 0;
        });
        ShadowChoreographer.setPaused(false);
        View cell = null;
        for (int i = 0; i < seats.getChildCount(); i++) {
            cell = StubApp.findText(seats.getChildAt(i), woman.nick()) != null ? seats.getChildAt(i) : cell;
        }
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        assertTrue(Arrays.toString(heart) + " in " + Arrays.toString(at), heart[0] >= at[0] && heart[0] < at[0] + cell.getWidth()
                && heart[1] >= at[1] && heart[1] < at[1] + cell.getHeight());
        // and the woman's: they chose each other, and the room plays their match
        publishSeat(seats, seats.getChildAdapterPosition(cell));
        BlindDateEffectDialog[] match = new BlindDateEffectDialog[1];
        waitFor(() -> (match[0] = StubApp.findFragment(room.get().getSupportFragmentManager(), BlindDateEffectDialog.class)) != null
                && match[0].getDialog() != null && match[0].getDialog().isShowing());
        // their avatars and nicks show over it, and I save its picture, the server's, to the album
        View effect = match[0].getView();
        waitFor(() -> StubApp.onScreen(effect.findViewById(R.id.civ_avatar_1)) && StubApp.onScreen(effect.findViewById(R.id.civ_avatar_2)));
        TextView nicks = effect.findViewById(R.id.tv_nick);
        assertTrue(StubApp.onScreen(nicks) && nicks.getHeight() > 0);
        assertEquals(woman.nick() + " & " + man.nick(), nicks.getText().toString());
        // readable over the room under the window (4.5:1)
        drawFrame(nicks);
        assertTrue(AVRoomActivityTest.lowestContrast(nicks, room.get().getWindow().getDecorView()) >= 4.5);
        shadowOf(room.get().getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StubApp.tap(effect.findViewById(R.id.bt_save));
        byte[] picture = new URL(StubApp.server().baseUrl() + "blindDate/match.png").openStream().readAllBytes();
        File album = DirectoryHelper.get().getAppAlubmDir();
        waitFor(() -> {
            File[] saved = album.listFiles((dir, name) -> name.startsWith("blind_data_room_"));
            try {
                return saved.length == 1 && Arrays.equals(picture, Files.readAllBytes(saved[0].toPath()));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });

        // once it has played and closed, the presenter starts over
        waitFor(() -> match[0].getDialog() == null || !match[0].getDialog().isShowing());
        View restart = screen.findViewById(R.id.phase_1);
        waitFor(() -> restart.getVisibility() == View.VISIBLE);
        readsOnTheRoom((TextView) restart);
        StubApp.tap(restart);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> BlindDateEndpoints.procedure(store, me.uid()) == 1);
        waitFor(() -> screen.findViewById(R.id.phase_2).getVisibility() == View.VISIBLE);

        // the rules, a page of the web host over the room
        StubApp.tap(screen.findViewById(R.id.btn_blind_date_rule));
        WebPageLauncher[] rules = new WebPageLauncher[1];
        waitFor(() -> (rules[0] = StubApp.findFragment(room.get().getSupportFragmentManager(), WebPageLauncher.class)) != null
                && rules[0].getView() != null);
        assertTrue(shadowOf((WebView) rules[0].getView()).getLastLoadedUrl().endsWith("/modules/guide/xq-introduction.html"));
    }

    /** Whether the view's text shows whole: on the screen at its size, and its one line in its box. */
    private static boolean readsWhole(TextView text) {
        Rect shown = new Rect();
        return text.getGlobalVisibleRect(shown) && shown.width() == text.getWidth() && shown.height() == text.getHeight()
                && text.getLayout().getLineWidth(0) <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
    }

    @Test
    public void onTheMicMyTextsAndTheTitleRowReadWholeAndTheCountOpensTheOnlineList() throws Exception {
        View screen = enterMyRoom("Spoj u Zadru");
        String[] texts = {"今天房间里真热闹，欢迎新来的朋友们一起聊天", "第一次来这个房间，请大家多多关照", "今晚谁来唱首歌？"};
        for (String text : texts) {
            AVRoomActivityTest.sendsAndShowsWhole(screen, text);
        }
        // E6: the presenter's seat brings up the music bar, and the chat's newest rows stay whole
        takeThePresentersSeat(screen);
        waitFor(() -> StubApp.findText(screen, "我的曲库") != null && StubApp.onScreen(StubApp.findText(screen, "我的曲库")));
        for (int i = 1; i < texts.length; i++) {
            ArrayList<View> rows = new ArrayList<>();
            screen.findViewById(R.id.message_view).findViewsWithText(rows, texts[i], View.FIND_VIEWS_WITH_TEXT);
            assertTrue(texts[i], readsWhole((TextView) rows.get(0)));
        }
        // F8: the title, the ID and the online count read whole, and the count opens the online list
        for (int id : new int[] {R.id.room_title, R.id.room_id, R.id.room_nums}) {
            TextView text = screen.findViewById(id);
            assertTrue(text.getText().toString(), readsWhole(text));
        }
        StubApp.tap(screen.findViewById(R.id.room_nums));
        waitFor(() -> StubApp.findFragment(room.get().getSupportFragmentManager(), RoomOnlineUserFragment.class) != null);
    }

    @Test
    public void publishingWhileNobodyChoseOffersARestart() throws Exception {
        View screen = moveToTheHeartChoice();
        View publish = screen.findViewById(R.id.phase_3);
        waitFor(() -> publish.getVisibility() == View.VISIBLE);

        StubApp.tap(publish);
        Dialog confirm = ShadowDialog.getLatestDialog();
        StubApp.tap(confirm.findViewById(android.R.id.button1));

        // the server refuses (no guest chose anyone) and the presenter is offered a restart
        Dialog[] restart = new Dialog[1];
        waitFor(() -> (restart[0] = ShadowDialog.getLatestDialog()) != confirm && restart[0].isShowing());
        TextView message = restart[0].findViewById(android.R.id.message);
        assertEquals("还没有嘉宾选择心动对象，是否重新开始？", message.getText().toString());
        StubApp.tap(restart[0].findViewById(android.R.id.button1));

        waitFor(() -> BlindDateEndpoints.procedure(store, me.uid()) == 1);
        waitFor(() -> screen.findViewById(R.id.phase_2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aGuestTakesASeatAndTheSeatShowsThem() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        RoomEndpoints.openRoom(store, owner.uid(), "相亲房", RoomInfo.ROOMTYPE_BLIND_DATE);
        // the seats on the left of the grid are the men's
        me.setGender(1);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        AVRoomActivity activity = room.get();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        BlindDateRoomFragment[] screen = new BlindDateRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BlindDateRoomFragment.class)) != null
                && screen[0].getView() != null);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView seats = screen[0].getView().findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        waitFor(() -> seats.getAdapter() != null && seats.getAdapter().getItemCount() > 1);
        // the guests' first seat, after the presenter's
        StubApp.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image));
        waitFor(() -> Long.valueOf(me.uid()).equals(RoomEndpoints.seats(store, owner.uid()).get(0)));

        waitFor(() -> {
            TextView status = seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mic_status);
            return ("1." + me.nick()).equals(status.getText().toString());
        });
    }
}
