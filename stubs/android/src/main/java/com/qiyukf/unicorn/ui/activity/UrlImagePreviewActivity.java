package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the Qiyu customer-service SDK's UrlImagePreviewActivity (the SDK is not served):
 * the screen that previews images by url; only its start is used here.
 */
public class UrlImagePreviewActivity extends Activity {

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, UrlImagePreviewActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
