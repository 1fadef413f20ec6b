/*
 * A modal loading dialog that shows a spinning image and cannot be dismissed by the back key or by
 * touches outside it. The animation is loaded and started when the dialog is first created.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;

public class LoadingDialog extends AppCompatDialog {

    private Context context;
    private ImageView loadingView;

    public LoadingDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // Both flags are cleared so the dialog stays up until code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        // Loaded from the context passed to the constructor, which is kept only for this.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.comm_loading);
        loadingView.setAnimation(animation);
        animation.start();
    }
}
