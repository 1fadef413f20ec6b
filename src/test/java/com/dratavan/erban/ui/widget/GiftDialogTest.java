package com.dratavan.erban.ui.widget;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.avroom.widget.GiftV2View;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * G1: in a voice room the gift button opens GiftDialog, whose gifts and buttons a 360x640dp screen
 * shows, with the users on the mic side by side; the user picks the gift, the owner on the mic (all
 * on the mic, less the guest seated beside) and a count of 10 and sends; the server debits the
 * sender's gold and the room's screen gets the gift, whose served picture flies over the room. The
 * panel shows the wallet of the account logged in, less what was sent; its tabs read on their strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GiftDialogTest {

    private Store store;
    private Account me;
    private Account owner;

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
        owner.setNick("房主");
        owner.setAvatar("http://127.0.0.1/avatar.png");
    }

    @After
    public void leaveRoomState() {
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    private static void post(String pathAndQuery) throws Exception {
        URL url = new URL(StubApp.server().baseUrl() + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** The user's own app: it logs in, enters the owner's room's chat room and takes the seat. */
    private void takesSeat(Account user, long roomId, int position) throws Exception {
        String ticket = store.issueTicket(store.issueAccessToken(user.uid()));
        String im = "accid=" + user.uid() + "&token=" + store.imToken(user.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);
        post("room/mic/upRoomMic?micUid=" + user.uid() + "&roomUid=" + owner.uid()
                + "&position=" + position + "&ticket=" + ticket);
    }

    /** An all-mic gift (12/121) the owner's older app sends: the receivers' uids, no target users. */
    private void ownersOlderAppSendsToAllOnTheMic(long roomId, int giftId, int consumeType, String giftUrl) throws Exception {
        String data = "{\"uid\":" + owner.uid() + ",\"nick\":\"房主\",\"giftId\":" + giftId + ",\"giftNum\":1,\"currentTime\":0,"
                + "\"targetUids\":[" + owner.uid() + "],\"gift\":{\"giftId\":" + giftId + ",\"consumeType\":" + consumeType
                + ",\"giftUrl\":\"" + giftUrl + "\"}}";
        String msg = "{\"uuid\":\"gift" + giftId + "\",\"sessionId\":\"" + roomId + "\",\"type\":\"custom\",\"attach\":"
                + new Gson().toJson("{\"first\":12,\"second\":121,\"data\":" + data + "}") + "}";
        post("stub/im/room/send?accid=" + owner.uid() + "&token=" + store.imToken(owner.uid()) + "&msg=" + URLEncoder.encode(msg, "UTF-8"));
    }

    /** The colour in the middle of the picture at the url (J1's test reads it too). */
    public static int servedColour(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
    }

    /**
     * The colour in the middle of the picture flying in the window's GiftV2View, once it has come.
     * Frames come with the clock (not all at once when the looper idles), which moves a millisecond
     * a turn once a flight has started, so the flight waits for its picture however slowly it comes.
     */
    public static int flyingColour(View window) throws Exception {
        long deadline = System.currentTimeMillis() + 15_000;
        ShadowChoreographer.setPaused(true);
        try {
            while (true) {
                GiftV2View layer = find(window, GiftV2View.class);
                SVGAImageView flying = null;
                for (int i = 0; layer != null && i < layer.getChildCount(); i++) {
                    View child = layer.getChildAt(i);
                    if (child instanceof SVGAImageView && child.getId() == View.NO_ID && child.isShown()) {
                        flying = (SVGAImageView) child;
                    }
                }
                if (flying != null && flying.getDrawable() instanceof BitmapDrawable) {
                    Bitmap picture = ((BitmapDrawable) flying.getDrawable()).getBitmap();
                    return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError(flying == null ? "nothing flies" : "the flight shows no picture");
                }
                // once it flies, 1 ms a turn: its 3.2 s (J1's 1 s) outlast the 15 s of waiting
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(flying == null ? 20 : 1));
                Thread.sleep(20);
            }
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aBlindBoxFromAnOlderAppIsListedAndLaterGiftsStillShow() throws Exception {
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "盲盒房", RoomInfo.ROOMTYPE_HOME_PARTY);
        AVRoomActivity activity = FromMain.room(owner.uid());
        waitFor(() -> AvRoomDataManager.get().mEnterChatRoomResultData != null && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0);
        takesSeat(owner, roomId, 0);
        // the gifts loaded, and the seats laid out where gifts fly to
        waitFor(() -> GiftModel.get().findGiftInfoById(3) != null && AvRoomDataManager.get().mMicPointMap != null);
        // a blind box (consume type 4), whose prizes the older message lacks, then a rose
        ownersOlderAppSendsToAllOnTheMic(roomId, 90, 4, GiftModel.get().findGiftInfoById(3).getGiftUrl());
        ownersOlderAppSendsToAllOnTheMic(roomId, 1, 1, GiftModel.get().findGiftInfoById(1).getGiftUrl());
        assertEquals(servedColour(GiftModel.get().findGiftInfoById(1).getGiftUrl()),
                flyingColour(activity.getWindow().getDecorView()));
        waitFor(() -> AvRoomDataManager.get().getChatRoomMessages().stream()
                .filter(m -> m.getAttachment() instanceof MultiGiftAttachment).count() == 2);
    }

    @Test
    public void sendsAGiftToTheOwnerOnTheMic() throws Exception {
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "送礼房", RoomInfo.ROOMTYPE_HOME_PARTY);
        // I switch to my other account, charged earlier
        me = store.createAccount(StubApp.newPhone(), "secret3");
        me.setNick("user" + me.uid());
        store.credit(me.uid(), "gold", 100);
        StubApp.await(AuthModel.get().login(me.phone(), "secret3", null, null));
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        AVRoomActivity activity = FromMain.room(owner.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null);
        // my app is in the room's chat room, its seats loaded, before the owner takes one
        waitFor(() -> AvRoomDataManager.get().mEnterChatRoomResultData != null && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0);

        takesSeat(owner, roomId, 0);
        Account guest = store.createAccount(StubApp.newPhone(), "secret4");
        guest.setNick("麦上");
        guest.setAvatar("http://127.0.0.1/guest.png");
        takesSeat(guest, roomId, 1);
        waitFor(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(owner.uid())) != null
                && AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(guest.uid())) != null);
        waitFor(() -> GiftModel.get().findGiftInfoById(1) != null);

        StubApp.tap(room[0].getView().findViewById(R.id.icon_room_send_gift));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        TextView balance = dialog.findViewById(R.id.tv_text_gold);
        assertEquals("100.0", balance.getText().toString());
        String gift = GiftModel.get().findGiftInfoById(1).getGiftName();
        waitFor(() -> {
            TextView cell = StubApp.findText(dialog.findViewById(R.id.gridView), gift);
            return cell != null && StubApp.onScreen(cell);
        });
        assertTrue(StubApp.onScreen(dialog.findViewById(R.id.tv_all_mic)));
        assertTrue(StubApp.onScreen(dialog.findViewById(R.id.btn_send)));
        // the tabs read on their strip, the selected one (礼物) in a colour of its own
        ViewGroup tabs = dialog.findViewById(R.id.gift_indicator);
        TextView selected = StubApp.findText(tabs, "礼物");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            if (StubApp.onScreen(tab)) {
                double contrast = AVRoomActivityTest.lowestContrast(tab, activity.getWindow().getDecorView());
                assertTrue(tab.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
                assertTrue(tab == selected || tab.getCurrentTextColor() != selected.getCurrentTextColor());
            }
        }
        // each tab takes a finger and switches the page: 贵族 (no noble gifts here) hides the gifts, 礼物 shows them again
        View pager = dialog.findViewById(R.id.gridView);
        StubApp.tap(StubApp.findText(tabs, "贵族"));
        waitFor(() -> !StubApp.onScreen(pager));
        StubApp.tap(selected);
        waitFor(() -> StubApp.onScreen(pager) && StubApp.findText(pager, gift) != null);
        // the two seated users side by side in the receivers' row
        androidx.recyclerview.widget.RecyclerView receivers = dialog.findViewById(R.id.avatar_list);
        waitFor(() -> receivers.getChildCount() == 2);
        android.view.View first = receivers.getChildAt(0), second = receivers.getChildAt(1);
        assertTrue(StubApp.onScreen(first) && StubApp.onScreen(second) && second.getLeft() >= first.getRight());
        StubApp.tap(dialog.findViewById(R.id.tv_all_mic));
        // then the guest (seat 2) is taken off again
        StubApp.idle();
        android.view.View seatTwo = receivers.getChildAt(
                "2".equals(((TextView) receivers.getChildAt(1).findViewById(R.id.mic_number)).getText().toString()) ? 1 : 0);
        StubApp.tap(seatTwo.findViewById(R.id.avatar_container));
        StubApp.tap(dialog.findViewById(R.id.gift_number_layout));
        StubApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.number_10));
        assertEquals("10", ((TextView) dialog.findViewById(R.id.gift_number_text)).getText().toString());
        StubApp.tap(dialog.findViewById(R.id.btn_send));
        // the gift's picture, as the server serves it, flies over the room
        assertEquals(servedColour(GiftModel.get().findGiftInfoById(1).getGiftUrl()),
                flyingColour(activity.getWindow().getDecorView()));

        // ten of the first gift (10 gold) to the one member on the mic
        waitFor(() -> store.balance(me.uid(), "gold") == 0);
        waitFor(() -> "0.0".equals(balance.getText().toString()));
        waitFor(() -> AvRoomDataManager.get().getChatRoomMessages().stream()
                .anyMatch(m -> m.getAttachment() instanceof GiftAttachment
                        && ((GiftAttachment) m.getAttachment()).getGiftReceiveInfo().getTargetUid() == owner.uid()));
    }
}
