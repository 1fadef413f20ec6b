/*
 * Shows the room's microphone seats in a four-column grid in which adapter position p shows seat p
 * - 1, so position 0 maps to seat -1 and spans the full width. Each bind reads the seat's
 * RoomQueueInfo from AvRoomDataManager and hands it to a holder chain: LeaveModeViewHolder and
 * BossMicViewHolder extend CharmViewHolder, which extends PkMarkViewHolder, which extends
 * MicViewHolder. Every bind in the chain calls its parent's bind first and then adjusts its own
 * views. CharmViewHolder attaches LiveData observers for a seat's gift value and records them, and
 * onViewRecycled detaches them. View type 2 marks the boss seat when PK is off in a permit room,
 * position 0 otherwise gets type 1, and every other position gets type 0.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

/**
 * <p> 房间麦序 </p>
 */
public class RoomMicAdapter extends BaseMicAdapter {

    public RoomMicAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Position 0 takes all 4 spans and every other position takes 1, so positions 1–4 and 5–8
        // each fill a row of four.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(this);

    }

    @Override
    public int getItemViewType(int position) {
        // The boss check runs before the position 0 check. A boss seat of 3 gives adapter position
        // 4 type 2, and a boss seat of -1 would give position 0 type 2.
        if (!AvRoomDataManager.get().isOpenRoomPK()
                && AvRoomDataManager.get().isPermitRoom()
                && AvRoomDataManager.get().getBossMicPosition() == position - 1) {
            // 老板麦位
            return 2;
        } else if (position == 0) {
            // 离开模式
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        // For example, position 5 binds seat 4. If there is no queue info for that seat, the
        // holder is not bound.
        int micIndex = position - 1;
        RoomQueueInfo roomQueueInfo = avRoomDataManager.getRoomQueueMemberInfoByMicPosition(micIndex);
        if (roomQueueInfo == null) {
            return;
        }

        // The cast holds because every holder created in onCreateViewHolder descends from
        // MicViewHolder.
        final MicViewHolder micHolder = (MicViewHolder) holder;
        micHolder.bind(roomQueueInfo, micIndex);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 uses the full-width row layout, type 0 the ordinary seat, and any other type the
        // boss seat.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new LeaveModeViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new CharmViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new BossMicViewHolder(view);
        }
    }

    @Override
    public String getTypeName() {
        return "normal";
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Every holder created here is a CharmViewHolder, so this always releases the gift-value
        // observers before the holder is reused.
        if (holder instanceof CharmViewHolder) {
            ((CharmViewHolder) holder).releaseGiftValue();
        }
    }

    /**
     * Full-width row that adds a leave-mode cover, an official badge and a tag image on top of the
     * charm display.
     */
    public class LeaveModeViewHolder extends CharmViewHolder {

        TextView leaveModeLabel;
        CircleImageView leaveModeBg;
        ImageView tagImage;

        View officialMask;
        TextView officialMaskText;
        ImageView officialMaskIcon;

        LeaveModeViewHolder(View itemView) {
            super(itemView);
            tagImage = itemView.findViewById(R.id.iv_tag);
            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = itemView.findViewById(R.id.iv_bg_leave_mode);
            officialMask = itemView.findViewById(R.id.in_official_mask);
            // The badge text and icon are looked up only when the badge container exists in the
            // inflated layout.
            if (officialMask != null) {
                officialMaskText = officialMask.findViewById(R.id.tv_official_mask);
                officialMaskIcon = officialMask.findViewById(R.id.iv_official_mask);
            }
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int micIndex) {
            super.bind(roomQueueInfo, micIndex);
            bindExtra();

            RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Without current room info, bind returns here and skips the transparent nick
            // background set at the end.
            if (mCurrentRoomInfo == null) {
                return;
            }

            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;

            // For an empty seat in leave mode, the row shows the leave-mode background along with
            // the avatar, nick and gender stored on AvRoomDataManager. showNick is given seat -1
            // in that case.
            if (chatRoomMember == null) {
                officialMask.setVisibility(View.GONE);

                // 离开模式
                if (mCurrentRoomInfo.isLeaveMode()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBg.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(BasicConfig.INSTANCE.getAppContext(), leaveModeBg, R.drawable.bg_leave_mode);
                    avatarImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
                    ImageLoader.loadAvatarDefault(BasicConfig.INSTANCE.getAppContext(), avRoomDataManager.avatar, avatarImage);
                    showNick(-1, avRoomDataManager.nick, avRoomDataManager.gender);
                } else {
                    // 不是离开模式的时候 隐藏
                    leaveModeBg.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                leaveModeBg.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);

                // The official badge appears only when NobleUtil returns a non-empty name and a
                // non-empty icon for this member.
                String oacName = NobleUtil.getLevel(UserInfo.OAC_NAME, chatRoomMember);
                String oacIcon = NobleUtil.getLevel(UserInfo.OAC_ICON, chatRoomMember);

                if (TextUtils.isEmpty(oacName) || TextUtils.isEmpty(oacIcon)) {
                    officialMask.setVisibility(View.GONE);
                } else {
                    officialMask.setVisibility(View.VISIBLE);
                    officialMaskText.setText(oacName);
                    NobleUtil.loadResource(oacIcon, officialMaskIcon);
                }
            }

            nickText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        /**
         * An empty seat shows placeholder text with no compound drawables and no tag image.
         */
        @Override
        protected void showEmpty(int micIndex) {
            nickText.setText("虚位以待");
            nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagImage.setVisibility(View.GONE);
        }

        /**
         * Returns right after the base showNick when there is no cached login user or skill info.
         * When the current user is the room owner and has a skill tag, the nick drawables are
         * cleared. Otherwise setGenderDrawable receives sex == 1.
         */
        @Override
        protected void showNick(int micIndex, String nickString, int sex) {
            super.showNick(micIndex, nickString, sex);
            if (UserModel.get().getCacheLoginUserInfo() == null || UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo() == null) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner() && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo().getSkillTag())) {
                tagImage.setVisibility(View.GONE);
                nickText.setCompoundDrawablePadding(4);
                nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
            }
            setGenderDrawable(nickText, sex == 1);
            tagImage.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }

        @Override
        public void reset() {
            super.reset();
            tagImage.setVisibility(View.GONE);
        }

        // 预留，当前无操作
        void bindExtra() {
        }
    }

    /**
     * Adds a seat's gift value to the mic holder. The three bound fields record exactly which data
     * and observers were attached, so releaseGiftValue can remove those same observers later.
     */
    class CharmViewHolder extends PkMarkViewHolder {

        TextView charmValueView;
        View charmClickView;
        private GiftValueData boundGiftValueData;
        private androidx.lifecycle.Observer<Boolean> boundShowObserver;
        private androidx.lifecycle.Observer<Long> boundValueObserver;

        /**
         * Detaches this holder's observers from the gift data it was last bound to.
         */
        private void releaseGiftValue() {
            if (boundGiftValueData != null) {
                boundGiftValueData.getLdShow().removeObserver(boundShowObserver);
                boundGiftValueData.getLdValue().removeObserver(boundValueObserver);
                boundGiftValueData = null;
            }
        }

        CharmViewHolder(View itemView) {
            super(itemView);
            charmValueView = itemView.findViewById(R.id.tv_charm_value);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
        }

        private boolean isViewsMissing() {
            return charmValueView == null || charmClickView == null;
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int micIndex) {
            super.bind(roomQueueInfo, micIndex);
            // Old observers are released before anything else, so every early return below leaves
            // this holder observing nothing.
            releaseGiftValue();
            if (isViewsMissing()) return;

            if (roomQueueInfo == null) return;

            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) return;
            // 显示
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                charmClickView.setVisibility(View.GONE);
                return;
            }
            charmClickView.setVisibility(View.VISIBLE);

            giftValueData.removeObserver();

            // A null show value is treated as hidden.
            androidx.lifecycle.Observer<Boolean> showObserver = show -> {
                charmClickView.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
            };
            // observeForever has no lifecycle owner, so the observer stays attached until it is
            // removed explicitly. That is why a reference to it is kept in this holder.
            giftValueData.getLdShow().observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);


            // Null values are skipped. Other values are formatted by GiftValueFormat.longToString.
            androidx.lifecycle.Observer<Long> valueObserver = value -> {
                if (value == null) {
                    return;
                }
                if (isViewsMissing()) {
                    return;
                }
                charmValueView.setText(
                        GiftValueFormat.longToString(value)
                );
            };
            giftValueData.getLdValue().observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
            // These are recorded only after both observers are attached, so releaseGiftValue
            // always removes a matching pair.
            boundGiftValueData = giftValueData;
            boundShowObserver = showObserver;
            boundValueObserver = valueObserver;
        }
    }

    /**
     * Adds a team mark to the mic holder; the mark is optional in the layout.
     */
    class PkMarkViewHolder extends MicViewHolder {
        TextView pkMarkView;

        PkMarkViewHolder(View itemView) {
            super(itemView);
            pkMarkView = itemView.findViewById(R.id.tv_pk_mark);
        }

        @Override
        public void reset() {
            super.reset();
            if (pkMarkView != null) {
                pkMarkView.setVisibility(View.GONE);
            }
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int micIndex) {
            super.bind(roomQueueInfo, micIndex);
            if (pkMarkView == null) {
                return;
            }
            // The mark is hidden for seat -1, and also unless the room is a home-party room with
            // PK on.
            if (micIndex == -1 || !AvRoomDataManager.get().isHomePartyRoom() || !AvRoomDataManager.get().isOpenRoomPK()) {
                pkMarkView.setVisibility(View.GONE);
                return;
            }

            // Seats 0, 1, 4 and 5 sit at positions 1, 2, 5 and 6, the left half of the first two
            // grid rows, and they get the blue mark. For example, seat 2 at position 3 gets red.
            if (micIndex == 0 || micIndex == 1 || micIndex == 4 || micIndex == 5) {
                pkMarkView.setBackgroundResource(R.drawable.icon_blue_team);
            } else {
                pkMarkView.setBackgroundResource(R.drawable.icon_red_team);
            }
            pkMarkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Boss seat holder that spins a chair image on top of the charm display.
     */
    public class BossMicViewHolder extends CharmViewHolder {
        ImageView chairImage;
        private RotateAnimation rotateAnimation;

        BossMicViewHolder(View itemView) {
            super(itemView);
            chairImage = itemView.findViewById(R.id.iv_boss_chair);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int micIndex) {
            super.bind(roomQueueInfo, micIndex);
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            // 旋转
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(3000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }
            // Restarted on every bind, including rebinds of the same holder.
            chairImage.startAnimation(rotateAnimation);
        }

        @Override
        public void reset() {
            super.reset();
            // The rotation is cancelled only if it was ever created.
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
        }

    }


}
