/*
 * Binds each MiniWorldChooseInfo to an item_worlds_choose row showing name, description and icon;
 * taps on the row container are reported as child clicks.
 */
package com.dratavan.erban.community.publish.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;

/**
 * Demsg:地图选择Adapter
 */
public class WorldChooseAdapter extends BaseQuickAdapter<MiniWorldChooseInfo, BaseViewHolder> {

    public WorldChooseAdapter() {
        // A null list starts the adapter empty, with data supplied later.
        super(R.layout.item_worlds_choose, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldChooseInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_world_name, item.getWorldName() + "")
                .setText(R.id.tv_world_desc, item.getDescription() + "");
        ImageView rriv = helper.getView(R.id.rriv_world);
        ImageHelper.loadNoCrop(rriv, item.getIcon());
        // Registers cl_container so the adapter's child-click listener receives taps on it.
        helper.addOnClickListener(R.id.cl_container);
    }
}
