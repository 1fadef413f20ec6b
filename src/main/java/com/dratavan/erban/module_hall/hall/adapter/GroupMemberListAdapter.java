/*
 * Renders hall members as rows with a cleaned and shortened nickname, avatar, role badge, ID,
 * gender icon and level images. The mode field picks the trailing control: remove buttons, arrows,
 * checkboxes, or none. Every bind reads mode afresh, so after setMode the rows already on screen
 * keep their old controls until they are rebound, for example by a data refresh.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.hall.HallManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;

import java.util.List;

public class GroupMemberListAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {

    private Context context;
    /**
     * Mode 1 shows remove buttons, 2 shows arrows and 3 shows checkboxes; 4 and any other value
     * hide all three and make the whole row clickable.
     */
    private int mode = 0;

    public GroupMemberListAdapter(Context context, List<MemberInfo> members) {
        super(R.layout.item_member);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {

        // Characters matched by the pattern from InvisibleCharUtil become "?", and a null nickname
        // becomes an empty string.
        String name = item.getNick() != null ? item.getNick().replaceAll(InvisibleCharUtil.getInvisibleCharClass(), "?") : "";
        // Only the cleaned name is cut. For example a 10-character "ABCDEFGHIJ" becomes
        // "ABCDEFGH...", while names of 8 or fewer characters stay as they are.
        if (!TextUtils.isEmpty(name) && name.length() > 8) {
            name = name.substring(0, 8) + "...";
        }
        helper.setText(R.id.user_name, name);

        final ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadAvatarSized(mContext, item.getAvatar(), imageView, true);

        //显示身份标签
        if(item.getRoleType() == 1){//厅主
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, R.drawable.ic_hall_owner);
        } else if (item.getRoleType() == 2){//高管
            helper.setVisible(R.id.iv_type,true);
            helper.setImageResource(R.id.iv_type,R.drawable.label_hall_manager);
        } else {
            helper.setVisible(R.id.iv_type, false);
        }

        // The member ID is inserted into the label_id_format string resource.
        helper.setText(R.id.erban_no, context.getString(R.string.label_id_format, item.getErbanNo()));

        // 设定性别标签(男/女)
        if (item.getGender() == 1) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_male);
        } else if (item.getGender() == 2) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_female);
        } else {
            helper.setVisible(R.id.sex, false);
        }

        // 等级和魅力等级
        helper.setVisible(R.id.iv_user_level, false);
        UserLevelVo userLevelVo = item.getUserLevelVo();
        // The charm image is considered only when an experience URL exists. Without one, both
        // level images are hidden even if a charm URL is set.
        if(userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())){
            helper.setVisible(R.id.iv_user_level, true);
            ImageView userExperUrl=helper.getView(R.id.iv_user_level);
            ImageLoader.loadNoAnimate(context,userLevelVo.getExperUrl(), userExperUrl);
            if(!TextUtils.isEmpty(userLevelVo.getCharmUrl())){
                helper.setVisible(R.id.iv_user_charm_level, true);
                ImageView userCharUrl=helper.getView(R.id.iv_user_charm_level);
                ImageLoader.loadNoAnimate(context,userLevelVo.getCharmUrl(),userCharUrl);
            }else{
                helper.setVisible(R.id.iv_user_charm_level, false);
            }
        }else{
            helper.setVisible(R.id.iv_user_level, false);
            helper.setVisible(R.id.iv_user_charm_level, false);
        }
        // Visibility is set from the mode first, but in mode 1 the showRemoveButton call below
        // makes the final per-row decision.
        helper.setVisible(R.id.iv_remove, mode == 1); // 移除模式
        helper.addOnClickListener(R.id.iv_remove);
        if (mode == 1) { // 移除模式, 只对身份低于自己的成员显示移除按钮
            // A larger role type means a lower rank. If the current user has role 2, a member with
            // role 3 gets the button, while another manager (2) or the owner (1) does not.
            showRemoveButton(helper, item.getRoleType() > HallManager.getInstance().getRoleType());
        } else if (mode == 2) { // 显示箭头
            showArrow(helper, true);
        } else if (mode == 3) { // 勾选模式, 厅主不可勾选, 高管为已勾选
            // The owner (role 1) gets no checkbox, managers (role 2) start checked, and anyone
            // else starts unchecked.
            showCheck(helper, item.getRoleType() != 1, item.getRoleType() == 2);
        } else if (mode == 4) {
            // Registering the container makes a tap anywhere on the row arrive as a child click.
            helper.addOnClickListener(com.netease.nim.uikit.R.id.container);
            showRemoveButton(helper, false);
            showArrow(helper, false);
            showCheck(helper, false, false);
        } else { //其他，全部重置
            helper.addOnClickListener(com.netease.nim.uikit.R.id.container);
            showRemoveButton(helper, false);
            showArrow(helper, false);
            showCheck(helper, false, false);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * When isShow is false the view is only hidden; no listener is added.
     */
    private void showRemoveButton(BaseViewHolder helper, boolean isShow) {
        helper.setVisible(R.id.iv_remove, isShow); // 移除按钮
        if(isShow){
            helper.addOnClickListener(R.id.iv_remove);
        }
    }

    private void showArrow(BaseViewHolder helper, boolean isShow) {
        int btnId = R.id.iv_arrow;
        helper.setVisible(btnId, isShow);
        if(isShow){
            helper.addOnClickListener(btnId);
        }
    }

    /**
     * The checked or unchecked image is set only when the box is shown, so a hidden box keeps
     * whatever image it had before.
     */
    private void showCheck(BaseViewHolder helper, boolean isShow, boolean isChecked) {
        int btnId = R.id.iv_check;
        helper.setVisible(btnId, isShow);
        if(isShow){
            helper.addOnClickListener(btnId);
            helper.setImageResource(R.id.iv_check, isChecked ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);
        }
    }
}
