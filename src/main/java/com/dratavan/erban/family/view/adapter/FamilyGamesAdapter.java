/*
 * Binds each FamilyGameInfo to an item_family_game cell, loading the icon through
 * ImageLoader.loadCover and showing the name. The binding matches FamilyGameListAdapter; only the
 * layout differs.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;

import java.util.List;

/**
 * 家族主页的游戏（横向列表）：图标和名字
 */
public class FamilyGamesAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    /**
     * Context handed to ImageLoader whenever a row is bound.
     */
    private Context context;

    public FamilyGamesAdapter(Context context, List<FamilyGameInfo> data) {
        super(R.layout.item_family_game, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        ImageView icon = helper.getView(R.id.iv_game_icon);
        ImageLoader.loadCover(context, item.getIcon(), icon);
        helper.setText(R.id.tv_game_name, item.getName());
    }
}
