/*
 * Shows hall menu options as image tiles. The number of options at construction fixes both the
 * tile layout and which image size is loaded. More than two options use the small layout with
 * getMinImage; otherwise the big layout with getMaxImage is used.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;

import java.util.List;

/**
 * Adapter for the hall option menu items
 *
 */

public class OptionAdapter extends BaseQuickAdapter<OptionInfo, BaseViewHolder> {

    private Context context;
    /**
     * This flag is set once in the constructor and must agree with the layout chosen there.
     */
    private boolean useMinImage = false;
    public OptionAdapter(Context context, List<OptionInfo> data) {
        // For example, 3 options give item_tab_small, while 2, 1 or a null list give item_tab_big.
        // Later changes to the data do not revisit this choice.
        super((data != null && data.size() > 2 ? R.layout.item_tab_small : R.layout.item_tab_big), data);
        if (data != null && data.size() > 2) {
            useMinImage = true;
        }
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionInfo item) {
        ImageView imageBg = helper.getView(R.id.iv_bg_item);
        String url = useMinImage ? item.getMinImage() : item.getMaxImage();
        // dontAnimate draws the image without Glide's fade transition. Taps on the tile arrive as
        // child clicks on iv_bg_item.
        GlideApp.with(context).load(url).dontAnimate().into(imageBg);
        helper.addOnClickListener(R.id.iv_bg_item);
    }
}
