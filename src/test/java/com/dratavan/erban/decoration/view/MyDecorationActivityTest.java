/*
 * Robolectric tests of my-decorations screen MyDecorationActivity against the stub server. Each
 * test seeds the store with one goods item owned by a freshly logged-in user, opens the screen
 * through the router or the "me" tab, and waits for that tab's fragment to list exactly one row.
 * It then checks that the page shows only that row's words, each drawn whole at 4.5:1 contrast,
 * and taps the row's use button, waiting until the server's store records the item as in use.
 */
package com.dratavan.erban.decoration.view;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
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

import java.util.Arrays;

import stubs.server.Account;
import stubs.server.DecorationEndpoints;
import stubs.server.Store;

/**
 * Job S2: my decorations, opened through the app's router (type 7, my cars) or the "me" tab's entry
 * (my headwear), list the cars of my garage and my headwear; driving a car or wearing a headwear is kept on the
 * server. The tab titles read on their strip, the selected one in a colour of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class MyDecorationActivityTest {

    /**
     * Runs once before any test of the class, so both tests share one stub server and its store;
     * each test logs in a user with a new phone number, so they check only their own user's
     * records.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    /**
     * The app is started again before each test, so each test builds its activities from a fresh
     * start.
     */
    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, the view itself
     * included, or null; the instanceof check in the loop condition ends the loop at leaf views.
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

    /**
     * The list's page (the list and its empty state's holder) shows the texts of its one row and
     * no others, each whole in the list at 4.5:1.
     */
    private static void assertReadsAsItsOwn(RecyclerView list, String... texts) {
        StubApp.idle();
        // The list's grandparent is the whole page, so any text outside the row, such as an
        // empty-state message, makes the list unequal; the expected texts must also be given in
        // their shown order.
        assertEquals(Arrays.asList(texts), StubApp.shownTexts((View) list.getParent().getParent()));
        for (String text : texts) {
            TextView shown = AVRoomActivityTest.shownWhole(list, text);
            assertTrue(text + " whole", shown != null && AVRoomActivityTest.drawnWhole(shown));
            double contrast = AVRoomActivityTest.lowestContrast(shown);
            assertTrue(text + " reads at " + contrast + ":1", contrast >= 4.5);
        }
    }

    @Test
    public void drivesACarOfMyGarage() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long carId = DecorationEndpoints.addCarGoods(store, "G2闪电跑车", 1000, 7);
        // The car is put straight into the garage, costing no gold, so the balance stays 0 until
        // the credit before the renewal.
        DecorationEndpoints.putInGarage(store, me.uid(), carId);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Route type 7 with "1" must start MyDecorationActivity; the started intent is captured
        // here, not launched, and then built by hand.
        RouterHelper.routeTo(main, 7, "1");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyDecorationActivity.class.getName(), next.getComponent().getClassName());
        MyDecorationActivity screen = Robolectric.buildActivity(MyDecorationActivity.class, next).setup().get();

        // A one-element array lets the waitFor lambda store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] cars = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyCarFragment && f.getView() != null) {
                    cars[0] = list(f.getView());
                }
            }
            // The wait also requires a view holder at position 0, so the row's itemView exists
            // before it is read.
            return cars[0] != null && cars[0].getAdapter() != null && cars[0].getAdapter().getItemCount() == 1
                    && cars[0].findViewHolderForAdapterPosition(0) != null;
        });
        // the car's row shows on the car page, with its "use" button
        View row = cars[0].findViewHolderForAdapterPosition(0).itemView;
        assertTrue(StubApp.onScreen(StubApp.findText(row, "G2闪电跑车")));
        // the page shows the car's own words only, each whole at 4.5:1
        assertReadsAsItsOwn(cars[0], "G2闪电跑车", "剩余7天", "续费", "使用");
        StubApp.tap(row.findViewById(R.id.tv_used));
        // The titles are checked after the tap on 使用, with the 座驾 title taken as the selected one.
        DecorationStoreActivityTest.assertTitlesRead(StubApp.findText(screen.findViewById(R.id.view_indicator), "座驾"));

        waitFor(() -> DecorationEndpoints.carInUse(store, me.uid()) == carId);

        // its renewal, paid from the row, goes through and offers to drive the car at once
        store.credit(me.uid(), "gold", 1000);
        // The car costs 1000 and the credit is 1000, so a renewal that goes through leaves a
        // balance of exactly 0.
        StubApp.tap(cars[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_buy));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Both conditions are polled together: the server charge and the dialog that offers to
        // drive the car at once.
        waitFor(() -> store.balance(me.uid(), "gold") == 0 && StubApp.findText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买成功，是否立即驾驶？") != null);
    }

    @Test
    public void wearsAHeadWearOfMine() throws Exception {
        Store store = StubApp.server().store();
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long headwearId = DecorationEndpoints.addHeadWearGoods(store, "G2星光王冠", 300, 7);
        DecorationEndpoints.giveHeadWear(store, me.uid(), headwearId);

        // The "me" tab's bag entry must also lead to MyDecorationActivity, here on its headwear
        // tab.
        Intent next = FromMeTab.tap(R.id.me_item_bag);
        assertEquals(MyDecorationActivity.class.getName(), next.getComponent().getClassName());
        MyDecorationActivity screen = Robolectric.buildActivity(MyDecorationActivity.class, next).setup().get();

        RecyclerView[] headWears = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyHeadWearFragment && f.getView() != null) {
                    headWears[0] = list(f.getView());
                }
            }
            return headWears[0] != null && headWears[0].getAdapter() != null && headWears[0].getAdapter().getItemCount() == 1;
        });
        // at the screen's width
        DisplayMetrics screenSize = screen.getResources().getDisplayMetrics();
        // The list is measured at the display's exact width, with its height capped at the display
        // height, and laid out from the origin, so the row's texts are checked at full screen
        // width.
        headWears[0].measure(View.MeasureSpec.makeMeasureSpec(screenSize.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screenSize.heightPixels, View.MeasureSpec.AT_MOST));
        headWears[0].layout(0, 0, screenSize.widthPixels, headWears[0].getMeasuredHeight());
        assertReadsAsItsOwn(headWears[0], "G2星光王冠", "300", "剩余7天", "续费", "使用");
        StubApp.tap(headWears[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_used));

        // The wait passes only once the server reports this headwear's id as the one in use.
        waitFor(() -> DecorationEndpoints.headWearInUse(store, me.uid()) == headwearId);
    }
}
