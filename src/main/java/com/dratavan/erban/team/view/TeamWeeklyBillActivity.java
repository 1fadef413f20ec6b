/*
 * Shows a team's weekly bill in views built in code: a padded vertical list inside a scroll view.
 * The bill for the "teamId" extra is requested once in onCreate. On success, a total line and one
 * line per record are appended; on failure, the error message is toasted and the list stays empty.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;

/** A family team's bill of this week: its total and each record (who, how much). */
public class TeamWeeklyBillActivity extends BaseActivity {

    /**
     * Created in onCreate before the request is made, so the lines added by the callback have a
     * parent.
     */
    private LinearLayout list;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamWeeklyBillActivity.class);
        intent.putExtra("teamId", teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp of padding in pixels, which is 48 px at density 3.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        scroll.addView(list);
        setContentView(scroll);
        setTitle("群统计");
        new LuckyMoneyModel().loadWeeklyBill(getIntent().getStringExtra("teamId"))
                .compose(bindToLifecycle())
                .subscribe((bill, throwable) -> {
                    if (throwable != null) {
                        toast(throwable.getMessage());
                        return;
                    }
                    addLine("本周流水：" + bill.getTotalAmount());
                    // Null records leave only the total line.
                    if (bill.getRecords() != null) {
                        for (LuckyMoneyModel.WeeklyBill.Record record : bill.getRecords()) {
                            addLine(record.getNick() + "  " + record.getAmount());
                        }
                    }
                });
    }

    private void addLine(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        list.addView(line);
    }
}
