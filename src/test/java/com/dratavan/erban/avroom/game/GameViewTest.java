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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.FromMain;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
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
 * the game panel; starting the game shown puts the room in the game's pool, preparing it. K3: when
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
