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
 * owner's CP room, my panel offers me the game the owner started, and accepting it starts it. K3: when
 * the game page of an accepted private-chat invite ends with my win, its bridge call reports the
 * result and shows the result dialog, where I follow my opponent.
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
        // I win the round: the result panel reads over the room, the result image on it
        post("stub/im/room/send?" + im + "&msg=" + roomMessage(roomId, 334, "{\"gameResultInfo\":{\"gameId\":\"" + gameId
                + "\",\"resultType\":\"win\",\"winners\":[{\"uid\":" + me.uid() + "}],\"failers\":[{\"uid\":" + owner.uid() + "}]}}"));
        waitFor(() -> gameView.findViewById(R.id.tv_prepare) == null && gameView.findViewById(R.id.fl_avatar_layout) != null);
        readable(gameView);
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
    }
}
