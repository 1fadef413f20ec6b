/*
 * Shows the members on mic as avatars the user can select, for example as recipients, and tracks
 * whether all of them are selected. selectMode and the per-member selected flags are kept in step:
 * selectAll and resetSelection set both, and each tap toggles one flag and then re-derives the
 * mode from the whole list. Binding draws the room owner badge or a mic number, PK-mode colors,
 * then the selection look on top.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MicMemberAdapter extends RecyclerView.Adapter<MicMemberAdapter.MicMemberViewHolder> implements View.OnClickListener {
    public interface OnMemberClickListener {
        void onMemberClick(int position);
    }

    private Context context;
    private List<MicMemberInfo> members;
    /**
     * Mode 0 makes every member count as selected in getSelectedMembers and binding regardless of
     * flags; mode 1 uses each member's own flag.
     */
    private int selectMode = 1; //0 全选  1 非全选
    /**
     * 麦位的点击事件
     */
    private OnMemberClickListener listener;

    public MicMemberAdapter(Context context) {
        this.context = context;
    }

    public void setOnMemberClickListener(OnMemberClickListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves only the first member selected, so the list must hold at least one member when this
     * is called.
     */
    public void resetSelection() {
        selectMode = 1;
        for (MicMemberInfo info : members) {
            info.setSelected(false);
        }
        members.get(0).setSelected(true);
        notifyDataSetChanged();

    }

    public int getSelectMode() {
        return selectMode;
    }

    public List<MicMemberInfo> getSelectedMembers() {
        if (selectMode == 0) {
            // In mode 0 the adapter's own list is returned, so changes to the result change the
            // adapter's data; mode 1 builds a new list.
            return members;
        } else {
            List<MicMemberInfo> selectedMembers = new ArrayList<>();
            for (MicMemberInfo info : members) {
                if (info.isSelected()) {
                    selectedMembers.add(info);
                }
            }
            return selectedMembers;
        }
    }

    public boolean isAllSelected() {
        // An empty list counts as all selected because no member fails the check.
        for (MicMemberInfo info : members) {
            if (!info.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        selectMode = 0;
        for (MicMemberInfo info : members) {
            info.setSelected(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(members) ? 0 : members.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the adapter position stored during binding, which is how the shared click
        // listener knows which member was tapped.
        Integer position = (Integer) v.getTag();
        members.get(position).setSelected(!members.get(position).isSelected());
        // Re-derives the mode after the toggle: deselecting one member leaves all-selected mode,
        // and selecting the last unselected one enters it.
        if (selectMode == 0) {
            if (!isAllSelected()) {
                selectMode = 1;
            }
        } else if (selectMode == 1) {
            if (isAllSelected()) {
                selectMode = 0;
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onMemberClick(position);
        }
    }

    /**
     * Only stores the list; refreshing the view after replacing members is left to the caller.
     */
    public void setMembers(List<MicMemberInfo> members) {
        this.members = members;
    }

    @Override
    public MicMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_avatar,
                parent, false);
        return new MicMemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MicMemberViewHolder holder, int position) {
        // Tags the container, which owns the click listener, so onClick reads the position from
        // the tapped view itself.
        holder.avatarContainer.setTag(holder.getAdapterPosition());
        MicMemberInfo info = members.get(position);
        ImageLoader.loadAvatarDefault(holder.avatarView.getContext(), info.getAvatar(), holder.avatarView);
        holder.avatarView.setBorderColor(context.getResources().getColor(R.color.transparent));
        // A mic position of -1 marks the room owner, who gets the owner label instead of a number.
        if (info.getMicPosition() == -1) {
            holder.roomOwnerView.setVisibility(View.VISIBLE);
            if (info.isInPkMode()) {
                int color = context.getResources().getColor(R.color.color_FFFFFF);
                GradientDrawable gradientDrawable = (GradientDrawable) holder.roomOwnerView.getBackground();
                int orgColor = context.getResources().getColor(R.color.appColor);
                gradientDrawable.setColor(orgColor);
                holder.avatarView.setBorderColor(color);
            }
            holder.micNumberView.setVisibility(View.GONE);
        } else {
            holder.roomOwnerView.setVisibility(View.GONE);
            holder.micNumberView.setVisibility(View.VISIBLE);
            // Mic positions start at 0 but are shown from 1, so position 0 is labeled 1.
            holder.micNumberView.setText(String.valueOf(info.getMicPosition() + 1));
            if (info.isInPkMode()) {
                int color = context.getResources().getColor(R.color.color_FFFFFF);
                holder.micNumberView.setBackgroundResource(R.drawable.bg_91b7fd_3dp);
                holder.avatarView.setBorderColor(color);
            }
        }
        // Runs after the PK styling, so the selection colors for the border and mic number
        // background override what the PK branches set.
        if (selectMode == 0 || info.isSelected()) {
            holder.selectedSvga.setVisibility(View.VISIBLE);
            // Starts the animation only for selected rows and stops it otherwise, so recycled rows
            // do not keep playing it.
            holder.selectedSvga.startAnimation();
            holder.micNumberView.setBackgroundResource(R.drawable.common_btn_bg_3dp);
            holder.avatarView.setBorderColor(context.getResources().getColor(R.color.white_transparent_60));
        } else {
            holder.avatarView.setBorderColor(context.getResources().getColor(R.color.transparent));
            holder.micNumberView.setBackgroundResource(R.drawable.bg_91b7fd_3dp);
            holder.selectedSvga.setVisibility(View.INVISIBLE);
            holder.selectedSvga.stopAnimation();
        }
    }


    public class MicMemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView micNumberView;
        private TextView roomOwnerView;
        private SVGAImageView selectedSvga;
        private RelativeLayout avatarContainer;

        public MicMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            selectedSvga = itemView.findViewById(R.id.svga_selected);
            micNumberView = itemView.findViewById(R.id.mic_number);
            roomOwnerView = itemView.findViewById(R.id.tv_room_owner);
            avatarContainer = itemView.findViewById(R.id.avatar_container);
            // Every holder shares the adapter as click listener, and onClick tells rows apart by
            // the container's tag.
            avatarContainer.setOnClickListener(MicMemberAdapter.this);
        }
    }
}
