package com.dratavan.erban.avroom.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.RoomMoreDialog;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.onlineuser.OnlineUserDialogTest;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.RoomActivityEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * Voice room core (E1 enter, from the owner's profile and a locked room too, E2 leave, E3 take a mic seat, where a CP room seats
 * me on entering, E4 the mic queue, E5 mute the speaker, E6 room chat, E7 collect the room and read its
 * notice, E8 the user card, E10 report the room): a room's starter opens
 * AVRoomActivity from the main screen, which enters the owner's room; the user's steps are taps on
 * the room screen (360x640dp where it is read), read back from the screen or the server's store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class AVRoomActivityTest {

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
        StubApp.chargedBefore(me.uid()); // the room's recharge page is not what these tests are about
        owner = store.createAccount(StubApp.newPhone(), "secret2");
    }

    @After
    public void leaveRoomState() {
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
    }

    /** Starts the owner's room from the main screen as the room lists do, and waits until I am in it. */
    private ActivityController<AVRoomActivity> enterRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AVRoomActivity.class.getName(), next.getComponent().getClassName());
        room = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        return room;
    }

    private BaseRoomFragment roomScreen(AVRoomActivity activity) throws InterruptedException {
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);
        return room[0];
    }

    /** True when some of the view is on the screen, inside the parents that clip it. */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** True when a text view under root shows a text holding the given one on the screen. */
    private static boolean showsText(View root, String text) {
        return textShowing(root, text) != null;
    }

    /** The text view under root that shows a text holding the given one on the screen, or null. */
    private static TextView textShowing(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return onScreen(root) ? (TextView) root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = textShowing(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The lowest contrast (WCAG) of a text's colours, drawn over each pixel under its lines: the
     * given windows below, then its own window without the text (its background stays).
     */
    public static double lowestContrast(TextView text, View... windowsBelow) {
        DisplayMetrics screen = text.getResources().getDisplayMetrics();
        Bitmap under = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(under);
        canvas.drawColor(Color.BLACK);
        int[] at = new int[2];
        for (View window : windowsBelow) {
            window.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.setMatrix(null);
        }
        text.getRootView().getLocationOnScreen(at);
        canvas.translate(at[0], at[1]);
        text.setVisibility(View.INVISIBLE);
        text.getRootView().draw(canvas);
        text.setVisibility(View.VISIBLE);
        text.getLocationOnScreen(at);
        canvas.setMatrix(null);
        canvas.translate(at[0], at[1]);
        if (text.getBackground() != null) {
            // at the view's size: a background set since the view was last drawn has no bounds yet
            text.getBackground().setBounds(0, 0, text.getWidth(), text.getHeight());
            text.getBackground().draw(canvas);
        }
        // the colours of its letters: the text's own, or a span's
        Spanned spans = new SpannedString(text.getText());
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < spans.length(); i++) {
            int colour = text.getCurrentTextColor();
            for (ForegroundColorSpan span : spans.getSpans(i, i + 1, ForegroundColorSpan.class)) {
                colour = span.getForegroundColor();
            }
            if (!Character.isWhitespace(spans.charAt(i)) && spans.getSpans(i, i + 1, ReplacementSpan.class).length == 0) {
                colours.add(colour);
            }
        }
        double lowest = Double.MAX_VALUE;
        Layout lines = text.getLayout();
        // a single-line text's layout is very wide: only what its box shows is read
        int shown = Math.min(lines.getWidth(), text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
        for (int x = 0; x < shown; x += 2) {
            for (int y = 0; y < lines.getHeight(); y += 2) {
                int pixel = under.getPixel(Math.min(at[0] + text.getTotalPaddingLeft() + x, under.getWidth() - 1),
                        Math.min(at[1] + text.getTotalPaddingTop() + y, under.getHeight() - 1));
                for (int colour : colours) {
                    lowest = Math.min(lowest, ColorUtils.calculateContrast(colour, pixel));
                }
            }
        }
        return lowest;
    }

    /** Texts of two or three lines each, enough to fill the room's chat list. */
    private static final String[] LONG_TEXTS = {"今天房间里真热闹，欢迎新来的朋友们一起聊天，有空常来坐坐",
            "第一次来这个房间，请大家多多关照，一起聊聊天吧，谢谢大家", "今晚谁来唱首歌？点一首大家都会唱的老歌吧，一起合唱",
            "刚下班回到家，听到大家的声音感觉很放松，今晚也要开心呀", "有没有人一起玩游戏？等会儿开一局，输了的人表演节目哦",
            "明天周末了，大家有什么安排吗？想出去走走又怕人太多"};

    /**
     * Sends the text from the room's input row, closes the row as a finger on its blank strip does,
     * and checks that the text's row shows whole in the chat list, with nothing drawn over it.
     */
    public static void sendsAndShowsWhole(View screen, String text) throws InterruptedException {
        StubApp.tap(screen.findViewById(R.id.tv_room_send_msg_input));
        EditText input = screen.findViewById(R.id.input_edit);
        waitFor(() -> StubApp.onScreen(input));
        input.setText(text);
        StubApp.tap(screen.findViewById(R.id.input_send));
        View list = screen.findViewById(R.id.message_view);
        waitFor(() -> shownWhole(list, text) != null); // seen while the row is still open
        View row = screen.findViewById(R.id.input_layout);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() - 8 * row.getResources().getDisplayMetrics().density;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            row.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        assertFalse(row.isShown());
        waitFor(() -> shownWhole(list, text) != null);
        assertEquals(Collections.emptyList(), drawnOver(shownWhole(list, text)));
    }

    /** The row showing the text when the whole of it lies in the list's visible rect, else null. */
    public static TextView shownWhole(View list, String text) {
        TextView row = textShowing(list, text);
        Rect shown = new Rect();
        Rect listShown = new Rect();
        return row != null && row.getGlobalVisibleRect(shown) && shown.width() == row.getWidth()
                && shown.height() == row.getHeight() && list.getGlobalVisibleRect(listShown)
                && listShown.contains(shown) ? row : null;
    }

    /** Whether the text's box draws all its letters: no line cut short or ellipsized, each within its width and height. */
    public static boolean drawnWhole(TextView text) {
        Layout lines = text.getLayout();
        int last = lines == null ? -1 : lines.getLineCount() - 1;
        if (last < 0 || lines.getLineEnd(last) < text.length()
                || lines.getLineBottom(last) > text.getHeight() - text.getTotalPaddingTop() - text.getTotalPaddingBottom()) {
            return false;
        }
        for (int line = 0; line <= last; line++) {
            if (lines.getEllipsisCount(line) > 0
                    || lines.getLineMax(line) > text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The views drawn over the given one where it shows on the screen: those that its window draws
     * after it, outside it, and that show something (text, an image or a colour).
     */
    public static List<View> drawnOver(View view) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        List<View> over = new ArrayList<>();
        drawnOver(view.getRootView(), view, shown, new boolean[1], over);
        return over;
    }

    private static void drawnOver(View at, View view, Rect shown, boolean[] drawn, List<View> over) {
        if (at == view) {
            drawn[0] = true;
            return;
        }
        if (at.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect rect = new Rect();
        if (drawn[0] && at.getGlobalVisibleRect(rect) && Rect.intersects(rect, shown) && draws(at)) {
            over.add(at);
        }
        List<View> children = new ArrayList<>();
        for (int i = 0; at instanceof ViewGroup && i < ((ViewGroup) at).getChildCount(); i++) {
            children.add(((ViewGroup) at).getChildAt(i));
        }
        children.sort(Comparator.comparing(View::getZ)); // drawing order: by elevation, then as added
        for (View child : children) {
            drawnOver(child, view, shown, drawn, over);
        }
    }

    /** Whether the view itself draws some pixel: its background, or what a view not a group draws. */
    private static boolean draws(View view) {
        Drawable background = view.getBackground();
        if (background != null && !(background instanceof ColorDrawable && ((ColorDrawable) background).getAlpha() == 0)) {
            return true;
        }
        if (view instanceof ViewGroup || view.getWidth() == 0 || view.getHeight() == 0) {
            return false; // a group's children are read on their own
        }
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int[] pixels = new int[view.getWidth() * view.getHeight()];
        drawn.getPixels(pixels, 0, view.getWidth(), 0, 0, view.getWidth(), view.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void entersTheRoomTheOwnerIsInFromTheirProfile() throws Exception {
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);
        // the owner's own app enters the room
        new URL(StubApp.server().baseUrl() + "userroom/in?roomUid=" + owner.uid() + "&ticket="
                + store.issueTicket(store.issueAccessToken(owner.uid()))).openStream().close();
        // the owner's profile, then its button into the room the owner is in
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openUserInfo(main, owner.uid());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> profile.findViewById(R.id.img_join_room).isShown());
        StubApp.tap(profile.findViewById(R.id.img_join_room));
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null);
        assertEquals(AVRoomActivity.class.getName(), next[0].getComponent().getClassName());
        room = Robolectric.buildActivity(AVRoomActivity.class, next[0]).setup();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));

        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        assertEquals(roomId, current.getRoomId());
        assertEquals("周末派对", current.getTitle());
    }

    @Test
    public void leavesTheRoomFromTheMorePanel() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "周末派对", RoomInfo.ROOMTYPE_HOME_PARTY);
        ActivityController<AVRoomActivity> controller = enterRoom();
        BaseRoomFragment room = roomScreen(controller.get());

        StubApp.tap(room.getView().findViewById(R.id.room_more));
        RoomMoreDialog[] more = new RoomMoreDialog[1];
        waitFor(() -> (more[0] = StubApp.findFragment(room.getChildFragmentManager(), RoomMoreDialog.class)) != null
                && more[0].getView() != null);
        StubApp.tap(more[0].getView().findViewById(R.id.tv_back));

        waitFor(() -> !RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void signsUpInTheMicQueue() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "排麦房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomEndpoints.openMicQueue(store, owner.uid());
        BaseRoomFragment room = roomScreen(enterRoom().get());
        // the bottom bar's eight shown icons, the queue's with them, keep to one row
        View icon = room.getView().findViewById(R.id.icon_mic_queue);
        StubApp.idle();
        assertEquals(icon.getHeight(), ((View) icon.getParent()).getHeight());

        StubApp.tap(icon);
        Dialog queue = ShadowDialog.getLatestDialog();
        assertTrue(queue instanceof MicQueueDialog);
        TextView apply = queue.findViewById(R.id.tv_apply_mic_queue);
        String signUp = queue.getContext().getString(R.string.apply_mic_queue);
        waitFor(() -> signUp.equals(apply.getText().toString()));
        // the empty queue's button and tips say so in words, the empty one in the empty state's place
        assertEquals(Arrays.asList("申请排麦"), StubApp.shownTexts(queue.findViewById(R.id.fl_bottom_button)));
        assertEquals(Arrays.asList("申请排麦后按顺序上麦"), StubApp.shownTexts(queue.findViewById(R.id.fl_queue_count)));
        assertEquals(Arrays.asList("还没有人排麦，快来申请吧"),
                StubApp.shownTexts(queue.findViewById(R.id.ll_no_data_container)));
        StubApp.tap(apply);

        waitFor(() -> RoomEndpoints.micQueue(store, owner.uid()).contains(me.uid()));
        // in the queue the button turns to cancel: the code's #333333 on shape_dbdbdb_corner
        String cancel = "取消排麦";
        waitFor(() -> cancel.equals(apply.getText().toString()));
        double contrast = lowestContrast(apply);
        assertTrue("cancel at " + contrast, contrast >= 4.5);
        // with my row in the queue, no tip says it is empty
        assertFalse(StubApp.shownTexts(queue.getWindow().getDecorView()).contains("还没有人排麦，快来申请吧"));
        // the button and the queue's texts read apart, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(queue.getWindow().getDecorView()));
    }

    @Test
    public void theOwnerSeatsOneOfTheQueue() throws Exception {
        owner = me; // my own room, whose queue I seat (抱上麦) on a locked empty seat
        long roomId = RoomEndpoints.openRoom(store, me.uid(), "排麦房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomEndpoints.openMicQueue(store, me.uid());
        BaseRoomFragment room = roomScreen(enterRoom().get());
        post("room/mic/lockpos?roomUid=" + me.uid() + "&position=0&state=1&ticket=" + AuthModel.get().getTicket());
        for (String nick : new String[] {"甲君", "乙君"}) {
            Account user = store.createAccount(StubApp.newPhone(), "secret3");
            user.setNick(nick);
            String ticket = store.issueTicket(store.issueAccessToken(user.uid()));
            String im = "accid=" + user.uid() + "&token=" + store.imToken(user.uid());
            post("stub/im/login?" + im);
            post("stub/im/room/enter?" + im + "&roomId=" + roomId);
            post("room/queue?roomUid=" + me.uid() + "&ticket=" + ticket);
        }
        waitFor(() -> AvRoomDataManager.get().mMicQueueMemberMap.get(0) != null
                && AvRoomDataManager.get().mMicQueueMemberMap.get(0).mRoomMicInfo.isMicLock());
        StubApp.tap(room.getView().findViewById(R.id.icon_mic_queue));
        Dialog queue = ShadowDialog.getLatestDialog();
        View rows = queue.getWindow().getDecorView();
        waitFor(() -> StubApp.findText(rows, "甲君") != null);
        StubApp.tap(((View) StubApp.findText(rows, "甲君").getParent()).findViewById(R.id.tv_opt));
        waitFor(() -> RoomEndpoints.seats(store, me.uid()).containsKey(0));
        queue.dismiss();

        StubApp.tap(room.getView().findViewById(R.id.icon_mic_queue));
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> StubApp.findText(again, "乙君") != null);
        assertEquals(Arrays.asList("当前排麦人数：1"), StubApp.shownTexts(again.findViewById(R.id.fl_queue_count)));
        assertEquals(null, StubApp.findText(again, "甲君"));
    }

    /** Another app's call to the server. */
    private static void post(String call) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubApp.server().baseUrl() + call).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void mutesTheRoomsSpeaker() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "静音房", RoomInfo.ROOMTYPE_HOME_PARTY);
        BaseRoomFragment room = roomScreen(enterRoom().get());
        boolean before = RtcEngineManager.get().isRemoteMute;

        StubApp.tap(room.getView().findViewById(R.id.icon_room_open_remote_mic));

        assertEquals(!before, RtcEngineManager.get().isRemoteMute);
    }

    @Test
    public void followsTheOwnerFromTheUserCard() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "资料卡房", RoomInfo.ROOMTYPE_HOME_PARTY);
        owner.setNick("房主");
        BaseRoomFragment room = roomScreen(enterRoom().get());

        StubApp.tap(room.getView().findViewById(R.id.room_avatar));
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof UserInfoDialog);
        // the card's follow button answers once the owner's profile has loaded
        waitFor(() -> {
            StubApp.tap(card.findViewById(R.id.user_btn_attention));
            return ChatEndpoints.follows(store, me.uid(), owner.uid());
        });
        // the card's texts (nick, ID, signature) read apart, not as one word
        waitFor(() -> "房主".contentEquals(((TextView) card.findViewById(R.id.nick)).getText()));
        assertEquals(Collections.emptyList(), StubApp.crowded(card.getWindow().getDecorView()));
    }

    @Test
    public void reportsTheRoomFromTheMorePanel() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "举报房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AVRoomActivity activity = enterRoom().get();
        BaseRoomFragment room = roomScreen(activity);

        StubApp.tap(room.getView().findViewById(R.id.room_more));
        RoomMoreDialog[] more = new RoomMoreDialog[1];
        waitFor(() -> (more[0] = StubApp.findFragment(room.getChildFragmentManager(), RoomMoreDialog.class)) != null
                && more[0].getView() != null);
        StubApp.tap(more[0].getView().findViewById(R.id.tv_report));

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UriProvider.getUserReportUrl() + "?reportUid=" + owner.uid() + "&source=room",
                page.getStringExtra(CommonWebViewActivity.KEY_URL));
    }

    @Test
    public void aTextSentInTheRoomShowsOnItsScreen() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "聊天房", RoomInfo.ROOMTYPE_HOME_PARTY);
        BaseRoomFragment room = roomScreen(enterRoom().get());

        // the bottom bar's input opens the input row; the text sent shows whole once the row closes,
        // the notice above the list
        sendsAndShowsWhole(room.getView(), "大家好呀");
        assertTrue(onScreen(room.getView().findViewById(R.id.room_public_notice)));
        assertEquals("", ((EditText) room.getView().findViewById(R.id.input_edit)).getText().toString());

        // the room's light texts read on its picture (4.5:1): an empty seat's label, and chat rows:
        // my text and my entry
        RecyclerView seats = room.getView().findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        TextView empty = seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.nick);
        assertEquals("虚位以待", empty.getText().toString());
        for (TextView text : new TextView[] {empty, textShowing(room.getView(), "大家好呀"),
                textShowing(room.getView(), "进入了房间")}) {
            double contrast = lowestContrast(text);
            assertTrue(text.getText() + ": " + contrast, contrast >= 4.5);
        }

        // longer texts fill the list, the newest at its foot: no row lies under the red packet
        // entrance or another view
        for (String text : LONG_TEXTS) {
            sendsAndShowsWhole(room.getView(), text);
        }
        assertTrue(onScreen(room.getView().findViewById(R.id.entrance_red_packet)));
        RecyclerView rows = (RecyclerView) ((ViewGroup) room.getView().findViewById(R.id.message_view)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.tv_content);
            assertEquals(row.getText().toString(), Collections.emptyList(), drawnOver(row));
        }
        takesASeatAndChatsWhole(room);
    }

    @Test
    public void onAMicInAGameRoomMyTextsShowWhole() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "游戏房", RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomActivityEndpoints.addPartyGame(store, 9, "真心话大冒险", "http://127.0.0.1/party.png", "http://127.0.0.1/party.html");
        RoomActivityEndpoints.startPartyGame(store, owner.uid(), 9);
        BaseRoomFragment room = roomScreen(enterRoom().get());
        waitFor(() -> onScreen(room.getView().findViewById(R.id.rl_party_game)));
        for (String text : LONG_TEXTS) {
            sendsAndShowsWhole(room.getView(), text);
        }
        takesASeatAndChatsWhole(room);
    }

    /**
     * Takes the first free seat: once the dragon-ball row and the music bar show, the newest row
     * already there, and a text I send, show whole in the chat list.
     */
    private void takesASeatAndChatsWhole(BaseRoomFragment room) throws Exception {
        View screen = room.getView();
        shadowOf(room.getActivity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        RecyclerView seats = screen.findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        StubApp.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image));
        waitFor(() -> onScreen(screen.findViewById(R.id.layout_dragon)) && ReflectionHelpers.getField(room, "musicPlayerView") != null
                && onScreen(ReflectionHelpers.getField(room, "musicPlayerView")));
        StubApp.idle();
        assertTrue(shownWhole(screen.findViewById(R.id.message_view), LONG_TEXTS[LONG_TEXTS.length - 1]) != null);
        sendsAndShowsWhole(screen, "我上麦了，今晚陪大家一起聊天唱歌，想听什么歌尽管点，我都试试看");
    }

    @Test
    public void tappingAnEmptySeatTakesIt() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "麦位房", RoomInfo.ROOMTYPE_HOME_PARTY);
        BaseRoomFragment room = roomScreen(enterRoom().get());

        shadowOf(room.getActivity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the KTV panel is for KTV mode only
        assertFalse(room.getView().findViewById(R.id.view_ktv).isShown());
        RecyclerView seats = room.getView().findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // the first seat after the owner's
        waitFor(() -> seats.findViewHolderForAdapterPosition(1) != null
                && onScreen(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image)));
        StubApp.tap(seats.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.up_image));

        waitFor(() -> RoomEndpoints.seats(store, owner.uid()).containsValue(me.uid()));
    }

    @Test
    public void aCpRoomSeatsMeOnItsSeatBesideTheHosts() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "CP房", RoomInfo.ROOMTYPE_CP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        BaseRoomFragment room = roomScreen(enterRoom().get());

        waitFor(() -> RoomEndpoints.seats(store, owner.uid()).containsValue(me.uid()));
        RecyclerView seats = room.getView().findViewById(R.id.micro_view).findViewById(R.id.recycler_view);
        // the host's seat, empty, and mine with my name
        waitFor(() -> seats.findViewHolderForAdapterPosition(1) != null
                && onScreen(seats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.up_image))
                && showsText(seats.findViewHolderForAdapterPosition(1).itemView, "user" + me.uid()));

        // on my seat the music bar shows under the chat: the texts I send show whole above it
        waitFor(() -> ReflectionHelpers.getField(room, "musicPlayerView") != null
                && onScreen(ReflectionHelpers.getField(room, "musicPlayerView")));
        for (String text : LONG_TEXTS) {
            sendsAndShowsWhole(room.getView(), text);
        }
    }

    @Test
    public void collectingTheRoomIsKeptOnTheServer() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "收藏房", RoomInfo.ROOMTYPE_HOME_PARTY);
        BaseRoomFragment room = roomScreen(enterRoom().get());

        StubApp.tap(room.getView().findViewById(R.id.tv_collect));

        waitFor(() -> RoomEndpoints.isCollectedBy(store, owner.uid(), me.uid()));
    }

    /** The owner changes a setting of the room, as the room's settings do (room/update). */
    private void ownerUpdatesTheRoom(String field, String value) throws Exception {
        URL url = new URL(StubApp.server().baseUrl() + "room/update?" + field + "="
                + URLEncoder.encode(value, StandardCharsets.UTF_8.name())
                + "&ticket=" + store.issueTicket(store.issueAccessToken(owner.uid())));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    @Test
    public void tappingTheNoticeShowsTheOnesTheOwnerSet() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "公告房", RoomInfo.ROOMTYPE_HOME_PARTY);
        ownerUpdatesTheRoom("introduction", "每晚八点开唱");
        AVRoomActivity activity = enterRoom().get();
        BaseRoomFragment room = roomScreen(activity);

        StubApp.tap(room.getView().findViewById(R.id.room_public_notice));
        DialogFragment[] notice = new DialogFragment[1];
        waitFor(() -> (notice[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("roomTitle")) != null
                && notice[0].getView() != null && showsText(notice[0].getView(), "每晚八点开唱"));
    }

    @Test
    public void entersALockedRoomWithItsPassword() throws Exception {
        RoomEndpoints.openRoom(store, owner.uid(), "上锁房", RoomInfo.ROOMTYPE_HOME_PARTY);
        // the owner locked the room in its settings, which send the password encrypted
        ownerUpdatesTheRoom("roomPwd", PasswordCrypto.encrypt("8866"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DialogFragment[] asked = new DialogFragment[1];
        waitFor(() -> (asked[0] = (DialogFragment) room.get().getSupportFragmentManager().findFragmentByTag("pwdDialog")) != null
                && asked[0].getView() != null);
        View dialog = asked[0].getView();
        EditText input = (EditText) ((android.view.ViewGroup) dialog).getChildAt(1);
        TextView ok = StubApp.findText(dialog, room.get().getString(R.string.ok));

        input.setText("1234");
        StubApp.tap(ok);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(asked[0].isAdded());

        input.setText("8866");
        StubApp.tap(ok);
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        assertEquals("上锁房", AvRoomDataManager.get().mCurrentRoomInfo.getTitle());
        // F8: the room shows its lock, and the online count still reads apart and opens the list
        BaseRoomFragment screen = roomScreen(room.get());
        waitFor(() -> StubApp.onScreen(screen.getView().findViewById(R.id.iv_room_lock_img)));
        OnlineUserDialogTest.countOpensTheOnlineList(screen);
    }
}
