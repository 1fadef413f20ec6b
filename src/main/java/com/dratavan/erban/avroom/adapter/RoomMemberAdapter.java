/*
 * Lists chat-room members with an avatar, a nickname and a remove control. Tapping the remove
 * control passes that row's member to MemberClickListener.onRemoveClick. The adapter itself is the
 * click handler for every row, and it finds the member through the tag stored on the control
 * during binding. setMembers only stores the list, so whoever changes it must refresh the adapter.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;

import java.util.List;

public class RoomMemberAdapter extends RecyclerView.Adapter<RoomMemberAdapter.MemberViewHolder> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Views whose tag is missing or not a ChatRoomMember are ignored. A tap with no listener
        // set also does nothing.
        if (v.getTag() != null && v.getTag() instanceof ChatRoomMember) {
            ChatRoomMember chatRoomMember = (ChatRoomMember) v.getTag();
            if (clickListener != null) {
                clickListener.onRemoveClick(chatRoomMember);
            }
        }
    }

    public interface MemberClickListener {
        void onRemoveClick(ChatRoomMember chatRoomMember);
    }

    private Context context;
    private List<ChatRoomMember> members;
    private MemberClickListener clickListener;

    public RoomMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object without copying it and does not notify the view.
     */
    public void setMembers(List<ChatRoomMember> members) {
        this.members = members;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return members == null ? 0 : members.size();
    }

    public void setClickListener(MemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new MemberViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        ChatRoomMember member = members.get(position);
        holder.nickView.setText(member.getNick());
        // The tag is rewritten on every bind, so a recycled row reports its current member, not
        // the one it showed before.
        holder.removeView.setTag(member);
        holder.removeView.setOnClickListener(this);
        ImageLoader.loadAvatarDefault(context, member.getAvatar(), holder.avatarView);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private TextView nickView, ercbanNoView, removeView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nickView = (TextView) itemView.findViewById(R.id.nick);
            ercbanNoView = (TextView) itemView.findViewById(R.id.erban_no);
            removeView = (TextView) itemView.findViewById(R.id.remove_opration);
        }
    }
}
