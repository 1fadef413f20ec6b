/*
 * Drives the mic-seat grid of a blind-date room: nine fixed items in a five-column grid, where
 * item 0 uses a separate boss layout and holder and the rest use the standard seat layout.
 * onBindViewHolder maps each adapter position through BlindDateHelper, reads that seat's
 * RoomQueueInfo from AvRoomDataManager and hands it to the holder. The holder's bind chain runs
 * from the base holder through PkCountDownViewHolder and MicViewHolder, and BossMicViewHolder adds
 * to it for the top item. MicViewHolder hooks up the seat's gift-value LiveData and picks the
 * status label from the room procedure, the viewer's role and the guest's choice data. Choose and
 * publish taps go through separate listener classes, and a successful publish comes back to
 * sendLoveMessage.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.custom.bean.BlindDateSendLoveAttachment;
import com.dratavan.xchat_android_core.im.custom.data.SendLoveBean;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.room.util.ChatRoomExtUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BlindDate;
import com.dratavan.xchat_android_core.user.bean.BlindDateHeadWearInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.List;

/**
 * Inside this class the unqualified name MicViewHolder means the inner class declared below, not
 * BaseMicAdapter.MicViewHolder, which it extends indirectly through PkCountDownViewHolder.
 */
public class BlindDateMicAdapter extends BaseMicAdapter {

    public BlindDateMicAdapter(Context context) {
        super(context);
    }

    /**
     * Maps an adapter position to a seat number with BlindDateHelper's mapping; onBindViewHolder
     * subtracts one from the result to get the queue index, so a result of 0 becomes queue
     * position -1.
     */
    public int getMicPosition(int i) {
        return BlindDateHelper.getBlindRoomMicPosition(i);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Five columns per row; with the span lookup below the nine items fill exactly three rows:
        // item 0 takes all five, items 1 to 4 take 1+2+1+1, and items 5 to 8 take 1+2+1+1.
        // Changing the item count or the wide positions changes these row breaks.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // 第0个占满一行，第2、6个占两格，其余占一格
            @Override
            public int getSpanSize(int position) {

                if (position == 0) {
                    return 5;
                } else if (position == 2 || position == 6) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The incoming adapter position is replaced by the mapped seat number; the queue lookup
        // and the holder both receive that number minus one.
        position = getMicPosition(position);
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        // A seat with no queue entry is left unbound, and the holder is not reset here.
        if (roomQueueInfo == null) {
            return;
        }
        ((BaseMicAdapter.MicViewHolder) holder).bind(roomQueueInfo, position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes only from adapter position 0 (see getItemViewType), so only the first
        // item gets the boss layout and BossMicViewHolder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_blind_date_boss_micro, parent, false);
            return new BossMicViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_blind_date_micro, parent, false);
            return new MicViewHolder(v);
        }
    }

    /**
     * Holder for the top item: after the normal seat binding it lays leave-mode visuals over the
     * seat when the seat is empty and the room is in leave mode.
     */
    public class BossMicViewHolder extends MicViewHolder {
        CircleImageView leaveModeBg;
        TextView leaveModeLabel;
        /**
         * Member on the seat as of the last bind; null when the seat is empty.
         */
        ChatRoomMember chatRoomMember;

        BossMicViewHolder(View itemView) {
            super(itemView);

            // Both views are used without null checks whenever room info is present, so the boss
            // layout must contain these ids.
            leaveModeLabel = (TextView) itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = (CircleImageView) itemView.findViewById(R.id.iv_bg_leave_mode);
        }

        void onMemberUpdated() {
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            // The full MicViewHolder binding runs first, so the leave-mode changes below are
            // applied last.
            super.bind(roomQueueInfo, position);

            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // Without current room info the leave-mode views keep the visibility they had before.
            if (roomInfo == null) {
                return;
            }

            // Stored before onMemberUpdated is called, so the hook sees the current member.
            chatRoomMember = roomQueueInfo.mChatRoomMember;
            onMemberUpdated();

            if (chatRoomMember == null) {
                // Empty seat in leave mode: the leave-mode label and background are shown, and the
                // avatar and nickname are filled from AvRoomDataManager's own avatar, nick and
                // gender fields rather than from a seated member, with -1 passed to showNick.
                if (roomInfo.isLeaveMode()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBg.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(BasicConfig.INSTANCE.getAppContext(), leaveModeBg, R.drawable.bg_leave_mode);
                    avatarImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    AvRoomDataManager manager = AvRoomDataManager.get();
                    ImageLoader.loadAvatarDefault(BasicConfig.INSTANCE.getAppContext(), manager.avatar, avatarImage);
                    showNick(-1, manager.nick, manager.gender);
                } else {
                    // Both other cases hide the leave-mode views, so a recycled holder does not
                    // keep them from an earlier bind.
                    leaveModeBg.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                leaveModeBg.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }
        }

        @Override
        public void reset() {
            super.reset();
        }

    }

    /**
     * Adds a PK mark view to the base seat holder; the id lookups can return null in layouts
     * without these ids, which is why pkMarkView is null-checked.
     */
    class PkCountDownViewHolder extends BaseMicAdapter.MicViewHolder {
        // PK 标记文字
        TextView pkMarkView;
        // 倒计时数字
        TextView countDownView;
        // 倒计时数字下面的背景
        CircleImageView countDownBgView;

        PkCountDownViewHolder(View itemView) {
            super(itemView);

            pkMarkView = (TextView) itemView.findViewById(R.id.tv_pk_mark);

            countDownView = (TextView) itemView.findViewById(R.id.tv_count_down);
            countDownBgView = (CircleImageView) itemView.findViewById(R.id.iv_bg_count_down);
        }

        @Override
        public void reset() {
            super.reset();
            if (pkMarkView != null) {
                pkMarkView.setVisibility(View.GONE);
            }
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            if (pkMarkView == null) {
                return;
            }
            // Hidden on bind as well as on reset, so the mark stays hidden after each bind.
            pkMarkView.setVisibility(View.GONE);
        }
    }

    /**
     * Seat holder used for every item: on each bind it re-hooks the gift-value observers, pins the
     * item to the left or right side and chooses the status label text, gradient and tap action.
     */
    class MicViewHolder extends PkCountDownViewHolder {
        /**
         * Each holder has its own dialog manager; the choose and publish listeners show their
         * confirmation dialogs through it and reach the adapter through the adapter field.
         */
        protected DialogManager dialog = new DialogManager(context);
        // 所属适配器，供点击监听使用
        final BlindDateMicAdapter adapter = BlindDateMicAdapter.this;
        // 魅力值
        TextView charmValueView;
        /**
         * Anchor for the long-press popup: its on-screen position decides where the popup and its
         * arrow are drawn.
         */
        View charmCenterView;
        /**
         * Gets the seat click listener and the long-press popup each time a gift value arrives.
         */
        View charmClickView;
        /**
         * Whole gift-value block; its visibility follows the room setting and then the show
         * LiveData.
         */
        View giftValueLayout;

        SuperTextView micStatusView;
        RelativeLayout itemLayout;
        ImageView blindDateHeadWearView;
        // The gift data this holder last observed, taken off it when the holder is bound again.
        private GiftValueData boundGiftValueData;
        /**
         * Observers registered with observeForever on boundGiftValueData, kept so the next bind
         * removes exactly these.
         */
        private Observer<Boolean> boundShowObserver;
        private Observer<Long> boundValueObserver;

        MicViewHolder(View itemView) {
            super(itemView);
            charmValueView = (TextView) itemView.findViewById(R.id.tv_charm_value);
            charmCenterView = itemView.findViewById(R.id.view_center_of_charm);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
            giftValueLayout = itemView.findViewById(R.id.cl_parent_gift_value);
            itemLayout = itemView.findViewById(R.id.item_layout);
            micStatusView = itemView.findViewById(R.id.mic_status);
            blindDateHeadWearView = itemView.findViewById(R.id.blind_date_head_wear);

        }

        /**
         * The charm views are found by id and can be missing from a layout; both bind and the
         * value observer stop when any of them is null.
         */
        private boolean hasMissingViews() {
            return charmValueView == null
                    || charmClickView == null
                    || charmCenterView == null
                    || giftValueLayout == null;
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // observeForever registrations are not tied to a lifecycle, so without this removal a
            // recycled holder would keep receiving its previous seat's updates and overwrite the
            // new seat's views.
            if (boundGiftValueData != null) {
                boundGiftValueData.getLdShow().removeObserver(boundShowObserver);
                boundGiftValueData.getLdValue().removeObserver(boundValueObserver);
                boundGiftValueData = null;
            }
            // The base head-wear view is always hidden. This layout shows head wear through
            // blindDateHeadWearView instead.
            headWearView.setVisibility(View.GONE);
            // Queue position -1 takes the idle branch of the status label, which shows only the
            // seated or unseated text.
            boolean idleStatus = false;
            if (position == -1) {
                idleStatus = true;

            }
            boolean right = false;
            if (itemLayout != null) {
                // The cast requires item_layout to sit inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
                // Queue positions 4 to 7 are pinned to the parent's end and use the right-side
                // gradient pair below; all other positions are pinned to the start. The opposite
                // rule is removed each time because a holder can be recycled from one side to the
                // other. The -1 argument is RelativeLayout.TRUE.
                if (position == 4 || position == 5 || position == 6 || position == 7) {
                    right = true;
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);

                } else {
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
                }
                itemLayout.setLayoutParams(layoutParams);
            }

            // Layouts missing a charm view stop here, so they also skip the status label below.
            if (hasMissingViews()) {
                return;
            }

            // A missing queue entry or missing gift-value data also ends the bind before the
            // status label is set.
            if (roomQueueInfo == null) return;
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) return;
            // When the room hides gift values, the block is made invisible and no observers are
            // registered, so boundGiftValueData stays null for this bind.
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                giftValueLayout.setVisibility(View.INVISIBLE);
            } else {
                giftValueLayout.setVisibility(View.VISIBLE);
                //设置展示
                giftValueData.removeObserver();
                // Show observer: any value other than true, null included, makes the block
                // invisible.
                Observer<Boolean> show = isShow -> {
                    giftValueLayout.setVisibility(isShow != null && isShow == true ? View.VISIBLE : View.INVISIBLE);

                };
                // The data object's own removeObserver runs before these registrations, and
                // setShowObserver and setValueObserver record the new observers on it; the holder
                // keeps its own references as well.
                giftValueData.getLdShow().observeForever((Observer<? super Boolean>) show);
                giftValueData.setShowObserver(show);
                // Value observer: each new value updates the text and reinstalls both click
                // listeners, so the long-press closure always holds the latest value.
                Observer<Long> value = aLong -> {

                    if (aLong == null) {
                        return;
                    }

                    // ui item可能已经回收，这里重新验证一下item是否在回收期
                    if (hasMissingViews()) {
                        return;
                    }

                    // GiftValueFormat.longToString gives the short form shown on the seat; the
                    // long-press popup shows the full figure.
                    charmValueView.setText(GiftValueFormat.longToString(aLong));
                    // MicItemClickListener receives this holder and the queue info from this bind.
                    charmClickView.setOnClickListener(new MicItemClickListener(this, roomQueueInfo));
                    charmClickView.setOnLongClickListener(v -> {
                        // 小于百万级别不显示确切魅力值
                        if (aLong < 1000000) {
                            // Returning false leaves the long press unconsumed when the value is
                            // below one million.
                            return false;
                        }
                        // 超过百万的显示确切魅力值
                        View popupContentView = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
                        SuperTextView valueTxv = popupContentView.findViewById(R.id.stv_mic_charm_value);
                        // Values of 100,000,000 or more are capped to the text 99999999+; for
                        // example 1,234,567 shows as 1234567, and 150,000,000 shows as 99999999+.
                        String showTxt = aLong >= 100000000 ? "99999999+" : String.valueOf(aLong);
                        valueTxv.setText(showTxt);
                        // The popup is focusable, and the outside-touchable flag plus a background
                        // drawable let a tap outside it dismiss it.
                        PopupWindow popupWindow = new PopupWindow(popupContentView,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                true);
                        // The removeAlpha call in the dismiss listener set after showing balances
                        // this addAlpha call.
                        ActivityUtil.addAlpha(context, 0.7f);
                        // Measuring with UNSPECIFIED before the popup is shown gives the content's
                        // natural width, which tipWidth needs.
                        popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.setFocusable(true);
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());

                        int tipWidth = popupWindow.getContentView().getMeasuredWidth();
                        int[] location = new int[2];
                        charmCenterView.getLocationOnScreen(location);
                        int screenWidth = DensityUtil.getScreenWidth(context);
                        // xGap is the space from the anchor's left edge to the screen's right
                        // edge, minus 1dp. The default offset of half the popup width centres the
                        // popup on the anchor's left edge.
                        int xGap = screenWidth - location[0] - DensityUtil.dip2px(context, 1.0);
                        int half = tipWidth / 2;
                        int xOff = half;
                        // 超出展示右侧的末尾
                        if (xGap < half) {
                            // When the right half would run past the screen edge, the centred
                            // arrow is swapped for the movable one and the popup is shifted
                            // further left. Example, assuming dip2px scales by a density of 3:
                            // screen 1080, anchor x 1000, so xGap = 1080 - 1000 - 3 = 77; tipWidth
                            // 300 gives half 150 > 77, so xOff = 300 - 77 + 6 = 229 and the popup
                            // spans 771 to 1071.
                            View centerArrow = popupContentView.findViewById(R.id.iv_center_arrow);
                            View moveArrow = popupContentView.findViewById(R.id.iv_move_arrow);
                            centerArrow.setVisibility(View.GONE);
                            moveArrow.setVisibility(View.VISIBLE);
                            // The arrow's left margin is the same shift minus 6.5dp instead of
                            // plus 2dp; about 300 - 77 - 20 = 203 in the example above.
                            if (moveArrow.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                                ((RelativeLayout.LayoutParams) moveArrow.getLayoutParams()).leftMargin = half + half - xGap - DensityUtil.dip2px(context, 6.5);
                            }
                            xOff = half + half - xGap + DensityUtil.dip2px(context, 2.0);
                        }
                        // Used negated, this offset lifts the popup 58.5dp up from its default
                        // drop-down position below the anchor.
                        int yOff = DensityUtil.dip2px(context, 58.5);
                        popupWindow.showAsDropDown(charmCenterView, -xOff, -yOff);
                        popupWindow.setOnDismissListener(() ->
                                ActivityUtil.removeAlpha(context));
                        return true;
                    });
                };
                giftValueData.getLdValue().observeForever((Observer<? super Long>) value);
                giftValueData.setValueObserver(value);
                // Remembered so the next bind can remove these two observers from this data
                // object.
                boundGiftValueData = giftValueData;
                boundShowObserver = show;
                boundValueObserver = value;
            }

            if (micStatusView != null) {
                ChatRoomMember memberByAccount = roomQueueInfo.mChatRoomMember;


                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // Without current room info the status label keeps its previous text, colours and
                // listener.
                if (roomInfo == null) {
                    return;
                }
                // The text colour is set back to white and the click listener cleared on every
                // bind, so a recycled holder never keeps a previous seat's colour or tap action;
                // some branches below set a dark text colour again.
                micStatusView.setTextColor(0XFFFFFFFF);

                micStatusView.setOnClickListener(null);
                // Idle branch (queue position -1): the seat number with the nickname, or the
                // unseated label at half alpha, on a single-colour gradient.
                if (idleStatus) {
                    if (memberByAccount == null) {
                        // getMicNumber adds one, so queue position 0 is labelled 1.未上座.
                        micStatusView.setText(getMicNumber(position) + ".未上座");
                        micStatusView.setAlpha(0.5f);
                        micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                        micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                    } else {
                        micStatusView.setText(getMicNumber(position) + "." + memberByAccount.getNick());
                        micStatusView.setAlpha(1f);
                        micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                        micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                    }
                } else {
                    // Guest data parsed from the member's extension; it is read only on paths
                    // where the seat has a member.
                    BlindDate guestInfo = ChatRoomExtUtil.getBlindDateGuestInfo(memberByAccount);
                    // 处理头饰
                    blindDateHeadWearView.setImageDrawable(null);
                    // Head wear is cleared (drawable, visibility and tag) before any load, so a
                    // recycled holder shows none unless this member has some.
                    blindDateHeadWearView.setVisibility(View.GONE);
                    blindDateHeadWearView.setTag(R.id.mic_item_head_wear, null);
                    if (memberByAccount != null) {
                        BlindDateHeadWearInfo headwearVo = guestInfo.getRoomHeadwearVo();
                        if (headwearVo != null) {
                            // A non-empty effect is stored as the view's tag under
                            // mic_item_head_wear and loaded through NobleUtil; otherwise the
                            // static picture is loaded without animation. In both cases the view
                            // is then shown.
                            if (!TextUtils.isEmpty(headwearVo.getEffect())) {
                                blindDateHeadWearView.setTag(R.id.mic_item_head_wear, headwearVo.getEffect());
                                NobleUtil.loadMicHeadWear(headwearVo.getEffect(), blindDateHeadWearView, R.id.mic_item_head_wear, headwearVo.getEffect());
                            } else {
                                ImageLoader.loadNoAnimate(context, headwearVo.getPic(), blindDateHeadWearView);
                            }
                            blindDateHeadWearView.setVisibility(View.VISIBLE);
                        }
                    }

                    // Procedures 3 and 4: the label depends on whether the viewer is the presenter
                    // or is on a mic, whether this seat is the viewer's own, and whether this
                    // guest has chosen and published.
                    if (roomInfo.getProcedure() == 3 || roomInfo.getProcedure() == 4) {
                        if (null == memberByAccount) {
                            micStatusView.setText(getMicNumber(position) + ".未上座");
                            micStatusView.setAlpha(0.5f);

                            // right selects the right-side gradient pair, otherwise the left pair;
                            // every side-coloured branch below repeats this choice.
                            if (right) {
                                micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                            } else {
                                micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                            }

                        } else {
                            // Seated: full alpha, then the label is chosen from chooseUid and
                            // isPublish according to who is viewing.
                            micStatusView.setAlpha(1f);
                            // 主持人
                            if (BlindDateHelper.isMyselfPresenter()) {
                                // 该嘉宾已选择
                                if (guestInfo.getChooseUid() > 0) {
                                    // 公布过了，所有人看到
                                    if (guestInfo.isPublish()) {
                                        // A published choice shows this seat's number and then the
                                        // chosen seat's number; for example queue position 2 with
                                        // chooseMic 5 shows 3.心动6号.
                                        micStatusView.setText(getMicNumber(position) + ".心动" + getMicNumber(guestInfo.getChooseMic()) + "号");
                                        if (right) {
                                            micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                        } else {
                                            micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                        }
                                    }
                                    // 没公布，点击公布
                                    else {
                                        // Only the presenter sees an unpublished choice as a
                                        // tappable button, which opens the publish confirmation
                                        // through PublishMicClickListener with the guest data from
                                        // this bind.
                                        micStatusView.setText(getMicNumber(position) + ".公布心动");
                                        micStatusView.setTextColor(0XFF000000);
                                        micStatusView.setShaderStartColor(Color.parseColor("#FFD003"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#FFD457"));
                                        micStatusView.setOnClickListener(new PublishMicClickListener(this, position, memberByAccount, guestInfo));
                                    }
                                }
                                // 该嘉宾未选择
                                else {
                                    micStatusView.setText(getMicNumber(position) + ".未选");
                                    micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                    micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                }
                            }
                            // 其他人
                            else {
                                // 自己在麦上
                                if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
                                    // 自己坑位
                                    if (UserModel.get().isMyseft(memberByAccount.getAccount())) {
                                        // 公布了
                                        if (guestInfo.isPublish()) {
                                            // On the viewer's own seat, a published choice is
                                            // shown; otherwise the viewer's nickname is shown,
                                            // with the side gradient in both cases.
                                            micStatusView.setText(getMicNumber(position) + ".心动" + getMicNumber(guestInfo.getChooseMic()) + "号");
                                        } else {
                                            micStatusView.setText(getMicNumber(position) + "." + memberByAccount.getNick());
                                        }
                                        if (right) {
                                            micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                        } else {
                                            micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                        }
                                    }
                                    // 其他坑位
                                    else {
                                        // 公布了
                                        if (guestInfo.isPublish()) {
                                            micStatusView.setText(getMicNumber(position) + ".心动" + getMicNumber(guestInfo.getChooseMic()) + "号");
                                            if (right) {
                                                micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                                micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                            } else {
                                                micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                                micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                            }
                                        }
                                        // 没公布
                                        else {
                                            // 是嘉宾
                                            if (guestInfo.getGuests() != null && guestInfo.getGuests().contains(AuthModel.get().getCurrentUid())) {
                                                // A viewer listed in this seat's guests sees 未选 only
                                                // in procedure 4 while this seat has not chosen;
                                                // otherwise the seat is highlighted as 我的心动 with
                                                // dark text.
                                                if (roomInfo.getProcedure() == 4 && guestInfo.getChooseUid() <= 0) {
                                                    micStatusView.setText(getMicNumber(position) + ".未选");
                                                    micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                                    micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                                } else {
                                                    micStatusView.setText(getMicNumber(position) + ".我的心动");
                                                    micStatusView.setTextColor(0XFF000000);
                                                    micStatusView.setShaderStartColor(Color.parseColor("#FFD003"));
                                                    micStatusView.setShaderEndColor(Color.parseColor("#FFD457"));
                                                }
                                            }
                                            // 不是嘉宾
                                            else {
                                                // 已选择
                                                if (guestInfo.getChooseUid() > 0) {
                                                    // With nothing published, other viewers see only
                                                    // whether a choice exists (未公布) or not (未选), never
                                                    // which seat was chosen.
                                                    micStatusView.setText(getMicNumber(position) + ".未公布");
                                                }
                                                // 未选择
                                                else {
                                                    micStatusView.setText(getMicNumber(position) + ".未选");
                                                }
                                                micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                                micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                            }
                                        }
                                    }
                                }
                                // 自己没上麦
                                else {
                                    // 公布了
                                    if (guestInfo.isPublish()) {
                                        // Viewers not on a mic follow the same published or
                                        // unpublished rules as on-mic viewers looking at another
                                        // seat, without the guest check.
                                        micStatusView.setText(getMicNumber(position) + ".心动" + getMicNumber(guestInfo.getChooseMic()) + "号");
                                        if (right) {
                                            micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                        } else {
                                            micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                        }
                                    }
                                    // 没公布
                                    else {
                                        // 已选择
                                        if (guestInfo.getChooseUid() > 0) {
                                            micStatusView.setText(getMicNumber(position) + ".未公布");
                                        }
                                        // 未选择
                                        else {
                                            micStatusView.setText(getMicNumber(position) + ".未选");
                                        }
                                        micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                    }
                                }
                            }
                        }
                    }
                    else if (roomInfo.getProcedure() == 2 || roomInfo.getProcedure() == 5) {
                        // Procedures 2 and 5: unseated seats look the same as in procedures 3 and
                        // 4; for seated ones the label depends on whether the viewer holds a mic
                        // position.
                        if (null == memberByAccount) {
                            micStatusView.setText(getMicNumber(position) + ".未上座");
                            micStatusView.setAlpha(0.5f);
                            if (right) {
                                micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                            } else {
                                micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                            }
                        } else {
                            micStatusView.setAlpha(1f);

                            // The viewer counts as on a mic only if isOnMic is true and their mic
                            // position is not -1.
                            if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid()) && AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()) != -1) {
                                // 自己麦位
                                if (UserModel.get().isMyseft(memberByAccount.getAccount())) {
                                    micStatusView.setText(getMicNumber(position) + "." + memberByAccount.getNick());
                                    if (right) {
                                        micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                    } else {
                                        micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                    }
                                }
                                // 别人麦位
                                else {
                                    // Other seats start with dark text on the highlight gradient;
                                    // the 已选, 选择中 and procedure-5 paths switch the text back to
                                    // white.
                                    micStatusView.setTextColor(0XFF000000);
                                    micStatusView.setShaderStartColor(Color.parseColor("#FFD003"));
                                    micStatusView.setShaderEndColor(Color.parseColor("#FFD457"));

                                    // A viewer listed in this seat's guests sees the seat as 我的心动
                                    // in both procedures.
                                    List<Long> guests = guestInfo.getGuests();
                                    if (guests != null
                                            && guests.contains(AuthModel.get().getCurrentUid())) {
                                        micStatusView.setText(getMicNumber(position) + ".我的心动");
                                    } else {
                                        // 选心动
                                        if (roomInfo.getProcedure() == 2) {
                                            // The viewer's own guest data comes from their own
                                            // queue entry, with a new BlindDate used when they
                                            // have no entry or no member on it.
                                            BlindDate blindDate = new BlindDate();
                                            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(AuthModel.get().getCurrentUid()));
                                            if (null != queueInfo) {
                                                ChatRoomMember cm = queueInfo.mChatRoomMember;
                                                if (null != cm) {
                                                    blindDate = ChatRoomExtUtil.getBlindDateGuestInfo(cm);
                                                }
                                            }
                                            // Once the viewer has chosen, other seats show only 已选
                                            // or 选择中; until then each shows the 选为心动 button, which
                                            // opens the choose confirmation through
                                            // ChooseMicClickListener.
                                            if (blindDate.getChooseUid() > 0) {
                                                micStatusView.setTextColor(0XFFFFFFFF);
                                                // 已选
                                                if (guestInfo.getChooseUid() > 0) {
                                                    micStatusView.setText(getMicNumber(position) + ".已选");
                                                    micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                                    micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                                }
                                                // 选择中
                                                else {
                                                    micStatusView.setText(getMicNumber(position) + ".选择中");
                                                    if (right) {
                                                        micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                                        micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                                    } else {
                                                        micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                                        micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                                    }
                                                }
                                            } else {
                                                micStatusView.setText(getMicNumber(position) + ".选为心动");
                                                micStatusView.setOnClickListener(new ChooseMicClickListener(this, position, memberByAccount));
                                            }
                                        } else {
                                            // Procedure 5 shows only whether this seat has chosen,
                                            // in white text on a single-colour gradient.
                                            if (guestInfo.getChooseUid() > 0) {
                                                micStatusView.setText(getMicNumber(position) + ".已选");
                                            } else {
                                                micStatusView.setText(getMicNumber(position) + ".未选");
                                            }
                                            micStatusView.setTextColor(0XFFFFFFFF);
                                            micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                            micStatusView.setShaderEndColor(Color.parseColor("#000000"));

                                        }
                                    }
                                }
                            }
                            // 自己没上麦
                            else {
                                // A viewer not on a mic sees 已选 once this seat has chosen;
                                // otherwise 选择中 in procedure 2 and 未选 in procedure 5.
                                if (guestInfo.getChooseUid() > 0) {
                                    micStatusView.setText(getMicNumber(position) + ".已选");
                                    micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                    micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                } else if (roomInfo.getProcedure() == 2) {
                                    micStatusView.setText(getMicNumber(position) + ".选择中");
                                    if (right) {
                                        micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                                    } else {
                                        micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                                        micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                                    }
                                } else {
                                    micStatusView.setText(getMicNumber(position) + ".未选");
                                    micStatusView.setShaderStartColor(Color.parseColor("#000000"));
                                    micStatusView.setShaderEndColor(Color.parseColor("#000000"));
                                }
                            }
                        }
                    }
                    else {
                        // Any other procedure shows only the nickname or the unseated label, with
                        // the side gradient.
                        if (null == memberByAccount) {
                            micStatusView.setText(getMicNumber(position) + ".未上座");
                            micStatusView.setAlpha(0.5f);
                        } else {
                            micStatusView.setText(getMicNumber(position) + "." + memberByAccount.getNick());
                            micStatusView.setAlpha(1f);
                        }
                        if (right) {
                            micStatusView.setShaderStartColor(Color.parseColor("#3A96FF"));
                            micStatusView.setShaderEndColor(Color.parseColor("#583EFF"));
                        } else {
                            micStatusView.setShaderStartColor(Color.parseColor("#FF71EA"));
                            micStatusView.setShaderEndColor(Color.parseColor("#FF4B90"));
                        }
                    }

                }
            }

        }

    }

    /**
     * 发送 公布心动 消息
     */
    void sendLoveMessage(int position, BlindDate guestInfo) {
        // startMic is the publishing seat's queue position; the chosen seat and uid come from the
        // BlindDate captured when the label was bound, and are not read again at send time.
        SendLoveBean sendLove = new SendLoveBean();
        sendLove.setStartMic(position);
        sendLove.setChooseMic(guestInfo.getChooseMic());
        sendLove.setChooseUid(guestInfo.getChooseUid());

        BlindDateSendLoveAttachment attachment = new BlindDateSendLoveAttachment();
        attachment.setSendLoveBean(sendLove);


        // The attachment is sent as a room message; on success the same attachment is also passed
        // to GiftModel.onReceiveSendLoveMsg on this client, and on failure only the error is
        // logged.
        IMNetEaseManager.get().sendRoomMessge(attachment)
                .compose(RxHelper.bindContext(context))
                .subscribe(new DontWarnObserver<ChatRoomMessage>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, String error) {
                        super.accept(chatRoomMessage, error);
                        if (chatRoomMessage != null) {
                            GiftModel.get().onReceiveSendLoveMsg(attachment);
                        } else {
                            AbsNimLog.e("公布心动爱心消息失败, error:" + error);
                        }
                    }
                });

    }

    /**
     * Turns a zero-based queue position into the one-based number used in labels and dialogs; for
     * example 0 becomes 1.
     */
    final int getMicNumber(int position) {
        return position + 1;
    }

    @Override
    public String getTypeName() {
        return "blind_date";
    }

    @Override
    public int getItemCount() {
        // Fixed count of one boss item plus eight seats, matching the span layout in
        // bindToRecyclerView.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 1, which onCreateViewHolder inflates with the boss layout.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

}
