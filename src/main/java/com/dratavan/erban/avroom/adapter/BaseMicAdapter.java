/*
 * Renders a voice room's mic seats in a RecyclerView, where adapter position 0 is the host seat
 * and each later position p shows mic index p-1. Each bind looks the seat up in the shared
 * AvRoomDataManager singleton. The holder's bind picks the empty, locked or occupied state by
 * toggling icon visibility, then fills in the nickname, avatar, seat-number background and
 * head-wear animation. Clicks go from the holder to the listener set with setListener, and that
 * listener is cleared when the adapter leaves its RecyclerView. Subclasses supply the layout
 * manager, view holders and type name, and may change how empty seats and nicknames look.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.image.SvgaLoader;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public abstract class BaseMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, before setListener or after detaching; holders then ignore clicks.
     */
    protected MicActionListener listener;
    protected Context context;
    public BaseMicAdapter(Context context) {
        this.context = context;
        context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    @Override
    public int getItemCount() {
        // 默认9麦（房主+8普通麦位）
        return 9;
    }

    /**
     * The id is the adapter position, so a seat keeps the same id however its occupant changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // Position 0 maps to mic index -1, the host seat; position 3 maps to mic index 2.
        int micPosition = position - 1;
        RoomQueueInfo roomQueueInfo = manager.getRoomQueueMemberInfoByMicPosition(micPosition);
        // A seat with no queue entry is not bound, so the holder keeps whatever it showed last.
        if (roomQueueInfo == null) return;
        ((MicViewHolder) holder).bind(roomQueueInfo, micPosition);
    }

    public void setListener(MicActionListener listener) {
        this.listener = listener;
    }

    public abstract void bindToRecyclerView(RecyclerView rv);

    /**
     * View type 1 marks the host seat at position 0, and every other seat is type 0; subclasses
     * inflate a separate layout for type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // With the listener null, later clicks stop at the guard in onClick.
        listener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }


    public abstract String getTypeName();


    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        ImageView haloImage;
        CircleImageView avatarImage;
        TextView nickText;
        TextView numberText;
        // 头饰特效
        SVGAImageView headWearView;
        RoomQueueInfo roomInfo;
        /**
         * -2 means "not bound"; it differs from -1, which is the host seat's mic index.
         */
        int position = -2;
        MicViewHolder(View itemView) {
            super(itemView);
            haloImage = itemView.findViewById(com.xinyue.bandianplanet.R.id.iv_halo);
            upImage = itemView.findViewById(com.xinyue.bandianplanet.R.id.up_image);
            lockImage = itemView.findViewById(com.xinyue.bandianplanet.R.id.lock_image);
            muteImage = itemView.findViewById(com.xinyue.bandianplanet.R.id.mute_image);
            avatarImage = itemView.findViewById(com.xinyue.bandianplanet.R.id.avatar);
            headWearView = itemView.findViewById(com.xinyue.bandianplanet.R.id.iv_head_wear);
            nickText = itemView.findViewById(com.xinyue.bandianplanet.R.id.nick);
            numberText = itemView.findViewById(com.xinyue.bandianplanet.R.id.tv_number);
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
        }

        private void setMicBackground(int position) {
            if (numberText != null) {
                // The drawable name is built from position+1, so mic index 2 looks up
                // "icon_mic_pos_3" and the host (-1) looks up "icon_mic_pos_0". getIdentifier
                // returns 0 for a missing name, and setBackgroundResource(0) removes the
                // background.
                int bgId = context.getResources().getIdentifier("icon_mic_pos_" + (position + 1),
                        "drawable", context.getPackageName());
                int bossBgId = context.getResources().getIdentifier("icon_mic_boss_" + (position + 1),
                        "drawable", context.getPackageName());
                // The boss background is used only when room PK is off, the room is a permit room,
                // and this seat is the boss mic position.
                if (!AvRoomDataManager.get().isOpenRoomPK() && AvRoomDataManager.get().isPermitRoom() &&
                        AvRoomDataManager.get().getBossMicPosition() == position) {
                    numberText.setBackgroundResource(bossBgId);
                } else {
                    numberText.setBackgroundResource(bgId);
                }
            }
        }

        /**
         * Puts the holder back in the unbound state; the -2 position makes onClick ignore clicks
         * until the next bind.
         */
        public void reset() {
            this.roomInfo = null;
            this.position = -2;
            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearView.setImageDrawable(null);
            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            nickText.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            // Nothing is reported until bind has set both the queue entry and a seat position.
            if (roomInfo == null || position == -2 || listener == null) return;
            if (v.getId() == com.xinyue.bandianplanet.R.id.up_image || v.getId() == com.xinyue.bandianplanet.R.id.lock_image) {
                // Clicks on the up and lock icons both report the seat's member, which is null for
                // an empty seat.
                listener.onMemberUpdate(position, roomInfo.mChatRoomMember);
            } else if (v.getId() == com.xinyue.bandianplanet.R.id.lock_image) {
                listener.onMicMuteToggle(position);
            } else if (v.getId() == com.xinyue.bandianplanet.R.id.avatar) {
                listener.onMicClicked(position);
            }
        }

        void bind(RoomQueueInfo roomInfo, int position) {
            this.roomInfo = roomInfo;
            this.position = position;
            RoomMicInfo roomMicInfo = roomInfo.mRoomMicInfo;
            ChatRoomMember chatRoomMember = roomInfo.mChatRoomMember;
            // Holders are recycled, so the halo and head wear from a previous seat are cleared
            // before the new state is chosen.
            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearView.setImageDrawable(null);
            headWearView.clearAnimation();
            // Clearing the Glide target cancels any pending load into this view, so a late result
            // for the previous seat cannot appear here.
            GlideApp.with(context).clear(headWearView);
            headWearView.setTag(com.xinyue.bandianplanet.R.id.mic_item_head_wear, null);
            // With no mic info, the seat is shown as open and can be taken.
            if (roomMicInfo == null) {
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                showEmpty(position);
                return;
            }

            if (chatRoomMember != null) {
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // The account must be a positive number to count as occupied. A non-numeric
                // account makes Long.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(chatRoomMember.getAccount()) &&
                        Long.valueOf(chatRoomMember.getAccount()) > 0) {
                    upImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    showNick(position, chatRoomMember.getNick(), roomInfo.gender);
                    ImageLoader.loadAvatarDefault(BasicConfig.INSTANCE.getAppContext(),
                            chatRoomMember.getAvatar(), avatarImage);
                    showHeadWear(chatRoomMember);
                } else {
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    showEmpty(position);
                }
            } else {
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // On an empty seat, the lock icon replaces the up icon when the mic is locked. The
                // mute icon follows the mic state either way.
                if (roomMicInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                } else {
                    upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                showEmpty(position);
            }
        }


        protected void showEmpty(int position) {
            // The placeholder text uses a dimmed color and still gets the seat-number background.
            nickText.setTextColor(context.getResources().getColor(com.xinyue.bandianplanet.R.color.white_transparent_30));
            nickText.setText("虚位以待");
            setMicBackground(position);
        }


        protected void showNick(int position, String nick, int gender) {
            // Blanks are stripped from the nickname before display.
            nickText.setText(StringUtil.removeBlanks(nick));
            nickText.setTextColor(context.getResources().getColor(R.color.white));
            setMicBackground(position);
        }

        private void showHeadWear(ChatRoomMember samMember) {
            // The "pic" head resource takes priority over "headwear". Only that first path makes
            // the view visible and tags it with the URL.
            String headWearUrl = (String) NobleUtil.getResource("headwear", samMember);
            String svgaUrl = NobleUtil.getHeadResource("pic", samMember);
            if (!TextUtils.isEmpty(svgaUrl)) {
                headWearView.setVisibility(View.VISIBLE);
                headWearView.setTag(com.xinyue.bandianplanet.R.id.mic_item_head_wear, svgaUrl);
                SvgaLoader.loadSvga(headWearView, svgaUrl);
            } else {
                if (!TextUtils.isEmpty(headWearUrl)) {
                    SvgaLoader.loadSvga(headWearView, headWearUrl);
                }
            }
        }
    }


    /**
     * In PK mode no gender icon is shown. Otherwise a male or female icon is placed left of the
     * text with 4px padding.
     */
    public void setGenderDrawable(TextView textView, boolean isSelMale) {
        if (AvRoomDataManager.get().isOpenPKMode()) {
            textView.setCompoundDrawablePadding(4);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (isSelMale) {
            // 男
            textView.setCompoundDrawablePadding(4);
            textView.setCompoundDrawablesWithIntrinsicBounds(com.xinyue.bandianplanet.R.drawable.ic_male, 0, 0, 0);
        } else {
            // 女
            textView.setCompoundDrawablePadding(4);
            textView.setCompoundDrawablesWithIntrinsicBounds(com.xinyue.bandianplanet.R.drawable.ic_female, 0, 0, 0);
        }
    }
}
