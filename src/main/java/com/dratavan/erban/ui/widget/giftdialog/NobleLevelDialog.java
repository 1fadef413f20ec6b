package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Tells the user that their noble level is too low for an action (e.g. sending a noble gift):
 * the level needed, the user's level, and a button to close.
 */
public class NobleLevelDialog extends AppCompatDialog {

    private final int userLevel;
    private final int needLevel;
    private final String action;

    /**
     * @param userLevel the user's noble level, 0 for none
     * @param needLevel the level the action needs, 0 when not known
     * @param action    what the user tried, e.g. "送该礼物"; null for the generic notice
     */
    public NobleLevelDialog(Context context, int userLevel, int needLevel, String action) {
        super(context);
        this.userLevel = userLevel;
        this.needLevel = needLevel;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView message = new TextView(getContext());
        message.setGravity(Gravity.CENTER);
        message.setText(buildMessage());
        root.addView(message);

        TextView close = new TextView(getContext());
        close.setGravity(Gravity.CENTER);
        close.setPadding(padding, padding, padding, 0);
        close.setText("知道了");
        close.setOnClickListener(v -> dismiss());
        root.addView(close);

        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    private String buildMessage() {
        if (needLevel <= 0 || TextUtils.isEmpty(action)) {
            return "贵族等级不足";
        }
        return "贵族等级达到" + needLevel + "级才能" + action + "，你当前的贵族等级为" + userLevel + "级";
    }
}
