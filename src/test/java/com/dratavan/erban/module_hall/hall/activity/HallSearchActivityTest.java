/*
 * Runs the hall page's add-members path against the stub server under Robolectric. The test makes
 * a nicknamed friend account and a hall owned by the freshly logged-in user. Route 22 from the
 * home screen opens the hall page, its first option brings up the share dialog, and the dialog's
 * tv_erban entry opens the search screen. There the friend's erbanNo is searched, the single
 * result's op button is tapped and the confirmation accepted. The test ends once the store reports
 * the friend as a hall member.
 */
package com.dratavan.erban.module_hall.hall.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.module_hall.secretcode.ShareSecretCodeDialog;
import com.dratavan.erban.ui.im.RouterHelper;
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
 * Job Y5: the hall page's "add members" option, by ID: the user found by search is invited into
 * the hall after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HallSearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /**
     * Waits until the source activity has queued a start, removes that intent, checks that it
     * names the expected class, and builds the activity from that same intent through setup().
     * Because the intent is removed, a later call on the same source sees only newer starts.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Scrolling and idling first lets the holder at the position be bound; for a row that is not
     * laid out, findViewHolderForAdapterPosition gives null and itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StubApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void inviteAUserFoundByTheirId() throws Exception {
        Store store = StubApp.server().store();
        Account friend = store.createAccount(StubApp.newPhone(), "secret1");
        friend.setNick("新人" + friend.uid());
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "招人厅" + me.uid());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // getNextStartedActivity removes each intent, so the loop empties the queue and the next
        // start read from main is the one the route makes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        ModuleHallActivity hall = next(main, ModuleHallActivity.class);
        RecyclerView options = hall.findViewById(R.id.rv_option);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() > 0);
        StubApp.tap(row(options, 0).findViewById(R.id.iv_bg_item));
        // The class check makes a different dialog fail here, before the tap on tv_erban.
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(ShareSecretCodeDialog.class, share.getClass());
        StubApp.tap(share.findViewById(R.id.tv_erban));

        HallSearchActivity search = next(hall, HallSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(friend.erbanNo()));
        StubApp.tap(search.findViewById(R.id.tv_search));
        RecyclerView list = search.findViewById(R.id.recycler_view);
        // A search by the friend's erbanNo is expected to match the friend alone.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        StubApp.tap(row(list, 0).findViewById(R.id.stv_op));
        // android.R.id.button1 is the positive button of the confirmation dialog.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // Success is judged by the role stored on the server, not by anything on screen.
        waitFor(() -> SocialEndpoints.hallRole(store, hallId, friend.uid()) == HallEndpoints.ROLE_MEMBER);
    }
}
