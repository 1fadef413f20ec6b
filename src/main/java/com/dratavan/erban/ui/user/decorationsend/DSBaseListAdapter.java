/*
 * Binds every row of the decoration-send user lists from item_send: nickname, noble avatar, gender
 * icon, signature and a send button. Subclasses only map their own data type to these fields and
 * decide what a send tap does.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleInfo;

import java.util.List;

public abstract class DSBaseListAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    DSBaseListAdapter(List<T> data) {
        super(R.layout.item_send, data);
    }

    @Override
    protected void convert(K helper, T dsData) {
        if (dsData == null) {
            return;
        }
        helper.setText(R.id.tv_userName, getNick(dsData));
        // The handler is set on each bind and captures that bind's item, so a recycled row reports
        // the item it currently shows.
        helper.setOnClickListener(R.id.tv_send, v -> {
            onItemClick(dsData);
        });
        NobleInfo nobleInfo = getNobleInfo(dsData);
        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setAvatarSize(50, 65, 15);
        avatarView.setAvatarWithNoble(getAvatar(dsData), nobleInfo);
        AppCompatImageView genderView = helper.getView(R.id.iv_gender);
        // Gender 2 shows the female icon; any other value, including 0, shows the male icon.
        if (getGender(dsData) == 2) {
            genderView.setImageResource(R.drawable.ic_female);
        } else {
            genderView.setImageResource(R.drawable.ic_male);
        }
        TextView descView = helper.getView(R.id.tv_desc);
        // A null or empty signature shows a fixed placeholder text instead.
        descView.setText(TextUtils.isEmpty(getUserDesc(dsData)) ? "Ta还没有设置签名" : getUserDesc(dsData));
    }

    public abstract String getAvatar(T t);

    public abstract void onItemClick(T dsData);

    public abstract String getNick(T dsData);

    public abstract NobleInfo getNobleInfo(T dsData);

    public abstract int getGender(T dsData);

    public abstract String getUserDesc(T dsData);


}
