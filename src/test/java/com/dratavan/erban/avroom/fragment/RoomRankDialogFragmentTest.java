package com.dratavan.erban.avroom.fragment;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.model.RoomRankModel;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.Account;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * F6: after I send the owner on the mic a gift in the room, the top-3 avatars open the room's
 * ranks, where I lead the day's contribution and the owner the day's charm; F7: the half-hour
 * room rank (which nothing in the app opens) lists the room, and the rooms below the top three as rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomRankDialogFragmentTest {

    private Store store;
    private Account me;
    private Account owner;
    private ActivityController<AVRoomActivity> roomScreen;
    private AVRoomActivity activity;
    private BaseRoomFragment room;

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
        me.setNick("送礼的");
        owner = store.createAccount(StubApp.newPhone(), "secret2");
        owner.setNick("房主");
        owner.setAvatar("http://127.0.0.1/avatar.png");
    }

    @After
    public void leaveRoomState() {
        // the room screen ends with its test: left open, it still hears the next test's room events
        // (its chat room login reads as a reconnect and resets the seats taken meanwhile)
        if (roomScreen != null) {
            roomScreen.pause().stop().destroy();
        }
        AvRoomDataManager.get().release();
    }

    private static void post(String pathAndQuery) throws Exception {
        URL url = new URL(StubApp.server().baseUrl() + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /** I enter the owner's room, the owner takes the first seat and I send it the first gift (10 gold). */
    private void sendAGiftInTheRoom(String title) throws Exception {
        long roomId = RoomEndpoints.openRoom(store, owner.uid(), title, RoomInfo.ROOMTYPE_HOME_PARTY);
        store.credit(me.uid(), "gold", 100);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        roomScreen = Robolectric.buildActivity(AVRoomActivity.class, next).setup();
        activity = roomScreen.get();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        waitFor(() -> (room = StubApp.findFragment(activity.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && room.getView() != null);
        // my app is in the room's chat room, its seats loaded, before the owner takes one
        waitFor(() -> AvRoomDataManager.get().mEnterChatRoomResultData != null && AvRoomDataManager.get().mMicQueueMemberMap.size() > 0);

        // the owner's own app logs in, enters its room and takes the seat
        String ticket = store.issueTicket(store.issueAccessToken(owner.uid()));
        String im = "accid=" + owner.uid() + "&token=" + store.imToken(owner.uid());
        post("stub/im/login?" + im);
        post("stub/im/room/enter?" + im + "&roomId=" + roomId);
        post("room/mic/upRoomMic?micUid=" + owner.uid() + "&roomUid=" + owner.uid() + "&position=0&ticket=" + ticket);
        waitFor(() -> AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(owner.uid())) != null);
        waitFor(() -> GiftModel.get().findGiftInfoById(1) != null);

        StubApp.tap(room.getView().findViewById(R.id.icon_room_send_gift));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        StubApp.tap(dialog.findViewById(R.id.tv_all_mic));
        StubApp.tap(dialog.findViewById(R.id.btn_send));
        waitFor(() -> store.balance(me.uid(), "gold") == 90);
        // back to the room from the gift panel
        dialog.onBackPressed();
    }

    /** The nick on the list's first row once the list has one. */
    private static String firstNick(Fragment list) throws InterruptedException {
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() instanceof BaseQuickAdapter
                && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        StubApp.idle();
        return ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString();
    }

    /** Each text the view shows reads at 4.5:1 or more. */
    private static void readable(View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            readable(((ViewGroup) view).getChildAt(i));
        }
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            double contrast = AVRoomActivityTest.lowestContrast((TextView) view);
            assertTrue(((TextView) view).getText() + " at " + contrast, contrast >= 4.5);
        }
    }

    @Test
    public void f6_theTopAvatarsOpenTheRanksWithTheGiftSent() throws Exception {
        sendAGiftInTheRoom("榜单房");

        // the owner's profile has loaded once the rank dialog opens
        waitFor(() -> {
            StubApp.tap(room.getView().findViewById(R.id.iv_rank1_avatar));
            StubApp.idle();
            return room.getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null;
        });
        RoomRankDialogFragment ranks = (RoomRankDialogFragment) room.getChildFragmentManager()
                .findFragmentByTag("dialog_fragment_room_rank");
        RoomContributeListFragment[] day = new RoomContributeListFragment[1];
        waitFor(() -> (day[0] = StubApp.findFragment(ranks.getChildFragmentManager(), RoomContributeListFragment.class)) != null
                && day[0].getView() != null);
        assertEquals("送礼的", firstNick(day[0]));
        // my row, the first rank's, on the fill the code sets for it
        readable(((RecyclerView) day[0].getView().findViewById(R.id.recycler_view)).getChildAt(0));
        // the tabs, the chosen one and the other, read on their strip over the room
        for (String tab : new String[] {"财富榜", "魅力榜"}) {
            double contrast = AVRoomActivityTest.lowestContrast(StubApp.findText(ranks.getView(), tab), activity.getWindow().getDecorView());
            assertTrue(tab + " reads at " + contrast + ":1", contrast >= 4.5);
        }

        RoomCharmRankFragment[] charm = new RoomCharmRankFragment[1];
        waitFor(() -> (charm[0] = StubApp.findFragment(ranks.getChildFragmentManager(), RoomCharmRankFragment.class)) != null
                && charm[0].getView() != null);
        assertEquals("房主", firstNick(charm[0]));

        // one tap on 周榜 moves each list's pager to its week page, which shows the gift
        weekShows(StubApp.findFragment(ranks.getChildFragmentManager(), RoomContributeTabFragment.class), R.id.vp_contribute_rankings, "送礼的");
        StubApp.tap((View) StubApp.findText(ranks.getView(), "魅力榜").getParent());
        weekShows(StubApp.findFragment(ranks.getChildFragmentManager(), RoomCharmListFragment.class), R.id.vp_charm_rankings, "房主");
    }

    /** Once the page has scrolled in, taps its 周榜 once: its pager then scrolls to the week page, whose list shows the nick. */
    private static void weekShows(Fragment page, int pager, String nick) throws InterruptedException {
        ViewPager ranks = (ViewPager) page.getView().getParent();
        waitFor(() -> {
            ranks.computeScroll(); // run with each frame drawn
            return ranks.getScrollX() == page.getView().getLeft();
        });
        StubApp.tap(StubApp.findText(page.getView(), "周榜"));
        ViewPager pages = page.getView().findViewById(pager);
        assertEquals(1, pages.getCurrentItem());
        Fragment week = page.getChildFragmentManager().getFragments().stream()
                .filter(f -> "week".equals(f.getArguments().getString("type"))).findFirst().get();
        assertEquals(nick, firstNick(week));
        waitFor(() -> {
            pages.computeScroll();
            return StubApp.onScreen(StubApp.findText(week.getView(), nick));
        });
    }

    @Test
    public void f7_theHalfHourRankListsTheRoomWithTheGift() throws Exception {
        sendAGiftInTheRoom("半小时榜房");
        // three more rooms take gifts (the first 20 gold, above mine, the others 10, after mine): the last is below
        // the top three, a row of the list
        Account last = null;
        for (int i = 1; i <= 3; i++) {
            last = store.createAccount(StubApp.newPhone(), "secret3");
            RoomEndpoints.openRoom(store, last.uid(), "榜单房" + i, RoomInfo.ROOMTYPE_HOME_PARTY);
            store.credit(last.uid(), "gold", i == 1 ? 20 : 10);
            post("gift/send?giftId=1&giftNum=" + (i == 1 ? 2 : 1) + "&targetUids=" + last.uid() + "&roomUid=" + last.uid()
                    + "&ticket=" + store.issueTicket(store.issueAccessToken(last.uid())));
        }

        RoomRankHalfHourFragment halfHour = new RoomRankHalfHourFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("room_owner_uid", owner.uid());
        halfHour.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, halfHour).commitNow();

        // rooms of this half hour with gifts are on the list (the other test's room may be too)
        View page = halfHour.getView();
        waitFor(() -> "半小时榜房".equals(((TextView) page.findViewById(R.id.tv_room_rank_mine_title)).getText().toString()));
        waitFor(() -> "半小时榜房".equals(((TextView) page.findViewById(R.id.tv_label_number_two)).getText().toString())
                || "半小时榜房".equals(((TextView) page.findViewById(R.id.tv_label_number_three)).getText().toString()));

        // the top three read in rank order, each place with its own title, ID and gap to the room above (the first none)
        RoomRankHalfHourDataInfo data = StubApp.await(RoomRankModel.get().getRoomRankHalfHourList(owner.uid()));
        int[] places = {R.id.layout_room_rank_top_1, R.id.layout_room_rank_top_2, R.id.layout_room_rank_top_3};
        for (int i = 0; i < 3; i++) {
            RoomRankHalfHourRankInfo top = data.getRankVoList().get(i);
            List<String> texts = new ArrayList<>(Arrays.asList(top.getRoomTitle(), "ID:" + top.getErbanNo()));
            if (i > 0) texts.add("距前一名 " + top.getTotalNum());
            assertEquals(texts, StubApp.shownTexts(page.findViewById(places[i])));
            assertTrue(i == 0 || page.findViewById(places[i - 1]).getRight() <= page.findViewById(places[i]).getLeft());
        }
        // my bar: my place, title, ID and gap to the room above
        View mine = page.findViewById(R.id.layout_room_rank_mine_info);
        assertTrue(mine.findViewById(R.id.iv_number).isShown());
        assertEquals(Arrays.asList("半小时榜房", "ID:" + owner.erbanNo(), "距离上一名", String.valueOf(data.getMe().getTotalNum())),
                StubApp.shownTexts(mine));
        readable(page);

        // that row reads as the room: its title, ID and gap to the room above, each whole at 4.5:1 and apart
        RecyclerView rows = page.findViewById(R.id.recycler_room_rank_list);
        waitFor(() -> AVRoomActivityTest.shownWhole(rows, "榜单房3") != null);
        View row = rows.findContainingItemView(AVRoomActivityTest.shownWhole(rows, "榜单房3"));
        assertEquals(Arrays.asList("榜单房3", "ID:" + last.erbanNo(), "0"), StubApp.shownTexts(row));
        Rect[] shown = new Rect[3];
        int[] ids = {R.id.tv_room_rank_title, R.id.tv_room_rank_id, R.id.tv_room_rank_value};
        for (int i = 0; i < 3; i++) {
            TextView view = row.findViewById(ids[i]);
            String text = view.getText().toString();
            assertTrue(text + " whole", view.getGlobalVisibleRect(shown[i] = new Rect())
                    && shown[i].width() == view.getWidth() && shown[i].height() == view.getHeight());
            assertTrue(text + " at 4.5:1", AVRoomActivityTest.lowestContrast(view) >= 4.5);
            shown[i].inset(-4, 0); // 2dp on either side
            for (int j = 0; j < i; j++) {
                assertFalse(text + " apart from " + shown[j], Rect.intersects(shown[i], shown[j]));
            }
        }
        // and the page's texts (my room, the gaps to the rooms above) read apart, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(page));
    }
}
