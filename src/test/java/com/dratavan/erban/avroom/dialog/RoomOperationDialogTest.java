/*
 * Robolectric tests start at the room screen's bottom bar, open RoomOperationDialog and follow its
 * options. These cover closing the public screen, the settings screen's name, notice, lock,
 * queuing, managers, sound and gift effects, the black list, and a super admin's manager list in
 * another owner's room. Each test logs in a fresh user marked as charged. openPanel opens a room
 * for that user, enters it and returns the panel, and openSettings goes on from there to
 * RoomSettingActivity. Results are checked both on the stub store through RoomAdminEndpoints and
 * in the app's screens, toasts and AvRoomDataManager.
 */
package com.dratavan.erban.avroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomBlackListActivity;
import com.dratavan.erban.avroom.activity.RoomManagerListActivity;
import com.dratavan.erban.avroom.activity.RoomSettingActivity;
import com.dratavan.erban.avroom.activity.RoomTitleEditActivity;
import com.dratavan.erban.avroom.widget.RoomEditDialog;
import com.dratavan.erban.avroom.fragment.BaseRoomFragment;
import com.dratavan.erban.onlineuser.OnlineUserDialogTest;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.crypto.PasswordCrypto;
import com.tongdaxing.erban.sadmin.RoomSAdminManagerActivity;
import com.xinyue.bandianplanet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.Account;
import stubs.server.RoomAdminEndpoints;
import stubs.server.RoomEndpoints;
import stubs.server.Store;

/**
 * F1: in my own room the bottom bar's more button opens the room operation panel, whose options
 * act on the room; F2: its room settings entry opens the settings, where I rename the room and set its
 * notice, and turns its gift effects off, which a guest entering then reads (E15, G1); F3:
 * the settings' black list shows whom I black listed and takes one off it; F5: as a super admin in
 * another's room, the panel's super admin entry lists the room's managers and a tap removes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class RoomOperationDialogTest {

    private Store store;
    private Account me;
    /**
     * Set by openPanel or by the super admin test, and replaced when the gift test reenters the
     * room as a guest.
     */
    private AVRoomActivity room;

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
        store = StubApp.server().store();
        me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.chargedBefore(me.uid());
    }

    @After
    public void leaveRoomState() {
        AvRoomDataManager.get().release();
    }

    /**
     * Polls until the condition holds. Each round runs the main looper's tasks due within 20 ms of
     * fake time, then sleeps 10 ms of real time so work on other threads can land. It fails with
     * "timed out" once real time passes StubApp.DEADLINE_MILLIS, and a condition already true
     * returns at once without idling the looper.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + StubApp.DEADLINE_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Enters my own room from the main screen and opens the operation panel from the bottom bar. */
    private Dialog openPanel(String title) throws Exception {
        // The room is opened on the store for me under the given title before the app enters it.
        RoomEndpoints.openRoom(store, me.uid(), title, RoomInfo.ROOMTYPE_HOME_PARTY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        Intent next = shadowOf(main).getNextStartedActivity();
        room = Robolectric.buildActivity(AVRoomActivity.class, next).setup().get();
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), me.uid()));
        BaseRoomFragment[] screen = new BaseRoomFragment[1];
        waitFor(() -> (screen[0] = StubApp.findFragment(room.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && screen[0].getView() != null && AvRoomDataManager.get().isRoomOwner());

        StubApp.tap(screen[0].getView().findViewById(R.id.icon_room_send_magic));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof RoomOperationDialog);
        return panel;
    }

    /** Taps the panel's option with the given name. */
    private static void tapOption(Dialog panel, String name) {
        RecyclerView options = panel.findViewById(R.id.rv_opt_list);
        // Idles first so the options list has laid out its rows before their holders are read.
        StubApp.idle();
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // Rows are matched on the text of their tv_name view; the first match is tapped and
            // the method returns.
            View item = options.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                StubApp.tap(item);
                return;
            }
        }
        // Reached only when no laid-out row carries the name.
        throw new AssertionError("no option " + name);
    }

    @Test
    public void f1_closesThePublicScreenFromThePanel() throws Exception {
        Dialog panel = openPanel("公屏房");

        // The option is found by its string resource, so the test follows the text the panel
        // shows.
        tapOption(panel, room.getString(R.string.close_public_screen));

        waitFor(() -> RoomAdminEndpoints.isScreenClosed(store, me.uid()));
        // The store must record the screen closed, and the panel must be gone by then.
        assertEquals(false, panel.isShowing());
        // the room hears it: the public screen takes no more text
        waitFor(() -> AvRoomDataManager.get().isCloseScreen());
        View screen = StubApp.roomScreen(room.getSupportFragmentManager()).getView();
        StubApp.tap(screen.findViewById(R.id.tv_room_send_msg_input));
        EditText input = screen.findViewById(R.id.input_edit);
        input.setText("还能发吗");
        StubApp.tap(screen.findViewById(R.id.input_send));
        assertEquals("房间公屏已关闭", ShadowToast.getTextOfLatestToast());
        // The toast says the public screen is closed and the input keeps its text, so nothing was
        // sent.
        assertEquals("还能发吗", input.getText().toString());
    }

    /** The panel's room settings entry opens the settings screen, as the panel's listener does. */
    private RoomSettingActivity openSettings() throws Exception {
        Dialog panel = openPanel("设置房");
        tapOption(panel, room.getString(R.string.room_setting));
        // The start is read off the room activity, and the intent must name RoomSettingActivity
        // before the screen is built from it.
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RoomSettingActivity.class, next).setup().get();
    }

    @Test
    public void f2_renamesTheRoomInItsSettings() throws Exception {
        RoomSettingActivity settings = openSettings();

        StubApp.tap(settings.findViewById(R.id.layout_room_name_edit));
        // The name row opens a RoomEditDialog, whose et_content field and btn_ok button carry the
        // new name.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof RoomEditDialog);
        ((EditText) edit.findViewById(R.id.et_content)).setText("改名后的房间");
        StubApp.tap(edit.findViewById(R.id.btn_ok));

        // The store is checked first, then the room header, which must follow with the same name.
        waitFor(() -> "改名后的房间".equals(RoomAdminEndpoints.title(store, me.uid())));
        // back in the room, its header shows the new name
        TextView title = StubApp.roomScreen(room.getSupportFragmentManager()).getView().findViewById(R.id.room_title);
        waitFor(() -> "改名后的房间".equals(title.getText().toString()));
    }

    @Test
    public void f2_theNoticeSetInTheSettingsOpensWithThem() throws Exception {
        RoomSettingActivity settings = openSettings();

        StubApp.tap(settings.findViewById(R.id.notice_layout));
        // The notice editor is its own activity, built from the intent the settings screen fired.
        RoomTitleEditActivity edit = Robolectric.buildActivity(RoomTitleEditActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.et_desc)).setText("每晚八点开唱");
        StubApp.tap(edit.findViewById(R.id.btn_confirm));
        // Confirming saves the notice and finishes the editor, and the wait lasts until it does.
        waitFor(edit::isFinishing);

        // the room hears of it, and the settings' notice entry opens with it
        waitFor(() -> "每晚八点开唱".equals(AvRoomDataManager.get().mCurrentRoomInfo.getIntroduction()));
        // Opening the notice entry a second time must fill the editor with the saved text and show
        // it.
        StubApp.tap(settings.findViewById(R.id.notice_layout));
        RoomTitleEditActivity again = Robolectric.buildActivity(RoomTitleEditActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText notice = again.findViewById(R.id.et_desc);
        assertTrue(StubApp.onScreen(notice));
        assertEquals("每晚八点开唱", notice.getText().toString());
    }

    @Test
    public void f2_locksTheRoomTurnsOnQueuingAndListsItsManagers() throws Exception {
        RoomSettingActivity settings = openSettings();

        StubApp.tap(settings.findViewById(R.id.iv_room_lock));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_content)).setText("8888");
        StubApp.tap(edit.findViewById(R.id.btn_ok));
        // saved, and the settings' progress dialog gone with the answer
        waitFor(() -> PasswordCrypto.encrypt("8888").equals(RoomAdminEndpoints.password(store, me.uid()))
                && !settings.getDialogManager().isDialogShowing());

        StubApp.tap(settings.findViewById(R.id.switch_queuing_micro_mode));
        // The queuing switch asks for confirmation first, and android.R.id.button1 is the dialog's
        // positive button.
        StubApp.tap(settings.getDialogManager().getDialog().findViewById(android.R.id.button1));
        waitFor(() -> RoomAdminEndpoints.isQueuing(store, me.uid()));

        StubApp.tap(settings.findViewById(R.id.manager_layout));
        // Only the start intent is checked here; the manager list itself is tested in
        // RoomManagerListActivityTest.
        assertEquals(RoomManagerListActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Finishing the settings returns to the room screen, where the lock icon must show.
        settings.finish();
        // F8: back in my room, now locked, the online count reads apart and opens the list
        BaseRoomFragment<?, ?> screen = StubApp.roomScreen(room.getSupportFragmentManager());
        waitFor(() -> StubApp.onScreen(screen.getView().findViewById(R.id.iv_room_lock_img)));
        // A shared check from OnlineUserDialogTest, run on this locked room's screen.
        OnlineUserDialogTest.countOpensTheOnlineList(screen);
    }

    /**
     * The chat line, exact to the character, that marks gift effects as closed; the test looks for
     * it by text, first to prove it absent and later to see it arrive.
     */
    private static final String EFFECTS_CLOSED = "消息: 管理员已关闭房间内礼物特效，点击底部“更多”图标即可开启";

    @Test
    public void f2_giftEffectsTurnedOffStayOffAndAGuestReadsThemClosed() throws Exception {
        RoomSettingActivity settings = openSettings();
        // a fresh room has its effects on: no close mark, no closed line in the chat
        View screen = StubApp.roomScreen(room.getSupportFragmentManager()).getView();
        waitFor(() -> screen.findViewById(R.id.iv_close_gift).getVisibility() == View.GONE);
        assertEquals(null, StubApp.findText(screen.findViewById(R.id.message_view), EFFECTS_CLOSED));
        // A selected switch_gift means gift effects are on.
        assertTrue(settings.findViewById(R.id.switch_gift).isSelected());
        // high sound quality asks first, and is saved with the gift effects
        StubApp.tap(settings.findViewById(R.id.switch_audio));
        // The sound quality switch also asks first; it is confirmed here and later must be found
        // checked with no dialog shown.
        StubApp.tap(settings.getDialogManager().getDialog().findViewById(android.R.id.button1));

        StubApp.tap(settings.findViewById(R.id.switch_gift));
        StubApp.tap(settings.getDialogManager().getDialog().findViewById(android.R.id.button1));
        // Turning gift effects off also asks first, and the store must then record no animation
        // effect.
        waitFor(() -> !RoomAdminEndpoints.hasAnimationEffect(store, me.uid()));
        // reopened, the settings show them off, and high quality on without asking again
        settings.finish();
        // Reopening runs openPanel again, which opens the room on the store anew and builds a
        // fresh room screen.
        RoomSettingActivity again = openSettings();
        waitFor(() -> !again.findViewById(R.id.switch_gift).isSelected());
        assertTrue(((Switch) again.findViewById(R.id.switch_audio)).isChecked());
        assertFalse(again.getDialogManager().isDialogShowing());

        // a guest entering the room reads them closed
        room.finish();
        AvRoomDataManager.get().release();
        Account guest = StubApp.loginNewUser(StubApp.newPhone(), "secret2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, me.uid());
        room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Entry is checked for the guest's uid in my room.
        waitFor(() -> RoomEndpoints.isInRoom(store, me.uid(), guest.uid()));
        waitFor(() -> StubApp.roomScreen(room.getSupportFragmentManager()) != null);
        View guestScreen = StubApp.roomScreen(room.getSupportFragmentManager()).getView();
        TextView[] line = new TextView[1];
        waitFor(() -> (line[0] = StubApp.findText(guestScreen.findViewById(R.id.message_view), EFFECTS_CLOSED)) != null);
        // the user scrolls the chat back to it, past the rows that came after it
        RecyclerView chat = (RecyclerView) line[0].getParent().getParent();
        chat.scrollToPosition(chat.getChildAdapterPosition((View) line[0].getParent()));
        // After the scroll the row may be bound anew, so the line is looked up again and must be
        // on screen.
        waitFor(() -> (line[0] = StubApp.findText(chat, EFFECTS_CLOSED)) != null && StubApp.onScreen(line[0]));
        assertTrue(StubApp.onScreen(guestScreen.findViewById(R.id.iv_close_gift)));
        // The guest's own gift effect flag must read false.
        assertFalse(AvRoomDataManager.get().mIsNeedGiftEffect);
    }

    @Test
    public void f3_theBlackListShowsMyBlackListedUserAndTakesItOff() throws Exception {
        Account other = store.createAccount(StubApp.newPhone(), "secret2");
        other.setNick("捣乱的");
        RoomSettingActivity settings = openSettings();
        // black listed earlier from the user's card in the room
        StubApp.await(AvRoomModel.get().markMemberBlack(String.valueOf(other.uid()), true));

        StubApp.tap(settings.findViewById(R.id.black_layout));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RoomBlackListActivity.class.getName(), next.getComponent().getClassName());
        RoomBlackListActivity black = Robolectric.buildActivity(RoomBlackListActivity.class, next).setup().get();
        TextView count = black.findViewById(R.id.count);
        RecyclerView list = black.findViewById(R.id.recycler_view);
        // The count label joins 黑名单, the number and 人; reading 1 means the list has loaded its one
        // user.
        waitFor(() -> "黑名单1人".equals(count.getText().toString()));
        assertEquals("捣乱的", ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());

        StubApp.tap(list.getChildAt(0).findViewById(R.id.remove_opration));
        // The tap waits until the confirm dialog shows and already has its positive button.
        waitFor(() -> black.getDialogManager().isDialogShowing()
                && black.getDialogManager().getDialog().findViewById(android.R.id.button1) != null);
        StubApp.tap(black.getDialogManager().getDialog().findViewById(android.R.id.button1));

        waitFor(() -> "黑名单0人".equals(count.getText().toString()));
        // After the removal, a fresh query through the room model also returns no entries.
        assertEquals(0, StubApp.await(AvRoomModel.get().queryBlackList(500)).size());
    }

    @Test
    public void f5_aSuperAdminRemovesAManagerOfAnothersRoom() throws Exception {
        Account owner = store.createAccount(StubApp.newPhone(), "secret2");
        Account helper = store.createAccount(StubApp.newPhone(), "secret3");
        helper.setNick("小管家");
        RoomEndpoints.openRoom(store, owner.uid(), "别人的房间", RoomInfo.ROOMTYPE_HOME_PARTY);
        // the owner made a manager earlier
        URL url = new URL(StubApp.server().baseUrl() + "room/setMemberRole?roomUid=" + owner.uid() + "&targetUid="
                + helper.uid() + "&opt=1&isSet=true&ticket=" + store.issueTicket(store.issueAccessToken(owner.uid())));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
        // I am made a super admin; my profile says so
        me.setSuperAdmin(true);
        StubApp.await(UserModel.get().updateCurrentUserInfo());
        assertTrue(SuperAdminUtil.isSuperAdmin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AVRoomActivity.start(main, owner.uid());
        room = Robolectric.buildActivity(AVRoomActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> RoomEndpoints.isInRoom(store, owner.uid(), me.uid()));
        BaseRoomFragment[] screen = new BaseRoomFragment[1];
        // Besides the room fragment and its view, the wait lasts until the room data manager knows
        // the helper as an admin.
        waitFor(() -> (screen[0] = StubApp.findFragment(room.getSupportFragmentManager(), BaseRoomFragment.class)) != null
                && screen[0].getView() != null && AvRoomDataManager.get().isRoomAdmin(String.valueOf(helper.uid())));
        StubApp.tap(screen[0].getView().findViewById(R.id.icon_room_send_magic));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof RoomOperationDialog);
        tapOption(panel, room.getString(R.string.sa_label_room_super_a_manager));

        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomSAdminManagerActivity.class.getName(), next.getComponent().getClassName());
        RoomSAdminManagerActivity managers = Robolectric.buildActivity(RoomSAdminManagerActivity.class, next).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) managers.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getCount() == 1);
        assertEquals("小管家", list.getAdapter().getItem(0));
        // Tapping the helper's row removes the role; the store is checked first, then the list
        // must be empty.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        waitFor(() -> !RoomAdminEndpoints.isManager(store, owner.uid(), helper.uid()));
        assertEquals(0, list.getCount());
    }
}
