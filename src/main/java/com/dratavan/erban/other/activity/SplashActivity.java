/*
 * Entry screen that asks for privacy consent, then either opens the main screen at once or first
 * shows a locally stored splash image. Consent is kept under "show_privacy_agreement" in shared
 * preferences, so the dialog appears until it is accepted once. On the splash path, the
 * animation's end action opens MainActivity. A tap on skip or on the image opens it sooner and
 * sets skipped, so the end action then does nothing.
 */
package com.dratavan.erban.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.NimMiddleActivity;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.databinding.LabelItemBinding;
import com.dratavan.erban.splash.SplashBitmapTransformation;
import com.dratavan.erban.splash.dialog.PrivacyDialog;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.SplashComponent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener, PrivacyDialog.PrivacyCallback {
    private LabelItemBinding binding;

    private SplashComponent splash;
    /**
     * Set by the click handler on the main thread and read in the animation end action. Once it is
     * true, the end action returns without starting MainActivity a second time.
     */
    private volatile boolean skipped = false;

    /**
     * Fades the splash image in and opens the main screen after it has been shown,
     * unless the user already left the splash.
     */
    private void playEnterAnimation() {
        binding.icon.setAlpha(0.4f);
        binding.icon.animate().alpha(1f).setDuration(1000).setStartDelay(0).start();
        binding.icon.animate().setDuration(3000).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (skipped) {
                    return;
                }
                NimMiddleActivity.fromAvChat = false;
                MainActivity.start(SplashActivity.this);
                finish();
            }
        }).start();
    }

    private void showPrivacyDialog() {
        // Defaults to true, so a fresh install shows the dialog; onResult stores false after
        // consent.
        boolean showPrivacy = (boolean) SharedPreferenceUtils.get("show_privacy_agreement", true);
        if (showPrivacy) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCallback(this);
            dialog.show();
        } else {
            showSplashOrMain();
        }
    }

    private void showSplashOrMain() {
        splash = InitialModel.get().getLocalSplashVo();
        // With no stored splash, or a splash with no image URL, the splash is skipped entirely and
        // the main screen opens at once.
        if (splash == null || TextUtils.isEmpty(splash.getPict())) {
            NimMiddleActivity.fromAvChat = false;
            MainActivity.start(this);
            finish();
        } else {
            // The animation starts before the image load is queued. Its end action, not the image
            // load, decides when MainActivity opens.
            playEnterAnimation();
            GlideApp.with(this)
                    .load(splash.getPict())
                    .apply(RequestOptions.bitmapTransform(new SplashBitmapTransformation()))
                    .into(binding.icon);
        }
    }

    @SuppressLint("CheckResult")
    protected void initData() {
        showPrivacyDialog();
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            // Both requests are subscribed without handlers and run on their own; the splash flow
            // does not wait for them.
            InitialModel.get().init(true).subscribe();
            MarketVerifyModel.get().loadVersionConfigFromServer(null).subscribe();
            SharedPreferenceUtils.put("show_privacy_agreement", false);
            showSplashOrMain();
        } else {
            // Declining ends the whole process rather than just finishing this activity.
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip:
                // splash stays null until showSplashOrMain runs, so taps before that are ignored.
                if (splash == null) return;

                skipped = true;
                NimMiddleActivity.fromAvChat = false;
                MainActivity.start(this);
                finish();
                break;
            case R.id.iv_activity:
                if (splash == null) return;

                String url = splash.getLink();
                int type = splash.getType();

                // An empty link or a type of zero means the image is not actionable, and the tap
                // is ignored.
                if (TextUtils.isEmpty(url) || (type == 0x00)) return;

                skipped = true;
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                NimMiddleActivity.fromAvChat = false;
                MainActivity.start(SplashActivity.this, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the task-root check, so it is true even when this instance finishes at once.
        // Every later route to MainActivity resets it to false.
        NimMiddleActivity.fromAvChat = true;
        // When the splash is launched onto an existing task, it closes immediately instead of
        // running the flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        binding.icon.setOnClickListener(this);
        binding.label.setOnClickListener(this);

        if (savedInstanceState != null) {
            // On recreation, the launch intent is replaced by an empty one, which drops its
            // extras.
            setIntent(new Intent());
        }
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(option);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
