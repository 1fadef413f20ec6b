/*
 * Fills one notice row from a CommunityNoticeInfo: avatar, optional world name, nickname, age or
 * gender, a preview chosen by notice type, the message, a label and the formatted publish time.
 * Views that only some rows use are first hidden and then shown per item, because a recycled row
 * keeps what the previous item set. The row and the avatar are registered as child click targets,
 * so their clicks reach the adapter's child-click listener.
 */
package com.dratavan.erban.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.CommunityNoticeInfo;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_library.utils.TimeUtils;

public class CommunityNoticeAdapter extends BaseQuickAdapter<CommunityNoticeInfo, BaseViewHolder> {
    public CommunityNoticeAdapter() {
        super(R.layout.item_community_notice_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityNoticeInfo item) {
        // A null item returns before any binding, so the row keeps whatever it showed last.
        if (item == null) {
            return;
        }
        ImageHelper.loadNoCrop(((CircleImageView) helper.getView(R.id.civ_avatar_community_notice_list)), item.getAvatar());
        String worldName = item.getWorldName();
        // The world name view is shown only when the name is non-empty.
        helper.setText(R.id.tv_name_mini_world, worldName).setGone(R.id.tv_name_mini_world, !TextUtils.isEmpty(worldName));
        helper.setText(R.id.tv_name_community_notice_list, item.getNick());
        helper.setText(R.id.tv_age_community_notice_list, String.valueOf(item.getAge()));
        // setGone(id, false) hides a view and true shows it. Both are hidden here and exactly one
        // is shown below: a shown age gets a male or female background, and otherwise only the
        // gender icon appears.
        helper.setGone(R.id.tv_age_community_notice_list, false).setGone(R.id.iv_gender, false);
        if (item.isShowAge()) {
            helper.setBackgroundRes(R.id.tv_age_community_notice_list, item.isMale() ? R.drawable.ic_male_community_notice : R.drawable.ic_female_age_community_notice)
                    .setGone(R.id.tv_age_community_notice_list, true);
        } else {
            helper.setGone(R.id.iv_gender, true)
                    .setImageResource(R.id.iv_gender, item.isMale() ? R.drawable.ic_male : R.drawable.ic_female);
        }
        // Type 0 shows text content, and types 2 and 3 show the media image, which is loaded only
        // when a resource is present; any other type leaves both previews hidden.
        helper.setGone(R.id.tv_right_content, false).setGone(R.id.rriv_right_content, false);
        DynamicMedia resource = item.getDynamicRes();
        switch (item.getType()) {
            case 0:
                helper.setGone(R.id.tv_right_content, true)
                        .setText(R.id.tv_right_content, item.getContent());
                break;
            case 2:
            case 3:
                helper.setGone(R.id.rriv_right_content, true);
                if (resource != null) {
                    ImageHelper.loadNoCrop(((RectRoundImageView) helper.getView(R.id.rriv_right_content)), resource.getResUrl());
                }
                break;
        }

        helper.setGone(R.id.tv_label_community_notice_list, false);
        helper.setText(R.id.tv_content_community_notice_list, item.getMessage());
        // The label shows only for action type 1 aimed at the logged-in user; every other case
        // keeps the hidden state set just above.
        if (item.getActionType() == 1) {
            if (item.getTargetUid() == AuthModel.get().getCurrentUid()) {
                helper.setGone(R.id.tv_label_community_notice_list, true);
            } else {
                helper.setGone(R.id.tv_label_community_notice_list, false);
            }
        }
        helper.setText(R.id.tv_time_community_notice_list, TimeUtils.formatTime(item.getPublishTime()));
        helper.addOnClickListener(R.id.cl_community_notice_list);
        helper.addOnClickListener(R.id.civ_avatar_community_notice_list);
    }
}
