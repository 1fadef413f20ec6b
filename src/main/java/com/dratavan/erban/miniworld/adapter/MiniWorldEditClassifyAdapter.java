/*
 * Lists category choices with an icon and a name in fixed-width cells so that three fit across the
 * screen. The width is computed once in the constructor from the display width. It is then set on
 * every new holder in onCreateDefViewHolder, so recycled holders keep it.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldEditClassifyInfo;

import java.util.List;

public class MiniWorldEditClassifyAdapter extends BaseQuickAdapter<MiniWorldEditClassifyInfo, BaseViewHolder> {

    private final int itemWidth;

    public MiniWorldEditClassifyAdapter(Context context, List<MiniWorldEditClassifyInfo> data) {
        super(R.layout.item_mini_world_edit_choose_classify, data);

        int with = context.getResources().getDisplayMetrics().widthPixels;
        // Two outer margins, one on each side of the row.
        int margin = ScreenUtil.dip2px(20) * 2;
        // Two gaps sit between three columns.
        int space = ScreenUtil.dip2px(13) * 2;
        // For example, on a 1080 px screen where dip2px(20) gives 60 and dip2px(13) gives 39, the
        // width is (1080 - 120 - 78) / 3 = 294 px.
        itemWidth = (with - margin - space) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldEditClassifyInfo item) {
        if (item == null) {
            return;
        }

        ImageView imageView =helper.getView(R.id.iv_world_classify_icon);
        ImageLoader.loadNoAnimate(mContext,item.getPict(),imageView);

        helper.setText(R.id.tv_world_classify_title, item.getTypeName());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
        // Only the width is overridden, and the height stays as the layout defines it.
        ViewGroup.LayoutParams lp = baseViewHolder.itemView.getLayoutParams();
        lp.width = itemWidth;
        baseViewHolder.itemView.setLayoutParams(lp);
        return baseViewHolder;
    }
}
