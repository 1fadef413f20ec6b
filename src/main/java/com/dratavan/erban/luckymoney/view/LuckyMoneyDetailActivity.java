/*
 * Shows one centred text naming the lucky money whose id start put in the intent's "id" extra; no
 * request is made.
 */
package com.dratavan.erban.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.dratavan.erban.base.BaseActivity;

/** The detail of a lucky money the user opened: which one it was. */
public class LuckyMoneyDetailActivity extends BaseActivity {

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, LuckyMoneyDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Without the extra the id reads as 0, so the text shows #0.
        text.setText("红包 #" + getIntent().getLongExtra("id", 0) + " 已领取");
        setContentView(text);
        setTitle("红包详情");
    }
}
