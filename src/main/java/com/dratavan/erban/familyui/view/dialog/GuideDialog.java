/*
 * Shows the family guide image as a full-screen dialog that closes when the image is tapped.
 */
package com.dratavan.erban.familyui.view.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;

/**
 * 首次进入家族时的引导图，点击任意处关闭
 */
public class GuideDialog extends AppCompatDialog {

    public GuideDialog(Context context) {
        super(context, R.style.FullScreenDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_family_guide);
        // Only the image view closes it; taps elsewhere fall to the dialog's defaults.
        findViewById(R.id.iv_family_guide).setOnClickListener(v -> dismiss());
    }
}
