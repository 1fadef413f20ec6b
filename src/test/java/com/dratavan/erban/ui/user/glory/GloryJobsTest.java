package com.dratavan.erban.ui.user.glory;

import static com.dratavan.erban.ui.user.UserInfoActivityTest.shownIn;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.user.UserInfoGiftGroupFrg;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfoSub;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementItem;
import com.dratavan.xchat_android_core.bean.GiftTitleInfo;
import com.dratavan.xchat_android_core.bean.UserInfoItem;
import com.dratavan.xchat_android_core.gift.GiftModel;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import stubs.server.Account;
import stubs.server.DecorationEndpoints;
import stubs.server.Store;

/**
 * Jobs Q3 (a profile's glory tab: gifts received and cars) and Q2 (the gift wall it opens, and the
 * gift achievements), for another user's profile opened the way the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class GloryJobsTest {

    private Store store;
    private Account other;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        other = store.createAccount(StubApp.newPhone(), "secret2");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // I give the other user three roses, a lollipop and two radishes; the other user owns a car
        store.credit(me.uid(), "gold", 1000);
        store.credit(me.uid(), "radish", 10);
        StubApp.await(GiftModel.get().sendPersonalGift(1, other.uid(), 3, "", false));
        StubApp.await(GiftModel.get().sendPersonalGift(2, other.uid(), 1, "", false));
        StubApp.await(GiftModel.get().sendPersonalGift(4, other.uid(), 2, "", false));
        long car = DecorationEndpoints.addCarGoods(store, "跑车" + other.uid(), 100, 7);
        DecorationEndpoints.putInGarage(store, other.uid(), car);
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * The screens end with their test: a profile left open rebinds its gift images in the next
     * test, restarting their earlier requests on the Glide that the next Application stopped.
     */
    @After
    public void endScreens() throws Exception {
        StubApp.server().answerAfter("giftwall/get", 0);
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private UserInfoActivity openProfile() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(main);
        Navigator.openUserInfo(main.get(), other.uid());
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup();
        screens.add(profile);
        return profile.get();
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the glory tab of the tab bar and waits for the frames its page scrolls in on. */
    private static View openGloryTab(UserInfoActivity profile) throws Exception {
        StubApp.tap((View) StubApp.findText(profile.findViewById(R.id.mi_user_info), "荣耀").getParent());
        ViewPager pages = profile.findViewById(R.id.vp_user_info);
        waitFor(() -> {
            pages.computeScroll();
            return pages.getScrollX() == 2 * pages.getWidth();
        });
        return profile.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void readable(TextView text) {
        double contrast = AVRoomActivityTest.lowestContrast(text);
        assertTrue(text.getText() + " reads at " + contrast + ":1", StubApp.onScreen(text) && contrast >= 4.5);
    }

    /** Q3 and Q2: the glory tab counts the gifts and cars; its gift section opens the gift wall. */
    @Test
    public void gloryTabShowsGiftsAndCarsAndOpensTheGiftWall() throws Exception {
        UserInfoActivity profile = openProfile();
        View glory = openGloryTab(profile);
        waitFor(() -> glory.findViewById(R.id.user_tv_gift_num) != null
                && "共收到 4 个礼物".equals(text(glory, R.id.user_tv_gift_num))
                && "共收到 1 个座驾".equals(text(glory, R.id.user_tv_car_num)));

        StubApp.tap(glory.findViewById(R.id.user_ll_gift_wall));
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserGiftWallActivity.class.getName(), next.getComponent().getClassName());
        // the wall's gifts come after the screen is drawn, as on a phone
        StubApp.server().answerAfter("giftwall/get", 1000);
        UserGiftWallActivity wall = Robolectric.buildActivity(UserGiftWallActivity.class, next).setup().get();
        RecyclerView gifts = wall.findViewById(R.id.gift_recycler_view);
        waitFor(() -> "4".equals(text(wall.getWindow().getDecorView(), R.id.tv_gift_count)));
        assertEquals(2, gifts.getAdapter().getItemCount());
        assertEquals("TA收到的礼物 (4)", text(wall.getWindow().getDecorView(), R.id.gift_number));
        // the wall's cells show on the screen, each gift's name with its count
        StubApp.idle();
        for (String[] cell : new String[][] {{"玫瑰", "3"}, {"棒棒糖", "1"}}) {
            TextView name = AVRoomActivityTest.shownWhole(gifts, cell[0]);
            assertTrue(cell[0] + " on the wall", name != null);
            TextView count = gifts.findContainingItemView(name).findViewById(R.id.gift_num);
            assertEquals(cell[1], count.getText().toString());
            assertTrue(cell[0] + " " + cell[1] + " on the wall", StubApp.onScreen(count));
        }
    }

    /** Q3: with more cars than its four tiles, the glory tab still counts them all. */
    @Test
    public void gloryTabCountsCarsBeyondItsFourTiles() throws Exception {
        for (int i = 0; i < 4; i++) {
            DecorationEndpoints.putInGarage(store, other.uid(), DecorationEndpoints.addCarGoods(store, "车" + i + other.uid(), 100, 7));
        }
        View glory = openGloryTab(openProfile());
        waitFor(() -> glory.findViewById(R.id.user_tv_car_num) != null && "共收到 5 个座驾".equals(text(glory, R.id.user_tv_car_num)));
    }

    /**
     * Q2: the gift tab's achievements light up the gifts received; its switch shows the gifts and
     * radishes received (no starter: nothing adds the gift tab to a screen; it is shown here in the
     * profile it belongs to).
     */
    @Test
    public void giftTabShowsAchievementsAndTheGiftsReceived() throws Exception {
        UserInfoActivity profile = openProfile();
        UserInfoGiftGroupFrg group = new UserInfoGiftGroupFrg();
        profile.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commitNow();
        group.setUserVisibleHint(true);
        StubApp.idle();
        RecyclerView list = group.getView().findViewById(R.id.fl_gift_container).findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<GiftAchievementItem, ?> adapter = (BaseQuickAdapter<GiftAchievementItem, ?>) list.getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        List<GiftAchievementItem> items = adapter.getData();
        assertEquals("金币礼物", items.get(0).getData());
        int lit = 0;
        for (GiftAchievementItem item : items) {
            if (item.getItemType() == 2 && ((GiftAchievementInfoSub) item.getData()).isStatus()) {
                lit++;
            }
        }
        assertEquals(3, lit);
        // each row reads as its own type: a group's title alone; a gift's art, name and count
        TextView group1 = StubApp.findText(list, "金币礼物");
        assertEquals(Collections.singleton("tv_gift_achievement_title"), shownIn(list.findContainingItemView(group1)));
        TextView rose = StubApp.findText(list, "玫瑰");
        assertEquals(new TreeSet<>(Arrays.asList("iv_achievement_tips", "iv_bg_achievement", "rriv_gift", "tv_gift_name",
                "tv_gift_num")), shownIn(list.findContainingItemView(rose)));
        readable(rose);
        assertEquals("收到的礼物", text(group.getView(), R.id.tv_label_change));

        StubApp.tap(group.getView().findViewById(R.id.tv_label_change));
        StubApp.idle();
        RecyclerView received = firstList(group.getChildFragmentManager().findFragmentByTag("userInfoGiftFragment").getView());
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<UserInfoItem, ?> gifts = (BaseQuickAdapter<UserInfoItem, ?>) received.getAdapter();
        // 7 section slots, then one cell per gift
        waitFor(() -> gifts.getData().size() == 9 && gifts.getData().get(3).getData() != null);
        assertEquals("4", ((GiftTitleInfo) gifts.getData().get(6).getData()).getNum());
        // the section's title and count alone; a gift cell shows the gift
        TextView title = StubApp.findText(received, "收到的礼物");
        assertEquals(new TreeSet<>(Arrays.asList("tv_title_number", "tv_title_text")), shownIn(received.findContainingItemView(title)));
        readable(title);
        TextView lollipop = StubApp.findText(received, "棒棒糖");
        assertEquals(new TreeSet<>(Arrays.asList("gift_img", "gift_name", "gift_num")), shownIn(received.findContainingItemView(lollipop)));
        readable(lollipop);
        assertEquals("收到的萝卜礼物", ((GiftTitleInfo) gifts.getData().get(3).getData()).getTitle());
        assertEquals("2", ((GiftTitleInfo) gifts.getData().get(3).getData()).getNum());
        assertEquals("礼物成就", text(group.getView(), R.id.tv_label_change));
    }
}
