/*
 * Reads modify_type from the launching intent, defaulting to the signature when it is absent, and
 * titles the screen to match. The title bar's save action returns the trimmed text under the key
 * that type selects. Only type 2 takes the nickname path, and any other value is treated as the
 * signature.
 */
package com.dratavan.erban.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;

/**
 * Edits one text of the user's profile (Navigator.openModifyInfoForResult): modify_type 1 the
 * signature, handed back as "content", 2 the nickname, as "contentNick". The caller saves it.
 */
public class ModifyInfoActivity extends BaseActivity {

    public static final int TYPE_DESC = 1;
    public static final int TYPE_NICK = 2;

    private EditText contentView;
    private int modifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_info);
        modifyType = getIntent().getIntExtra("modify_type", TYPE_DESC);
        initTitleBar(modifyType == TYPE_NICK ? "昵称" : "个人签名", new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                save();
            }
        });
        contentView = findViewById(R.id.et_content);
    }

    private void save() {
        Intent data = new Intent();
        // The text is trimmed, so input of only spaces comes back as an empty string; the caller
        // gets RESULT_OK either way.
        data.putExtra(modifyType == TYPE_NICK ? "contentNick" : "content", contentView.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
