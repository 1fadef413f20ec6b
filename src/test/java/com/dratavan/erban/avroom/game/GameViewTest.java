package com.dratavan.erban.avroom.game;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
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

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.GameEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.RoomGameEndpoints;
import stubs.server.Store;

/**
 * K1: in my own CP room, on my seat, the bottom bar's game button opens the room's game mode and
 * the game panel; starting the game shown puts the room in the game's pool, preparing it. K3: when
 * the web game of a private-chat invite ends with my win, the game screen reports the result and
 * shows the result dialog, where I follow my opponent.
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
        AvRoomDataManager.get().release();
    }

    @Test
    public void k1_theGameButtonOpensGameModeAndStartsTheShownGame() throws Exception {
        GameEndpoints.addGame(store, "你画我猜", "android");
        RoomEndpoints.openRoom(store, me.uid(), "游戏房", RoomInfo.ROOMTYPE_CP);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        AVRoomActivity activity = Robolectric.buildActivity(AVRoomActivity.class, next).setup().get();
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        BaseRoomFragment[] room = new BaseRoomFragment[1];
        waitFor(() -> (room[0] = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room[0].getView() != null && AvRoomDataManager.get().isCpRoom());
        // I sit on the owner's seat
        StubApp.await(AvRoomModel.get().upRoomMic(-1, false));
        waitFor(() -> AvRoomDataManager.get().isOwnerOnMic());

        room[0].getView().findViewById(R.id.icon_room_game).performClick();
        waitFor(() -> activity.getDialogManager().isDialogShowing()
                && activity.getDialogManager().getDialog().findViewById(android.R.id.button1) != null);
        activity.getDialogManager().getDialog().findViewById(android.R.id.button1).performClick();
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
        start.performClick();

        waitFor(() -> ("3:" + first.getGameId()).equals(RoomGameEndpoints.gameStatus(store, me.uid())));
        waitFor(() -> RoomGameEndpoints.isInPool(store, first.getGameId(), me.uid()));
    }

    private static WebView webViewIn(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void k3_aWonGameShowsTheResultWhereIFollowTheOpponent() throws Exception {
        Account peer = store.createAccount(StubApp.newPhone(), "secret2");
        peer.setNick("对手");
        // the game of a peer's invite, as accepting it in the private chat starts it
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        PlayGameActivity.startImGame(chat, StubApp.server().baseUrl() + "game/play", peer.uid(), "game-" + me.uid());
        PlayGameActivity game = Robolectric.buildActivity(PlayGameActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();

        // the web game calls the page's native bridge when the round starts and ends
        PlayGameActivity.WebAppBridge page = (PlayGameActivity.WebAppBridge)
                shadowOf(webViewIn(game.getWindow().getDecorView())).getJavascriptInterface("nativeApp");
        page.onPKStart("{\"uidLeft\":" + me.uid() + ",\"uidRight\":" + peer.uid() + "}");
        String result = "{\"result\":{\"gameId\":\"1\",\"resultType\":\"not_draw\","
                + "\"users\":[{\"uid\":" + me.uid() + "},{\"uid\":" + peer.uid() + "}],"
                + "\"winners\":[{\"uid\":" + me.uid() + "}],\"failers\":[{\"uid\":" + peer.uid() + "}]}}";
        page.onPKFinish(result);

        waitFor(() -> ShadowDialog.getLatestDialog() instanceof GameResultDialog);
        waitFor(() -> result.equals(RoomGameEndpoints.savedResult(store, "game-" + me.uid())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_attention).performClick();
        waitFor(() -> ChatEndpoints.follows(store, me.uid(), peer.uid()));
    }
}
