/*
 * Lets the user change which permissions one hall member holds. The member arrives as a
 * serializable intent extra; onCreate shows that member's avatar and nick and asks the presenter
 * for the member's permissions, which come back through showAuths. Each AuthInfo then becomes one
 * AuthSettingAdapter item view in the group layout. The title bar's confirm action collects every
 * adapter's checked code and hands them to the presenter, and dismissLoading closes the screen
 * afterwards. On back, each adapter's switch is compared with the loaded status, and a dialog asks
 * before any change is discarded.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.hall.view.HallAuthView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.module_hall.hall.adapter.AuthSettingAdapter;
import com.dratavan.erban.module_hall.hall.presenter.AuthSettingPresenter;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(AuthSettingPresenter.class)
public class AuthSettingActivity extends BaseMvpActivity<HallAuthView, AuthSettingPresenter> implements HallAuthView {

    @BindView(R.id.iv_avatar)
    ImageView mAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_auth_group)
    LinearLayout mLlAuthGroup;

    private MemberInfo memberInfo;
    /**
     * One adapter per loaded AuthInfo, in list order; saveAuthSettings and onBackPressed both walk
     * this list.
     */
    private List<AuthSettingAdapter> adapters = new ArrayList<>();
    /**
     * Stays null until a non-empty list arrives, and onBackPressed then has nothing to compare.
     */
    private List<AuthInfo> authInfos;

    private void showAuthGroups(List<AuthInfo> authInfos) {
        // A null or empty reply keeps any earlier views and list as they were.
        if (authInfos == null || authInfos.size() == 0) return;
        this.authInfos = authInfos;
        // Views and adapters are cleared together so they stay one-to-one and a second load does
        // not append duplicate groups.
        mLlAuthGroup.removeAllViews();
        adapters.clear();
        // 添加组
        for (AuthInfo authInfo : authInfos) {
            AuthSettingAdapter adapter = new AuthSettingAdapter(AuthSettingActivity.this, mLlAuthGroup, authInfo);
            adapters.add(adapter);
            mLlAuthGroup.addView(adapter.getItemView());
        }
    }


    @Override
    public void showAuths(List<AuthInfo> authInfos) {
        showAuthGroups(authInfos);
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showAuthError(String message) {
        toast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_setting);
        ButterKnife.bind(this);
        setupTitleBar();
        // The key must match the one start() writes.
        memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");
        if (memberInfo != null) {
            ImageLoader.loadAvatarSized(this, memberInfo.getAvatar(), mAvatar, true);
            tvName.setText(memberInfo.getNick());
            getMvpPresenter().loadAuths(memberInfo.getUid());
        } else {
            // Without a member there is no uid to load or save against, so the screen closes at
            // once.
            finish();
        }
    }

    @Override
    protected void onLeftClickListener() {
        onBackPressed();
    }

    private void setupTitleBar() {
        initTitleBar("权限设置");
        mTitleBar.setActionTextColor(ContextCompat.getColor(this, R.color.appColor));
        mTitleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                saveAuthSettings();
            }
        });
    }

    private void saveAuthSettings() {
        StringBuilder builder = new StringBuilder();
        // Codes are joined in adapter order with a comma after each one, and adapters with an
        // empty code are skipped; for example, codes "a", "" and "b" give "a,b,".
        for (AuthSettingAdapter adapter : adapters) {
            String code = adapter.getCheckedAuthCode();
            if (!TextUtils.isEmpty(code)) {
                builder.append(code).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.lastIndexOf(",");
        }
        // When no adapter has a checked code, an empty string is sent.
        getMvpPresenter().saveAuths(memberInfo.getUid(), builder.toString());
    }

    /**
     * Acts as the save-success callback here: it shows a success toast and closes the screen.
     */
    @Override
    public void dismissLoading() {
        toast("设置成功");
        finish();
    }

    /**
     * Puts the member under the extra key that onCreate reads back.
     */
    public static void start(Context context, MemberInfo member) {
        Intent intent = new Intent(context, AuthSettingActivity.class);
        intent.putExtra("memberInfo", member);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // A comparison is only possible once both the loaded list and its adapters exist;
        // otherwise back behaves normally.
        if (authInfos != null && authInfos.size() > 0 && adapters != null && adapters.size() > 0) {
            boolean isSelectedChange = false;
            for (AuthSettingAdapter adapter : adapters) {
                if (isSelectedChange) break;
                // Each adapter is matched to its AuthInfo by code. For example, a loaded status of
                // 1 with the switch now at 0 marks a change, and the outer loop then stops.
                for (AuthInfo authInfo : authInfos) {
                    if (authInfo.getCode().equals(adapter.getAuthCode())) {
                        if (authInfo.getStatus() != adapter.getSwitchValue()) {
                            isSelectedChange = true;
                            break;
                        }
                    }
                }
            }
            if (isSelectedChange)
                showUnsavedDialog();
            else
                super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirming calls finish() directly, so onBackPressed does not run again and the dialog is
     * not shown a second time. Cancelling leaves the screen untouched.
     */
    public void showUnsavedDialog() {
        SpannableString spannableString = new SpannableString("你有设置未保存,\n确定直接返回吗?");
        getDialogManager().showTitledOkCancelDialog("提示", spannableString, "确定", "取消", new DialogManager.ConfirmListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk() {
                finish();
            }
        });
    }
}
