package com.dratavan.erban.bills.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.google.gson.JsonObject;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.WalletEndpoints;

/**
 * Job W1 (bills hub and money bills): from the bills hub to the recharge records, which list the
 * caller's records of the chosen day under a date row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class TotalBillsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    @Test
    public void chargeBillsListTodaysRecharge() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        JsonObject record = new JsonObject();
        record.addProperty("goldNum", 480);
        record.addProperty("showStr", "充值480金币");
        WalletEndpoints.addBill(StubApp.server().store(), me.uid(), "5", System.currentTimeMillis(), record);

        TotalBillsActivity hub = Robolectric.buildActivity(TotalBillsActivity.class).setup().get();
        hub.findViewById(R.id.bill_item_charge).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChargeBillsActivity.class.getName(), next.getComponent().getClassName());

        ChargeBillsActivity bills = Robolectric.buildActivity(ChargeBillsActivity.class, next).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView gold = list.getChildAt(1).findViewById(R.id.tv_gold);
        assertEquals("+480.0金币", gold.getText().toString());
    }
}
