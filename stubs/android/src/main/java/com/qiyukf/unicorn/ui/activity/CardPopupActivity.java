package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Qiyu customer-service SDK's CardPopupActivity (the SDK is not served): the
 * screen that shows a bot card's popup; only its start is used here.
 */
public class CardPopupActivity extends Activity {

    public static void start(Context context, String sessionId, String action, String content) {
        Intent intent = new Intent(context, CardPopupActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("action", action);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
