package com.dratavan.erban.avroom.game;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.ui.im.fragment.MessageFragmentGameTest;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.game.GameInfo;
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
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.GameEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.RoomGameEndpoints;
import stubs.server.Store;

/**
 * K1: in my own CP room, on my seat, the bottom bar's game button opens the room's game mode and
 * the game panel; starting the game shown puts the room in the game's pool, preparing it. In the
 * owner's CP room, my panel offers me the game the owner started, and accepting it starts it and opens
 * its page; off the mics I watch the owner's game and see its winner whole. K3: when the game page of
 * an accepted private-chat invite ends with my win, its bridge call reports the result and shows the
 * result dialog, where I follow my opponent and, the opponent ready, 再来一局 loads the game again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GameViewTest {

    private Store store;
    private Account me;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        me.setAvatar("http://127.0.0.1/avatar.png");
    }

    @After
    public void leaveRoomState() {
        FromMain.close();
        AvRoomDataManager.get().release();
    }

    @Test
    public void k1_theGameButtonOpensGameModeAndStartsTheShownGame() throws Exception {
        GameEndpoints.addGame(store, "你画我猜", "android");
        RoomEndpoints.openRoom(store, me.uid(), "游戏房", RoomInfo.ROOMTYPE_CP);
        AVRoomActivity activity = FromMain.room(me.uid());
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null && AvRoomDataManager.get().isCpRoom());
        // I sit on the owner's seat
        StubApp.await(AvRoomModel.get().upRoomMic(-1, false));
        waitFor(() -> AvRoomDataManager.get().isOwnerOnMic());

        StubApp.tap(room[0].getView().findViewById(R.id.icon_room_game));
        waitFor(() -> activity.getDialogManager().isDialogShowing()
                && activity.getDialogManager().getDialog().findViewById(android.R.id.button1) != null);
        StubApp.tap(activity.getDialogManager().getDialog().findViewById(android.R.id.button1));
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()) && RoomGameEndpoints.isGameOpen(store, me.uid()));

        // the game panel lists the games; its start button takes the one in the middle
        View gameView = room[0].getView().findViewById(R.id.game_view);
        waitFor(() -> gameView.getVisibility() == View.VISIBLE);
        ViewGroup[] select = new ViewGroup[1];
        waitFor(() -> (select[0] = ((ViewGroup) gameView.findViewById(R.id.play_container)).findViewById(R.id.container)) != null
                && ((BaseQuickAdapter<?, ?>) ((RecyclerView) select[0].getChildAt(1)).getAdapter()).getData().size() > 0);
        RecyclerView games = (RecyclerView) select[0].getChildAt(1);
        GameInfo first = (GameInfo) ((BaseQuickAdapter<?, ?>) games.getAdapter()).getData().get(0);
        View start = select[0].getChildAt(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        StubApp.tap(start);

        waitFor(() -> ("3:" + first.getGameId()).equals(RoomGameEndpoints.gameStatus(store, me.uid())));
        waitFor(() -> RoomGameEndpoints.isInPool(store, first.getGameId(), me.uid()));
        // the panel then waits for a player: the game, its state and the cancel, each readable
        waitFor(() -> gameView.findViewById(R.id.tv_cancel) != null);
        assertEquals(java.util.Arrays.asList("你画我猜", "等待玩家加入", "取消", "关闭"), StubApp.shownTexts(gameView));
        readable(gameView);
    }

    @Test
    public void k1_inTheOwnersRoomIAcceptTheGameItStartedAndItIsOn() throws Exception {
        String gameId = GameEndpoints.addGame(store, "你画我猜", "android");
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        owner.setNick("房主");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "游戏房", RoomInfo.ROOMTYPE_CP);
        AVRoomActivity activity = FromMain.room(owner.uid());
        // I enter the owner's CP room, which seats me on its first seat
        waitFor(() -> Long.valueOf(me.uid()).equals(RoomEndpoints.seats(store, owner.uid()).get(0)));
        BaseRoomFragment<?, ?>[] room = new BaseRoomFragment<?, ?>[1];
        waitFor(() -> (room[0] = StubApp.roomScreen(activity.getSupportFragmentManager())) != null
                && AvRoomDataManager.get().isOwnerOnMic());

        // the owner's own app turns the game mode on, which opens my game panel
        String ticket = "&ticket=" + store.issueTicket(store.issueAccessToken(owner.uid()));
        String im = "accid=" + owner.uid() + "&token=" + store.imToken(owner.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);
        post("room/mic/upRoomMic?roomUid=" + owner.uid() + "&micUid=" + owner.uid() + "&position=-1" + ticket);
        post("room/openOrCloseGame?roomUid=" + owner.uid() + "&gameStatus=true" + ticket);
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 336, "{}"));
        View gameView = room[0].getView().findViewById(R.id.game_view);
        waitFor(() -> gameView.getVisibility() == View.VISIBLE);
        // then it starts a game, waiting for a second player: my panel offers it to me
        post("room/updateGameStatus?roomUid=" + owner.uid() + "&status=3&gameId=" + gameId + "&startUid=" + owner.uid() + ticket);
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 331,
                "{\"gameInfo\":{\"gameId\":\"" + gameId + "\",\"gameName\":\"你画我猜\"},\"nick\":\"房主\"}"));
        TextView[] accept = new TextView[1];
        waitFor(() -> (accept[0] = StubApp.findText(gameView, "接受")) != null && StubApp.onScreen(accept[0]));
        // the invite panel names the game
        TextView name = StubApp.findText((View) accept[0].getParent(), "你画我猜");
        assertTrue(name != null && StubApp.onScreen(name));
        // and is the offer alone: the game, accept and refuse, each readable
        assertEquals(java.util.Arrays.asList("你画我猜", "接受", "拒绝"), StubApp.shownTexts(gameView));
        for (TextView text : new TextView[]{name, accept[0], StubApp.findText(gameView, "拒绝")}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        StubApp.tap(accept[0]);

        waitFor(() -> ("5:" + gameId).equals(RoomGameEndpoints.gameStatus(store, owner.uid())));
        // and the panel says the game is about to start
        waitFor(() -> gameView.findViewById(R.id.tv_prepare) != null);
        assertEquals(java.util.Arrays.asList("你画我猜", "准备中"), StubApp.shownTexts(gameView));
        readable(gameView);
        // then the game's page opens for me, the owner (seat -1) against me (seat 0), and the panel offers the games again
        String page = MessageFragmentGameTest.page(gamePage(activity).getStringExtra("url"));
        assertTrue(page, script(page, "start").equals("{\"uidLeft\":" + owner.uid() + ",\"uidRight\":" + me.uid() + "}")
                && page.contains("finish(won)"));
        waitFor(() -> gameView.findViewById(R.id.play_container).findViewById(R.id.container) != null);
        // I win the round: the result panel reads over the room, the result image on it
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 334, "{\"gameResultInfo\":{\"gameId\":\"" + gameId
                + "\",\"resultType\":\"win\",\"winners\":[{\"uid\":" + me.uid() + "}],\"failers\":[{\"uid\":" + owner.uid() + "}]}}"));
        waitFor(() -> gameView.findViewById(R.id.tv_prepare) == null && gameView.findViewById(R.id.fl_avatar_layout) != null);
        readable(gameView);
    }

    /** The game screen the room started next (its url the game's page). */
    private static Intent gamePage(android.app.Activity room) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null
                && PlayGameActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    @Test
    public void k1_offTheMicsIWatchTheGameAndSeeItsWinnerWhole() throws Exception {
        String gameId = GameEndpoints.addGame(store, "你画我猜", "android");
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        owner.setNick("房主");
        Account guest = store.createAccount(StubApp.newPhone(), "secret3");
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), "游戏房", RoomInfo.ROOMTYPE_CP);
        // the owner's app seats the owner (-1) and a guest (0): I enter, off the mics
        String ticket = "&ticket=" + store.issueTicket(store.issueAccessToken(owner.uid()));
        String im = "accid=" + owner.uid() + "&token=" + store.imToken(owner.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);
        post("userroom/in?roomUid=" + owner.uid() + ticket);
        for (long[] seat : new long[][]{{owner.uid(), -1}, {guest.uid(), 0}}) {
            post("room/mic/upRoomMic?roomUid=" + owner.uid() + "&micUid=" + seat[0] + "&position=" + seat[1] + ticket);
        }
        AVRoomActivity activity = FromMain.room(owner.uid());
        BaseRoomFragment<?, ?>[] room = new BaseRoomFragment<?, ?>[1];
        waitFor(() -> (room[0] = StubApp.roomScreen(activity.getSupportFragmentManager())) != null
                && AvRoomDataManager.get().isOnMic(guest.uid()));
        assertTrue(!AvRoomDataManager.get().isOwnerOnMic());
        // the owner's app turns the game mode on and starts the game with the guest
        post("room/openOrCloseGame?roomUid=" + owner.uid() + "&gameStatus=true" + ticket);
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 336, "{}"));
        View gameView = room[0].getView().findViewById(R.id.game_view);
        waitFor(() -> gameView.getVisibility() == View.VISIBLE);
        post("room/updateGameStatus?roomUid=" + owner.uid() + "&status=5&gameId=" + gameId + ticket);
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 333,
                "{\"gameInfo\":{\"gameId\":\"" + gameId + "\",\"gameName\":\"你画我猜\"},\"nick\":\"房主\"}"));

        // my panel shows the game in play; 观战 opens its watch page, the owner against the guest
        TextView[] watch = new TextView[1];
        waitFor(() -> (watch[0] = StubApp.findText(gameView, "观战")) != null && StubApp.onScreen(watch[0]));
        StubApp.tap(watch[0]);
        String page = MessageFragmentGameTest.page(gamePage(activity).getStringExtra("url"));
        assertTrue(page, script(page, "start").equals("{\"uidLeft\":" + owner.uid() + ",\"uidRight\":" + guest.uid() + "}")
                && !page.contains("finish(won)"));

        // the owner wins: my result panel shows the winner's nick, nothing drawn over it
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 334, "{\"gameResultInfo\":{\"gameId\":\"" + gameId
                + "\",\"resultType\":\"not_draw\",\"winners\":[{\"uid\":" + owner.uid() + "}],\"failers\":[{\"uid\":" + guest.uid() + "}]}}"));
        TextView[] winner = new TextView[1];
        waitFor(() -> (winner[0] = StubApp.findText(gameView, "房主")) != null && StubApp.onScreen(winner[0]));
        assertEquals(java.util.Collections.emptyList(), AVRoomActivityTest.drawnOver(winner[0]));
    }

    private static void readable(View panel) {
        for (String shown : StubApp.shownTexts(panel)) {
            double contrast = AVRoomActivityTest.lowestContrast(StubApp.findText(panel, shown));
            assertTrue(shown + " reads at " + contrast + ":1", contrast >= 4.5);
        }
    }

    /** A game message (first 33) the owner's app sends in the room's chat room, url-encoded. */
    private static String roomMessage(long roomId, int second, String data) throws Exception {
        return URLEncoder.encode("{\"uuid\":\"game" + second + "\",\"sessionId\":\"" + roomId + "\",\"type\":\"custom\","
                + "\"attach\":" + new Gson().toJson("{\"first\":33,\"second\":" + second + ",\"data\":" + data + "}") + "}", "UTF-8");
    }

    private static void post(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StubApp.server().baseUrl() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** An object the game page's script holds ({@code var name = {...};}), as JSON. */
    private static String script(String page, String name) {
        Matcher value = Pattern.compile("var " + name + " = (\\{.*\\});").matcher(page);
        assertTrue(name, value.find());
        return value.group(1);
    }

    @Test
    public void k3_aWonGameShowsTheResultWhereIFollowTheOpponent() throws Exception {
        String gameId = GameEndpoints.addGame(store, "五子棋", "all");
        Account peer = store.createAccount(StubApp.newPhone(), "secret2");
        store.issueAccessToken(peer.uid());
        peer.setNick("对手");
        // I accept a peer's game invite in our private chat: the game screen loads the game's page
        Intent next = MessageFragmentGameTest.acceptPeersInvite(store, peer, me, gameId, "五子棋");
        PlayGameActivity game = Robolectric.buildActivity(PlayGameActivity.class, next).setup().get();
        WebView web = MessageFragmentGameTest.webViewIn(game.getWindow().getDecorView());
        String page = MessageFragmentGameTest.page(shadowOf(web).getLastLoadedUrl());

        // the page's script (Robolectric's WebView runs none, so the test makes its calls): on load
        // it starts the round through the bridge, and my win hands the bridge the game's result
        PlayGameActivity.WebAppBridge bridge = (PlayGameActivity.WebAppBridge) shadowOf(web).getJavascriptInterface("nativeApp");
        assertTrue(page.contains("app.onPKStart(JSON.stringify(start))") && page.contains("app.onPKFinish(JSON.stringify(result))"));
        bridge.onPKStart(script(page, "start"));
        String won = script(page, "won");
        bridge.onPKFinish(won);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameResultDialog);
        waitFor(() -> won.equals(RoomGameEndpoints.savedResult(store, "invite-" + me.uid())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        StubApp.tap(dialog.findViewById(R.id.tv_attention));
        waitFor(() -> ChatEndpoints.follows(store, me.uid(), peer.uid()));

        // the peer is ready for another round: 再来一局 loads the game's page again
        String im = "accid=" + peer.uid() + "&token=" + store.imToken(peer.uid());
        post("stub/im/login?" + im);
        post("stub/im/notify?" + im + "&sessionType=P2P&sessionId=" + me.uid() + "&content=" + URLEncoder.encode("{\"gameType\":1}", "UTF-8"));
        TextView again = dialog.findViewById(R.id.tv_again);
        waitFor(() -> "对方已准备，马上再战".contentEquals(again.getText()));
        assertTrue(!next.getStringExtra("url").equals(shadowOf(web).getLastLoadedUrl()));
        StubApp.tap(again);
        waitFor(() -> next.getStringExtra("url").equals(shadowOf(web).getLastLoadedUrl()));
    }
}
