/*
 * Walks the leader's family management and the family currency through the app's screens. It
 * covers renaming and disbanding, searching and removing a member, and contributing currency
 * before reading the balance and bills. The manage helper reaches the manage screen as a user
 * would: it syncs the family, opens its page through route 10 and taps its manage button. Screens
 * are then opened by list position, and each result is read back from the test server's store.
 * Shared helpers handle waiting and navigation, while the contrast, crowding and drawn-text checks
 * judge how the results read.
 */
package com.dratavan.erban.family.view.activity;

import static com.dratavan.erban.bills.activities.TotalBillsActivityTest.drawn;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.home;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.next;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.row;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.family.view.adapter.FamilyMemberListAdapter;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.server.Account;
import stubs.server.FamilyEndpoints;
import stubs.server.Store;

/**
 * Jobs X3 (manage: rename, disband), X4 (members: search, remove) and X5 (currency: contribute, the leader's transfer to me, then the balance and bills from my family's page), each
 * reached from the family page or its route as the app does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class FamilyManageActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The view under root that shows text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The leader's family page, and its manage screen opened from it. */
    private static FamilyManageActivity manage(String familyId) throws Exception {
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());
        MainActivity main = home();
        RouterHelper.routeTo(main, 10, familyId);
        FamilyHomeActivity page = next(main, FamilyHomeActivity.class);
        View manage = page.findViewById(R.id.tv_family_manage);
        waitFor(() -> manage.getVisibility() == View.VISIBLE && manage.hasOnClickListeners());
        StubApp.tap(manage);
        return next(page, FamilyManageActivity.class);
    }

    @Test
    public void renameAndDisbandMyFamily() throws Exception {
        Account me = StubApp.server().store().createAccount(StubApp.newPhone(), "secret1");
        me.setNick("user" + me.uid());
        String familyId = FamilyEndpoints.createFamily(StubApp.server().store(), me.uid(), "旧名字");
        StubApp.login(me, "secret1");
        FamilyManageActivity manage = manage(familyId);
        // Row 2 of the manage list opens the family's info screen; row 1, used in the member test,
        // opens the member list.
        StubApp.tap(row(manage.findViewById(R.id.rv_family_manage), 2));
        FamilyInfoActivity info = next(manage, FamilyInfoActivity.class);

        StubApp.tap(info.findViewById(R.id.ll_family_name));
        FamilyTextInputActivity input = next(info, FamilyTextInputActivity.class);
        ((EditText) input.findViewById(R.id.et_input)).setText("新名字");
        // The done button is looked up by its text, within the title bar only.
        TextView done = (TextView) withText(input.findViewById(R.id.title_bar), "完成");
        assertTrue("完成 reads", AVRoomActivityTest.lowestContrast(done) >= 4.5);
        StubApp.tap(done);

        // Success shows as a toast. The label, the layout and the server's copy of the name are
        // then checked in turn.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("新名字", ((TextView) info.findViewById(R.id.tv_family_name)).getText().toString());
        assertEquals(List.of(), StubApp.crowded(info.getWindow().getDecorView())); // the new name reads apart
        assertEquals("新名字", StubApp.await(FamilyModel.Instance().loadFamilySimpleInfo(familyId)).getFamilyName());

        // Disbanding goes through a confirmation dialog before anything is sent.
        StubApp.tap(info.findViewById(R.id.tv_family_disband));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> "家族已解散.".equals(ShadowToast.getTextOfLatestToast()));
        // After disbanding, the app no longer holds my family, and the server answers the old id
        // with an error message.
        assertEquals(null, FamilyModel.Instance().getMyFamily());
        assertEquals("家族不存在",
                StubApp.awaitError(FamilyModel.Instance().loadFamilySimpleInfo(familyId)).getMessage());
    }

    @Test
    public void searchAndRemoveAMemberFromTheMemberList() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        // The uid in the nick keeps it unique in the shared store, so the member search can expect
        // one hit.
        other.setNick("成员甲" + other.uid());
        Account me = store.createAccount(StubApp.newPhone(), "secret1");
        me.setNick("user" + me.uid());
        String familyId = FamilyEndpoints.createFamily(store, me.uid(), "成员家族");
        StubApp.login(me, "secret1");
        FamilyEndpoints.addMember(store, familyId, other.uid());
        FamilyManageActivity manage = manage(familyId);
        StubApp.tap(row(manage.findViewById(R.id.rv_family_manage), 1));
        FamilyMemberListActivity members = next(manage, FamilyMemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.rv_member);
        // Both me and the other member are listed, and at least two rows must be laid out before
        // crowding is judged.
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        waitFor(() -> list.getChildCount() >= 2);
        // each member's id, name and actions read apart
        assertEquals(List.of(), StubApp.crowded(list));

        // the search row, the member's nick typed, the keyboard's search key
        StubApp.tap(members.findViewById(R.id.ll_search));
        FamilyMemberSearchActivity search = next(members, FamilyMemberSearchActivity.class);
        EditText key = search.findViewById(R.id.et_search);
        // The field is focused before typing, as a user would do.
        StubApp.tap(key);
        key.setText(other.nick());
        EditorInfo keyboard = new EditorInfo();
        // Creating the input connection fills the EditorInfo with the field's IME options, which
        // decide the key the keyboard shows.
        InputConnection typing = key.onCreateInputConnection(keyboard);
        // The mask keeps the action bits and the no-enter flag. A field set to IME_ACTION_SEARCH
        // (3) with the flag clear gives 3; with the flag (0x40000000) set, the value differs from
        // 3 and the check fails.
        assertEquals(EditorInfo.IME_ACTION_SEARCH,
                keyboard.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        // Presses that key, as the keyboard would, to run the search.
        typing.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_member);
        StubApp.waitFor(() -> {
            TextView name = StubApp.findText(found, other.nick());
            return name != null && StubApp.onScreen(name);
        });
        // Exactly one member matches the unique nick.
        assertEquals(1, ((FamilyMemberListAdapter) found.getAdapter()).getData().size());
        // Closes the search to return to the member list, whose rows are still in place.
        search.finish();

        // Row 1 is taken to be the other member, with the leader listed above.
        StubApp.tap(row(list, 1).findViewById(R.id.tv_remove));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // button1 is the dialog's positive button.
        StubApp.tap(confirm.findViewById(android.R.id.button1));

        waitFor(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FamilyEndpoints.isMember(store, familyId, other.uid()));
    }

    @Test
    public void contributeToTheFamilyCurrency() throws Exception {
        Store store = StubApp.server().store();
        Account leader = store.createAccount(StubApp.newPhone(), "secret1");
        String familyId = FamilyEndpoints.createFamily(store, leader.uid(), "贡献家族");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        FamilyEndpoints.addMember(store, familyId, me.uid());
        // Gives me 100 gold to contribute from.
        store.credit(me.uid(), "gold", 100);
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());

        MainActivity main = home();
        // Route 9 opens the currency screen, with an empty argument.
        RouterHelper.routeTo(main, 9, "");
        FamilyCurrencyActivity currency = next(main, FamilyCurrencyActivity.class);
        RecyclerView bills = currency.findViewById(R.id.rv_family_currency);
        // The action button sits in the list's first row, so that row is laid out before the
        // button is looked up.
        waitFor(() -> {
            row(bills, 0);
            View action = currency.findViewById(R.id.tv_action);
            return action != null && action.hasOnClickListeners();
        });
        StubApp.tap(currency.findViewById(R.id.tv_action));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_currency_num)).setText("30");
        StubApp.tap(dialog.findViewById(R.id.tv_confirm));

        waitFor(() -> "贡献成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30.0, FamilyEndpoints.money(store, familyId), 0.001);
        assertEquals(70, store.balance(me.uid(), "gold"));
        // the leader hands me 12 of them, which the family's bills show as spent
        java.net.HttpURLConnection transfer = (java.net.HttpURLConnection) new java.net.URL(StubApp.server().baseUrl()
                + "family/money/transfer?uid=" + leader.uid() + "&targetUid=" + me.uid() + "&amount=12&ticket="
                + store.issueTicket(store.issueAccessToken(leader.uid()))).openConnection();
        // The leader's transfer of 12 to me goes straight to the test server, signed with a ticket
        // from the leader's access token. A body containing code 200 means it was accepted.
        transfer.setRequestMethod("POST");
        assertTrue(new String(transfer.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":200"));

        // my family's page: its "my currency" row opens the currency screen with the balance
        Thread.sleep(600); // RouterHelper drops a route within 600 ms of the one before
        // Route 10 opens my own family's page this time.
        RouterHelper.routeTo(main, 10, familyId);
        FamilyHomeActivity page = next(main, FamilyHomeActivity.class);
        View mine = page.findViewById(R.id.ll_my_family_currency);
        // The row fills in after loading, so it is awaited visible and wired before the tap.
        waitFor(() -> mine.getVisibility() == View.VISIBLE && mine.hasOnClickListeners());
        StubApp.tap(mine);
        FamilyCurrencyActivity again = next(page, FamilyCurrencyActivity.class);
        waitFor(() -> {
            row(again.findViewById(R.id.rv_family_currency), 0);
            TextView balance = again.findViewById(R.id.tv_family_currency_balance);
            // 18 is the 30 contributed less the 12 transferred out.
            return balance != null && "18".contentEquals(balance.getText()) && StubApp.onScreen(balance);
        });
        // the balance and the month's totals read apart from the words beside them
        assertEquals(List.of(), StubApp.crowded(again.getWindow().getDecorView()));
        // the contribution's bill: its row reads as the contribution only, the month's row above it as the month and its
        // totals only
        RecyclerView list = again.findViewById(R.id.rv_family_currency);
        // Slot 0 holds the contribution's row and slot 1 the transfer's. Each try rescans the
        // laid-out rows, and the last match is kept.
        View[] bill = new View[2];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView data = list.getChildAt(i).findViewById(R.id.tv_data);
                bill[0] = data != null && "30家族币".contentEquals(data.getText()) ? list.getChildAt(i) : bill[0];
                bill[1] = data != null && "-12家族币".contentEquals(data.getText()) ? list.getChildAt(i) : bill[1];
            }
            return bill[0] != null && bill[1] != null;
        });
        List<String> shown = drawn(bill[0]);
        // The contribution reads as picture, my nick, its kind and its amount, followed by exactly
        // one more item: the time, as month, day, hours, minutes and seconds.
        assertEquals(shown.toString(), Arrays.asList("[image]", me.nick(), "[贡献]", "30家族币"), shown.subList(0, 4));
        assertTrue(shown.toString(), shown.size() == 5 && shown.get(4).matches("\\d\\d月\\d\\d日 \\d\\d:\\d\\d:\\d\\d"));
        // the transfer, the newer, reads as spent: signed and drawn unlike the income
        assertEquals(Arrays.asList("[image]", me.nick(), "[转赠]", "-12家族币"), drawn(bill[1]).subList(0, 4));
        // Spending is told apart from income by text colour as well as by the minus sign.
        assertTrue(((TextView) bill[1].findViewById(R.id.tv_data)).getCurrentTextColor()
                != ((TextView) bill[0].findViewById(R.id.tv_data)).getCurrentTextColor());
        // The row just above the transfer is the month header. It shows the current year and
        // month, then 12 spent and 30 received.
        assertEquals(Arrays.asList(new SimpleDateFormat("yyyy年MM月").format(new Date()), "支出12家族币 收入30家族币"),
                drawn(row(list, list.getChildAdapterPosition(bill[1]) - 1)));
    }
}
