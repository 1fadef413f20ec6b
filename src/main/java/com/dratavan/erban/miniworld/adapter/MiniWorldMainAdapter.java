/*
 * Drives the mini-world home grid, which mixes six item types: find entry (4), world card (3),
 * category title (2), divider (5), placeholder (6) and bottom padding (7). A span lookup gives
 * titles, dividers and bottom padding the full row, and every other type takes one grid cell.
 * convert binds only world cards and category titles, and the other types are static layouts. A
 * world card shows its icon, its name prefixed with the type image, its member count and up to
 * four tag icons.
 */
package com.dratavan.erban.miniworld.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bumptech.glide.Glide;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.util.List;

public class MiniWorldMainAdapter extends BaseMultiItemQuickAdapter<MiniWorldMainItemInfo, BaseViewHolder> {

    public MiniWorldMainAdapter(List<MiniWorldMainItemInfo> data) {
        super(data);
        addItemType(4, R.layout.item_mini_world_main_find);
        addItemType(3, R.layout.item_mini_world_main_item);
        addItemType(2, R.layout.item_mini_world_main_title);
        addItemType(5, R.layout.item_mini_world_main_divider);
        addItemType(6, R.layout.item_mini_world_main_placeholder);
        addItemType(7, R.layout.item_mini_world_main_bottom_padding);

        // This lookup only takes effect when the list uses a GridLayoutManager.
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // getItem returns null when the position falls outside the data, and that case is
                // treated as an error.
                MiniWorldMainItemInfo item = MiniWorldMainAdapter.this.getItem(position);
                if (item == null) {
                    throw new RuntimeException("MiniWorldMainItemInfo 不能为null");
                }

                // 标题、分割线和底部留白占满整行
                int itemType = item.getItemType();
                if (itemType == 2
                        || itemType == 5
                        || itemType == 7) {
                    return gridLayoutManager.getSpanCount();
                }

                // For example, with a span count of 3, world cards, find entries and placeholders
                // sit three to a row.
                return 1;
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldMainItemInfo item) {
        int itemType = item.getItemType();
        // Types 4, 5, 6 and 7 match no case and are left as inflated.
        switch (itemType) {
            case 3:
                bindMiniWorld(helper, item);
                break;

            case 2:
                // If a title item carries anything other than a category, the title text is left
                // as it was.
                if (!(item.getData() instanceof MiniWorldCategoryInfo)) {
                    return;
                }
                helper.setText(R.id.tv_title, ((MiniWorldCategoryInfo) item.getData()).getTypeName());
                break;
        }
    }

    private void bindMiniWorld(BaseViewHolder helper, MiniWorldMainItemInfo item) {
        if (!(item.getData() instanceof MiniWorldInfo)) {
            return;
        }
        MiniWorldInfo miniWorldInfo = (MiniWorldInfo) item.getData();
        ImageView imgIcon = helper.getView(R.id.iv_icon);
        String icon = miniWorldInfo.getIcon();
        if (!TextUtils.isEmpty(icon)) {
            ImageLoader.loadCoverPlaceholder(mContext, icon, imgIcon);
        } else {
            // Cancels a load still running for the recycled view, so its icon does not land here.
            Glide.with(mContext).clear(imgIcon);
            // Also removes any drawable left on the recycled view, so no earlier icon stays
            // visible.
            imgIcon.setImageDrawable(null);
        }
        TextView tvName = helper.getView(R.id.tv_name);
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(tvName);
        // The world's type picture is passed with a size of 35 dp by 17 dp and comes before the
        // name, and the built text replaces the TextView's content.
        builder.appendLinkSized(miniWorldInfo.getTypePict(), DensityUtil.dpToPx(mContext, 35), DensityUtil.dpToPx(mContext, 17));
        builder.append(miniWorldInfo.getName());
        tvName.setText(builder.build());

        // setGone shows each tag icon when its flag is true and removes it from the layout
        // otherwise.
        helper.setText(R.id.tv_person_mum, String.valueOf(miniWorldInfo.getMemberNum()))
                .setGone(R.id.iv_hot, miniWorldInfo.isHotTag())
                .setGone(R.id.iv_partying, miniWorldInfo.isPartyingTag())
                .setGone(R.id.iv_official, miniWorldInfo.isOfficialTag())
                .setGone(R.id.iv_new, miniWorldInfo.isNewTag());
    }

}
