/*
 * Drives the hall screens end to end under Robolectric against a stub server. Each test seeds
 * accounts, halls, members, group chats or bills straight into the server's store, logs a fresh
 * user in, walks the real activities by tapping views, and checks the outcome both on screen and
 * through the core models' calls to the server. The page helpers chain together: a tap records an
 * intent on the current page, and next() waits for it, checks its target class and builds that
 * activity, which becomes the page for the following step. Results arrive asynchronously, so most
 * checks poll with waitFor rather than asserting at once.
 */
package com.dratavan.erban.module_hall.hall.activity;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.module_hall.team.activity.CreateHallTeamActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.module_hall.team.activity.TeamInfoShowActivity;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.jzxiang.pickerview.wheel.WheelView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import stubs.server.Account;
import stubs.server.HallEndpoints;
import stubs.server.Store;

/**
 * Jobs Y2 (members: remove), Y4 (rename), Y6 (income by day and week), Y9 (create a group chat) and
 * Y11 (group info), from the hall page that route 22 opens; then the rules of members, managers and
 * group chats they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class HallScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once for the whole class; the tests call StubApp.server() again later to reach its
        // store for seeding.
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        // Runs before every test, so each test starts its own app run while the class-wide server
        // keeps its store.
        StubApp.startApp();
    }

    /**
     * Builds the page that `from` launched. It waits until `from` has recorded a started intent,
     * pops it, fails if the intent targets a class other than `type`, and then builds `type` from
     * that same intent through setup(), so the new page gets the intent's extras and is already
     * resumed.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so polling here never loses it; the
        // next line is what consumes it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hall page as route 22 opens it from the home screen. */
    private static ModuleHallActivity openHall(long hallId) throws InterruptedException {
        return openHall(home(), hallId);
    }

    private static MainActivity home() {
        // A fresh home screen for each call; idling lets its startup work settle before the queue
        // of started intents is drained.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        // Each call pops one intent and the loop stops when none is left. A later next(main, ...)
        // therefore sees only the intent caused by the test's own step, not one the home screen
        // started on its own.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    private static ModuleHallActivity openHall(MainActivity main, long hallId) throws InterruptedException {
        // The hall id goes to the router as a string, and next() then asserts that the route
        // started ModuleHallActivity.
        RouterHelper.routeTo(main, 22, String.valueOf(hallId));
        return next(main, ModuleHallActivity.class);
    }

    /** Clicks the title bar action that shows the drawable. */
    private static void clickAction(Activity page, int drawable) {
        ViewGroup bar = page.findViewById(R.id.title_bar);
        // Fails the test when no action in the title bar shows that drawable.
        assertTrue(clickAction(bar, drawable));
    }

    /**
     * Depth-first search of the view tree. It taps the first view whose tag is a TitleBar.Action
     * with an equal drawable and returns true; otherwise it returns false. Callers inside waitFor
     * ignore the result and simply retry on the next poll.
     */
    private static boolean clickAction(View view, int drawable) {
        if (view.getTag() instanceof TitleBar.Action && ((TitleBar.Action) view.getTag()).getDrawable() == drawable) {
            StubApp.tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickAction(((ViewGroup) view).getChildAt(i), drawable)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the menu row of the code in the hall menu just shown. */
    private static void clickMenu(String code) {
        // Reads the latest dialog, so it must run right after the menu opened. Rows are matched by
        // their tag against the code, and a null tag cannot match because equals is called on the
        // code.
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup rows = menu.findViewById(R.id.ll_menu);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (code.equals(rows.getChildAt(i).getTag())) {
                StubApp.tap(rows.getChildAt(i));
                return;
            }
        }
        // Reaching here means no row carried the code, and the message names the code that was
        // looked for.
        throw new AssertionError("no menu row " + code);
    }

    /** The group's info page, from its chat's settings icon. */
    private static TeamInfoShowActivity groupInfo(String tid) throws InterruptedException {
        // Uses its own home screen, so any intents left on an earlier page cannot interfere.
        MainActivity main = home();
        HallTeamMessageActivity.start(main, tid);
        HallTeamMessageActivity chat = next(main, HallTeamMessageActivity.class);
        View setting = chat.findViewById(R.id.iv_setting);
        // The settings icon is not tapped until it shows, because a tap on a hidden view would
        // start nothing and next() would wait in vain.
        waitFor(() -> setting.getVisibility() == View.VISIBLE);
        StubApp.tap(setting);
        return next(chat, TeamInfoShowActivity.class);
    }

    /**
     * Only positions that are laid out have a view holder, so the list is scrolled to the position
     * and idled before the lookup.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StubApp.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void removeAMemberFromTheMemberList() throws Exception {
        // The logged-in user creates the hall and another account joins it as a plain member, so
        // the member list starts with two rows.
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        other.setNick("路人");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "成员厅");
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);

        ModuleHallActivity hall = openHall(hallId);
        clickAction(hall, R.drawable.lu_ic_member_list);
        GroupMemberListActivity members = next(hall, GroupMemberListActivity.class);
        RecyclerView list = members.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the own auths arrive with the list; the more menu offers removing
        waitFor(() -> {
            clickAction(members, R.drawable.ic_hall_member_more);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu)).getChildCount() > 0;
        });
        clickMenu("member_exit_manager");

        // Taps the remove icon on the second row and confirms through the dialog's positive
        // button, button1.
        StubApp.tap(row(list, 1).findViewById(R.id.iv_remove));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The server is checked as well: page 1 with size 50 holds only the owner.
        assertEquals(1, StubApp.await(HallModel.get().getAllMembers(hallId, 1, 50)).getMembers().size());
    }

    @Test
    public void renameTheHallFromItsSettings() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(StubApp.server().store(), me.uid(), "旧厅名");
        // The owner's user info is awaited before any hall page opens.
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        // the owner's own actions show once the hall's info is held: from the second visit on
        MainActivity main = home();
        ModuleHallActivity first = openHall(main, hallId);
        // The first visit only loads the hall's info into HallManager. The test waits until that
        // info holds the owner role and then closes the page.
        waitFor(() -> com.dratavan.erban.hall.HallManager.getInstance().getRoleType() == HallEndpoints.ROLE_OWNER);
        first.finish();
        // opened again as the secret-code join opens it
        ModuleHallActivity.start(main);
        // ModuleHallActivity.start(main) is given no hall id, so this second page depends on the
        // info HallManager already holds.
        ModuleHallActivity hall = next(main, ModuleHallActivity.class);
        clickAction(hall, R.drawable.lu_ic_setting);
        clickMenu("hall_name_set");
        HallNameSettingActivity name = next(hall, HallNameSettingActivity.class);
        ((EditText) name.findViewById(R.id.et_hall_name)).setText("新厅名");
        // The bar's 确定 button is located by its text among the touchable views; if several match,
        // the last one is kept.
        View ok = null;
        ViewGroup bar = name.findViewById(R.id.title_bar);
        for (View v : bar.getTouchables()) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                ok = v;
            }
        }
        StubApp.tap(ok);

        // The toast is the first sign that the save finished, and the checks below rely on it.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // the new name is kept for the hall page and the settings close
        assertEquals("新厅名", com.dratavan.erban.hall.HallManager.getInstance().getHallName());
        assertTrue(name.isFinishing());
        // Reads the name back from the server, not just from the local HallManager.
        assertEquals("新厅名", StubApp.await(HallModel.get().getHallInfo(me.uid(), hallId)).getHallName());
    }

    @Test
    public void seeTheHallsIncomeOfTodayThenOfAnEarlierDayAndWeek() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // Today's bill for the other member is 520, so both the day view and the current week view
        // start at 520.
        long hallId = HallEndpoints.createHall(store, me.uid(), "收益厅");
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        com.google.gson.JsonObject gift = new com.google.gson.JsonObject();
        gift.addProperty("goldNum", 520);
        gift.addProperty("giftName", "玫瑰");
        stubs.server.WalletEndpoints.addBill(store, other.uid(), "1", System.currentTimeMillis(), gift);

        ModuleHallActivity hall = openHall(hallId);
        RecyclerView options = hall.findViewById(R.id.rv_option);
        // The hall page shows two options, and the income entry is the second one.
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2);
        StubApp.tap(row(options, 1).findViewById(R.id.iv_bg_item));
        // next() is avoided here because its setup() would resume the page at once; the intent is
        // popped by hand so the page can be built in steps.
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        Intent opened = shadowOf(hall).getNextStartedActivity();
        assertEquals(IncomeStatisticsActivity.class.getName(), opened.getComponent().getClassName());
        // laid out (its day page made) before it resumes and asks for the day's income, as on a phone, where the
        // answer comes after the first frame; an answer before the page has its list is dropped
        org.robolectric.android.controller.ActivityController<IncomeStatisticsActivity> controller =
                Robolectric.buildActivity(IncomeStatisticsActivity.class, opened).create().start().postCreate(null).visible();
        // Resuming is what sends the request for the day's income, and the page is already laid
        // out by then.
        IncomeStatisticsActivity income = controller.resume().get();

        TextView total = income.findViewById(R.id.tv_total);
        // startsWith allows a suffix after the number in the total text.
        waitFor(() -> total.getText().toString().startsWith("520"));
        // the day, the total and each giver's row read apart
        waitFor(() -> StubApp.findText(income.findViewById(R.id.view_pager), "520") != null);
        // ranked by income: the giver's 520 above the owner's none
        View giver = (View) StubApp.findText(income.findViewById(R.id.view_pager), "520").getParent();
        // The giver's row carries rank 1, which puts 520 ahead of the owner's zero.
        assertEquals("1", ((TextView) giver.findViewById(R.id.tv_row_num)).getText().toString());
        assertEquals(List.of(), StubApp.crowded(income.getWindow().getDecorView()));

        // an earlier day, then an earlier week, chosen in the date picker (Y6), show that period's income
        Calendar day = Calendar.getInstance();
        // Ten days back is outside the current week. Twenty-one days back is eleven days before
        // that, so it falls in a third, separate week. That is why the later totals read 300 for
        // the day, 520 again for this week, and 700 for the earlier week.
        day.add(Calendar.DAY_OF_MONTH, -10);
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, -21);
        // These bills are added only after the first screen, so they cannot change today's 520.
        stubs.server.WalletEndpoints.addBill(store, other.uid(), "1", day.getTimeInMillis(),
                com.google.gson.JsonParser.parseString("{goldNum: 300, giftName: '玫瑰'}").getAsJsonObject());
        stubs.server.WalletEndpoints.addBill(store, other.uid(), "1", week.getTimeInMillis(),
                com.google.gson.JsonParser.parseString("{goldNum: 700, giftName: '玫瑰'}").getAsJsonObject());
        // A first picker is opened and dismissed through tv_cancel. pickDay then opens a fresh
        // one, which is the latest dialog it reads.
        StubApp.tap(income.findViewById(R.id.ll_day_group));
        StubApp.idle();
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        pickDay(income.findViewById(R.id.ll_day_group), day);
        waitFor(() -> total.getText().toString().startsWith("300"));
        TextView start = income.findViewById(R.id.tv_month_day_start), end = income.findViewById(R.id.tv_month_day_end);
        assertTrue(start.isShown() && !end.isShown());            // a day shows one date
        // Switching to the weekly tab goes back to the current week, which holds only today's 520.
        StubApp.tap(StubApp.findText(income.findViewById(R.id.indicator), "每周统计"));
        waitFor(() -> total.getText().toString().startsWith("520"));
        pickDay(income.findViewById(R.id.iv_date_arrow), week);
        waitFor(() -> total.getText().toString().startsWith("700"));
        // the week reads from its first day to its last
        int[] from = new int[2], to = new int[2];
        start.getLocationOnScreen(from);
        end.getLocationOnScreen(to);
        // The end date must start at or to the right of where the start date ends. The failure
        // message shows both texts.
        assertTrue(start.getText() + " " + end.getText(), end.isShown() && from[0] + start.getWidth() <= to[0]);
    }

    /** Y6: the date picker still picks the day after the screen is turned (recreated) while it shows. */
    @Test
    public void theDatePickerPicksADayAfterTheScreenTurned() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(StubApp.server().store(), me.uid(), "转屏厅");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10);

        ModuleHallActivity hall = openHall(hallId);
        RecyclerView options = hall.findViewById(R.id.rv_option);
        waitFor(() -> options.getAdapter() != null && options.getAdapter().getItemCount() == 2);
        StubApp.tap(row(options, 1).findViewById(R.id.iv_bg_item));
        waitFor(() -> shadowOf(hall).peekNextStartedActivity() != null);
        // Built in steps as in the income test, so the day page is laid out before resume.
        org.robolectric.android.controller.ActivityController<IncomeStatisticsActivity> controller =
                Robolectric.buildActivity(IncomeStatisticsActivity.class, shadowOf(hall).getNextStartedActivity())
                        .create().start().postCreate(null).visible();
        controller.resume();
        StubApp.tap(controller.get().findViewById(R.id.ll_day_group));
        StubApp.idle();

        // Recreate tears down and rebuilds the activity while the picker is open. controller.get()
        // then returns the new instance, and the checks read from it.
        controller.recreate();
        StubApp.idle();
        IncomeStatisticsActivity income = controller.get();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker still showing after recreate is what the test depends on.
        assertTrue(picker.isShowing());
        WheelView year = picker.findViewById(R.id.year);
        // The year wheel is moved by the difference in years from the current one. Ten days back
        // is usually the same year and adds 0, but in early January it is the previous year and
        // adds -1.
        year.setCurrentItem(year.getCurrentItem() + day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        StubApp.tap(picker.findViewById(R.id.tv_sure));
        // the screen shows the day picked
        String picked = String.format("%02d月%02d日", day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(picked, ((TextView) income.findViewById(R.id.tv_month_day_start)).getText().toString());
    }

    /** Opens the date picker from the view, turns its wheels to the day and confirms. */
    private static void pickDay(View opener, Calendar day) {
        StubApp.tap(opener);
        StubApp.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView year = picker.findViewById(R.id.year);
        // The year offset assumes the wheel starts on the current year, as in the recreate test
        // above.
        year.setCurrentItem(year.getCurrentItem() + day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // the week's first and last day show with the week range and only with it
        assertEquals(picker.findViewById(R.id.rl_week_group).isShown(), picker.findViewById(R.id.tv_week_last_day).isShown());
        StubApp.tap(picker.findViewById(R.id.tv_sure));
    }

    @Test
    public void manageAGroupChatFromItsInfo() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        Store store = StubApp.server().store();
        long hallId = HallEndpoints.createHall(store, me.uid(), "群厅");
        // The logged-in user owns both the hall and the new chat, so the info page shows owner
        // controls such as disband.
        long chatId = HallEndpoints.createChat(store, hallId, me.uid(), "旧群名", 1);
        String tid = HallEndpoints.tidOf(store, chatId);

        TeamInfoShowActivity info = groupInfo(tid);
        TextView name = info.findViewById(R.id.tv_team_name);
        waitFor(() -> "旧群名".equals(name.getText().toString()));
        // StubApp.crowded must report nothing for the whole window.
        assertEquals(List.of(), StubApp.crowded(info.getWindow().getDecorView())); // the name and notice read apart
        StubApp.tap(info.findViewById(R.id.rl_team_name));
        com.dratavan.erban.module_hall.team.activity.TeamEditActivity edit =
                next(info, com.dratavan.erban.module_hall.team.activity.TeamEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("新群名");
        // Every touchable with the text 确定 in the bar is tapped.
        for (View v : ((ViewGroup) edit.findViewById(R.id.title_bar)).getTouchables()) {
            if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) {
                StubApp.tap(v);
            }
        }

        waitFor(edit::isFinishing);
        // The server's detail for the tid must carry the new name.
        assertEquals("新群名", StubApp.await(HTeamModel.get().getDetailHTeamInfo(tid)).getName());

        // messages off: the switch, on at first, turns the owner's prompt off on the server
        TutuSwitchView notify = info.findViewById(R.id.switch_message_notify_type);
        assertTrue(notify.isOn());
        StubApp.tap(notify);
        // Waits until the switch reports enabled before reading the prompt status from the server.
        waitFor(notify::isEnabled);
        assertFalse(StubApp.await(HTeamModel.get().getDetailHTeamInfo(tid)).isPromptStatus());

        // clear history: the popup's clear row drops the messages kept on the device
        IMMessage kept = MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "旧消息");
        // A message is saved on the device first, so there is something for the clear step to
        // remove.
        NIMClient.getService(MsgService.class).saveMessageToLocal(kept, false);
        StubApp.tap(info.findViewById(R.id.rl_clear_chat_history));
        StubApp.idle();
        // The first row of the popup's list is the clear row.
        StubApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(0));
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        // Looking up the saved message by its uuid must now return nothing.
        assertTrue(NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(List.of(kept.getUuid())).isEmpty());

        // the icon: "本地相册", the gallery hands a picture back, it is uploaded and set on the server
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        StubApp.tap(info.findViewById(R.id.rl_team_icon));
        StubApp.idle();
        // The second row of the list is the 本地相册 entry.
        StubApp.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getChildAt(1));
        // The request sent for a result is kept, so the result can be delivered to it. The plain
        // started intent is popped on the next line.
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).getNextStartedActivity();
        // A small 64×64 PNG in the page's cache dir stands in for the picture the gallery would
        // return.
        File picture = new File(info.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file's Uri as data, as a gallery app would.
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> {
            try {
                // await throws a checked InterruptedException, which the lambda cannot pass on, so
                // it is wrapped in an AssertionError.
                return !TextUtils.isEmpty(StubApp.await(HTeamModel.get().getDetailHTeamInfo(tid)).getIcon());
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        // disband: the owner's button, confirmed, ends the group and closes the page
        StubApp.tap(info.findViewById(R.id.btn_operation));
        // The dialog's positive button confirms the disband.
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(info::isFinishing);
        // Once the group is gone, asking for its detail fails with 群聊不存在.
        assertEquals("群聊不存在", StubApp.awaitError(HTeamModel.get().getDetailHTeamInfo(tid)).getMessage());
    }

    @Test
    public void groupChatMembersFollowTheirRoles() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "群规厅");
        // The owner creates the chat, and the hall then gets the other account and the logged-in
        // user as plain members.
        long chatId = HallEndpoints.createChat(store, hallId, owner.uid(), "群", 1);
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        HallEndpoints.addMember(store, hallId, me.uid(), HallEndpoints.ROLE_MEMBER);
        // Only the logged-in user joins the chat, so the other account stays outside it.
        StubApp.await(HTeamModel.get().joinHteam(chatId));

        // a plain member manages nothing; only the owner leaves by disbanding
        assertEquals("只有群主和管理员可以操作",
                StubApp.awaitError(HTeamModel.get().invateHteamMember(chatId, String.valueOf(other.uid()))).getMessage());
        assertEquals("只有群主可以设置管理员",
                StubApp.awaitError(HTeamModel.get().setHteamManager(chatId, me.uid())).getMessage());
        // Of the hall's three people, the owner and the logged-in user are in the chat. Only the
        // other account is left outside, which gives one.
        assertEquals(1, StubApp.await(HTeamModel.get().getHallMemberButChat(chatId, 1, 50)).getMembers().size());
        // a member leaves from the group's info: its button, confirmed
        TeamInfoShowActivity info = groupInfo(HallEndpoints.tidOf(store, chatId));
        TextView button = info.findViewById(R.id.btn_operation);
        // For a plain member the button reads 退出群; the test waits for that text before tapping.
        waitFor(() -> "退出群".equals(button.getText().toString()));
        StubApp.tap(button);
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        waitFor(info::isFinishing);
        assertFalse(HallEndpoints.inChat(store, chatId, me.uid()));
        // After the logged-in user leaves, only the owner remains, so the count is 1.
        assertEquals(1, StubApp.await(HTeamModel.get().getAllMembers(chatId, 1, 50)).getCount());
    }

    @Test
    public void makeAMemberAManager() throws Exception {
        Store store = StubApp.server().store();
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        other.setNick("候选");
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, me.uid(), "高管厅");
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        // The owner's info is awaited before the hall opens, as in the rename test.
        StubApp.awaitLoginUserInfo(me.uid(), StubApp.DEADLINE_MILLIS);

        ModuleHallActivity hall = openHall(hallId);
        clickAction(hall, R.drawable.lu_ic_member_list);
        GroupMemberListActivity members = next(hall, GroupMemberListActivity.class);
        // Retries the more action until its menu has rows, as in the removal test.
        waitFor(() -> {
            clickAction(members, R.drawable.ic_hall_member_more);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_menu)).getChildCount() > 0;
        });
        clickMenu("hall_manager_set");
        AdminListActivity admins = next(members, AdminListActivity.class);
        clickAction(admins, R.drawable.ic_admin_add);
        AdminAddActivity add = next(admins, AdminAddActivity.class);
        RecyclerView list = add.findViewById(R.id.recycler_view);
        // The add page lists two people, and the second row is the other account.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        StubApp.tap(row(list, 1).findViewById(R.id.iv_check));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));

        // The count label must come to contain 1 after the confirm.
        waitFor(() -> ((TextView) add.findViewById(R.id.tv_count)).getText().toString().contains("1"));
        // On the server, the first and only manager is the other account.
        assertEquals(other.uid(), StubApp.await(HallModel.get().getHallManager(hallId)).getMembers().get(0).getUid());
        // Y3: back on the admin list, the manager's arrow opens their auths, whose 确定 reads on the bar
        AdminListActivity back = Robolectric.buildActivity(AdminListActivity.class, admins.getIntent()).setup().get();
        RecyclerView managers = back.findViewById(R.id.recycler_view);
        waitFor(() -> managers.getAdapter().getItemCount() == 1);
        StubApp.tap(row(managers, 0).findViewById(R.id.iv_arrow));
        AuthSettingActivity auths = next(back, AuthSettingActivity.class);
        // The 4.5:1 bound is the WCAG minimum contrast for normal text.
        double save = AVRoomActivityTest.lowestContrast(StubApp.findText(auths.findViewById(R.id.title_bar), "确定"));
        assertTrue("确定 reads at " + save + ":1", save >= 4.5);
    }

    @Test
    public void managersDoWhatTheOwnerGrants() throws Exception {
        Store store = StubApp.server().store();
        Account owner = store.createAccount(StubApp.newPhone(), "secret1");
        Account other = store.createAccount(StubApp.newPhone(), "secret1");
        long hallId = HallEndpoints.createHall(store, owner.uid(), "权限厅");
        HallEndpoints.addMember(store, hallId, other.uid(), HallEndpoints.ROLE_MEMBER);
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        // The logged-in user is added directly as a manager with no auths granted.
        HallEndpoints.addMember(store, hallId, me.uid(), HallEndpoints.ROLE_MANAGER);

        // A manager given no auths may only leave; the granted auth lets them remove.
        assertEquals("hall_exit", StubApp.await(HallModel.get().getHallAuths(me.uid(), 2)).get(0).getCode());
        // The single auth is hall_exit, so leaving is the only action this manager holds.
        assertEquals(1, StubApp.await(HallModel.get().getHallAuths(me.uid(), 2)).size());
        assertEquals("没有移除成员的权限",
                StubApp.awaitError(HallModel.get().removeFromHall(other.uid())).getMessage());
        // Grants the removal auth on the server; the calls below run without reloading anything on
        // the device.
        HallEndpoints.grant(store, hallId, me.uid(), "member_exit_manager");
        // Even with the auth, the owner cannot be removed.
        assertEquals("不能移除厅主或管理员",
                StubApp.awaitError(HallModel.get().removeFromHall(owner.uid())).getMessage());
        StubApp.await(HallModel.get().removeFromHall(other.uid()));
        // A manager with the removal auth still cannot appoint managers.
        assertEquals("只有厅主可以设置管理员",
                StubApp.awaitError(HallModel.get().setManager(other.uid(), hallId)).getMessage());
        // The earlier removal of the other account took effect: no member in page 1 has their uid.
        assertFalse(StubApp.await(HallModel.get().getAllMembers(hallId, 1, 50)).getMembers().stream()
                .anyMatch(m -> m.getUid() == other.uid()));
    }
}
