/*
 * Binds each selectable member row with the avatar, an "ID : " line, a check icon that follows the
 * item's select flag, and a role label. The check icon is hidden on the current user's own row.
 */
package com.dratavan.erban.hall.team.adapter;

import android.view.View;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserInfoView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;

public class MemberSelectAdapter extends CommonAdapter<MemberInfo, BaseViewHolder> {
    public MemberSelectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        UserInfoView userInfoView = helper.getView(R.id.user_info_view);
        userInfoView.setData(item);

        ImageLoader.loadUserHead(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_id, "ID : " + item.getErbanNo());

        ImageView selectView = helper.getView(R.id.iv_select);

        // Visibility is set on every bind, so a recycled row from the user's own entry does not
        // stay hidden.
        if (UserModel.get().isMyseft(item.getUid())) {
            selectView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
        }
        // The image is set even when the icon is hidden, so the row shows the right state if it is
        // later reused for another member.
        selectView.setImageResource(item.isSelect() ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);

        int iconRes = 0;
        // roleType 1 and 2 get a label. Other values clear the label view.
        if (item.getRoleType() == 1) {
            iconRes = R.drawable.lable_hall_owner;
        } else if (item.getRoleType() == 2) {
            iconRes = R.drawable.label_hall_manager;
        }

        if (iconRes != 0) {
            helper.setImageResource(R.id.iv_member_label, iconRes);
        } else {
            helper.setImageDrawable(R.id.iv_member_label, null);
        }
    }
}
