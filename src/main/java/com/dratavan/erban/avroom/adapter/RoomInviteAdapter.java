/*
 * Displays chat-room members as rows with an avatar, a nickname and a gender icon, and hands a
 * tapped member to OnMemberClickListener. The list starts with addMembers. Attaching to a
 * RecyclerView subscribes to the chat-room event stream from IMNetEaseManager. Event codes 8, 6,
 * 23 and 2 drop the event's account from the list. Code 22 appends that account's member from
 * AvRoomDataManager unless it is already listed. After each event-driven change, the optional
 * count listener receives the new size. The same members list is read and changed by the event
 * handler, addMembers and binding, and releaseSubscription disposes the subscription made on
 * attach.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.widgetutil.MemberDiffCallback;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.erban.image.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInviteAdapter extends RecyclerView.Adapter<RoomInviteAdapter.InviteViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until the first addMembers. When addMembers finds it empty, it adopts the caller's list
     * object itself, so later removals and appends change that object.
     */
    private List<ChatRoomMember> members;
    private OnMemberClickListener clickListener;
    /**
     * Set in onAttachedToRecyclerView and cleared by releaseSubscription.
     */
    private Disposable subscription;

    public RoomInviteAdapter(Context context, OnMemberClickListener clickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // No scheduler is applied here, so the handler runs on whichever thread the observable
        // emits on.
        subscription = IMNetEaseManager.get().getChatRoomEventObservable()
            .subscribe(new Consumer<RoomEvent>() {
                @Override
                public void accept(RoomEvent roomEvent) throws Exception {
                    if (roomEvent == null) {
                        return;
                    }

                    int event = roomEvent.getEvent();
                    // Codes 8, 6, 23 and 2 remove rows. Code 22 adds a row. Any other code is
                    // ignored.
                    if ((roomEvent.getEvent() == 8
                        || roomEvent.getEvent() == 6
                        || event == 23
                        || roomEvent.getEvent() == 2)) {
                        if (CollectionUtils.isEmpty(members)) {
                            return;
                        }
                        // ListIterator.remove lets entries be dropped during the walk without a
                        // ConcurrentModificationException. Every entry with a matching account is
                        // removed, and null entries are kept.
                        ListIterator<ChatRoomMember> iterator = members.listIterator();
                        while (iterator.hasNext()) {
                            ChatRoomMember next = iterator.next();
                            if (next != null && Objects.equals(next.getAccount(), roomEvent.getAccount())) {
                                iterator.remove();
                            }
                        }
                        // The full refresh runs even when nothing matched. For example, 5 members
                        // with one match report 4 to the count listener.
                        notifyDataSetChanged();
                        if (countListener != null) {
                            countListener.onCountChange(getItemCount());
                        }
                    } else if (event == 22) {
                        handleRoomEvent(roomEvent);
                    }
                }
            });
    }

    /**
     * Returns the adapter's own list rather than a copy, and it is null before the first
     * addMembers.
     */
    public List<ChatRoomMember> getMembers() {
        return members;
    }

    /**
     * Calling this again is harmless because the field is nulled after disposal.
     */
    public void releaseSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @NonNull
    @Override
    public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.room_invite_list_item_layout, parent, false));
    }

    /**
     * 将事件对应的成员加入列表
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        // Nothing happens if AvRoomDataManager has no member for the account, or if that account
        // is already in the list.
        ChatRoomMember member = AvRoomDataManager.get().getChatRoomMember(roomEvent.getAccount());
        if (member == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(members)) {
            for (ChatRoomMember chatRoomMember : members) {
                if (Objects.equals(chatRoomMember.getAccount(), member.getAccount())) {
                    return;
                }
            }
        }
        // A fresh ArrayList is passed, so if the list was empty it becomes this mutable
        // one-element list.
        List<ChatRoomMember> chatRoomMemberList = new ArrayList<>(1);
        chatRoomMemberList.add(member);
        addMembers(chatRoomMemberList);
        if (countListener != null) {
            countListener.onCountChange(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return members != null ? members.size() : 0;
    }

    /**
     * Duplicate accounts are not filtered here; only handleRoomEvent checks before calling. Direct
     * calls do not notify the count listener.
     */
    public void addMembers(List<ChatRoomMember> chatRoomMembers) {
        // A null or empty current list is replaced by the argument and all rows are refreshed.
        if (CollectionUtils.isEmpty(members)) {
            members = chatRoomMembers;
            notifyDataSetChanged();
        } else {
            // New items are appended first, then the diff between the previous list and the
            // combined list is dispatched, with move detection on.
            List<ChatRoomMember> oldMembers = new ArrayList<>(members);
            members.addAll(chatRoomMembers);
            MemberDiffCallback diffCallback = new MemberDiffCallback(oldMembers, members);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, true);
            diffResult.dispatchUpdatesTo(this);
        }
    }

    @Override
    public void onBindViewHolder(InviteViewHolder holder, int position) {
        ChatRoomMember member = members.get(position);
        // A null entry binds nothing.
        if (member == null) return;

        NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(member.getAccount());
        final View divider = holder.divider;
        final ImageView sexIcon = holder.sexIcon;
        // The account tag lets the asynchronous callback check whether this holder still shows the
        // same member when the reply arrives.
        sexIcon.setTag(member.getAccount());
        if (userInfo == null) {
            // The icon stays hidden until the remote lookup returns a male or female gender.
            sexIcon.setVisibility(View.GONE);
            // On a cache miss, the gender icon is set when the remote lookup returns, if the row
            // still shows this member. A null result leaves the icon hidden.
            NimUserInfoCache.getInstance().getUserInfoFromRemote(member.getAccount(), new RequestCallbackWrapper<NimUserInfo>() {
                @Override
                public void onResult(int i, NimUserInfo info, Throwable throwable) {
                    if (info != null && Objects.equals(sexIcon.getTag(), member.getAccount())) {
                        if (info.getGenderEnum() == GenderEnum.MALE) {
                            sexIcon.setVisibility(View.VISIBLE);
                            sexIcon.setImageResource(R.drawable.ic_male);

                        } else if (info.getGenderEnum() == GenderEnum.FEMALE) {
                            sexIcon.setVisibility(View.VISIBLE);
                            sexIcon.setImageResource(R.drawable.ic_female);
                        } else {
                            sexIcon.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.ic_male);

            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.drawable.ic_female);
            } else {
                sexIcon.setVisibility(View.GONE);
            }
        }

        // Only the last row hides its divider; with 4 rows, position 3 has none.
        divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        ImageLoader.loadAvatarDefault(context, member.getAvatar(), holder.avatarView);
        holder.nameView.setText(member.getNick());
        // Each click reports the member captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMemberClick(member);
                }
            }
        });
    }

    public void setCountListener(OnItemCountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * Optional. It receives getItemCount() after each event-driven add or removal.
     */
    private OnItemCountListener countListener;

    public interface OnItemCountListener {
        void onCountChange(int count);
    }

    /**
     * Holds the row's avatar, gender icon, name and divider views, looked up once per inflated
     * row.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView sexIcon;
        private TextView nameView;
        View divider;

        InviteViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            sexIcon = (ImageView) itemView.findViewById(R.id.sex);
            nameView = (TextView) itemView.findViewById(R.id.tv_member_name);
            divider = itemView.findViewById(R.id.view_line);
        }
    }

    public interface OnMemberClickListener {
        void onMemberClick(ChatRoomMember member);
    }
}
