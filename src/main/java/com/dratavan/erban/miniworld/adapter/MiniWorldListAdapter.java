/*
 * Lists mini worlds, each with a name, description, member count, cover image and a horizontal
 * strip of member avatars. Each row holds a nested RecyclerView. On the first bind it gets an
 * anonymous inner adapter filled with a copy of the members, and later binds of the recycled row
 * reuse that adapter and swap its data with replaceData. Members with no avatar URL show the
 * default head image.
 */
package com.dratavan.erban.miniworld.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 小世界列表适配器
 *
 */
public class MiniWorldListAdapter extends BaseQuickAdapter<MiniWorldInfo, BaseViewHolder> {

    public MiniWorldListAdapter(List<MiniWorldInfo> data) {
        super(R.layout.item_mini_world_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_desc, item.getDescription())
                .setText(R.id.tv_member_num, String.format(Locale.getDefault(), "%d成员", item.getMemberNum()));

        ImageView imgCover = helper.getView(R.id.iv_icon);
        ImageLoader.loadCoverPlaceholder(mContext, item.getIcon(), imgCover);

        RecyclerView recyclerViewAvatar = helper.getView(R.id.recycler_view);
        // A new horizontal layout manager is set on every bind, even when the row is reused.
        recyclerViewAvatar.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // A null adapter means this row's nested list has never been bound.
        RecyclerView.Adapter adapter = recyclerViewAvatar.getAdapter();
        if (adapter == null) {
            recyclerViewAvatar.setAdapter(new BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_mini_world_member_avatar,
                    item.getMembers() == null ? null : new ArrayList<UserInfo>(item.getMembers())) {
                @Override
                protected void convert(BaseViewHolder helper, UserInfo item) {
                    if (item == null) {
                        return;
                    }
                    ImageView avatar = helper.getView(R.id.iv_avatar);
                    // An empty avatar URL loads the default head image directly instead of
                    // starting a network request.
                    if (TextUtils.isEmpty(item.getAvatar())) {
                        ImageLoader.loadResourceImage(mContext, avatar, R.drawable.default_user_head);
                    } else {
                        ImageLoader.loadNoAnimateWithPlaceholder(mContext, item.getAvatar(), avatar, R.drawable.default_user_head);
                    }
                }
            });
        } else {
            ((BaseQuickAdapter) adapter).replaceData(item.getMembers());
        }
    }
}
