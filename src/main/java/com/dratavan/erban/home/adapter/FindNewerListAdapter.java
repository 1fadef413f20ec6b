/*
 * Binds new-user rows like the list above but without an ID line: nickname, avatar without
 * fade-in, a gender icon with 1 as male and any other value as female, and a click that opens the
 * profile by uid.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class FindNewerListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // The context field is overwritten from the row view on every bind. The click listener
        // reads the field when clicked, so it uses the context from the most recent bind.
        context = helper.itemView.getContext();
        helper.setText(R.id.tv_name, item.getNick());
        ImageView civAvatar = helper.getView(R.id.civ_avatar);
        GlideApp.with(context).load(item.getAvatar()).dontAnimate().into(civAvatar);
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_male);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_female);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.IntentLauncher.start(context, item.getUid());
            }
        });
    }

    protected FindNewerListAdapter() {
        super(0);
    }
}
