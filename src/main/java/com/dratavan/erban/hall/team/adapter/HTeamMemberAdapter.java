/*
 * Binds each team member row with the avatar, an "ID : " line, a role label and an operation icon.
 * The icon's image and visibility depend on operationType, fixed at construction, on the
 * selectable flag, and on whether the row is the current user.
 */
package com.dratavan.erban.hall.team.adapter;

import android.view.View;
import android.widget.ImageView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserInfoView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamMember;
import com.dratavan.xchat_android_core.user.UserModel;

public class HTeamMemberAdapter extends CommonAdapter<HTeamMember, BaseViewHolder> {

    private boolean selectable;
    private int operationType;
    /**
     * Rows with this role type hide the operation icon in the modes that use
     * updateOperationVisibility.
     */
    private int excludedRoleType;

    public HTeamMemberAdapter(int layoutResId, int operationType, int excludedRoleType) {
        super(layoutResId);
        this.operationType = operationType;
        this.excludedRoleType = excludedRoleType;
    }

    /**
     * Only the default branch of convert reads this flag, so it changes rows bound after the call.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    protected void convert(BaseViewHolder helper, HTeamMember item) {
        UserInfoView userInfoView = helper.getView(R.id.user_info_view);
        userInfoView.setData(item);

        ImageLoader.loadUserHead(item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_id, "ID : " + item.getErbanNo());

        // Role 1 gets the owner label and role 2 the admin label. Any other role clears the image,
        // so a recycled row does not keep the previous member's label.
        int iconRes = 0;
        if (item.getRoleType() == 1) {
            iconRes = R.drawable.lable_hall_owner;
        } else if (item.getRoleType() == 2) {
            iconRes = R.drawable.lable_hteam_admin;
        }

        if (iconRes != 0) {
            helper.setImageResource(R.id.iv_member_label, iconRes);
        } else {
            helper.setImageDrawable(R.id.iv_member_label, null);
        }

        ImageView operationView = helper.getView(R.id.iv_operation);
        // Mode 1 shows the banned state of the member as the icon image.
        if (operationType == 1) {
            operationView.setImageResource(item.isBannedStatus() ? R.drawable.ic_hteam_lock_mic_ture : R.drawable.ic_hteam_lock_mic_false);
            updateOperationVisibility(operationView, item);
        } else if (operationType == 2) {
            // Mode 2 marks members with role 2 as checked and hides the icon only on the user's
            // own row, so the owner row still shows it.
            if(item.getRoleType() == 2){
                operationView.setImageResource(R.drawable.ic_hall_member_checked);
            }else {
                operationView.setImageResource(R.drawable.ic_hall_member_unchecked);
            }

            if (UserModel.get().isMyseft(item.getUid())) {
                operationView.setVisibility(View.GONE);
            } else {
                operationView.setVisibility(View.VISIBLE);
            }
        } else if (operationType == 3) {
            operationView.setVisibility(View.GONE);
        } else {
            // Any mode other than 1, 2 or 3 shows a remove icon, and only while the adapter is
            // selectable.
            if (selectable) {
                operationView.setImageResource(R.drawable.ic_remove);
                updateOperationVisibility(operationView, item);
            } else {
                operationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the icon for the user's own row, for role 1 and for excludedRoleType; with
     * excludedRoleType 2, for example, admin rows get no icon.
     */
    private void updateOperationVisibility(ImageView operationView, HTeamMember item) {
        if (UserModel.get().isMyseft(item.getUid())) {
            operationView.setVisibility(View.GONE);
        } else if (item.getRoleType() == 1) {
            operationView.setVisibility(View.GONE);
        } else if (excludedRoleType == item.getRoleType()) {
            operationView.setVisibility(View.GONE);
        } else {
            operationView.setVisibility(View.VISIBLE);
        }
    }
}
