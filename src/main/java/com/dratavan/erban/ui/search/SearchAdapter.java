/*
 * Binds search results into a list, one SearchRoomInfo per row, using the child views that
 * SearchRoomHolder caches. For each row, convert fills the name, avatar, id and badge views, then
 * uses the int mode from setMode to pick which action controls to show. In mode 0, tapping a row
 * opens the user's profile. In the other modes, the send, add and room controls are registered
 * with the adapter's item-child click listener, so the hosting screen handles their taps.
 */
package com.dratavan.erban.ui.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.user.UserModel;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchRoomInfo, SearchAdapter.SearchRoomHolder> {
    /**
     * Used to format the id string and to launch the profile screen when a row is tapped.
     */
    private Context context;
    /**
     * Starts at 0. It is read at bind time and again inside the row click listener, so setMode
     * changes taps on rows already bound at once, but changes their controls only when they are
     * bound again.
     */
    private int mode;

    public SearchAdapter(Context context, List<HomeRoom> roomInfoList) {
        super(R.layout.list_item_search);

        this.context = context;
    }

    @Override
    protected void convert(final SearchRoomHolder holder, final SearchRoomInfo info) {
        String nick = info.getNick();

        // Characters matched by the invisible-character pattern are shown as "?", and a null nick
        // becomes an empty label.
        holder.nameView.setText(nick != null ? nick.replaceAll(InvisibleCharUtil.getInvisibleCharClass(),"?") : "");
        holder.nobleAvatarView.setAvatarSize(50, 66, 15);
        holder.nobleAvatarView.setAvatarWithNoble(info.getAvatar(), info.nobleUsers);
        holder.idView.setText(context.getString(R.string.me_user_id,info.getErbanNo()));
        holder.goodNumberView.setVisibility(info.hasPrettyErbanNo ? View.VISIBLE : View.GONE);
        holder.officialView.setVisibility(info.isOfficial() ? View.VISIBLE : View.GONE);
        // The listener reads mode when tapped, not when bound, and does nothing unless mode is 0.
        holder.containerView.setOnClickListener(v -> {
            if (mode == 0) {
                UserInfoActivity.IntentLauncher.start(context, info.getUid());
            }
        });
        // Each branch sets visibility explicitly because rows are reused. A value of 1 shows the
        // male icon, 2 shows the female icon, and any other value hides the icon.
        if (info.getGender() == 1) {
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.drawable.ic_male);
        } else if (info.getGender() == 2) {
            holder.sexView.setVisibility(View.VISIBLE);
            holder.sexView.setImageResource(R.drawable.ic_female);
        } else {
            holder.sexView.setVisibility(View.GONE);
        }

        // 模式 1、2 下的其他用户显示发送按钮
        if ((mode == 1 || mode == 2) && AuthModel.get().getCurrentUid() != info.getUid()) {
            holder.opLayout.setVisibility(View.VISIBLE);
            holder.sendView.setVisibility(View.VISIBLE);
            holder.opButton.setVisibility(View.GONE);
            holder.setGone(R.id.tv_room, false);
        }else if (mode == 5){
            holder.sendView.setVisibility(View.GONE);
            holder.opButton.setVisibility(View.VISIBLE);
            holder.opButton.setText("添加");
            holder.addOnClickListener(R.id.stv_op);
            if (!UserModel.get().isMyseft(info.getUid())){
                holder.opLayout.setVisibility(View.VISIBLE);
            }else {
                holder.opLayout.setVisibility(View.GONE);
            }
            holder.nobleLevelView.setVisibility(View.GONE);
            holder.goodNumberView.setVisibility(View.GONE);
        }else {
            holder.opLayout.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.GONE);

            // A positive in-room uid shows the room entry and registers it for child clicks.
            // Otherwise the entry and the action area stay hidden.
            if (info.getUserInRoomUid() > 0) {
                holder.opLayout.setVisibility(View.VISIBLE);
                holder.setGone(R.id.tv_room, true);
                holder.addOnClickListener(R.id.tv_room);
            } else {
                holder.setGone(R.id.tv_room, false);
            }
        }
        // The send view is registered in every mode, though the branches above make it visible
        // only in modes 1 and 2.
        holder.addOnClickListener(R.id.tv_send);

        // In modes 4 and 6 the whole row is also registered as a child view, so its taps go to the
        // adapter's child-click listener.
        if (mode == 4 || mode == 6){
            holder.addOnClickListener(com.netease.nim.uikit.R.id.container);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Finds every child view once, when a row is inflated, so each later bind only sets values on
     * the cached references.
     */
    static class SearchRoomHolder extends BaseViewHolder {
        TextView nameView;
        TextView titleView;
        TextView sendView;
        TextView idView;
        ImageView goodNumberView;
        ImageView officialView;
        RelativeLayout containerView;
        private NobleAvatarView nobleAvatarView;
        private AppCompatImageView nobleLevelView;
        private ImageView sexView;
        private AppCompatImageView userLevelView;
        private AppCompatImageView charmView;
        private FrameLayout opLayout;
        private SuperTextView opButton;

        public SearchRoomHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            titleView = (TextView) itemView.findViewById(R.id.room_title);
            sendView = (TextView) itemView.findViewById(R.id.tv_send);
            idView = itemView.findViewById(R.id.erban_no);
            containerView = itemView.findViewById(com.netease.nim.uikit.R.id.container);
            goodNumberView = itemView.findViewById(R.id.iv_good_number);
            officialView = itemView.findViewById(R.id.iv_user_official);
            nobleAvatarView = itemView.findViewById(R.id.noble_avatar_view);
            nobleLevelView = itemView.findViewById(R.id.iv_noble_level);
            sexView = itemView.findViewById(R.id.sex);
            userLevelView = itemView.findViewById(R.id.iv_user_level);
            opLayout = itemView.findViewById(R.id.fl_op_layout);
            opButton = itemView.findViewById(R.id.stv_op);
            charmView = itemView.findViewById(R.id.iv_user_charm);
        }
    }
}
