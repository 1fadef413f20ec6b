/*
 * Renders the mic seats of a blind-date voice room and drives its host controls: a RecyclerView of
 * seats, three phase buttons, a countdown label and an SVGA phase animation. The current procedure
 * is read from AvRoomDataManager, and updatePhaseViews shows the one button that moves it on.
 * Phase clicks act only for a room manager seated on the boss slot (-1), and after confirmation
 * they ask AvRoomModel to set procedure 1, 2 or 3. EventBus handlers and the room-event hook
 * refresh the label, the phase animation, speaking halos and face or dragon-bar animations. Face
 * and dragon-bar overlay ImageViews are rebuilt from the laid-out seats 500 ms after binding or
 * resetPoint, keyed by mic position, and faceAnima and release look them up by those keys.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.BaseMicAdapter;
import com.dratavan.erban.avroom.adapter.BlindDateMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.fragment.WebPageLauncher;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.SVGAParserSingle;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.DialogActionG;
import com.dratavan.erban.drawable.FaceDrawableLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.MicQueueDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.event.ProcedureChangeEvent;
import com.dratavan.xchat_android_core.room.blinddate.event.UpdateCountTimeUiEvent;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.exception.NobodyShockedException;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlindDateRoomMicroView extends MicroView {
    /**
     * Restart button, shown to the host in procedures 3 and 4; after confirmation its click
     * requests procedure 1.
     */
    private SuperTextView phase1View;
    /**
     * Next-step button, shown to the host in procedure 1; after confirmation its click requests
     * procedure 2.
     */
    private SuperTextView phase2View;
    /**
     * Publish button, shown to the host in procedures 2 and 5; its confirmation is handled by
     * BlindDateDialogCallback.
     */
    private SuperTextView phase3View;
    /**
     * Holds the phase label, or the label followed by the remaining time written by
     * setCountTimeText.
     */
    private TextView countTimeView;
    /**
     * Plays one SVGA animation for each procedure change and hides itself when it finishes.
     */
    protected SVGAImageView phaseSvgaView;
    protected SVGAParser svgaParser;
    /**
     * Taken from the hosting activity in init and used for every confirmation dialog here.
     */
    protected DialogManager dialogManager;

    public BlindDateRoomMicroView(Context context) {
        this(context, null);
    }

    public BlindDateRoomMicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlindDateRoomMicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void init(Context context) {
        // mContext must be set first because the adapter, the density conversions and every click
        // handler read it.
        this.mContext = context;
        // The context must be a BaseMvpActivity; any other context fails this cast.
        dialogManager = ((BaseMvpActivity) context).getDialogManager();
        inflate(mContext, R.layout.layout_blind_date_micro_view, this);
        phaseSvgaView = findViewById(R.id.svga_phase);
        svgaParser = SVGAParserSingle.get();
        recyclerView = findViewById(R.id.recycler_view);
        phase1View = findViewById(R.id.phase_1);
        phase2View = findViewById(R.id.phase_2);
        phase3View = findViewById(R.id.phase_3);
        countTimeView = findViewById(R.id.tv_blind_date_count_time);
        BlindDateMicAdapter adapter = new BlindDateMicAdapter(mContext);
        // bindAdapter only posts its overlay setup to run 500 ms later, so faceImageViews and
        // dragonBarImageViews assigned below already exist when that runnable reads them.
        bindAdapter(adapter);
        // The gift overlay is 80 dp square; setMicCenterPoint subtracts half of this size, so the
        // stored points are the overlay's top-left corner rather than the seat centre.
        giftWidth = DensityUtil.dip2px(mContext, 80.0);
        giftHeight = DensityUtil.dip2px(mContext, 80.0);
        // Start as empty maps and are replaced by setMicCenterPoint once the seats are laid out.
        faceImageViews = new SparseArray<>(9);
        dragonBarImageViews = new SparseArray<>(9);
        // Subtracted from window Y in setMicCenterPoint, so the stored mic points are measured
        // from below the status bar.
        statusBarHeight = TitleBar.getStatusBarHeight();

        findViewById(R.id.btn_blind_date_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebPageLauncher.newInstance(UriProvider.getBlindDateRuleUrl()).show(BlindDateRoomMicroView.this.mContext);
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_RULE, "记录点击规则介绍的总次数");
            }
        });

        phase1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新开始点击
                if (!BlindDateRoomMicroView.this.isCurrentUserBossOnMic()) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_RESTART, "记录点击重新开始的总次数");
                // Warns that restarting clears users' heart values and chosen partners; OK asks
                // the server to set procedure 1.
                BlindDateRoomMicroView.this.dialogManager.showOkCancelDialog((CharSequence) "当前正在公布心动阶段，重新开始后将会清空用户的心动值与已选对象，确认重新开始吗？",
                        (DialogManager.ConfirmListener) new DialogManager.ConfirmListener() {
                            @Override
                            public void onOk() {
                                AvRoomModel.get().blindDateUpdateProcedure(1)
                                        .compose(RxHelper.bindContext(BlindDateRoomMicroView.this.mContext))
                                        .subscribe(new DontWarnObserver<String>() {
                                            @Override
                                            public void accept(String s, String error) {
                                                super.accept(s, error);
                                                // The error arrives as a message string; it is shown
                                                // and onProcedureUpdated is skipped.
                                                if (error != null) {
                                                    ToastUtils.show(error);
                                                    return;
                                                }
                                                onProcedureUpdated();
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {
                                DialogActionG.apply(this);
                            }
                        });
            }
        });

        phase2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下一步
                if (!BlindDateRoomMicroView.this.isCurrentUserBossOnMic()) {
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_NEXT, "记录点击下一步的总次数");
                // Confirms leaving the self-introduction stage; OK requests procedure 2, with the
                // same error and success handling as the restart button.
                BlindDateRoomMicroView.this.dialogManager.showOkCancelDialog((CharSequence) "当前正在自我介绍阶段，是否确认开始心动选择？",
                        (DialogManager.ConfirmListener) new DialogManager.ConfirmListener() {
                            @Override
                            public void onOk() {
                                AvRoomModel.get().blindDateUpdateProcedure(2)
                                        .compose(RxHelper.bindContext(BlindDateRoomMicroView.this.mContext))
                                        .subscribe(new DontWarnObserver<String>() {
                                            @Override
                                            public void accept(String s, String error) {
                                                super.accept(s, error);
                                                if (error != null) {
                                                    ToastUtils.show(error);
                                                    return;
                                                }
                                                onProcedureUpdated();
                                            }
                                        });
                            }

                            @Override
                            public void onCancel() {
                                DialogActionG.apply(this);
                            }
                        });
            }
        });

        phase3View.setOnClickListener(view -> {
            // 公布心动
            if (!isCurrentUserBossOnMic()) {
                return;
            }
            // Confirming the publish step is delegated to BlindDateDialogCallback, which is given
            // this view.
            dialogManager.showOkCancelDialog((CharSequence) "当前正在心动选择阶段，是否确认公布心动？",
                    (DialogManager.ConfirmListener) new BlindDateDialogCallback(this));
        });

        // Sets button visibility and the label from the procedure already stored when the view is
        // created.
        updatePhaseViews();
    }

    @Override
    protected int getRealPosition(int position) {
        // Maps an adapter child index to its mic slot by swapping 3 with 5 and 4 with 6; other
        // indexes pass through. Example: child 3 gives slot 5 and child 5 gives slot 3. The swap
        // undoes itself, which lets getWavePosition use the same mapping in the other direction.
        if (position == 3) {
            return 5;
        } else if (position == 4) {
            return 6;
        } else if (position == 5) {
            return 3;
        } else if (position == 6) {
            return 4;
        }
        return position;
    }

    @Override
    protected void faceAnima(List<FaceReceiveInfo> faceReceiveInfos, boolean isDragonBar, boolean isMulti, boolean continueWithLast, boolean isRightToLeft) {
        // Each receiver is found by uid; position -1 is the boss seat and is kept, while values
        // below -1 are skipped.
        for (FaceReceiveInfo receiveInfo : faceReceiveInfos) {
            int position = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
            if (position < -1) {
                continue;
            }
            // Both overlay maps are keyed by mic position, matching the real position minus one
            // keys written by setMicCenterPoint.
            ImageView faceImageView = isDragonBar ? dragonBarImageViews.get(position) : faceImageViews.get(position);
            // Null until setMicCenterPoint has run, or when no overlay was built for that seat.
            if (faceImageView == null) {
                continue;
            }
            final ImageView tmp = faceImageView;
            // The face drawable is loaded asynchronously at the overlay's current size; only a
            // non-null drawable is applied, so a failed load leaves the overlay untouched.
            FaceDrawableLoader.loadFaceDrawable(receiveInfo, mContext, faceImageView.getWidth(), faceImageView.getHeight(), isMulti, continueWithLast, isRightToLeft)
                    .subscribe((drawable, throwable) -> {
                        if (drawable != null) {
                            Drawable currentDrawable = tmp.getDrawable();
                            // A face animation still running on this overlay is stopped first so
                            // the new one replaces it.
                            if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) currentDrawable;
                                animationDrawable.stop();
                                tmp.clearAnimation();
                            }
                            tmp.setImageDrawable(drawable);
                            tmp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            // Each face plays once instead of looping.
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });
        }
    }

    private boolean isCurrentUserBossOnMic() {
        // Slot -1 is the boss seat; if it is empty, no one may change phases.
        ChatRoomMember bossMicMember = AvRoomDataManager.get().getRoomQueueMemberByMicPosition(-1);
        if (bossMicMember == null) {
            return false;
        }

        if (!UserModel.get().isMyseft(bossMicMember.getAccount())) {
            return false;
        }

        // Sitting there is not enough: the seat holder, already known to be the current user, must
        // also be a room manager.
        return AvRoomDataManager.get().isRoomManager(bossMicMember.getAccount());
    }

    private void updatePhaseViews() {
        final int procedure = AvRoomDataManager.get().getCurrProcedure();
        LogUtil.print("setPhase-roomInfo流程:" + procedure);
        // Controls are shown only when isOwnerOnMic and isRoomManager both hold and the current
        // uid sits at slot -1; otherwise all three buttons are hidden and only the label follows
        // the procedure.
        if (!(AvRoomDataManager.get().isOwnerOnMic() && AvRoomDataManager.get().isRoomManager() &&
                AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()) == -1)) {
            phase1View.setVisibility(View.INVISIBLE);
            phase2View.setVisibility(View.INVISIBLE);
            phase3View.setVisibility(View.INVISIBLE);

            // Procedure 2 leaves the label unchanged, so any countdown text written by
            // onUpdateCountTimeUiEvent stays on screen.
            switch (procedure) {
                case 1:
                    countTimeView.setText("自我介绍");
                    break;
                case 2:
                    break;
                case 3:
                    countTimeView.setText("公布心动");
                    break;
                case 4:
                    countTimeView.setText("公布心动");
                    break;
                case 5:
                    countTimeView.setText("心动选择");
                    break;
            }
            return;
        }
        // The host sees one button, for the action after the current procedure: 1 shows next, 2
        // and 5 show publish, 3 and 4 show restart. Any other value leaves the views as they were.
        switch (procedure) {
            case 1:
                phase1View.setVisibility(View.INVISIBLE);
                countTimeView.setText("自我介绍");
                phase2View.setVisibility(View.VISIBLE);
                phase3View.setVisibility(View.INVISIBLE);
                break;
            case 2:
                phase1View.setVisibility(View.INVISIBLE);
                phase2View.setVisibility(View.INVISIBLE);
                phase3View.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                countTimeView.setText("公布心动");
                phase1View.setVisibility(View.VISIBLE);
                phase2View.setVisibility(View.INVISIBLE);
                phase3View.setVisibility(View.INVISIBLE);
                break;
            case 5:
                phase1View.setVisibility(View.INVISIBLE);
                phase2View.setVisibility(View.INVISIBLE);
                countTimeView.setText("心动选择");
                phase3View.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setCountTimeText(long countTime) {
        // countTime is in seconds and is turned into milliseconds before formatting, so 90 becomes
        // 90000 ms; the countdown goes on a second line under the label.
        countTimeView.setText("心动选择\n" + DateFormatUtil.formatCountdown(countTime*1000));
    }

    @Override
    protected int getFaceSize(int position) {
        int micSize;
        // Seat 0 is the larger boss seat. The size is scaled by 4/3 in integer arithmetic before
        // dp conversion: 69 gives 92 dp and 55 gives 220/3 = 73 dp.
        if (position == 0) {
            micSize = 69;
        } else {
            micSize = 55;
        }
        return DensityUtil.dip2px(mContext, micSize * 4 / 3);
    }

    @Override
    protected int getWavePosition(int position) {
        // Uses the same swap as getRealPosition. Callers pass a seat index and get the child
        // index, which works because the swap is its own inverse.
        return getRealPosition(position);
    }

    @Override
    public SparseArray<ImageView> setMicCenterPoint() {
        // For each laid-out seat child, records the window point where an 80 dp gift overlay
        // centred on the seat should start and builds one face-sized ImageView centred on the
        // seat. Both are keyed by real position minus one, so child 0 gets key -1 (the boss seat)
        // and child 3 goes to slot 5 and key 4. Every call adds a fresh set of views to this
        // layout, which is why callers remove the previous set first.
        SparseArray<ImageView> imageViews = new SparseArray<>(9);
        SparseArray<Point> pointSparseArray = new SparseArray<>();
        int[] location = new int[2];
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            int location1 = getRealPosition(i);

            // micro_layout is the seat area inside the item; an item without it is measured as a
            // whole.
            View view = child.findViewById(R.id.micro_layout);
            if (view == null) {
                view = child;
            }
            view.getLocationInWindow(location);

            int midX = location[0] + view.getWidth() / 2 - giftWidth / 2;
            int midY = location[1] + view.getHeight() / 2 - giftHeight / 2 - statusBarHeight;

            Point point = new Point(midX, midY);

            int faceSize = getFaceSize(i);
            int index = location1 - 1;
            // imageViews is new on every call, so this is null unless two children map to the same
            // key.
            if (imageViews.get(index) == null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(faceSize, faceSize);
                view.getLocationInWindow(location);
                int[] parentLocation = new int[2];
                this.getLocationInWindow(parentLocation);
                // Margins are relative to this view, so its own window location is subtracted
                // before the face-sized square is centred on the seat.
                params.leftMargin = location[0] - parentLocation[0] + view.getWidth() / 2 - faceSize / 2;
                params.topMargin = location[1] - parentLocation[1] + view.getHeight() / 2 - faceSize / 2;
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(params);
                imageViews.put(index, imageView);
                this.addView(imageView);
            }
            pointSparseArray.put(index, point);
        }
        // The point map is shared through the data manager and is overwritten by each rebuild.
        AvRoomDataManager.get().mMicPointMap = pointSparseArray;
        return imageViews;
    }

    @Override
    protected void removeFaceAndDragonView(SparseArray<ImageView> faceImageViews) {
        // Nothing to clear when no overlay map has been passed in.
        if (faceImageViews == null) {
            return;
        }
        for (int i = 0; i < faceImageViews.size(); i++) {
            int key = faceImageViews.keyAt(i);
            ImageView animImageView = faceImageViews.get(key);
            if (animImageView != null) {
                animImageView.setImageDrawable(null);
                animImageView.clearAnimation();
                // Drawables are always cleared, but a view is detached only if it is still a child
                // of this layout.
                if (this == animImageView.getParent()) {
                    this.removeView(animImageView);
                }
            }
        }
    }

    @Override
    protected void onDragonBarCancel(FaceAttachment attachment) {
        // Same seat lookup as faceAnima: -1 is the boss seat and values below it are skipped.
        int position = AvRoomDataManager.get().getMicPosition(attachment.getUid());
        if (position < -1) {
            return;
        }
        ImageView faceImageView = dragonBarImageViews.get(position);
        if (faceImageView == null) {
            return;
        }
        // Cancelling clears only the dragon-bar overlay; the face overlay for the same seat is
        // separate and is not touched.
        faceImageView.setImageDrawable(null);
        faceImageView.clearAnimation();
    }

    @Override
    protected void onDragonBarOpen(FaceAttachment attachment, boolean isMulti, boolean continueWithLast, boolean isRightToLeft) {
        List<FaceReceiveInfo> faceReceiveInfos = attachment.getFaceReceiveInfos();
        // A missing or empty receiver list is ignored, so faceAnima never runs with nothing to
        // show.
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        // Always targets the dragon-bar overlays; the three flags come from the room event that
        // opened it.
        faceAnima(faceReceiveInfos, true, isMulti, continueWithLast, isRightToLeft);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> faceReceiveInfos = event.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        // Ordinary faces use the face overlays with the multi, continue and right-to-left flags
        // all set.
        faceAnima(faceReceiveInfos, false, true, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCountTimeUiEvent(UpdateCountTimeUiEvent event) {
        // The remaining time comes from the current room info, not from the event; with no room
        // info it stays 0.
        long countTime = 0;
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            countTime = AvRoomDataManager.get().mCurrentRoomInfo.getRemainderTime();
        }
        // A positive time shows the countdown; zero or less falls back to the plain selection
        // label.
        if (countTime > 0) {
            setCountTimeText(countTime);
        } else {
            countTimeView.setText("心动选择");
        }
    }

    @Override
    protected void onReceiveRoomEvent(RoomEvent event) {
        // Null events and event code 0 are ignored.
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            case 6:
            case 9:
                // Codes 6 and 9 refresh the phase buttons only when they concern the boss seat,
                // because button visibility depends on who sits there.
                if (MicQueueDataManager.isBossMicPosition(event.getMicPosition())) {
                    updatePhaseViews();
                }
                break;
            case 13:
                // Code 13 carries the mic positions whose speaking halos need restarting.
                onSpeakQueueUpdate(event.getMicPositionList());
                break;
            case 45:
                // Codes 45, 46 and 47 open a dragon bar with different flag sets, and code 48
                // cancels it.
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(),
                        true, false, false);
                break;
            case 48:
                onDragonBarCancel((FaceAttachment) event.getChatRoomMessage().getAttachment());
                break;
            case 46:
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(),
                        false, true, true);
                break;
            case 47:
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(),
                        true, true, false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProcedureChangeEvent(ProcedureChangeEvent event) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Only procedures 1 to 3 have a phase animation; any other value leaves svgaName empty and
        // the method returns before parsing.
        final int procedure = roomInfo.getProcedure();
        String svgaName = "";
        switch (procedure) {
            case 1:
                svgaName = "svga/svga_blind_date_phase_1.svga";
                break;
            case 2:
                svgaName = "svga/svga_blind_date_phase_2.svga";
                break;
            case 3:
                svgaName = "svga/svga_blind_date_phase_3.svga";
                break;
        }
        if (TextUtils.isEmpty(svgaName)) {
            return;
        }
        try {
            // Decodes the asset through the shared parser; on completion the animation is shown
            // and played once. A decode error leaves the view as it was.
            svgaParser.decodeFromAssets(svgaName, new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    phaseSvgaView.setImageDrawable(drawable);
                    phaseSvgaView.setVisibility(View.VISIBLE);
                    phaseSvgaView.setLoops(1);
                    phaseSvgaView.startAnimation();
                }

                @Override
                public void onError() {
                }
            }, null);
            // Hides the view when its single loop finishes, so it no longer covers the seats.
            phaseSvgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                @Override
                public void onFinished() {
                    phaseSvgaView.setVisibility(View.GONE);
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onRepeat() {

                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the decode is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public BaseMicAdapter getAdapter() {
        // Assumes the bound adapter is a BaseMicAdapter, as bindAdapter sets up.
        return (BaseMicAdapter) recyclerView.getAdapter();
    }

    @Override
    public void bindAdapter(BaseMicAdapter adapter) {
        // Binds first, then applies the stored listener, so a listener set before binding still
        // reaches the adapter.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setListener(onMicroItemClickListener);

        //等待视图完成布局，进行初始化
        recyclerView.postDelayed(() -> {
            // Old overlays are detached before new ones are built; otherwise each rebuild would
            // stack another set on this layout. The two calls give separate face and dragon-bar
            // overlays at the same positions.
            removeFaceAndDragonView(faceImageViews);
            removeFaceAndDragonView(dragonBarImageViews);
            faceImageViews = setMicCenterPoint();
            dragonBarImageViews = setMicCenterPoint();
        }, 500);
    }

    @Override
    public void onSpeakQueueUpdate(List<Integer> changeList) {
        int childCount = recyclerView.getChildCount();
        for (int j = 0; j < changeList.size(); j++) {
            // Mic positions start at -1, so one is added to get the seat index: the boss seat -1
            // becomes 0, and slot 2 becomes 3, which getWavePosition then maps to child 5.
            int position = changeList.get(j) + 1;
            // Seats without a laid-out child are skipped.
            if (position >= childCount)
                continue;
            View child = recyclerView.getChildAt(getWavePosition(position));
            View impactDraw = child.findViewById(R.id.iv_halo);
            // Items with no halo view are skipped.
            if (impactDraw == null)
                continue;

            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(changeList.get(j));
            // Seats with no queue info are skipped.
            if (info == null)
                continue;
            // The halo colour comes from the member's noble resource.
            String haloName = (String) NobleUtil.getResource("halo", info.mChatRoomMember);
            int color = NobleUtil.getColor(haloName);
            FaceDrawableLoader.loadHaloDrawable(mContext, impactDraw.getWidth(), impactDraw.getHeight(), color, impactDraw.getWidth() * 3 / 4)
                    .subscribe((drawable, throwable) -> {
                        boolean needStart = true;
                        // A halo that is still animating is restarted only once it has reached its
                        // last frame; a background of any other kind lets the new halo start at
                        // once.
                        if (impactDraw.getBackground() != null && impactDraw.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable animationDrawable = (AnimationDrawable) impactDraw.getBackground();
                            needStart = animationDrawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
                        }
                        if (needStart && drawable != null) {
                            impactDraw.setBackground(drawable);
                            drawable.start();
                        }
                    });
        }
    }

    @Override
    public void updateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without room info the controls keep their current state.
        if (roomInfo == null) {
            return;
        }
        LogUtil.print("roomInfo流程:" + roomInfo.getProcedure());
        updatePhaseViews();
    }

    @Override
    public void release() {
        //遍历所有子 view
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View view = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // Only mic view holders are reset; other holders are left alone.
            if (holder instanceof BaseMicAdapter.MicViewHolder) {
                BaseMicAdapter.MicViewHolder micViewHolder = (BaseMicAdapter.MicViewHolder) holder;
                micViewHolder.reset();
            }
        }
        // Overlay keys start at -1 (the boss seat) and run up to size - 2, matching the key scheme
        // of setMicCenterPoint. The overlays are cleared but stay attached until resetPoint or
        // bindAdapter detaches them.
        for (int i = -1; i < faceImageViews.size() - 1; i++) {
            ImageView faceImageView = faceImageViews.get(i);
            if (faceImageView != null) {
                faceImageView.setImageDrawable(null);
                faceImageView.clearAnimation();
            }
        }
        // Dragon-bar overlays are cleared the same way.
        for (int i = -1; i < dragonBarImageViews.size() - 1; i++) {
            ImageView dragonBarImageView = dragonBarImageViews.get(i);
            if (dragonBarImageView != null) {
                dragonBarImageView.setImageDrawable(null);
                dragonBarImageView.clearAnimation();
            }
        }

        if (phaseSvgaView != null) {
            phaseSvgaView.clearAnimation();
        }
    }

    @Override
    public void resetPoint() {
        // Same delayed rebuild as in bindAdapter, used when seat positions may have moved; the 500
        // ms delay lets the layout settle first.
        recyclerView.postDelayed(() -> {
            removeFaceAndDragonView(faceImageViews);
            removeFaceAndDragonView(dragonBarImageViews);
            faceImageViews = setMicCenterPoint();
            dragonBarImageViews = setMicCenterPoint();
        }, 500);
    }

    @Override
    public void setOnMicroItemClickListener(MicActionListener onMicroItemClickListener) {
        this.onMicroItemClickListener = onMicroItemClickListener;
        // Before init the RecyclerView may still be null; in that case bindAdapter applies the
        // stored listener later.
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseMicAdapter) {
            BaseMicAdapter adapter = (BaseMicAdapter) recyclerView.getAdapter();
            adapter.setListener(onMicroItemClickListener);
        }
    }


    final void publishHeartbeat() {
        // Logs the confirmation with the current room id, then requests procedure 3.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BLINDDATE_RESULT, "点击公布心动弹窗确定的总次数-" + AvRoomDataManager.get().getRoomId());
        AvRoomModel.get().blindDateUpdateProcedure(3)
                .compose(RxHelper.bindContext(mContext))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void acceptThrowable(String s, Throwable throwable) {
                        super.acceptThrowable(s, throwable);
                        if (throwable != null) {
                            String msg = RxHelper.getValidMessage(throwable);
                            // When nobody has chosen anyone, the server's message is shown in a
                            // dialog whose OK restarts the round at procedure 1.
                            if (throwable instanceof NobodyShockedException) {
                                dialogManager.showOkCancelDialog((CharSequence) msg,
                                        (DialogManager.ConfirmListener) new DialogManager.ConfirmListener() {
                                            @Override
                                            public void onOk() {
                                                AvRoomModel.get().blindDateUpdateProcedure(1)
                                                        .compose(RxHelper.bindContext(mContext))
                                                        .subscribe(new DontWarnObserver<String>() {
                                                            @Override
                                                            public void accept(String s, String error) {
                                                                super.accept(s, error);
                                                                if (error != null) {
                                                                    ToastUtils.show(error);
                                                                    return;
                                                                }

                                                                onProcedureUpdated();
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onCancel() {
                                                DialogActionG.apply(this);
                                            }
                                        });
                            } else {
                                // Any other failure only shows its message.
                                ToastUtils.show(RxHelper.getValidMessage(throwable));
                            }
                            return;
                        }

                        // Reached only when procedure 3 was set without error.
                        onProcedureUpdated();
                    }
                });

    }

    /**
     * 阶段更新成功
     */
    void onProcedureUpdated() {

    }
}
