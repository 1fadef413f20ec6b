/*
 * A full-screen editor for one piece of family text. start puts the initial text in the
 * KEY_EXTRA_1 extra and parks the TextInputCallback in a static field, and onCreate fills the
 * EditText from that extra. The title-bar done action rejects blank input, otherwise passes the
 * text to the callback and finishes. onDestroy clears the callback.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.xchat_android_library.base.BaseView;

public class FamilyTextInputActivity extends BaseMvpActivity implements BaseView {

    private static FamilyTextInputActivity.TextInputCallback callback;
    private EditText inputView;

    public interface TextInputCallback {
        void onTextInput(String content);
    }

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_text_input);
        titleBar = findViewById(R.id.title_bar);
        inputView = findViewById(R.id.et_input);
        inputView.setText(content);
        initTitleBar(getResources().getString(R.string.family_name_hint));
        titleBar.setActionTextColor(getResources().getColor(R.color.text_color_primary));
        titleBar.addAction(new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                String edit = inputView.getText().toString();
                // This is a blank check only: ASCII whitespace at the ends is trimmed and every
                // full-width space is removed. So two spaces plus a full-width space become empty
                // and are rejected, while the callback still gets the untrimmed text.
                if (edit.trim().replaceAll("　", "").isEmpty()) {
                    toast("所填内容为空！");
                } else {
                    if (callback != null) {
                        callback.onTextInput(edit);
                    }
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static callback keeps it from firing for a later launch that did not go
        // through start.
        callback = null;
        super.onDestroy();
    }

    public static void start(Context context, String content, FamilyTextInputActivity.TextInputCallback cb) {
        FamilyTextInputActivity.callback = cb;
        Intent intent = new Intent(context, FamilyTextInputActivity.class);
        intent.putExtra("KEY_EXTRA_1", content);
        context.startActivity(intent);
    }

}
