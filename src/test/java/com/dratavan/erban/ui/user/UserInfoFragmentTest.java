package com.dratavan.erban.ui.user;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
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

import stubs.server.Account;
import stubs.server.HallEndpoints;
import stubs.server.SocialEndpoints;
import stubs.server.Store;

/**
 * Job Y7: a profile shows the hall its user is in; a user in no hall applies to join it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class UserInfoFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The shown apply button of the profile's hall row (the list scrolled to it), or null. */
    private static View applyButton(RecyclerView rows) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // the hall row (item type 14)
            if (rows.getAdapter().getItemViewType(i) != 14) {
                continue;
            }
            rows.scrollToPosition(i);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            View apply = row == null ? null : row.itemView.findViewById(R.id.stv_apply_hall);
            if (apply != null && apply.getVisibility() == View.VISIBLE && apply.hasOnClickListeners()) {
                return apply;
            }
        }
        return null;
    }

    @Test
    public void applyToJoinTheHallOfAProfile() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "资料厅" + owner.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openUserInfo(main, owner.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();

        RecyclerView rows = profile.findViewById(R.id.rv_desc);
        waitFor(() -> applyButton(rows) != null);
        StubApp.tap(applyButton(rows));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> SocialEndpoints.appliedToHall(store, hallId, me.uid()));
    }
}
