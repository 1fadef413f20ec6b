/*
 * Builds its form in code rather than from a layout: amount, count and wish fields above a send
 * button. send checks that the current team is loaded and that both numbers parse, then asks
 * LuckyMoneyModel to create the lucky money. The sending flag blocks a second request while one is
 * out. A failure toasts and leaves the form for another try.
 */
package com.dratavan.erban.luckymoney.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.money.model.LuckyMoneyModel;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;

/**
 * Sends a lucky money into the team chat open now: the gold, into how many parts, and a wish.
 * On success the lucky money goes into the chat as a message and the screen closes.
 */
public class LuckyMoneyCreationActivity extends BaseActivity {

    private EditText amountInput;
    private EditText countInput;
    private EditText messageInput;
    /**
     * True from the request until a failure answer; it is not reset on success because the screen
     * finishes then.
     */
    private boolean sending;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LuckyMoneyCreationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels and truncated: at density 2.75 this gives 44.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        amountInput = new EditText(this);
        amountInput.setHint("金币总数");
        // Digits-only input, but a long entry can still exceed the range that the parsing below
        // accepts.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        countInput = new EditText(this);
        countInput.setHint("红包个数");
        countInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        messageInput = new EditText(this);
        messageInput.setHint("恭喜发财，大吉大利");
        Button send = new Button(this);
        send.setText("塞钱进红包");
        send.setOnClickListener(v -> send());
        root.addView(amountInput);
        root.addView(countInput);
        root.addView(messageInput);
        root.addView(send);
        setContentView(root);
        setTitle("发红包");
    }

    private void send() {
        // Null until the team's info has loaded; the user is told to wait instead of sending to no
        // team.
        TeamInfo team = TeamModel.get().getCurrentTeamInfo();
        if (team == null) {
            toast("群信息加载中，请稍后");
            return;
        }
        if (TextUtils.isEmpty(amountInput.getText()) || TextUtils.isEmpty(countInput.getText())) {
            toast("请输入金币总数和红包个数");
            return;
        }
        long amount;
        int count;
        try {
            amount = Long.parseLong(amountInput.getText().toString());
            // E.g. a count of 3000000000 exceeds int and lands in the catch, with the same toast
            // as empty input.
            count = Integer.parseInt(countInput.getText().toString());
        } catch (NumberFormatException e) {
            toast("请输入金币总数和红包个数");
            return;
        }
        // An empty wish sends the hint text itself as the message.
        String message = TextUtils.isEmpty(messageInput.getText()) ? messageInput.getHint().toString() : messageInput.getText().toString();
        // Checked after validation, so input errors are still toasted while a send is pending.
        if (sending) {
            return;
        }
        sending = true;
        new LuckyMoneyModel().sendLuckyMoney(team.getTid(), amount, count, message)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        sending = false;
                        toast(throwable.getMessage());
                        return;
                    }
                    if (!result.isSuccess()) {
                        sending = false;
                        toast(result.getMessage());
                        return;
                    }
                    // the message's uid is the sender's (the claim's tip is sent with the claimer's uid)
                    IMNetEaseManager.get().sendLuckyMoneyMessage(2, team.getTid(), String.valueOf(AuthModel.get().getCurrentUid()), result.getData());
                    // Finishing only after the chat message is handed over keeps the form open
                    // whenever the request failed.
                    finish();
                });
    }
}
