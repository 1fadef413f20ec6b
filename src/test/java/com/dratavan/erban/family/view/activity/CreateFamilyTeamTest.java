/*
 * Drives the leader's team creation through the app's real screens under Robolectric. It seeds a
 * family of three on the test server and logs in as the leader. The family page, the team form,
 * the member picker and the picker's search are each built from the intent that the screen before
 * them started. Robolectric does not pass activity results back by itself, so each result goes
 * back by hand: search to picker, then picker to form. The team is then submitted and read back
 * from the team list.
 */
package com.dratavan.erban.family.view.activity;

import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.home;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.next;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.row;
import static com.dratavan.erban.family.view.activity.FamilyHomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.erban.team.view.AddMemberActivity;
import com.dratavan.erban.team.view.AddMemberSearchActivity;
import com.dratavan.erban.team.view.CreateTeamMessageActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.Account;
import stubs.server.FamilyEndpoints;
import stubs.server.Store;

/**
 * Job M5: the family leader creates a team from the family page, with a family member found
 * by the member list's search and picked there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class CreateFamilyTeamTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Built once for the whole class and shared by every test; each test makes new accounts
        // with new phone numbers, so tests do not clash in the shared store.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    @Test
    public void createATeamWithAMemberFromTheFamilyPage() throws Exception {
        Store store = StubApp.server().store();
        Account member = store.createAccount(StubApp.newPhone(), "secret2");
        member.setNick("小明");
        Account other = store.createAccount(StubApp.newPhone(), "secret3");
        other.setNick("小红");
        // The account that creates the family and then logs in is the leader. The other two only
        // join, so that one of them can be found by search and the other left out.
        Account me = store.createAccount(StubApp.newPhone(), "secret1");
        me.setNick("user" + me.uid());
        String familyId = FamilyEndpoints.createFamily(store, me.uid(), "建群家族" + me.uid());
        StubApp.login(me, "secret1");
        FamilyEndpoints.addMember(store, familyId, member.uid());
        FamilyEndpoints.addMember(store, familyId, other.uid());
        // The members were added on the server after login, so the family is synced into the app's
        // model before any screen reads it.
        StubApp.await(FamilyModel.Instance().syncMyFamilyFromServer());

        MainActivity main = home();
        RouterHelper.routeTo(main, 10, familyId);
        FamilyHomeActivity page = next(main, FamilyHomeActivity.class);
        View create = page.findViewById(R.id.tv_create_group);
        // The page fills in from the server after it opens, so the button is tapped only once it
        // is both shown and wired to a handler.
        waitFor(() -> create.getVisibility() == View.VISIBLE && create.hasOnClickListeners());
        StubApp.tap(create);
        CreateTeamMessageActivity form = next(page, CreateTeamMessageActivity.class);
        EditText name = form.findViewById(R.id.input_field);
        name.setText("新建的群");
        // a name past fifteen characters cannot be submitted
        name.setText("新建的群新建的群新建的群新建的群");
        // Four repeats of the four-character name make 16 characters, one past the limit, and the
        // create button must be disabled. The name is then put back to its valid form.
        assertFalse(form.findViewById(R.id.btn_create_team).isEnabled());
        name.setText("新建的群");

        // the member row opens the family's members; the member typed in their search is picked
        StubApp.tap(form.findViewById(R.id.rl_select_member));
        // The intent the form started is kept, so that the picker's result can later be paired
        // with the request it answers.
        Intent pick = shadowOf(form).getNextStartedActivity();
        AddMemberActivity picker = Robolectric.buildActivity(AddMemberActivity.class, pick).setup().get();
        StubApp.tap(picker.findViewById(R.id.ll_search));
        Intent find = shadowOf(picker).getNextStartedActivity();
        AddMemberSearchActivity search = Robolectric.buildActivity(AddMemberSearchActivity.class, find).setup().get();
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.search_edit)).setText("小明");
        StubApp.tap(StubApp.findText(screen, "搜索"));
        RecyclerView found = search.findViewById(R.id.rv_member);
        // Only one of the two family members matches the typed nick, so exactly one row is
        // expected, and it must show that nick.
        waitFor(() -> found.getAdapter().getItemCount() == 1 && StubApp.findText(screen, "小明") != null);
        // Ticks the found member; the confirm button then sets the search screen's result.
        StubApp.tap(row(found, 0).findViewById(R.id.fl_member_add_layout));
        StubApp.tap(StubApp.findText(screen, "确定"));
        // Hands the search screen's result code and data back to the picker against the intent
        // that opened it, as the system would on return.
        shadowOf(picker).receiveResult(find, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        StubApp.tap(picker.findViewById(R.id.btn_confirm));
        // The picker's result goes back to the form in the same way. The description line showing
        // afterwards is the form's sign that a member was chosen.
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.desc_text).getVisibility());

        StubApp.tap(form.findViewById(R.id.btn_create_team));
        // The form finishes once the team is made, so the team list is read only after the server
        // holds it.
        waitFor(form::isFinishing);
        TeamInfo team = StubApp.await(new LuckyMoneyModel().loadTeamList()).get(0);
        assertEquals("新建的群", team.getName());
        // Two members: the leader and the one picked member. The other family member was never
        // picked.
        assertEquals(2, team.getMemberCount());
    }
}
