package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the NIM UIKit's preview of a camera photo: "send" returns RESULT_SEND with the
 * image paths, "retake" returns RESULT_RETAKE. (Needs a manifest entry.)
 */
public class PreviewImageFromCameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getIntent().getStringExtra("ImageFilePath");
        String origPath = getIntent().getStringExtra("OrigImageFilePath");

        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        image.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        Button retake = new Button(this);
        retake.setText("\u91cd\u62cd");
        Button send = new Button(this);
        send.setText("\u53d1\u9001");
        bar.addView(retake);
        bar.addView(send);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        send.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("RESULT_SEND", true);
            result.putExtra("ImageFilePath", imagePath);
            result.putExtra("OrigImageFilePath", origPath);
            setResult(RESULT_OK, result);
            finish();
        });
        retake.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra("RESULT_RETAKE", true);
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
