package com.dratavan.erban.decoration.view;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.wallet.FromMeTab;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.Account;
import stubs.server.DecorationEndpoints;
import stubs.server.Store;

/**
 * Job S1: the decoration store, opened through the app's router (type 7, the car shop) or the "me"
 * tab's store entry (the headwear), lists the cars (with their names) and the headwear on sale; buying the chosen one with
 * the store's buy button, with gold, puts it in my garage or my headwear and takes its price. The
 * tapped tab's title reads on the strip, as do the others, in a colour of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class DecorationStoreActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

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

    /** Its one page in, the list's foot reads its end, no 加载中… cell left. */
    private static void assertListEnds(RecyclerView list) throws Exception {
        waitFor("the list's end", () -> StubApp.findText(list, "没有更多了") != null);
        assertNull(StubApp.findText(list, "加载中…"));
    }

    /**
     * Each title of the selected one's strip reads on the pixel beside its text (in its side
     * padding) of the drawn screen; only the selected one has its colour.
     */
    public static void assertTitlesRead(TextView selected) {
        StubApp.idle();
        View screen = selected.getRootView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        ViewGroup titles = (ViewGroup) selected.getParent();
        for (int i = 0; i < titles.getChildCount(); i++) {
            TextView title = (TextView) titles.getChildAt(i);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            int under = shot.getPixel(at[0] + title.getPaddingLeft() / 2, at[1] + title.getHeight() / 2);
            double contrast = ColorUtils.calculateContrast(title.getCurrentTextColor(), under);
            assertTrue(title.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
            assertTrue("the selected tab looks unlike the others", title == selected
                    || title.getCurrentTextColor() != selected.getCurrentTextColor());
        }
    }

    /** The store's list on the given tab once it holds its count of goods. */
    private static RecyclerView shopList(DecorationStoreActivity screen, Class<? extends Fragment> tab, int count)
            throws Exception {
        RecyclerView[] goods = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    goods[0] = list(f.getView());
                }
            }
            return goods[0] != null && goods[0].getAdapter() instanceof BaseAdapter
                    && ((BaseAdapter<?>) goods[0].getAdapter()).getData().size() == count;
        });
        return goods[0];
    }

    /** The word on each car cell's own buy button, in the list's order. */
    private static List<String> buyWords(RecyclerView cars) throws Exception {
        waitFor(() -> cars.findViewHolderForAdapterPosition(1) != null);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            TextView buy = cars.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_buy);
            words.add(buy.isShown() ? buy.getText().toString() : null);
        }
        return words;
    }

    @Test
    public void buysACarWithGold() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long carId = DecorationEndpoints.addCarGoods(store, "跑车", 600, 7);
        DecorationEndpoints.addCarGoods(store, "轿车", 300, 7);
        store.credit(me.uid(), "gold", 1000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RouterHelper.routeTo(main, 7, "0");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DecorationStoreActivity.class.getName(), next.getComponent().getClassName());
        DecorationStoreActivity screen = Robolectric.buildActivity(DecorationStoreActivity.class, next).setup().get();

        RecyclerView[] cars = {shopList(screen, CarShopFragment.class, 2)};
        assertListEnds(cars[0]);
        // a new user owns no car: each one offers 购买, none 续费
        assertEquals(Arrays.asList("购买", "购买"), buyWords(cars[0]));
        // the car tab, the car's row, then the store's buy button (not the row's)
        StubApp.tap(StubApp.findText(screen.getWindow().getDecorView(), "座驾"));
        ViewPager pages = screen.findViewById(R.id.viewpager);
        // the frames its page scrolls in on, until the car's cell shows whole
        Rect shown = new Rect();
        waitFor(() -> {
            pages.computeScroll();
            RecyclerView.ViewHolder cell = cars[0].findViewHolderForAdapterPosition(0);
            return cell != null && StubApp.onScreen(cell.itemView) && cell.itemView.getGlobalVisibleRect(shown)
                    && shown.width() == cell.itemView.getWidth();
        });
        // scrolled in, the titles' colours stand at their ends
        assertTitlesRead(StubApp.findText(screen.getWindow().getDecorView(), "座驾"));
        assertNotNull(StubApp.findText(cars[0].findViewHolderForAdapterPosition(0).itemView, "跑车"));
        StubApp.tap(cars[0].findViewHolderForAdapterPosition(0).itemView);
        TextView buy = screen.findViewById(R.id.tv_buy);
        assertEquals("购买", buy.getText().toString());
        // the bar above the buttons reads its gold price and days
        assertEquals("600金币(7天)", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        // a plain car (label type 0) shows no limit banner: neither its limit text nor its link
        assertFalse(screen.findViewById(R.id.tv_limit_desc).isShown() || screen.findViewById(R.id.tv_go_web).isShown());
        StubApp.idle(); // laid out with its word
        double contrast = AVRoomActivityTest.lowestContrast(buy);
        assertTrue(buy.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        // each text of the foot, its price and days among them, reads on the foot's ground
        ViewGroup foot = (ViewGroup) screen.findViewById(R.id.tv_price).getParent();
        for (int i = 0; i < foot.getChildCount(); i++) {
            TextView text = (TextView) foot.getChildAt(i);
            double reads = text.isShown() ? AVRoomActivityTest.lowestContrast(text) : 4.5;
            assertTrue(text.getText() + " reads at " + reads + ":1", reads >= 4.5);
        }
        StubApp.tap(buy);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> DecorationEndpoints.ownsCar(store, me.uid(), carId));
        assertEquals(400, store.balance(me.uid(), "gold"));
        // the store opened again renews the car bought and sells the other
        DecorationStoreActivity again = Robolectric.buildActivity(DecorationStoreActivity.class, next).setup().get();
        RecyclerView owned = shopList(again, CarShopFragment.class, 2);
        assertEquals(Arrays.asList("续费", "购买"), buyWords(owned));
        // chosen, the car bought reads its renewal price
        StubApp.tap(owned.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("续费", ((TextView) again.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals("600金币(7天)", ((TextView) again.findViewById(R.id.tv_price)).getText().toString());
    }

    @Test
    public void buysAHeadWearWithGold() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long headwearId = DecorationEndpoints.addHeadWearGoods(store, "G2紫金凤凰流光头冠", 300, 7);
        store.credit(me.uid(), "gold", 1000);

        Intent next = FromMeTab.tap(R.id.me_item_car_shop);
        assertEquals(DecorationStoreActivity.class.getName(), next.getComponent().getClassName());
        DecorationStoreActivity screen = Robolectric.buildActivity(DecorationStoreActivity.class, next).setup().get();

        RecyclerView[] headWears = {shopList(screen, HeadWearShopFragment.class, 1)};
        assertListEnds(headWears[0]);
        // the headwear's row (the store opens on its tab), then the store's buy button
        waitFor(() -> headWears[0].findViewHolderForAdapterPosition(0) != null
                && StubApp.onScreen(headWears[0].findViewHolderForAdapterPosition(0).itemView));
        StubApp.tap(headWears[0].findViewHolderForAdapterPosition(0).itemView);
        assertEquals("300金币(7天)", ((TextView) screen.findViewById(R.id.tv_price)).getText().toString());
        // chosen, its cell reads as it: name and price, then the price, days, 购买 and 赠送, no other words
        StubApp.idle();
        View cell = headWears[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Arrays.asList("G2紫金凤凰流光头冠", "300", "300", "时限7天", "购买", "赠送"), StubApp.shownTexts(cell));
        for (String text : StubApp.shownTexts(cell)) {
            TextView shown = AVRoomActivityTest.shownWhole(cell, text);
            assertTrue(text + " whole at 4.5:1", shown != null && AVRoomActivityTest.drawnWhole(shown)
                    && AVRoomActivityTest.lowestContrast(shown) >= 4.5);
        }
        // the store's foot (its price and days) reads apart, not as one word
        assertEquals(Collections.emptyList(), StubApp.crowded(screen.getWindow().getDecorView()));
        StubApp.tap(screen.findViewById(R.id.tv_buy));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> DecorationEndpoints.ownsHeadWear(store, me.uid(), headwearId));
        assertEquals(700, store.balance(me.uid(), "gold"));
        // the store opened again: the headwear bought, chosen, reads its renewal price
        DecorationStoreActivity again = Robolectric.buildActivity(DecorationStoreActivity.class, next).setup().get();
        RecyclerView owned = shopList(again, HeadWearShopFragment.class, 1);
        waitFor(() -> owned.findViewHolderForAdapterPosition(0) != null);
        StubApp.tap(owned.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("续费", ((TextView) again.findViewById(R.id.tv_buy)).getText().toString());
        assertEquals("300金币(7天)", ((TextView) again.findViewById(R.id.tv_price)).getText().toString());
    }
}
