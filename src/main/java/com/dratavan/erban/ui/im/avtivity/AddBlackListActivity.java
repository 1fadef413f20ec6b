/*
 * Screen that shows one chat partner's avatar and nickname, with buttons to add them to or remove
 * them from the blacklist, open their profile or report them. The partner's account comes from the
 * "account" intent extra. The button label is set from BlackListManager's account list on create,
 * and each tap chooses add or remove from that same list. A confirm dialog then calls the
 * presenter, whose result callbacks update the label and show a toast.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.erban.utils.StatusBarUtil2;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

@CreatePresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<BlackListView, AddBlackListPresenter> implements BlackListView, View.OnClickListener {
    private RelativeLayout contentLayout;
    private TextView nameView;
    private TextView addBlackListButton;

    private ImageView avatarView;

    /**
     * Account string of the chat partner; it is never empty after onCreate, because an empty extra
     * is replaced with "0".
     */
    private String userAccount;

    private void showAddBlackListDialog() {

        getDialogManager().showOkCancelWithTitleDialog("加入黑名单",
                "加入黑名单，你将不再收到对方的消息",
                "确认", "取消", true, new DialogManager.OnOkListener() {
                    @Override
                    public void onOk() {
                        String account = userAccount;
                        getMvpPresenter().addToBlackList(account);
                    }
                });
    }

    private void showRemoveBlackListDialog() {
        getDialogManager().showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, new DialogManager.OnOkListener() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(userAccount);
            }
        });
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // Loads the partner's profile by uid, then fills in the avatar and the nickname with
        // invisible characters stripped.
        UserModel.get().getUserInfo(Long.valueOf(userAccount)).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                ImageLoader.loadAvatarSized(AddBlackListActivity.this, userInfo.getAvatar(), avatarView, true);
                nameView.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
            }
        });
    }

    @Override
    public void onAddBlackListResult(boolean success) {
        // On success the partner is now blacklisted, so the label switches to remove; on failure
        // it reads add.
        updateBlackListButton(success);
        toast(success ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    @Override
    public void onRemoveBlackListResult(boolean success) {
        // The argument is inverted: a successful removal means the partner is no longer
        // blacklisted, so the label shows add, while a failed removal keeps the remove label.
        updateBlackListButton(!success);
        toast(success ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }

    /**
     * The label names the action the next tap will perform: remove when inBlackList is true, add
     * otherwise.
     */
    void updateBlackListButton(boolean inBlackList) {
        addBlackListButton.setText(inBlackList ? "移除黑名单" : "加入黑名单");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(userAccount)) {
                // The profile opens only for a non-empty account; after onCreate this always
                // holds, since the account defaults to "0".
                UserInfoActivity.IntentLauncher.start(this, Long.valueOf(userAccount));
            }
        } else if (v.getId() == R.id.tv_add_black_list) {
            // The choice comes from the manager's current list, not from the button text, so the
            // dialog matches the list even if the label differs.
            if (!BlackListManager.getInstance().getBlackListAccounts().contains(userAccount)) {
                showAddBlackListDialog();
            } else {
                showRemoveBlackListDialog();
            }
        } else if (v.getId() == R.id.iv_back) {
            this.finish();
        } else if (v.getId() == R.id.tv_report) {
            Navigator.openUserReport(context, AccountUtil.toLong(userAccount), "chat");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        initTitleBar(getString(R.string.title_chat_msg), true);

        userAccount = getIntent().getStringExtra("account");
        // A missing or empty extra becomes "0", so the later Long.valueOf calls get a parseable
        // number.
        if (TextUtils.isEmpty(userAccount)) {
            userAccount = "0";
        }

        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        nameView = (TextView) findViewById(R.id.tv_name);
        addBlackListButton = findViewById(R.id.tv_add_black_list);
        avatarView = findViewById(R.id.iv_avatar);
        contentLayout.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);

        List<String> blackList = BlackListManager.getInstance().getBlackListAccounts();
        // If the manager returns no list, the button label is left unchanged.
        if (blackList != null) {
            updateBlackListButton(blackList.contains(userAccount));
        }

        loadUserInfo();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil2.setTranslucentStatusBar(getWindow());
        StatusBarUtil2.setStatusBarDarkMode(getWindow(), true);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }
}
