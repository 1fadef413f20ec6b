/*
 * Activity shown as a full-screen dialog that greets the current user by nickname and lets them
 * claim a recall reward. The claim button passes the current uid and the trimmed input to
 * RecallModel.goBack, and the result arrives as a GoBackEvent through the EventBus subscription
 * registered in onCreate and removed in onDestroy. Success shows the server message, stores the
 * go_back_once preference and closes; failure shows the error and keeps the dialog open. The back
 * key is ignored, so only the close icon or a success dismisses it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.recall.RecallModel;
import com.dratavan.xchat_android_core.recall.event.GoBackEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>召回用户 弹框 Activity</p>
 */
public class RecallDialog extends BaseActivity implements View.OnClickListener {

    private EditText inputView;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.recall_dialog);
        initViews();
        // Registering after initViews means an event can only arrive once the input view exists.
        EventBus.getDefault().register(this);
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, RecallDialog.class);
        // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initViews() {
        inputView = findViewById(R.id.et_recall_input);
        final TextView nameView = findViewById(R.id.tv_recall_name);
        // The greeting is filled in when the current user info is emitted, so it may appear after
        // the dialog.
        UserModel.get().getCurrentUserInfo().subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                nameView.setText("亲爱的" + userInfo.getNick() + ":");
            }
        });
        findViewById(R.id.tv_get_recall_gift).setOnClickListener(this);
        findViewById(R.id.iv_recall_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_recall_gift:
                // An empty input is sent as an empty string; the uid comes from the current login.
                requestGoBack(String.valueOf(AuthModel.get().getCurrentUid()), inputView.getText().toString().trim());
                break;
            case R.id.iv_recall_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGobackEvent(GoBackEvent event) {
        if (event.isFailed()) {
            ToastUtils.show(event.getError());
        } else {
            ToastUtils.show(event.getData().getMessage());
            // Stored as the string "true", not a boolean.
            SharedPreferenceUtils.put("go_back_once", "true");
            finish();
        }
    }

    private void requestGoBack(String uid, String fuid) {
        // StringUtil.isEmpty maps a null or empty value to an empty string before the request.
        RecallModel.get().goBack(uid, StringUtil.isEmpty(fuid) ? "" : fuid);
    }
}
