/*
 * Lists make-friends rooms with title, online count and avatar, and opens the room screen when a
 * row is tapped. The context passed in is kept for resource lookup and image loading.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

public class MakeFriendAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    private Context context;

    public MakeFriendAdapter(Context context, List<HomeRoom> data) {
        super(R.layout.item_home_make_friends_room, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
            // The online count is inserted into the online_number_text string resource through
            // String.format, so that resource must hold a format specifier matching the count's
            // type.
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_online_number, String.format(context.getResources().getString(R.string.online_number_text), item.getOnlineNum()));
            ImageLoader.loadAvatarDefault(context, item.getAvatar(), ((ImageView) helper.getView(R.id.civ_avatar)));
            // A fresh listener is set on every bind so it captures the item this recycled row now
            // shows, and the room is opened by that item's uid.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AVRoomActivity.start(mContext, item.getUid());
                }
            });
    }
}
