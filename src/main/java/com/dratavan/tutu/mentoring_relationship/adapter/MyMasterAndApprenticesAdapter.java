/*
 * Lists the user's own masters and apprentices, one row each with a nickname, an avatar, a
 * relationship badge, a gender icon, and experience and charm level images. convert fills a row
 * from one MentoringUserInfo. The release icon and the avatar are registered as child-click
 * targets, so the owning screen decides what a tap on them does. The Context passed in is the one
 * used for image loading.
 */
package com.dratavan.tutu.mentoring_relationship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;

/**
 * Describe: 我的师徒列表
 */
public class MyMasterAndApprenticesAdapter extends BaseQuickAdapter<MentoringUserInfo, MyMasterAndApprenticesAdapter.ViewHolder> {
    private Context context;
    public MyMasterAndApprenticesAdapter(Context context) {
        // The adapter starts with no rows; the screen adds MentoringUserInfo items later.
        super(R.layout.item_my_master_and_apprentices,null);
        this.context = context;
    }

    public class ViewHolder extends BaseViewHolder
    {
        TextView nickView;
        ImageView avatarView;
        ImageView relationshipView;
        ImageView genderView;
        ImageView expLevelView;
        ImageView charmLevelView;
        ImageView releaseView;

        public ViewHolder(View view) {
            super(view);
            nickView = view.findViewById(R.id.tv_nick);
            avatarView = view.findViewById(R.id.iv_avatar);
            relationshipView = view.findViewById(R.id.iv_relationship);
            genderView = view.findViewById(R.id.iv_gender);
            expLevelView = view.findViewById(R.id.iv_exp_level);
            charmLevelView = view.findViewById(R.id.iv_charm_level);
            releaseView = view.findViewById(R.id.iv_release_mentoring_relationship);
        }
    }
    @Override
    protected void convert(ViewHolder viewHolder, MentoringUserInfo item) {
        viewHolder.nickView.setText(item.getNick());
        ImageLoader.loadAvatarSized(context,item.getAvatar(),viewHolder.avatarView,true);
        viewHolder.relationshipView.setImageResource(resolveRelationshipIcon(item.getType()));
        // Gender 1 shows the male icon; every other value, including 0, shows the female icon.
        viewHolder.genderView.setImageResource(item.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        MentoringUserInfo.UserLevelVoBean userLevelVo = item.getUserLevelVo();
        // Both level badges are remote images taken from the user's level object and loaded
        // without animation.
        ImageLoader.loadNoAnimate(context,userLevelVo.getExperUrl(),viewHolder.expLevelView);
        ImageLoader.loadNoAnimate(context,userLevelVo.getCharmUrl(),viewHolder.charmLevelView);
        viewHolder.addOnClickListener(R.id.iv_release_mentoring_relationship);
        viewHolder.addOnClickListener(R.id.iv_avatar);
    }

    private @DrawableRes int resolveRelationshipIcon(int type)
    {
        // Type 1 selects the master badge; any other type value falls back to the apprentice
        // badge.
        return type == 1 ? R.mipmap.ic_my_master : R.mipmap.ic_my_apprentice;
    }
}
