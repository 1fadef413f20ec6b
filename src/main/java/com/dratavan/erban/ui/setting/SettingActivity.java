/*
 * Settings menu screen: the data-binding layout calls back into onClick, which routes each row to
 * another screen or action. On creation it shows the app version, hides or shows a debug row, and
 * displays the size of the app's external cache folder, which handleCache can also delete after a
 * confirm dialog. MissingPermissionException is thrown by PrivacySettingActivity's location chain
 * and checked there by type.
 */
package com.dratavan.erban.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.application.XChatApplication;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.TitleBarFontBinding;
import com.dratavan.erban.ui.im.avtivity.BlackListManageActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.patriarch.PatriarchModeActivity;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import app.upgrade.dialog.UpgradeChecker;

import java.io.File;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in onCreate before updateDebugVisibility and initData, both of which read it.
     */
    private TitleBarFontBinding binding;

    private void updateDebugVisibility() {
        // tvItem7 is shown only in real debug mode and removed from layout otherwise.
        if (XChatApplication.isRealDebugMode()) {
            binding.tvItem7.setVisibility(View.VISIBLE);
        } else {
            binding.tvItem7.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Registering this activity is what makes onClick receive the layout's clicks.
        binding.setClickListener(this);
        initTitleBar("设置");
        updateDebugVisibility();
        initData();
        initListeners();
    }

    private void initData() {
        // The local version name is shown with a leading V, e.g. V1.2.0.
        binding.tvItem9.setText("V" + BasicConfig.getLocalVersionName(getApplicationContext()));

        handleCache(false);
    }

    /**
     * clear true deletes the cache folder; false only measures it and shows the size in tvItem5.
     */
    private void handleCache(boolean clear) {
        try {
            // The current user's search history entry is removed on every call, including the size
            // check done at startup.
            SharedPreferenceUtils.remove("search_history_" + AuthModel.get().getCurrentUid());

            // Builds <external storage>/Android/data/<package name>/cache.
            File file = new File(Environment.getExternalStorageDirectory(), "Android");
            file = new File(file, "data");
            file = new File(file, context.getPackageName());
            file = new File(file, "cache");

            if (clear) {
                FileUtil.delete(file);
                toast("清除成功");
            } else {
                // cache_size
                long dirSize = FileUtil.getDirSize(file);
                // Integer division truncates to whole MiB: 1,572,864 bytes gives 1, and anything
                // under 1,048,576 bytes shows 0M.
                long dirMbSize = dirSize / 1024 / 1024;

                String cache_size = String.valueOf(dirMbSize);
                binding.tvItem5.setText(cache_size + "M");
            }
        } catch (Exception e) {
            // Any failure is only printed; no toast appears and the size text keeps its previous
            // value.
            e.printStackTrace();
        }

    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account:
                startActivity(new Intent(this, AccountSaftyActivity.class));
                break;
            case R.id.tv_authentication:
                Navigator.openRealName(this);
                break;
            case R.id.rly_clear_cache:
                // Clearing only happens on confirm; cancel does nothing.
                getDialogManager().showOkCancelDialog("提示", new SpannableString("确定清除缓存？"),
                        "确定", "取消", new DialogManager.ConfirmListener() {
                            @Override
                            public void onOk() {
                                handleCache(true);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.tv_about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                break;
            case R.id.tv_lab:
                startActivity(new Intent(getApplicationContext(), LabActivity.class));
                break;
            case R.id.tv_feed_back:
                FeedbackActivity.start(this, "SET_UP_PAGE");
                break;
            case R.id.btn_login_out:
                // The screen closes right after logout.
                LogoutHelper.logout();
                finish();
                break;
            case R.id.rly_check:
                // 检查升级
                UpgradeChecker.checkAndShow(this, true);
                break;
            case R.id.tv_black_manager:
                BlackListManageActivity.start(this);
                break;
            case R.id.tv_teenager:
                startActivity(new Intent(this, PatriarchModeActivity.class));
                break;
        }
    }

    /**
     * Carries the user-facing message; PrivacySettingActivity shows it as a toast and uses the
     * type to force the location switch off.
     */
    public static class MissingPermissionException extends RuntimeException {
        public MissingPermissionException(String message) {
            super(message);
        }
    }
}
