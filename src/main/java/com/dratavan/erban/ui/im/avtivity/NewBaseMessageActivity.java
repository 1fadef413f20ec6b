package com.dratavan.erban.ui.im.avtivity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.im.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * Base of the chat screens that host the app's own MessageFragment (P2P chat, in-room P2P chat):
 * the peer's account comes in as the "account" extra, the subclass gives the layout, its tool bar
 * and the fragment, which is put into the fragment's container.
 */
public abstract class NewBaseMessageActivity extends BaseActivity {

    protected String sessionId;

    private MessageFragment messageFragment;

    private Toolbar toolbar;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = fragment();
        if (messageFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(messageFragment.getContainerId(), messageFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        if (toolbar == null) {
            return;
        }
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        } else if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        }
        if (options.isNeedNavigate) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }
}
