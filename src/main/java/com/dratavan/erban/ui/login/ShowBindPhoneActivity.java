/*
 * Shows the phone number bound to the cached login user. It also offers a change action that opens
 * VerifyPhoneActivity and closes this screen.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class ShowBindPhoneActivity extends BaseActivity {

    /**
     * Uses a plain intent with no extras, because the number is read from the user cache instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_bind_phone);
        initTitleBar("绑定手机");

        TextView phoneView = findViewById(R.id.tv_phone);
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // When there is no cached user or the user has no phone, the layout's default text stays
        // in place.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            phoneView.setText("您已绑定手机号：" + userInfo.getPhone());
        }
        // startResetPwd is called with false. finish() then removes this screen, so leaving the
        // verification screen does not return here.
        findViewById(R.id.tv_change_phone).setOnClickListener(v -> {
            VerifyPhoneActivity.startResetPwd((Context) ShowBindPhoneActivity.this, false);
            finish();
        });
    }
}
