/*
 * Switches the server environment on a debug screen. On open, it clears the "environment"
 * preference, tags each radio button with its Env.EnvType, and checks the one matching the current
 * environment. Choosing another option changes the environment, clears cached hosts, logs out, and
 * closes the screen; the user must then restart the app.
 */
package com.dratavan.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.prefs.PrefsHelper;

import java.util.ArrayList;

public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab);

        // 清除preference中保存的环境数据
        PrefsHelper
                .getInstance(BasicConfig.INSTANCE.getAppContext())
                .remove("environment");

        RadioGroup radioGroup = findViewById(R.id.radioGroup);

        RadioButton releaseButton = findViewById(R.id.rb_release);
        RadioButton stagingButton = findViewById(R.id.rb_staging);
        RadioButton debugButton = findViewById(R.id.rb_debug);

        // These tags are what both the initial check and the change listener use to map a button
        // to its environment.
        releaseButton.setTag(Env.EnvType.Release);
        stagingButton.setTag(Env.EnvType.Staging);
        debugButton.setTag(Env.EnvType.Debug);

        Env.EnvType currentEnv = Env.getCurrentEnv();

        // Without a current environment the screen stops here, so no button is checked and no
        // change listener is attached.
        if (currentEnv == null) {
            toast("发生了一个错误，请找开发");
            return;
        }

        for (int i = 0 ; i < radioGroup.getChildCount(); i++) {
            View button = radioGroup.getChildAt(i);
            // Identity comparison works because the tags are the enum constants themselves.
            if (button.getTag() == currentEnv) {
                radioGroup.check(button.getId());
                break;
            }
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = findViewById(checkedId);
                Object tag = radioButton.getTag();
                // Children without an EnvType tag fall through to the error toast and cause no
                // change.
                if (tag instanceof  Env.EnvType) {
                    toast("请手动关闭APP重新打开！！");
                    Env.changeEnv((Env.EnvType) tag);
                    // Dropping the stored hosts and the cached init-data host list after switching
                    // keeps addresses from the old environment from being reused. Logging out
                    // clears the session tied to that environment.
                    SharedPreferenceUtils.remove("AvailableHost");
                    DemoCache.saveInitDataApiHost(new ArrayList<>());
                    AuthModel.get().logout().subscribe();
                    finish();
                    return;
                }

                toast("发生了一些错误，请找开发或者重新打开app");
            }
        });

    }
}
