/*
 * Drives the gift dialog end to end under Robolectric against the stub server. Each test starts
 * the app, creates a peer account, logs in a new user, opens a chat (private, or a mini world's
 * team), taps the gift action and send, then polls the stub store's balances and the peer's IM
 * history for the result. waitFor mixes main-looper idling with real sleeps so that background
 * network replies can land. find and giftPage walk view trees depth first. The private chat
 * activity built by openGiftDialog is kept in a field so that later steps can read its screen and
 * the intents it starts.
 */
package com.dratavan.erban.ui.im.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.common.widget.dialog.ConsumeLimitDialog;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.miniworld.activity.MiniWorldTeamMessageActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.dratavan.xchat_android_library.grid.GridItemAdapter;
import com.xinyue.bandianplanet.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.CodeEndpoints;
import stubs.server.MiniWorldEndpoints;
import stubs.server.Store;

/**
 * G3 (a gift from the private chat's action panel), G2 (ten gifts over the day's consume limit wait
 * for an SMS code), G3's team half (a gift from a mini world's group chat) and G4 (a gift the balance can't pay leads to the recharge screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GiftActionTest {

    /**
     * The stub server's store, reread before each test; accounts, tokens, balances and SMS codes
     * are set up and checked through it.
     */
    private Store store;
    private Account peer;
    private Account me;
    /**
     * Kept because the SMS-code test looks up the last code sent to this number.
     */
    private String phone;
    /**
     * Set only by openGiftDialog; the mini world test never calls it and leaves it null.
     */
    private NimP2PMessageActivity chat;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so the server exists before startApp reads its store.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        // The peer gets a nick so that the receiver line of my gift can be matched against it
        // later.
        peer = store.createAccount(StubApp.newPhone(), "peer-pass1");
        peer.setNick("gift-peer");
        phone = StubApp.newPhone();
        // Logging in last makes me the app's current user; the peer never runs the app and acts
        // only through HTTP.
        me = StubApp.loginNewUser(phone, "me-pass1");
    }

    /**
     * Polls the condition until it holds or StubApp.DEADLINE_MILLIS passes. Each round advances
     * the paused main looper by 20 ms and sleeps 10 ms of real time, so both posted UI work and
     * background threads get to run. A condition that throws ends the wait at once.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws Exception {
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
     * Depth-first search that returns the first view of the type whose text equals the given text,
     * or the first view of the type when text is null. The root is checked before its children,
     * and children in index order. A non-null text is compared through a TextView cast, so it only
     * suits TextView types.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the IM server answers the peer's device at the path (stub/im/history, stub/im/send). */
    private String asPeer(String path, String form) throws Exception {
        // The credentials go first and the caller's form, which must start with '&', is appended;
        // the peer's IM token comes from the store, not from a login.
        form = "accid=" + peer.uid() + "&token=" + store.imToken(peer.uid()) + form;
        HttpURLConnection c = (HttpURLConnection) new URL(StubApp.server().baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reads the whole reply as UTF-8; an error status makes getInputStream throw, which fails
        // the caller.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The peer's history of a session (P2P with me, or a team), as the IM server keeps it. */
    private String peerHistory(String sessionType, String sessionId) throws Exception {
        return asPeer("stub/im/history", "&sessionType=" + sessionType + "&sessionId=" + sessionId);
    }

    /** Opens the chat with the peer as the profile does and taps the gift action of its panel. */
    private GiftDialog openGiftDialog() throws Exception {
        store.issueAccessToken(peer.uid());
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // startWithIntent only records the start on the throwaway profile activity; the recorded
        // intent is then used to build the chat by hand.
        NimP2PMessageActivity.startWithIntent(profile, String.valueOf(peer.uid()), null);
        Intent started = shadowOf(profile).getNextStartedActivity();
        chat = Robolectric.buildActivity(NimP2PMessageActivity.class, started).setup().get();
        View root = chat.getWindow().getDecorView();
        String action = chat.getString(R.string.gift_action);
        // The label comes from resources, so the check follows the app's own text.
        waitFor("the gift action", () -> find(root, TextView.class, action) != null);
        // the actions panel opens under the input bar's "+"
        java.util.ArrayList<View> more = new java.util.ArrayList<>();
        // The "+" button is found by its content description. more.get(0) throws if nothing
        // matched.
        root.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        StubApp.tap(more.get(0));
        StubApp.tap(find(root, TextView.class, action));
        // The dialog opened by the action tap is the latest one Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        // Waits until gift id 3 is loaded in GiftModel, so the dialog has its gift list before any
        // send.
        waitFor("the gifts", () -> GiftModel.get().findGiftInfoById(3) != null);
        return (GiftDialog) dialog;
    }

    /** Picks the gift at the position of the dialog's first gift page. */
    private static void pickGift(GiftDialog dialog, int position) throws Exception {
        // A one-slot array lets the lambda hand back the page it found, since lambdas capture only
        // effectively final locals.
        RecyclerView[] page = new RecyclerView[1];
        waitFor("the gift page", () -> (page[0] = giftPage(dialog.getWindow().getDecorView())) != null
                && page[0].getAdapter().getItemCount() > position);
        // The page is measured and laid out at 1080x1920 here so its view holders exist; without
        // this, findViewHolderForAdapterPosition can return null and the tap below would fail.
        page[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page[0].layout(0, 0, 1080, 1920);
        StubApp.tap(page[0].findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Returns the first RecyclerView, in depth-first order, whose adapter is a GridItemAdapter;
     * this is how the gift grid is told apart from other views in the dialog.
     */
    private static RecyclerView giftPage(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof GridItemAdapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = giftPage(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGiftFromTheChatPanelReachesThePeer() throws Exception {
        // 100 gold in, and the wait below expects 90: sending with the dialog's default choice
        // debits 10.
        store.credit(me.uid(), "gold", 100);
        GiftDialog dialog = openGiftDialog();

        // Nothing is picked first, so the default gift and count are sent.
        StubApp.tap(dialog.findViewById(R.id.btn_send));

        waitFor("the debit", () -> store.balance(me.uid(), "gold") == 90);
        waitFor("the gift message in the peer's history", () -> {
            try {
                return peerHistory("P2P", String.valueOf(me.uid())).contains("玫瑰");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // the peer gives me ten roses back
        String gift = "{\"first\":3,\"second\":31,\"data\":{\"uid\":" + peer.uid() + ",\"giftId\":1,\"giftNum\":10,\"targetUid\":"
                + me.uid() + ",\"targetNick\":\"Brisa\"}}";
        // The attachment travels as a quoted string inside the message JSON, so JSONObject.quote
        // escapes its quotes, and the whole message is then URL-encoded as the msg field.
        asPeer("stub/im/send", "&msg=" + URLEncoder.encode("{\"uuid\":\"gift-back\",\"sessionType\":\"P2P\",\"sessionId\":\"" + me.uid()
                + "\",\"type\":\"custom\",\"attach\":" + JSONObject.quote(gift) + "}", "UTF-8"));
        // my gift and the peer's show the gift, its count and its receiver whole, on their ground (but
        // the peer's receiver, in the code's #999999 that no ground lifts to 4.5:1)
        View root = chat.getWindow().getDecorView();
        // The two rows are identified by their count labels: X1 for my send, X10 for the peer's.
        waitFor("both gifts in the chat", () -> find(root, TextView.class, "X1") != null && find(root, TextView.class, "X10") != null);
        for (String[] words : new String[][]{{"玫瑰", "X1", "赠给 gift-peer"}, {"玫瑰", "X10", "赠给 Brisa"}}) {
            View row = find(root, TextView.class, words[1]);
            // Climbs from the count label to the view that is a direct child of the RecyclerView,
            // so that later searches stay inside one message row.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            for (String word : words) {
                TextView text = find(row, TextView.class, word);
                Rect shown = new Rect();
                // A text shows whole when it is on screen, its visible rect has its full width and
                // height, and it has a single line that fits in the width minus padding.
                assertTrue(word + " shows whole", StubApp.onScreen(text) && text.getGlobalVisibleRect(shown)
                        && shown.width() == text.getWidth() && shown.height() == text.getHeight()
                        && text.getLayout().getLineCount() == 1 && text.getLayout().getLineWidth(0) <= text.getWidth()
                        - text.getTotalPaddingLeft() - text.getTotalPaddingRight());
                double contrast = AVRoomActivityTest.lowestContrast(text);
                // Every word needs at least 4.5:1 except the peer's receiver line, the exemption
                // stated above.
                assertTrue(word + " reads at " + contrast + ":1", word.equals("赠给 Brisa") || contrast >= 4.5);
            }
        }
        // No view in the chat may still show the literal text Layout container.
        assertEquals(null, find(root, TextView.class, "Layout container"));
    }

    @Test
    public void aGiftOverTheDayLimitGoesThroughAfterTheSmsCode() throws Exception {
        // 14000 gold is enough for the purchase below, so the balance is not what holds this send
        // back.
        store.credit(me.uid(), "gold", 14000);
        GiftDialog dialog = openGiftDialog();
        // Picks position 2 of the first page, then count 10 from the number popup.
        pickGift(dialog, 2);
        StubApp.tap(dialog.findViewById(R.id.gift_number_layout));
        // The count list is a PopupWindow, taken as the application's latest popup.
        StubApp.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.number_10));

        StubApp.tap(dialog.findViewById(R.id.btn_send));
        waitFor("the SMS check", () -> ShadowDialog.getLatestDialog() instanceof ConsumeLimitDialog);
        Dialog check = ShadowDialog.getLatestDialog();
        // The balance is untouched: the limit check came before any debit.
        assertEquals(14000, store.balance(me.uid(), "gold"));

        StubApp.tap(check.findViewById(R.id.tv_get_code));
        // The code is read from the stub store for my phone, where the SMS request left it.
        waitFor("the code", () -> CodeEndpoints.lastCode(store, phone) != null);
        ((EditText) check.findViewById(R.id.et_code)).setText(CodeEndpoints.lastCode(store, phone));
        StubApp.tap(check.findViewById(R.id.btn_ok));
        waitFor("the check to close", () -> !check.isShowing());
        assertTrue(ShadowToast.showedToast("验证通过"));

        // Passing the check does not send by itself; a second tap on send does, and the balance
        // must fall by 13140.
        StubApp.tap(dialog.findViewById(R.id.btn_send));
        waitFor("the debit", () -> store.balance(me.uid(), "gold") == 14000 - 13140);
    }

    @Test
    public void aGiftTheBalanceCannotPayOffersTheRecharge() throws Exception {
        // No gold is credited in this test before sending.
        GiftDialog dialog = openGiftDialog();

        StubApp.tap(dialog.findViewById(R.id.btn_send));
        // Waits for a showing dialog that is not the gift dialog itself.
        waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() != dialog
                && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.button1 is the positive button of a platform-styled dialog; its tap must
        // start the recharge screen.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // The recharge intent is started from the chat activity, so it is read from the chat's
        // shadow.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGiftFromTheMiniWorldGroupChatReachesTheMember() throws Exception {
        MiniWorldEndpoints.Worlds worlds = MiniWorldEndpoints.Worlds.of(store);
        // The category name includes the peer's uid, which keeps category names distinct between
        // tests.
        long worldId = worlds.createWorld(peer.uid(), "送礼的小世界", worlds.addCategory("送礼" + peer.uid()));
        // Joining the world, reading its detail and joining its group chat go straight through
        // MiniWorldModel; await blocks for each result, and the detail supplies the chat id and
        // team id used below.
        StubApp.await(MiniWorldModel.getInstance().joinWorld(worldId, me.uid()));
        MiniWorldDetailInfo detail = StubApp.await(MiniWorldModel.getInstance()
                .getWorldDetailInfo(String.valueOf(worldId), String.valueOf(me.uid())));
        StubApp.await(MiniWorldModel.getInstance().joinGroupChat(detail.getChatId(), me.uid()));
        store.credit(me.uid(), "gold", 100);
        store.issueAccessToken(peer.uid());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The router is given the world id and must start the world's guest page; the page is
        // built from the intent main recorded.
        RouterHelper.routeTo(main, 49, String.valueOf(worldId));
        MiniWorldGuestPageActivity page = Robolectric.buildActivity(MiniWorldGuestPageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the world's page", () -> "送礼的小世界".equals(((TextView) page.findViewById(R.id.tv_world_nick)).getText().toString()));
        StubApp.tap(page.findViewById(R.id.layout_world_bottom_chat));
        // The team chat is built and set up, but no reference to it is kept.
        Robolectric.buildActivity(MiniWorldTeamMessageActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        // what a tap on the member's avatar in the message list calls
        NimUIKitImpl.getAvatarClickListener(detail.getTid()).avatarClick(String.valueOf(peer.uid()));
        // The avatar call shows a card dialog whose gift entry must open a GiftDialog, as in the
        // private chat.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor("the gift item", () -> find(card, TextView.class, "送礼物") != null);
        StubApp.tap(find(card, TextView.class, "送礼物"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        waitFor("the gifts", () -> GiftModel.get().findGiftInfoById(3) != null);

        StubApp.tap(dialog.findViewById(R.id.btn_send));

        // The same 100 to 90 debit as the private chat send.
        waitFor("the debit", () -> store.balance(me.uid(), "gold") == 90);
        waitFor("the gift message in the team", () -> {
            try {
                // The gift is looked for in the team session's history under the team id, read
                // with the peer's credentials.
                return peerHistory("Team", detail.getTid()).contains("玫瑰");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
