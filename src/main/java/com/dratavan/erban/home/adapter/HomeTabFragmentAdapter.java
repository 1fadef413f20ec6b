/*
 * Binds home tab room cards from item_home_tab_room. Each card shows a cover, a small host avatar,
 * a tag image, a hot count, the nickname and the room title. The constructor stores the given
 * context in the base adapter's mContext.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.helper.HomeImageHelper;
import com.dratavan.erban.ui.widget.OnlineNumberView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public class HomeTabFragmentAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    public HomeTabFragmentAdapter(Context context) {
        super(R.layout.item_home_tab_room);
        // mContext is the base class field; it is assigned here directly from the constructor
        // argument.
        mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        OnlineNumberView online_num=(OnlineNumberView)helper.getView(R.id.online_num);
        TextView tv_name=helper.getView(R.id.tv_name);
        TextView tv_title=helper.getView(R.id.home_tv_hall_tittle);
        // loadCover receives both the cover URL and the avatar URL for the same image view.
        HomeImageHelper.loadCover(item.getCoverImageUrl(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        HomeImageHelper.loadImage((ImageView) helper.getView(R.id.img_small_head),item.getAvatar());
        HomeImageHelper.loadImage((ImageView) helper.getView(R.id.tv_tag),item.getTagPict());
        online_num.setCountValue(item.getHot());
        // The online count is hidden when hot is zero or negative, although its value is still
        // set.
        online_num.setVisibility(item.getHot()>0?View.VISIBLE:View.GONE);
        tv_name.setText(item.getNick());
        tv_title.setText(item.getTitle());
    }
}
