/*
 * Robolectric test of the radish record page after one sign-in. The sign goes straight through
 * SignInModel, with the wall time taken just before and just after it, so the date and time checks
 * accept either side of a boundary. The page is opened from MainActivity and built from the
 * captured intent. The test then waits for the total and the two list rows, checks the exact text
 * each row draws, and checks that the title, the tabs and the value read at 4.5:1 or better.
 */
package com.dratavan.erban.radish.activity;

import static com.dratavan.erban.bills.activities.TotalBillsActivityTest.drawn;
import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.reactivex.Single;

/**
 * Job AA4 (radish records and balance): after a sign-in the page shows the balance and the
 * day's record of radish in; the title and tabs read on their bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RadishRecordActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void balanceAndRecordOfASignIn() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long before = System.currentTimeMillis();
        // await blocks until the sign reply arrives, so the balance and the record exist before
        // the page loads.
        StubApp.await(Single.fromObservable(new SignInModel().sign()));
        long after = System.currentTimeMillis();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Under Robolectric, startActivity only queues the intent; the loop below takes intents
        // off that queue until it reaches the record page, skipping any the home screen started by
        // itself.
        main.startActivity(new Intent(main, RadishRecordActivity.class));
        Intent next = shadowOf(main).getNextStartedActivity();
        while (!RadishRecordActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        // The page has to be built from the captured intent to receive what the intent carries.
        RadishRecordActivity page = Robolectric.buildActivity(RadishRecordActivity.class, next).setup().get();

        TextView total = page.findViewById(R.id.tv_total_radish);
        // One sign credits 10 radish, so the total starts with "10".
        waitFor(() -> total.getText().toString().startsWith("10"));
        RecyclerView records = page.findViewById(R.id.recyclerView);
        // a day header and the sign-in's record
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 2
                && records.getChildCount() == 2);
        View title = records.findViewHolderForAdapterPosition(0).itemView;
        String day = ((TextView) title.findViewById(R.id.tv_date)).getText().toString();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        // If the sign crossed midnight, for example before at 23:59:59 and after at 00:00:00, the
        // header may carry either date, so either is accepted.
        assertTrue(day, day.equals(dayFormat.format(new Date(before))) || day.equals(dayFormat.format(new Date(after))));
        View record = records.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("签到", ((TextView) record.findViewById(R.id.tv_record_name)).getText().toString());
        assertEquals("+10", ((TextView) record.findViewById(R.id.tv_record_value)).getText().toString());
        // the day row shows only the day, the record row only its name, time and value
        assertEquals(Collections.singletonList(day), drawn(title));
        List<String> shown = drawn(record);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // The record's time is compared at second resolution against both bracketing instants,
        // since the sign may fall on either side of a second boundary.
        assertTrue(shown.toString(), shown.equals(Arrays.asList("签到", time.format(before), "+10"))
                || shown.equals(Arrays.asList("签到", time.format(after), "+10")));
        // the title and the tabs read on their bar, the selected tab (income) in a colour of its own
        TextView income = StubApp.findText(page.findViewById(R.id.mi_radish_record), "收入");
        TextView expense = StubApp.findText(page.findViewById(R.id.mi_radish_record), "支出");
        // The value's contrast is checked against its own row, while the title and the tab labels
        // are checked against their bar.
        for (TextView text : new TextView[]{StubApp.findText(page.findViewById(R.id.title_bar), "萝卜记录"), income, expense,
                record.findViewById(R.id.tv_record_value)}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        // Only the colour tells the selected income tab from the expense tab, so the two must
        // differ.
        assertNotEquals(income.getCurrentTextColor(), expense.getCurrentTextColor());
    }
}
