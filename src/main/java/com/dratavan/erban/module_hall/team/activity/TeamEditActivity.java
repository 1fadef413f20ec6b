/*
 * Edits either a hall team's name (type 0) or its notice (type 1) from an HTeamInfo passed in the
 * intent. onCreate sets up the input for the chosen mode, and the confirm action calls
 * submitContent, which sends only the edited field. On success it fires a fresh detail fetch for
 * the team and closes; on failure it shows the message and stays open.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

public class TeamEditActivity extends BaseActivity {
    /**
     *  type =0,编辑群名称
     *  type =1，编辑群公告
     */
    private int editType = 0;
    /**
     * 15 for names, 150 for notices; applied to the input and shown in the limit label.
     */
    private int maxLength = 0;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv_clear_text)
    ImageView ivClearText;
    @BindView(R.id.et_content)
    LimitEditText etContent;
    private HTeamInfo teamInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_edit);
        ButterKnife.bind(this);
        if (getIntent() != null){
            editType = getIntent().getIntExtra("type_edit", 0);
            teamInfo = (HTeamInfo) getIntent().getSerializableExtra("extra_data_bean");
        }
        // Without team info the screen closes at once, and the return skips the setup below that
        // would dereference it.
        if (teamInfo == null){
            toast("群信息为空");
            finish();
            return;
        }
        // Name mode uses a 45dp single-line field with a clear button and hides the limit label;
        // notice mode keeps the label, starts text at the top-start and hides the clear button.
        if (editType == 0){
            initTitleBar(R.string.lu_team_name);
            maxLength = 15;
            etContent.setHint("请输入群名称");
            etContent.getLayoutParams().height = DensityUtil.dip2px(this,45.0);
            tvLimit.setVisibility(View.GONE);
            etContent.setSingleLine(true);
            ivClearText.setVisibility(View.VISIBLE);
            ivClearText.setOnClickListener(v-> etContent.setText(""));
            etContent.setTextAutoCursor(teamInfo.getName());
            etContent.setGravity(Gravity.CENTER_VERTICAL);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(true);
        } else {
            initTitleBar(R.string.lu_team_notice);
            maxLength = 150;
            etContent.setHint("请输入群公告");
            ivClearText.setVisibility(View.GONE);
            etContent.setTextAutoCursor(teamInfo.getNotice());
            etContent.setGravity(Gravity.START);
            etContent.setMaxLength(maxLength);
            etContent.setBanBlank(false);
        }
        // Formatted with the mode's limit even in name mode, where the label is hidden.
        tvLimit.setText(getResources().getString(R.string.lu_limit_edit_num,maxLength));
        titleBar.setActionTextColor(getResources().getColor(R.color.appColor));
        titleBar.addAction(new TitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                submitContent();
            }
        });
    }

    private void submitContent(){
        String content = etContent.getText().toString();
        String name = null;
        String notice = null;
        // Empty text is rejected with a mode-specific toast; the field not being edited stays null
        // in the update call.
        if (editType == 0){
            if (TextUtils.isEmpty(content)){
                toast("群名称不能为空");
                return;
            }
            name = content;
        } else {
            if (TextUtils.isEmpty(content)){
                toast("群公告不能为空");
                return;
            }
            notice = content;
        }
        // The dialog is dismissed in doFinally whether the update succeeds or fails.
        getDialogManager().showProgressDialog(this);
        HTeamModel.get().updateTeamInfo(teamInfo.getChatId(), null, name, notice)
                .compose(RxHelper.bindActivity(this))
                .doFinally(() -> getDialogManager().dismissDialog())
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onErrorMsg(String message) {
                        toast(message);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // Fired with empty handlers and no lifecycle binding; finish runs
                        // immediately without waiting for it, and its errors are swallowed.
                        HTeamModel.get().getDetailHTeamInfo(teamInfo.getTid()).subscribe(info -> {}, throwable -> {});
                        finish();
                    }
                });
    }

    /**
     * editType selects name (0) or notice (any other value); teamInfo must be non-null or the
     * screen closes on open.
     */
    public static void start(Context context, int editType, HTeamInfo teamInfo){
        Intent intent = new Intent(context, TeamEditActivity.class);
        intent.putExtra("type_edit", editType);
        intent.putExtra("extra_data_bean", teamInfo);
        context.startActivity(intent);
    }
}
