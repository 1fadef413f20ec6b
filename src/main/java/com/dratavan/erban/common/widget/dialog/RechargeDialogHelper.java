/*
 * Shows three prompts: one for missing certification, one for low balance and one that points to
 * the task center. Each prompt's action leads to the certification, charge or task center screen.
 * The two balance prompts reuse the given DialogManager or create one for the context. The shared
 * static sourceTag is read at charge time to label the statistics event.
 */
package com.dratavan.erban.common.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.radish.task.activity.TaskCenterActivity;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

public class RechargeDialogHelper {

    public static void showCertificationPrompt(Context context, DialogManager dialog) {
        // Uses the given DialogManager directly, with no validity check or fallback like the other
        // two show methods have.
        dialog.showConfirm(
                buildCertificationMessage(context),
                context.getString(R.string.go_to_certification),
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        Navigator.startCertification(context);
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling hands the listener to the no-op DialogActionG hook, so
                        // nothing further happens in this code.
                        DialogActionG.apply(this);
                    }
                }
        );
    }

    // Highlights the last four characters of the message in the app color.
    private static SpannableStringBuilder buildCertificationMessage(Context context) {
        String text = context.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // For a 10-character string the span runs from index 6 to 10, covering characters 6 to 9.
        // The string needs at least four characters for the start index to be non-negative.
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context, R.color.appColor)),
                text.length() - 4,
                text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    public static void showInsufficientBalanceDialog(Context context, DialogManager dialog) {
        // Returns without building a dialog when ActivityUtil rejects the context.
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        // Reuses the caller's manager when given; otherwise creates one tied to this context.
        DialogManager target = dialog != null ? dialog : new DialogManager(context);
        target.showMessage("余额不足，请充值", true, new ContextOkListener(context));
    }

    public static void showTaskRewardDialog(Context context, DialogManager dialog) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        DialogManager target = dialog != null ? dialog : new DialogManager(context);
        target.showOptions(
                new String[]{"您的萝卜不足,请前往任务中心\n", "完成任务获取更多的萝卜"},
                "前往",
                true,
                new ContextOkListenerAlt(context)
        );
    }

    static void goToCharge(Context context) {
        // The event label is the fixed prefix plus sourceTag. An empty tag leaves only the prefix,
        // and a tag of "room" gives "余额不足_去充值:room".
        StatisticManager.Instance()
                .onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE,
                        "余额不足_去充值:" + sourceTag);
        ChargeActivity.launch(context);
    }

    static void goToTaskCenter(Context context) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        // Passes a fixed source label so the task center launch is tagged as coming from this
        // prompt.
        TaskCenterActivity.start(context, "-萝卜不足弹窗");
    }

    /**
     * A mutable static shared across all calls. It keeps its last value until reassigned, so set
     * it before the charge path to tag that event.
     */
    public static String sourceTag = "";
}
