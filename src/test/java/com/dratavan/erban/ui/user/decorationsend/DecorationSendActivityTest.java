/*
 * Robolectric tests of giving decorations to another user from the decoration store against a stub
 * server. The gift tests open the store through `RouterHelper` and find the goods' row by its id.
 * They then use `myFollowsToSendTo` to select the row, tap its send, switch to the follows tab and
 * wait for the page to scroll in. Last, they send to the first follow and confirm. Gold balances
 * in the store show the charges: 1000 minus 600 leaves 400; a second 600 item is refused at 400,
 * then given once 200 more makes exactly 600. One test closes the send screen right after a
 * profile refresh; another calls `CarModel.sendCarV2` directly with one gold too few.
 */
package com.dratavan.erban.ui.user.decorationsend;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.decoration.adapter.CarShopAdapter;
import com.dratavan.erban.decoration.adapter.HeadWearShopAdapter;
import com.dratavan.erban.decoration.view.CarShopFragment;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivityTest;
import com.dratavan.erban.decoration.view.HeadWearShopFragment;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubs.server.Account;
import stubs.server.ChatEndpoints;
import stubs.server.DecorationEndpoints;
import stubs.server.Store;

/**
 * Job S3: a car of the store given to a followed user from the store's "send"; then the rule that a
 * gift the gold doesn't pay for is refused; a headwear given the same way, refused first for want
 * of gold. The tapped tab's title reads on the strip, as do the others, in a colour of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class DecorationSendActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the stub server once for the class.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Starts the app before each test.
        StubApp.startApp();
    }

    /**
     * Returns the first `RecyclerView` found depth-first, or null if the tree has none.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row at the position as the screen lays it out, once the list has scrolled to it. */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Assumes the position is within the adapter; otherwise the wait never ends.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Reads the holder again after the wait, since the lambda's result is not kept.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the screen's fragment of the type, once it shows at least count rows. */
    private static RecyclerView fragmentList(FragmentActivity screen, Class<? extends Fragment> type, int count) throws InterruptedException {
        // A one-slot array, because the lambda can only assign through an effectively final
        // reference. If several fragments match, the last one with a view wins.
        RecyclerView[] found = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = list(f.getView());
                }
            }
            // With a count of 0, this only waits for the fragment's list and its adapter to exist.
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= count;
        });
        return found[0];
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The next started intent is taken off Robolectric's queue, so each call sees a different
        // start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Selects the goods' row in the store and taps its send: the send screen's list of my follows, scrolled in. */
    private static RecyclerView myFollowsToSendTo(DecorationStoreActivity shop, RecyclerView goods, int position) throws InterruptedException {
        // select the goods, then send it from its (redrawn) row
        StubApp.tap(row(goods, position));
        // `row` scrolls and waits again, so the send button is taken from whatever holder the list
        // now shows.
        StubApp.tap(row(goods, position).findViewById(R.id.tv_send));

        DecorationSendActivity send = next(shop, DecorationSendActivity.class);
        // Waits until the follows page holds at least one user.
        RecyclerView follows = fragmentList(send, AttentionFragment.class, 1);
        // the follows tab, then the frames its page scrolls in on
        StubApp.tap(StubApp.findText(send.getWindow().getDecorView(), send.getString(R.string.tab_title_attentions)));
        ViewPager pages = send.findViewById(R.id.viewpager);
        Rect shown = new Rect();
        waitFor(() -> {
            // `computeScroll` advances the pager's scroll on each poll. The wait ends once the
            // follows list is visible across its full width.
            pages.computeScroll();
            return follows.getGlobalVisibleRect(shown) && shown.width() == follows.getWidth();
        });
        // scrolled in, the titles' colours stand at their ends
        DecorationStoreActivityTest.assertTitlesRead(
                StubApp.findText(send.getWindow().getDecorView(), send.getString(R.string.tab_title_attentions)));
        return follows;
    }

    @Test
    public void giveACarToAFollowedUser() throws Exception {
        Store store = StubApp.server().store();
        Account friend = store.createAccount(StubApp.newPhone(), "secret2");
        // A nick built from the uid keeps this friend's name apart from other accounts.
        friend.setNick("车友" + friend.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        ChatEndpoints.setFollow(store, me.uid(), friend.uid(), true);
        long carId = DecorationEndpoints.addCarGoods(store, "礼车", 600, 7);
        // 1000 gold covers the car; the 400 left after sending shows 600 was charged.
        store.credit(me.uid(), "gold", 1000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Must start `DecorationStoreActivity`; `next` fails otherwise.
        RouterHelper.routeTo(main, 7, "0");
        DecorationStoreActivity shop = next(main, DecorationStoreActivity.class);
        RecyclerView cars = fragmentList(shop, CarShopFragment.class, 1);
        int mine = 0;
        // Scans the car list for the added car's id. It throws once past the end if the car never
        // appears.
        while (((CarShopAdapter) cars.getAdapter()).getData().get(mine).getCarId() != carId) {
            mine++;
        }
        RecyclerView follows = myFollowsToSendTo(shop, cars, mine);
        StubApp.tap(row(follows, 0).findViewById(R.id.tv_send));
        // The confirmation's positive button sends the gift.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> DecorationEndpoints.ownsCar(store, friend.uid(), carId));
        assertEquals(400, store.balance(me.uid(), "gold"));
        // The car goes to the friend only; the sender does not keep one.
        assertFalse(DecorationEndpoints.ownsCar(store, me.uid(), carId));

        // a headwear the same way, from the store's headwear tab: refused while the gold does not pay
        long headwearId = DecorationEndpoints.addHeadWearGoods(store, "礼冠", 600, 7);
        // Reopens the store through the router, this time on its headwear list.
        RouterHelper.routeTo(main, 8, "0");
        DecorationStoreActivity headWearShop = next(main, DecorationStoreActivity.class);
        RecyclerView headWears = fragmentList(headWearShop, HeadWearShopFragment.class, 1);
        int crown = 0;
        // Finds the headwear's row by id, in the same way as the car.
        while (((HeadWearShopAdapter) headWears.getAdapter()).getData().get(crown).getHeadwearId() != headwearId) {
            crown++;
        }
        RecyclerView headWearFollows = myFollowsToSendTo(headWearShop, headWears, crown);
        StubApp.tap(row(headWearFollows, 0).findViewById(R.id.tv_send));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> ShadowToast.showedToast("金币不足"));
        assertFalse(DecorationEndpoints.ownsHeadWear(store, friend.uid(), headwearId));
        // At 400 gold the 600 headwear is refused, and nothing is charged.
        assertEquals(400, store.balance(me.uid(), "gold"));
        // then given, once the gold pays
        store.credit(me.uid(), "gold", 200);
        StubApp.tap(row(headWearFollows, 0).findViewById(R.id.tv_send));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(() -> ShadowToast.showedToast("赠送头饰成功"));
        assertTrue(DecorationEndpoints.ownsHeadWear(store, friend.uid(), headwearId));
        assertEquals(0, store.balance(me.uid(), "gold"));
    }

    @Test
    public void theSendScreenClosedJustAfterAProfileUpdateLeavesTheAppRunning() throws Exception {
        // Only a logged-in user is needed, since this test never sends a gift.
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        DecorationEndpoints.addCarGoods(StubApp.server().store(), "小车", 600, 7);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 7, "0");
        DecorationStoreActivity shop = next(main, DecorationStoreActivity.class);
        RecyclerView cars = fragmentList(shop, CarShopFragment.class, 1);
        // The first row is tapped to select it before its send is tapped, in the same order as in
        // `myFollowsToSendTo`.
        StubApp.tap(row(cars, 0));
        StubApp.tap(row(cars, 0).findViewById(R.id.tv_send));
        ActivityController<DecorationSendActivity> send = Robolectric.buildActivity(DecorationSendActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup();
        // Count 0: waits only until the friends fragment's list and adapter exist.
        fragmentList(send.get(), DecorationSendFriendFragment.class, 0);
        // the profile is refreshed, then back closes the screen before the friends tab's 250 ms reload
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        send.get().onBackPressed();
        // `onBackPressed` only asks to finish, so the controller drives the screen through pause,
        // stop and destroy.
        send.pause().stop().destroy();
        // Moves the main looper one second ahead, well past the 250 ms reload, so any delayed work
        // runs against the destroyed screen. The test passes if nothing throws.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aGiftTheGoldDoesNotPayForIsRefused() throws Exception {
        Store store = StubApp.server().store();
        Account friend = store.createAccount(StubApp.newPhone(), "secret2");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long carId = DecorationEndpoints.addCarGoods(store, "贵车", 600, 7);
        // 599 is one gold below the 600 the car costs here.
        store.credit(me.uid(), "gold", 599);

        // The call is expected to fail rather than complete.
        StubApp.awaitError(CarModel.get().sendCarV2(String.valueOf(friend.uid()), String.valueOf(carId), 0));

        assertFalse(DecorationEndpoints.ownsCar(store, friend.uid(), carId));
        // A refused gift leaves the friend without the car and the sender's gold untouched.
        assertEquals(599, store.balance(me.uid(), "gold"));
    }
}
