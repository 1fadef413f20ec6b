/*
 * Robolectric tests that drive the app's room red packet screens against a stub server: one user
 * sends a packet, grabs one, and lists and shares them in another account's room. Each setup logs
 * in a fresh user and opens a room for a fresh owner. The owner's packets are posted straight to
 * the server over HTTP, not through the app. enterRoom must run first, since it fills the activity
 * and room fields that openPacketList and page read. waitFor lets the main looper and other
 * threads run until a condition holds or the deadline passes.
 */
package com.dratavan.erban.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.room_red_packet.fragment.GrabRedPacketFragment;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.room_red_packet.fragment.RedPacketListFragment;
import com.dratavan.erban.room_red_packet.fragment.SendRedPacketFragment;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.RedPacketEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;
import stubs.server.WithdrawEndpoints;

/**
 * H1 (send a red packet from the room's red packet entrance), H2 (grab an open packet, behind
 * real-name certification) and H3 (the room's packet list, sharing one, the record page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomRedPacketDialogTest {

    /**
     * The stub server's store, read directly to credit gold, check balances and look up packets
     * without going through the app's screens.
     */
    private Store store;
    private Account me;
    private Account owner;
    /**
     * Set only by enterRoom; null until a test calls it, so helpers that read it need the room
     * entered first.
     */
    private AVRoomActivity activity;
    private BaseRoomFragment room;

    /**
     * Reaches the stub server once for the class; each setup gets the store through the same
     * StubApp.server() call.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Each test gets new phone numbers for both accounts, so no balance, certification or
        // packet carries over from an earlier test.
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        owner = store.createAccount(StubApp.newPhone(), "secret2");
        owner.setNick("红包房主");
        // The room belongs to the owner, and its id is the owner's uid: every later call uses
        // owner.uid() as the room's id.
        RoomEndpoints.openRoom(store, owner.uid(), "红包房", RoomInfo.ROOMTYPE_HOME_PARTY);
    }

    @After
    public void leaveRoomState() {
        // Leaves the room and clears the shared room data, so the next test's setup does not start
        // inside this test's room.
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    /**
     * Polls until the condition holds, failing with the given name after StubApp.DEADLINE_MILLIS
     * of wall-clock time. Each round idles the main looper 20ms forward on the shadow clock, so
     * delayed main-thread posts fire. The 10ms real sleep gives work on other threads time to
     * finish.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * Depth-first search through the manager's fragments and the child managers of added
     * fragments, in getFragments order; a match counts only once it has a view. Returns null when
     * nothing matches.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
            // A fragment of the right type without a view yet is not returned, but its children
            // are still searched if it is added.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private <T extends Fragment> T page(Class<T> type) throws InterruptedException {
        // One-element array, because the lambda cannot assign a local variable but can store into
        // an array slot.
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> (found[0] = find(activity.getSupportFragmentManager(), type)) != null
                && ((Fragment) found[0]).isVisible());
        return type.cast(found[0]);
    }

    /** The owner sends a packet in the room, from its own app; answers the packet's id. */
    private String ownerSendsPacket(int requirementType) throws Exception {
        // The owner's gold pays for the 300-gold packet split three ways; without it the server's
        // send would not answer code 200.
        store.credit(owner.uid(), "gold", 1000);
        String ticket = store.issueTicket(store.issueAccessToken(owner.uid()));
        URL url = new URL(StubApp.server().baseUrl() + "room/redpacket/send?uid=" + owner.uid()
                + "&roomUid=" + owner.uid() + "&amount=300&num=3&requirementType=" + requirementType
                + "&callText=" + URLEncoder.encode("房主的红包", "UTF-8") + "&sign=s&ticket=" + ticket);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200"));
        }
        // Takes the last id the store lists for the owner's room as the packet just sent.
        List<String> ids = RedPacketEndpoints.packetIds(store, owner.uid());
        return ids.get(ids.size() - 1);
    }

    /** Enters the owner's room from the main screen, as the home lists do. */
    private void enterRoom() throws Exception {
        activity = FromMain.room(owner.uid());
        // Waits first for the server to record the user in the room, then for the room fragment to
        // have a view.
        waitFor("the room", () -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        BaseRoomFragment[] found = new BaseRoomFragment[1];
        waitFor("the room screen", () -> (found[0] = find(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null);
        room = found[0];
    }

    /** Taps the room's red packet entrance: the first tap shows the entrance tip, put away by a tap. */
    private RedPacketListFragment openPacketList() throws Exception {
        // The stub's index in its parent is saved before the tap, because an inflating ViewStub
        // replaces itself with the inflated tip at the same index.
        View stub = activity.findViewById(R.id.vs_red_packet_tips);
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        View entrance = room.getView().findViewById(R.id.entrance_red_packet);
        StubApp.tap(entrance);
        shadowOf(Looper.getMainLooper()).idle();
        // The view now at the stub's old index is the inflated tip.
        View tip = parent.getChildAt(index);
        assertEquals(View.VISIBLE, tip.getVisibility());
        StubApp.tap(tip);
        assertEquals(View.GONE, tip.getVisibility());
        // With the tip put away, a second tap on the entrance opens the packet list.
        StubApp.tap(entrance);
        return page(RedPacketListFragment.class);
    }

    @Test
    public void sendsARedPacketFromTheEntrance() throws Exception {
        // The owner's packet, with condition type 1, goes first, so on the list it is row 0 and
        // the user's own packet is row 1.
        String ownersPacket = ownerSendsPacket(1);
        store.credit(me.uid(), "gold", 1000);
        enterRoom();
        RedPacketListFragment list = openPacketList();
        StubApp.tap(list.getView().findViewById(R.id.container_send));
        SendRedPacketFragment send = page(SendRedPacketFragment.class);
        EditText count = send.getView().findViewById(R.id.et_red_packet_count);
        // The hint changes only once the form's limits have loaded, so typing earlier could run
        // against stale limits.
        waitFor("the form's limits", () -> "请填写（最多100个）".contentEquals(count.getHint()));

        count.setText("5");
        ((EditText) send.getView().findViewById(R.id.et_total_gold_count)).setText("500");
        // Idling lets the text watchers recompute the cost from count 5 and total 500.
        shadowOf(Looper.getMainLooper()).idle();
        // the form reads what the packet costs, its fee, and the condition still to choose
        assertEquals("需支付525金币", ((TextView) send.getView().findViewById(R.id.tv_pay_count)).getText().toString());
        assertEquals("含手续费25金币", ((TextView) send.getView().findViewById(R.id.tv_fee_count)).getText().toString());
        for (int id : new int[]{R.id.tv_pay_count, R.id.tv_fee_count, R.id.tv_red_packet_condition}) {
            TextView text = send.getView().findViewById(id);
            // 4.5:1 is the WCAG minimum contrast for normal-size text.
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        StubApp.tap(send.getView().findViewById(R.id.ll_condition));
        // The condition picker is a popup window, not a dialog, so it is read from the
        // application's shadow.
        PopupWindow conditions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = conditions.getContentView().findViewById(R.id.recycler_view);
        // Rows bind after layout, so the first condition is tapped only once its view holder
        // exists.
        waitFor("the conditions", () -> options.findViewHolderForAdapterPosition(0) != null);
        StubApp.tap(options.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        StubApp.tap(send.getView().findViewById(R.id.iv_send_packet));
        // the confirmation: 500 gold and the 5% fee
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // Starting at 1000 gold and paying 525 leaves 475.
        waitFor("the debit", () -> store.balance(me.uid(), "gold") == 1000 - 525);
        assertEquals(2, RedPacketEndpoints.packetIds(store, owner.uid()).size());
        // Index 1 is the user's packet, sent after the owner's.
        String myPacket = RedPacketEndpoints.packetIds(store, owner.uid()).get(1);
        // back on the list, which now holds the owner's packet and, under it, mine
        waitFor("the packet on the list", () -> list.isVisible()
                && ((ViewGroup) list.getView().findViewById(R.id.container_list_red_packet)).getChildCount() == 2
                && me.nick().contentEquals(((TextView) ((ViewGroup) list.getView().findViewById(R.id.container_list_red_packet))
                        .getChildAt(1).findViewById(R.id.tv_user_name)).getText()));
        assertEquals("[]", StubApp.crowded(list.getView()).toString());
        ViewGroup rows = list.getView().findViewById(R.id.container_list_red_packet);
        Rect first = new Rect(), second = new Rect();
        assertTrue(StubApp.onScreen(rows.getChildAt(0)) && rows.getChildAt(0).getGlobalVisibleRect(first));
        assertTrue(StubApp.onScreen(rows.getChildAt(1)) && rows.getChildAt(1).getGlobalVisibleRect(second));
        // Both rows must have the same width, with the first ending at or above where the second
        // starts.
        assertTrue(first + " over " + second, first.width() == second.width() && first.bottom <= second.top);
        List<String> texts = StubApp.shownTexts(rows);
        // Four shown texts, a time then a sender per row: the owner's row first, then the user's.
        assertTrue(texts.toString(), texts.size() == 4 && "红包房主".equals(texts.get(1)) && me.nick().equals(texts.get(3))
                && texts.get(0).matches("\\d\\d:\\d\\d") && texts.get(2).matches("\\d\\d:\\d\\d"));
        // Both share buttons are tapped, the user's own row first, and each share is checked in
        // the store.
        StubApp.tap(rows.getChildAt(1).findViewById(R.id.iv_share_to_public));
        waitFor("my packet shared", () -> RedPacketEndpoints.sharedBy(store, myPacket, me.uid()));
        StubApp.tap(((ViewGroup) list.getView().findViewById(R.id.container_list_red_packet)).getChildAt(0)
                .findViewById(R.id.iv_share_to_public));
        waitFor("the owner's packet shared", () -> RedPacketEndpoints.sharedBy(store, ownersPacket, me.uid()));
    }

    @Test
    public void grabsAnOpenPacketOnceCertified() throws Exception {
        // A nick wider than 48dp checks that the grab page lays out long names without clipping or
        // crowding.
        owner.setNick("Elsa100003");
        // Condition type 0, and openNow makes the packet open at once, so no countdown delays the
        // grab page.
        String packetId = ownerSendsPacket(0);
        RedPacketEndpoints.openNow(store, packetId);
        enterRoom();

        // an open packet in the room's list shows its grab page by itself
        GrabRedPacketFragment grab = page(GrabRedPacketFragment.class);
        waitFor("the grab button", () -> grab.getView().findViewById(R.id.container_send).isEnabled());
        // the sender's nick, wider than 48dp, reads whole and apart from the greeting and the row's other texts
        TextView nick = grab.getView().findViewById(R.id.tv_nick);
        waitFor("the sender", () -> owner.nick().contentEquals(nick.getText()));
        assertEquals("[]", StubApp.crowded(grab.getView()).toString());
        assertTrue(AVRoomActivityTest.drawnWhole(nick)
                && AVRoomActivityTest.drawnWhole(grab.getView().findViewById(R.id.tv_notify)));
        StubApp.tap(grab.getView().findViewById(R.id.container_send));
        waitFor("the real-name prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        // Before certification the tap only raises the prompt, so the store must record no grab
        // for this user.
        assertEquals(null, RedPacketEndpoints.grabbed(store, packetId, me.uid()));
        // Dismissed so the next tap on the grab button is not blocked by the prompt.
        ShadowDialog.getLatestDialog().dismiss();

        WithdrawEndpoints.certify(store, me.uid());
        StubApp.tap(grab.getView().findViewById(R.id.container_send));
        TextView state = grab.getView().findViewById(R.id.tv_grab_state);
        waitFor("the result", () -> "哇！抢到了".contentEquals(state.getText()));
        double contrast = AVRoomActivityTest.lowestContrast(state);
        assertTrue(state.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        // The user was credited no gold in this test, so the whole gold balance must equal the
        // grabbed share.
        Long share = RedPacketEndpoints.grabbed(store, packetId, me.uid());
        assertNotNull(share);
        assertEquals((long) share, store.balance(me.uid(), "gold"));
    }

    @Test
    public void listsTheRoomsPacketsAndSharesOne() throws Exception {
        String packetId = ownerSendsPacket(1);
        enterRoom();
        RedPacketListFragment list = openPacketList();
        // The lookup can be null before the list has a row, so the null check comes before reading
        // its text.
        waitFor("the packet on the list", () -> ((TextView) list.getView().findViewById(R.id.tv_user_name)) != null
                && "红包房主".contentEquals(((TextView) list.getView().findViewById(R.id.tv_user_name)).getText()));
        // the first packet's condition: follow the owner, not met yet
        waitFor("the condition", () -> list.getView().findViewById(R.id.tv_requirement_option).getVisibility() == View.VISIBLE);
        // the first packet's sender, start time and condition read on their ground
        for (int id : new int[]{R.id.tv_name_red_packet, R.id.tv_time_red_packet, R.id.tv_requirement_red_packet}) {
            TextView text = list.getView().findViewById(id);
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        // the first packet's texts and the rows' times and senders read apart, not as one word
        assertEquals("[]", StubApp.crowded(list.getView()).toString());

        StubApp.tap(list.getView().findViewById(R.id.iv_share_to_public));
        waitFor("the share", () -> RedPacketEndpoints.sharedBy(store, packetId, me.uid()));
        // The share is checked both in the store and by the success toast the app shows.
        waitFor("the toast", () -> ShadowToast.showedToast("分享成功"));

        StubApp.tap(list.getView().findViewById(R.id.tv_record_room_red_packet));
        // The record page is checked only through the intent it starts; the web view activity is
        // not built.
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getStringExtra(CommonWebViewActivity.KEY_URL).endsWith("/modules/envelope/index.html"));
    }
}
