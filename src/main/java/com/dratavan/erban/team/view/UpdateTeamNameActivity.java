/*
 * Renames a team by its "tid" extra from a text field, with 保存 in the title bar as the only
 * trigger. save trims the input and rejects an empty name without sending a request. Otherwise it
 * sends the rename, closes on success, and stays open with the error message on failure, so the
 * user can edit and save again.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.TeamNameBinding;
import com.dratavan.erban.luckymoney.model.LuckyMoneyModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.xinyue.bandianplanet.R;

/** Renames a family team (its managers only); "保存" sends the new name and closes. */
@ContentLayout(R.layout.activity_update_team_name)
public class UpdateTeamNameActivity extends BaseBindingActivity<TeamNameBinding> {

    private String tid;

    public static void start(Context context, String tid) {
        Intent intent = new Intent(context, UpdateTeamNameActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        tid = getIntent().getStringExtra("tid");
        mBinding.titleBar.setTitle("修改群名称");
        mBinding.titleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(android.view.View view) {
                save();
            }
        });
    }

    private void save() {
        // Because of the trim, a name made only of spaces counts as empty.
        String name = mBinding.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            toast("请输入群名称");
            return;
        }
        // Bound to the lifecycle, so a reply that arrives after the screen is closed is dropped.
        new LuckyMoneyModel().rename(tid, name).compose(bindToLifecycle()).subscribe((s, throwable) -> {
            if (throwable != null) {
                toast(throwable.getMessage());
            } else {
                toast("修改成功");
                finish();
            }
        });
    }
}
