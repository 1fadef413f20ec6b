/*
 * Binds one family-ranking entry per list row: a rounded icon, the name, and optional ID and
 * member-count labels. The base adapter calls convert for each row it shows, and a null item
 * leaves that row as it was.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;

public class FindStarFamilyAdapter extends BaseQuickAdapter<RankingFamilyInfo, BaseViewHolder> {

    private Context context;

    protected FindStarFamilyAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingFamilyInfo item) {
        if (item == null) {
            return;
        }

        //设置头像
        ImageView ivPic = helper.getView(R.id.riv_pic);
        // The 5dp corner radius is converted to pixels here; default_avatar is passed as the
        // fallback image for the icon.
        ImageLoader.loadRoundedImage(ivPic.getContext(), item.getIcon(), ivPic, R.drawable.default_avatar, ScreenUtil.dip2px(5.0f));

        //设置名字
        TextView tvName = helper.getView(R.id.tv_name);
        tvName.setText(item.getName());

        TextView roomId = helper.getView(R.id.tv_family_id);
        TextView count = helper.getView(R.id.tv_family_member_count);
        // Both labels are null-checked, so the row layout may leave out either view without
        // causing a crash.
        if (roomId != null) {
            roomId.setText(TextUtils.isEmpty(item.getId()) ? "" : "ID:" + item.getId());
        }
        if (count != null) {
            // A count of 0 leaves the label blank instead of showing "成员:0"; a count of 12 shows
            // "成员:12".
            count.setText(item.getMemberCount() == 0 ? "" : "成员:" + item.getMemberCount());
        }
    }
}
