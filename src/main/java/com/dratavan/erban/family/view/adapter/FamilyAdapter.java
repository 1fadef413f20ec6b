/*
 * Binds each FamilyInfo to one row of item_family_list. The icon is loaded with Glide into a
 * square image with rounded corners, and the name, id and member count go into three text views,
 * the latter two through format strings from resources.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

import java.util.List;

/**
 * 家族Adapter
 */
public class FamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {

    private Context context;
    /**
     * Corner radius in pixels, passed to Glide's RoundedCorners.
     */
    private int cornerRadius = 10;

    public FamilyAdapter(Context context, List<FamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyInfo item) {
        SquareImageView ivCoverView = helper.getView(R.id.iv_cover);

        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped square
        // rather than on the original image; the placeholder shows until the load finishes.
        GlideApp.with(context)
                .load(item.getFamilyIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
                .into(ivCoverView);

        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        TextView tvMemberCount = helper.getView(R.id.tv_family_member_count);

        tvFamilyName.setText(item.getFamilyName());
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id),item.getFamilyId()));
        // The count is turned into a string first, so the family_member_count format receives a
        // String argument.
        tvMemberCount.setText(String.format(context.getResources().getString(R.string.family_member_count),String.valueOf(item.getMemberCount())));
    }
}
