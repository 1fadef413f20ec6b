package com.dratavan.erban.radish.task.activity;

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
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.erban.radish.task.adpter.TaskCenterAdapter;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.task.TaskModel;
import com.dratavan.xchat_android_core.radish.task.bean.TaskInfo;
import com.dratavan.xchat_android_core.testing.StubApp;
import com.xinyue.bandianplanet.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import io.reactivex.Single;
import stubs.server.Account;
import stubs.server.SignEndpoints;

/**
 * Job AA3 (task center): route 27 opens the daily tasks, whose title and tabs read on their bar;
 * two finished tasks' prizes are taken from their rows; then the rules: an unfinished task or a
 * taken prize cannot be claimed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class TaskCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    /** The home screen, which the routes are followed from. */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubApp.idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the home screen opened by itself
        }
        return main;
    }

    @Test
    public void takeThePrizesOfTodaysSignInAndShare() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        StubApp.await(Single.fromObservable(new SignInModel().sign()));

        MainActivity main = home();
        RouterHelper.routeTo(main, 27, "");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TaskCenterActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<TaskCenterActivity> center = Robolectric.buildActivity(TaskCenterActivity.class, next).setup();
        TaskCenterActivity page = center.get();
        waitFor(() -> {
            RecyclerView list = page.findViewById(R.id.rv_task_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        RecyclerView list = page.findViewById(R.id.rv_task_list);
        waitFor(() -> list.getChildCount() == 2);
        // the title and the tabs read on their bar, the selected tab (daily) in a colour of its own
        TextView daily = StubApp.findText(page.findViewById(R.id.mi_task), "每日任务");
        TextView achievement = StubApp.findText(page.findViewById(R.id.mi_task), "成就任务");
        // and the share task's button, not done yet
        for (TextView text : new TextView[]{StubApp.findText(page.findViewById(R.id.title_bar), page.getString(R.string.task_center)), daily, achievement,
                list.getChildAt(1).findViewById(R.id.tv_operation_status)}) {
            double contrast = AVRoomActivityTest.lowestContrast(text);
            assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        assertNotEquals(daily.getCurrentTextColor(), achievement.getCurrentTextColor());

        // the share task's button leads to the sign-in page, whose share link finishes it
        Thread.sleep(600); // RouterHelper takes no second route within 600 ms of the first
        StubApp.tap(list.getChildAt(1).findViewById(R.id.tv_operation_status));
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        stubs.server.Store store = StubApp.server().store();
        StubApp.tap(signIn.findViewById(R.id.tv_sign_in_normal_share));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
        waitFor(() -> SignEndpoints.round(store, me.uid()).shared);
        signIn.finish();
        center.pause().resume();
        String receive = page.getString(R.string.task_receive);
        waitFor(() -> receive.contentEquals(((TextView) list.getChildAt(1).findViewById(R.id.tv_operation_status)).getText()));
        TextView button = list.getChildAt(0).findViewById(R.id.tv_operation_status);
        assertEquals(receive, button.getText().toString());
        double receives = AVRoomActivityTest.lowestContrast(button);
        assertTrue(button.getText() + " reads at " + receives + ":1", receives >= 4.5);

        StubApp.tap(button);

        // 10 radish for signing day 1, 10 for the task.
        waitFor(() -> store.balance(me.uid(), "radish") == 20);
        // the prize is shown, and the task is marked taken
        View prize = page.findViewById(R.id.cl_reward_anim_container);
        waitFor(() -> prize.getVisibility() == View.VISIBLE);
        assertEquals(2, ((TaskCenterAdapter) list.getAdapter()).getData().get(0).getStatus());

        // the prize closed, the share task's prize: 5 more
        StubApp.tap(prize);
        TextView done = list.getChildAt(0).findViewById(R.id.tv_operation_status);
        double contrast = AVRoomActivityTest.lowestContrast(done);
        assertTrue(done.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
        StubApp.tap(list.getChildAt(1).findViewById(R.id.tv_operation_status));
        waitFor(() -> store.balance(me.uid(), "radish") == 25);
        waitFor(() -> prize.getVisibility() == View.VISIBLE);
        assertEquals(2, ((TaskCenterAdapter) list.getAdapter()).getData().get(1).getStatus());
        // each task's name, prize and taken mark read apart
        assertEquals(List.of(), StubApp.crowded(list));
    }

    @Test
    public void onlyFinishedTasksPayOnce() throws Exception {
        StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        TaskModel model = new TaskModel();
        List<TaskInfo> daily = StubApp.await(model.getTaskList());
        assertEquals(0, daily.get(0).getStatus());
        assertEquals("任务还没有完成", StubApp.awaitError(model.receivePrice(1, 1)).getMessage());
        assertEquals(1, StubApp.await(model.getAchievementTaskList()).size());

        StubApp.await(Single.fromObservable(new SignInModel().sign()));
        assertEquals("10萝卜", StubApp.await(model.receivePrice(1, 1)));
        assertEquals("奖励已领取", StubApp.awaitError(model.receivePrice(1, 1)).getMessage());
        assertEquals(2, StubApp.await(model.getTaskList()).get(0).getStatus());
    }
}
