/*
 * The save button trims the typed topic and refuses a blank one. It sends the topic to
 * MiniWorldModel.groupChatUpdate for the chat id from the intent, passing null as the second
 * argument. Success toasts and closes; failure toasts and leaves the text for another try.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;

/**
 * Sets the topic of a world's group chat (the chat owner's screen).
 */
public class MiniWorldGroupThemeActivity extends BaseActivity {

    private static final String KEY_CHAT_ID = "chat_id";

    public static void start(Context context, long chatId) {
        Intent intent = new Intent(context, MiniWorldGroupThemeActivity.class);
        intent.putExtra(KEY_CHAT_ID, chatId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_group_theme);
        initTitleBar("群聊话题");
        // A missing extra gives chat id 0, which is sent as is.
        long chatId = getIntent().getLongExtra(KEY_CHAT_ID, 0);
        EditText etTopic = findViewById(R.id.et_content);
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            // Spaces around the topic are removed before it is checked and sent.
            String topic = etTopic.getText().toString().trim();
            if (TextUtils.isEmpty(topic)) {
                toast("请输入话题");
                return;
            }
            // Bound until DESTROY, so an answer that arrives after the screen is destroyed is not
            // handled.
            MiniWorldModel.getInstance().groupChatUpdate(chatId, null, topic)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe((s, throwable) -> {
                        if (throwable != null) {
                            toast(throwable.getMessage());
                        } else {
                            toast("设置成功");
                            finish();
                        }
                    });
        });
    }
}
