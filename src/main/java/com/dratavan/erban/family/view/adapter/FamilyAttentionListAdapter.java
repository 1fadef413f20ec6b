/*
 * Binds AttentionInfo entries for people the user follows into family_attention_item rows:
 * nickname and description, a gender icon, an optional noble badge, an avatar with noble
 * decoration, and experience and charm level icons. Each visibility is set on every bind because
 * row views are reused, so a row never keeps an icon from its previous item.
 */
package com.dratavan.erban.family.view.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class FamilyAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public FamilyAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.family_attention_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo info) {
        if (info == null){
            return;
        }
        // A null description falls back to msg_no_user_desc. The divider is hidden only on the
        // last position; with 5 items, row 4 shows none.
        helper.setText(R.id.tv_userName, info.getNick())
                .setText(R.id.tv_user_desc, info.getUserDesc() != null ? info.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != getItemCount() - 1);

        AppCompatImageView genderImg = helper.getView(R.id.iv_gender);
        // Only gender 1 gets the male icon; any other value, including an unset one, shows the
        // female icon.
        if (info.getGender() == 1) {
            genderImg.setImageResource(R.drawable.ic_male);
        } else {
            genderImg.setImageResource(R.drawable.ic_female);
        }

        AppCompatImageView nobleLevelImg = helper.getView(R.id.iv_noble_level);
        // The badge shows only when noble data exists and getBadgeByLevel returns a non-empty URL
        // for its level.
        if (info.nobleUsers != null){
            nobleLevelImg.setVisibility(View.VISIBLE);
            String badgeUrl = NobleUtil.getBadgeByLevel(info.nobleUsers.getLevel());
            if (!TextUtils.isEmpty(badgeUrl)){
                NobleUtil.loadResource(badgeUrl, nobleLevelImg);
            }else{
                nobleLevelImg.setVisibility(View.GONE);
            }
        }else{
            nobleLevelImg.setVisibility(View.GONE);
        }

        NobleAvatarView nobleAvatarView = helper.getView(R.id.noble_avatar_view);
        nobleAvatarView.setAvatarSize(50f, 75f, 15f);
        nobleAvatarView.setAvatarWithNoble(info.avatar, info.nobleUsers);


        // Hidden first, then shown only when the URL is non-empty, so a reused row drops the
        // previous user's icon; the charm icon follows the same rule.
        AppCompatImageView expLevelIcon = helper.getView(R.id.iv_user_level);
        expLevelIcon.setVisibility(View.GONE);
        if (info.userLevelVo != null && !TextUtils.isEmpty(info.userLevelVo.getExperUrl())){
            expLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimate(mContext, info.userLevelVo.getExperUrl(), expLevelIcon);
        }
        AppCompatImageView charmLevelIcon = helper.getView(R.id.iv_charm_level);
        charmLevelIcon.setVisibility(View.GONE);
        if (info.userLevelVo != null && !TextUtils.isEmpty(info.userLevelVo.getCharmUrl())){
            charmLevelIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadNoAnimate(mContext, info.userLevelVo.getCharmUrl(), charmLevelIcon);
        }
    }

}
