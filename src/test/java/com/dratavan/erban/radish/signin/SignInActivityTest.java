package com.dratavan.erban.radish.signin;

import static com.dratavan.xchat_android_core.testing.StubApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivityTest;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.radish.signin.view.RuleDialog;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import io.reactivex.Single;
import stubs.server.Account;
import stubs.server.SignEndpoints;

/**
 * Job AA1 (daily sign-in): opened by route 26, the sign button signs today, the pool grows, the
 * day's radish is credited; then the rules the page rests on: no second sign, make-up of a missed
 * day (first by sharing, then for radish), the total reward, and the pool share after 28 days;
 * and a missed day made up from its own row on the page, through the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XChatApplication.class)
public class SignInActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubApp.server();
    }

    @Before
    public void startApp() throws Exception {
        StubApp.startApp();
    }

    private static <T> T await(io.reactivex.Observable<T> observable) throws InterruptedException {
        return StubApp.await(Single.fromObservable(observable));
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
    public void signTodayFromTheSignInPage() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        long pool = SignEndpoints.pool(StubApp.server().store());

        MainActivity main = home();
        RouterHelper.routeTo(main, 26, "");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        TextView op = page.findViewById(R.id.tv_sign_in_op);
        String unsigned = page.getString(R.string.status_point_me_to_sign_in);
        waitFor(() -> unsigned.equals(op.getText().toString()));
        assertReads(op);

        StubApp.tap(op);

        String signed = page.getString(R.string.status_today_has_sign_in);
        waitFor(() -> signed.equals(op.getText().toString()));
        assertReads(op);
        assertEquals("签到成功，奖金池已增加100金币", ShadowToast.getTextOfLatestToast());
        TextView day = page.findViewById(R.id.tv_label_sign_day);
        assertTrue(day.getText().toString().startsWith("本轮累计已签到1天 "));
        // the round's count (grey #979797 and red #FE3E53 spans) reads whole on its ground
        assertReads(day);
        assertEquals(day, AVRoomActivityTest.shownWhole(page.findViewById(R.id.sv_container), day.getText().toString()));
        assertEquals(10, StubApp.server().store().balance(me.uid(), "radish"));
        assertEquals(pool + 100, SignEndpoints.pool(StubApp.server().store()));

        // the rules, the reminder switch and the share link
        StubApp.tap(page.findViewById(R.id.tv_activity_rule));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RuleDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        SignEndpoints.Round round = SignEndpoints.round(StubApp.server().store(), me.uid());
        StubApp.tap(page.findViewById(R.id.switch_sign_in_notice));
        waitFor(() -> round.remind && page.findViewById(R.id.switch_sign_in_notice).isEnabled());
        StubApp.tap(page.findViewById(R.id.tv_sign_in_normal_share));
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));
        waitFor(() -> round.shared);
    }

    @Test
    public void makeUpAMissedDayBySharing() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SignEndpoints.Round round = SignEndpoints.round(StubApp.server().store(), me.uid());
        round.start = LocalDate.now().minusDays(2); // today is day 3: days 1 and 2 were missed

        MainActivity main = home();
        RouterHelper.routeTo(main, 26, "");
        SignInActivity page = Robolectric.buildActivity(SignInActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView days = page.findViewById(R.id.rv_reward_list);
        waitFor(() -> "去补签".equals(dayStatus(days, 0)));

        StubApp.tap(dayRow(days, 0));
        // "share with a friend to make it up" -> the share sheet -> WeChat
        waitFor(() -> page.getDialogManager().isDialogShowing());
        StubApp.tap(page.getDialogManager().getDialog().findViewById(android.R.id.button1));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        StubApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin));

        waitFor(() -> "已补签".equals(dayStatus(days, 0)));
        // the days' rewards (day 1 taken, day 2 not) and statuses, and the totals' labels, read on their ground
        for (int day = 0; day < 2; day++) {
            assertReads(dayRow(days, day).findViewById(R.id.tv_reward_description));
            assertReads(dayRow(days, day).findViewById(R.id.tv_replenish_status));
        }
        // the day numbers of a day still to make up and of a day to come, on their badges
        for (int day : new int[] {1, 3}) {
            TextView badge = dayRow(days, day).findViewById(R.id.rpv_reward_number);
            Bitmap under = Bitmap.createBitmap(badge.getWidth(), badge.getHeight(), Bitmap.Config.ARGB_8888);
            badge.getBackground().draw(new Canvas(under));
            double contrast = ColorUtils.calculateContrast(badge.getCurrentTextColor(), under.getPixel(badge.getWidth() / 2, badge.getHeight() / 2));
            assertTrue("day " + (day + 1) + " reads at " + contrast + ":1", contrast >= 4.5);
        }
        View totals = page.findViewById(R.id.layout_total_reward);
        ((ScrollView) page.findViewById(R.id.sv_container)).scrollTo(0, totals.getTop());
        assertReads(totals.findViewById(R.id.tv_reward));
        assertEquals(10, StubApp.server().store().balance(me.uid(), "radish"));
    }

    private static void assertReads(TextView text) {
        double contrast = AVRoomActivityTest.lowestContrast(text);
        assertTrue(text.getText() + " reads at " + contrast + ":1", contrast >= 4.5);
    }

    /** The row of the day list at the position, as the screen lays it out. */
    private static View dayRow(RecyclerView days, int position) {
        StubApp.idle();
        RecyclerView.ViewHolder holder = days.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String dayStatus(RecyclerView days, int position) {
        View row = days.getAdapter() == null || days.getAdapter().getItemCount() <= position ? null : dayRow(days, position);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_replenish_status)).getText().toString();
    }

    @Test
    public void signRulesMakeUpAndRewards() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SignEndpoints.Round round = SignEndpoints.round(StubApp.server().store(), me.uid());
        round.start = LocalDate.now().minusDays(7); // today is day 8 of the round
        SignInModel model = new SignInModel();

        await(model.sign());
        assertEquals("今天已经签到过了",
                StubApp.awaitError(Single.fromObservable(model.sign())).getMessage());

        // The first make-up is paid by a share; later ones cost 20 radish each.
        assertEquals(1, await(model.getReplenishSignInfo(1)).getType());
        await(model.replenishSign(1));
        assertEquals(2, await(model.getReplenishSignInfo(2)).getType());
        await(model.replenishSign(2));
        assertEquals("这一天不能补签",
                StubApp.awaitError(Single.fromObservable(model.getReplenishSignInfo(9))).getMessage());

        SignDetailInfo detail = await(model.signDetail());
        assertEquals(3, detail.getTotalDay());
        assertTrue(detail.isSign());
        assertEquals(8, detail.getTodaySignDay());
        assertEquals("累计签到天数不足",
                StubApp.awaitError(Single.fromObservable(model.receiveTotalReward(1))).getMessage());
        assertEquals("还没有瓜分资格",
                StubApp.awaitError(Single.fromObservable(model.signDraw())).getMessage());

        // 10 radish for day 8, 10 + 10 made up, minus 20 for the second make-up.
        assertEquals(10, StubApp.server().store().balance(me.uid(), "radish"));
    }

    @Test
    public void twentyEightDaysShareThePool() throws Exception {
        Account me = StubApp.loginNewUser(StubApp.newPhone(), "secret1");
        SignEndpoints.Round round = SignEndpoints.round(StubApp.server().store(), me.uid());
        round.start = LocalDate.now().minusDays(27);
        for (int day = 1; day < 28; day++) {
            round.signed.add(day);
        }
        SignInModel model = new SignInModel();
        await(model.sign());
        assertEquals(1, await(model.signDetail()).getIsDrawGold());
        assertEquals("100萝卜", await(model.receiveTotalReward(1)).getPrizeName());
        assertEquals("奖励已领取",
                StubApp.awaitError(Single.fromObservable(model.receiveTotalReward(1))).getMessage());

        long gold = await(model.signDraw()).getGoldNum();

        assertTrue(gold > 0);
        assertEquals(gold, StubApp.server().store().balance(me.uid(), "gold"));
        assertEquals(2, await(model.signDetail()).getIsDrawGold());
        assertEquals(gold, StubApp.await(Single.fromObservable(model.drawNotice())).get(0).getGoldNum());
    }
}
