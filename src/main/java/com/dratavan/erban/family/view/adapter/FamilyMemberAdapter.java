/*
 * Binds each FamilyMemberInfo to an item_family_home_member cell: the avatar is loaded from the
 * member's icon through ImageLoader.loadAvatar, and the name is shown as text.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

/**
 * 家族主页的成员（横向列表）：头像和名字
 */
public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {

    /**
     * Context given to ImageLoader for every bound row.
     */
    private Context context;

    public FamilyMemberAdapter(Context context, List<FamilyMemberInfo> data) {
        super(R.layout.item_family_home_member, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        ImageView avatar = helper.getView(R.id.civ_member_avatar);
        ImageLoader.loadAvatar(context, item.getIcon(), avatar, false);
        helper.setText(R.id.tv_member_name, item.getName());
    }
}
