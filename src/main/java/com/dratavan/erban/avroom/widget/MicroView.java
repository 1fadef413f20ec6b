/*
 * Shows the room's microphone seats in a RecyclerView and lays one ImageView per seat over this
 * RelativeLayout for face and dragon-bar animations. Binding an adapter (CP, normal or KTV)
 * schedules a rebuild of both overlay maps half a second later, from the laid-out seat positions.
 * That rebuild also publishes each seat's centre point to AvRoomDataManager. While attached, the
 * view takes chat-room events from IMNetEaseManager and face events from EventBus and routes them
 * to faceAnima, onDragonBarCancel or onSpeakQueueUpdate. KTV mode switches the adapter and
 * reorders seat indexes through realPositions, so isKtvMode must be set before the adapter is
 * bound.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.BaseMicAdapter;
import com.dratavan.erban.avroom.adapter.CpMicAdapter;
import com.dratavan.erban.avroom.adapter.KtvMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionListener;
import com.dratavan.erban.avroom.adapter.RoomMicAdapter;
import com.dratavan.erban.avroom.ktv.KtvView;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.databinding.MicroViewBaseBinding;
import com.dratavan.erban.drawable.FaceDrawableLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.FaceAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.RtcEngineManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.ReceiveFaceEvent;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;

import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @brief 麦上坑位
 */
public class MicroView extends RelativeLayout {
    private static final String TAG = "MicroView";

    /**
     * Kept so that adapters bound later by bindAdapter, including on KTV switches, get the same
     * listener; null until setOnMicroItemClickListener is called.
     */
    protected MicActionListener onMicroItemClickListener;

    public RecyclerView recyclerView;
    protected Context mContext;
    /**
     * Face overlays keyed by seat index minus one (realIndex - 1), so the first seat uses key -1;
     * the whole map is replaced by setMicCenterPoint rather than edited in place.
     */
    protected SparseArray<ImageView> faceImageViews;
    /**
     * Dragon-bar overlays with the same keys as faceImageViews, built by a separate
     * setMicCenterPoint call so one seat can show both animations at once.
     */
    protected SparseArray<ImageView> dragonBarImageViews;
    /**
     * An 80dp gift box; used only to offset the centre points published to mMicPointMap.
     */
    protected int giftWidth;
    protected int giftHeight;

    private KtvView ktvView;

    private MicroViewBaseBinding mBinding;
    /**
     * Read by getRealPosition, getFaceSize and getWavePosition, including inside the delayed
     * rebuild, so it must change before bindAdapter or resetPoint runs.
     */
    private boolean isKtvMode;
    /**
     * KTV下实际MIC位置
     */
    private int[] realPositions = {1, 5, 2, 6, 0, 3, 7, 4, 8};
    /**
     * Subtracted from the published centre Y values, so they are measured from below the status
     * bar rather than from the window top.
     */
    protected int statusBarHeight=0;
    /**
     * Chat-room event subscription; created on attach, disposed and nulled on detach.
     */
    private Disposable subscribe;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_micro_view, this);
        // The container is bound for data binding; room info and KTV visibility are pushed into it
        // here and in updateRoomInfo.
        mBinding = DataBindingUtil.bind(findViewById(R.id.container));
        recyclerView = findViewById(R.id.recycler_view);
        // The room type picks the first adapter; openKtvMode and closeKtvMode may replace it
        // later.
        if (AvRoomDataManager.get().isCpRoom()) {
            bindAdapter(new CpMicAdapter(mContext));
        } else {
            bindAdapter(new RoomMicAdapter(mContext));
        }
        ktvView = findViewById(R.id.view_ktv);
        // Keeps the KTV panel at a 352:198 ratio of the screen width minus 24dp. On a 1080px
        // screen at density 3: (1080 - 72) * 198 / 352 = 567px. Multiplying before dividing keeps
        // integer precision.
        ktvView.getLayoutParams().height = (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 24.0)) * 198 / 352;
        giftWidth = DensityUtil.dp2px(mContext, 80.0);
        giftHeight = DensityUtil.dp2px(mContext, 80.0);
        // Created after the bindAdapter call above, which works only because that call's rebuild
        // runs 500ms later; release needs these to be non-null before any rebuild.
        faceImageViews = new SparseArray<>(9);
        dragonBarImageViews = new SparseArray<>(9);
        mBinding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
        statusBarHeight=TitleBar.getStatusBarHeight();
    }

    public void updateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Nothing is changed until a current room exists.
        if (roomInfo == null) return;
        mBinding.setRoomInfo(roomInfo);
        mBinding.setKtvVisible(roomInfo.isOpenKTV);
    }

    public void bindAdapter(BaseMicAdapter adapter) {
        adapter.bindToRecyclerView(recyclerView);
        adapter.setListener(onMicroItemClickListener);

        // The rebuild is delayed 500ms so it reads seat positions after the recycler has laid out
        // its children. Old overlays are removed from this layout first so views do not pile up.
        // Each map comes from its own setMicCenterPoint call, and each call adds its own set of
        // views.
        recyclerView.postDelayed(() -> {
            removeFaceAndDragonView(faceImageViews);
            removeFaceAndDragonView(dragonBarImageViews);
            faceImageViews = setMicCenterPoint();
            dragonBarImageViews = setMicCenterPoint();
        }, 500);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow; EventBus throws when one subscriber
        // registers twice, so attach and detach must alternate.
        EventBus.getDefault().register(this);
        subMsg();
    }

    private void subMsg() {
        // On a stream error the method subscribes again and stores the new subscription, so detach
        // disposes the current one.
        subscribe = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> onReceiveRoomEvent(event), e -> subMsg());
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        if (null != subscribe) {
            subscribe.dispose();
            subscribe = null;
        }
        super.onDetachedFromWindow();
    }

    public void setOnMicroItemClickListener(MicActionListener listener) {
        onMicroItemClickListener = listener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseMicAdapter) {
            ((BaseMicAdapter) recyclerView.getAdapter()).setListener(listener);
        }
    }

    /**
     * Resets each visible seat holder and empties every overlay without removing it from the
     * layout, so later animations can reuse the views.
     */
    public void release() {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            if (viewHolder instanceof BaseMicAdapter.MicViewHolder) {
                ((BaseMicAdapter.MicViewHolder) viewHolder).reset();
            }
        }
        // Keys run from -1 (realIndex 0 minus one) to size - 2, which covers every key when seat
        // indexes are 0 to size - 1.
        for (int i = -1; i < faceImageViews.size() - 1; i++) {
            ImageView iv = faceImageViews.get(i);
            if (iv != null) {
                iv.setImageDrawable(null);
                iv.clearAnimation();
            }
        }
        for (int i = -1; i < dragonBarImageViews.size() - 1; i++) {
            ImageView iv = dragonBarImageViews.get(i);
            if (iv != null) {
                iv.setImageDrawable(null);
                iv.clearAnimation();
            }
        }
    }

    /**
     * 上麦排麦语音动画
     */
    public void onSpeakQueueUpdate(List<Integer> positionList) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < positionList.size(); i++) {
            // Mic positions start at -1 for the first seat, so adding one gives the seat index. In
            // KTV mode getWavePosition then maps it to a child index: mic 2 becomes seat 3, which
            // becomes child 5.
            int micPosIndex = positionList.get(i) + 1;
            if (micPosIndex < count) {
                View child = recyclerView.getChildAt(getWavePosition(micPosIndex));
                View iv_halo = child.findViewById(R.id.iv_halo);
                if (iv_halo != null) {
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(positionList.get(i));
                    if (info != null) {
                        String halo = (String) NobleUtil.getResource("halo", info.mChatRoomMember);
                        FaceDrawableLoader
                                .loadHaloDrawable(mContext, iv_halo.getWidth(), iv_halo.getHeight(), NobleUtil.getColor(halo), iv_halo.getWidth() * 3 / 4)
                                .subscribe((drawable, throwable) -> {
                                    // A new halo replaces the current one only when the background
                                    // is not an animation or that animation has reached its last
                                    // frame, so a running wave is not restarted mid-cycle.
                                    boolean isPlay = false;
                                    if (iv_halo.getBackground() != null && iv_halo.getBackground() instanceof AnimationDrawable) {
                                        AnimationDrawable animationDrawable = (AnimationDrawable) iv_halo.getBackground();
                                        isPlay = animationDrawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
                                    } else {
                                        isPlay = true;
                                    }
                                    if (isPlay && drawable != null) {
                                        iv_halo.setBackground(drawable);
                                        drawable.start();
                                    }
                                });
                    }
                }
            }
        }
    }

    protected void onReceiveRoomEvent(RoomEvent event) {
        // Null events and event code 0 are ignored. The other codes choose the handler and the
        // full-screen, continue and repeat flags passed to the dragon-bar animation.
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            case 48:
                onDragonBarCancel((FaceAttachment) event.getChatRoomMessage().getAttachment());
                break;
            // Codes 45, 46 and 47 differ only in these flags: 45 sets full screen; 46 sets
            // continue and repeat; 47 sets full screen and continue.
            case 45:
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(), true, false, false);
                break;
            case 46:
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(), false, true, true);
                break;
            case 47:
                onDragonBarOpen((FaceAttachment) event.getChatRoomMessage().getAttachment(), true, true, false);
                break;
            case 13:
                onSpeakQueueUpdate(event.getMicPositionList());
                break;
            default:
                break;
        }
    }

    /**
     * 接收表情礼物
     *
     * @param event 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent event) {
        List<FaceReceiveInfo> faceReceiveInfos = event.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0) {
            return;
        }
        // Face events always use the face overlays, with full screen, continue and repeat all set.
        faceAnima(faceReceiveInfos, false, true, true, true);
    }

    protected void faceAnima(List<FaceReceiveInfo> faceReceiveInfos, boolean isDragonBar, boolean isFullScreen, boolean isContinue, boolean isRepeat) {
        for (FaceReceiveInfo info : faceReceiveInfos) {
            // getMicPosition values match the overlay keys, with -1 for the first seat; values
            // below -1 have no overlay and are skipped.
            int index = AvRoomDataManager.get().getMicPosition(info.getUid());
            if (index < -1) {
                continue;
            }
            final ImageView linearLayout;
            if (isDragonBar) {
                linearLayout = dragonBarImageViews.get(index);
            } else {
                linearLayout = faceImageViews.get(index);
            }
            // A seat without an overlay, for example before the first delayed rebuild has run, is
            // skipped.
            if (linearLayout == null) {
                continue;
            }
            FaceDrawableLoader.loadFaceDrawable(info, mContext, linearLayout.getWidth(), linearLayout.getHeight(), isFullScreen, isContinue, isRepeat)
                    .subscribe((drawable, throwable) -> {
                        if (drawable != null) {
                            // A previous animation that is still running is stopped before the new
                            // drawable is set; the new one then plays once.
                            Drawable drawable1 = linearLayout.getDrawable();
                            if (drawable1 != null && drawable1 instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable1).stop();
                                linearLayout.clearAnimation();
                            }
                            linearLayout.setImageDrawable(drawable);
                            linearLayout.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });
        }
    }

    protected void onDragonBarOpen(FaceAttachment dragonBarAttachment, boolean isFullScreen, boolean isContinue, boolean isRepeat) {
        List<FaceReceiveInfo> faceReceiveInfos = dragonBarAttachment.getFaceReceiveInfos();
        if (faceReceiveInfos == null || faceReceiveInfos.size() <= 0)
            return;
        faceAnima(faceReceiveInfos, true, isFullScreen, isContinue, isRepeat);
    }

    protected void onDragonBarCancel(FaceAttachment dragonBarAttachment) {
        // Same key rules as faceAnima: -1 is the first seat, and lower values are ignored.
        int index = AvRoomDataManager.get().getMicPosition(dragonBarAttachment.getUid());
        if (index < -1) {
            return;
        }
        final ImageView dragonBar = dragonBarImageViews.get(index);
        if (dragonBar == null) {
            return;
        }
        dragonBar.setImageDrawable(null);
        dragonBar.clearAnimation();
    }

    public void removeDragonBar(int posiotn) {
        // posiotn is an overlay key (seat index minus one); an unknown key does nothing.
        final ImageView dragonBar = dragonBarImageViews.get(posiotn);
        if (dragonBar == null) {
            return;
        }
        dragonBar.setImageDrawable(null);
        dragonBar.clearAnimation();
    }

    protected void removeFaceAndDragonView(SparseArray<ImageView> array) {
        if (array == null) return;
        for (int index = 0; index < array.size(); index++) {
            // Walks the stored keys through keyAt, so negative keys such as -1 are reached.
            ImageView iv = array.get(array.keyAt(index));
            if (iv != null) {
                iv.setImageDrawable(null);
                iv.clearAnimation();
                // Only views still attached to this layout are removed; the caller replaces the
                // array itself.
                if (this == iv.getParent()) {
                    removeView(iv);
                }
            }
        }
    }

    public void resetPoint() {
        // Rebuilds the overlays for the current adapter without rebinding it, as when a CP room
        // enters KTV mode.
        recyclerView.postDelayed(() -> {
            removeFaceAndDragonView(faceImageViews);
            removeFaceAndDragonView(dragonBarImageViews);
            faceImageViews = setMicCenterPoint();
            dragonBarImageViews = setMicCenterPoint();
        }, 500);
    }

    public SparseArray<ImageView> setMicCenterPoint() {
        // Each call builds a fresh set of overlay views and also overwrites
        // AvRoomDataManager.mMicPointMap with the seat centres.
        SparseArray<ImageView> points = new SparseArray<>(9);
        SparseArray<Point> micPoints = new SparseArray<>();
        int length = recyclerView.getChildCount();
        for (int i = 0; i < length; i++) {
            View micro = recyclerView.getChildAt(i);
            // Keys are realIndex - 1: in normal mode child 0 gets key -1, while in KTV mode child
            // 0 maps to real index 1 and key 0.
            int realIndex = getRealPosition(i);
            int[] location = new int[2];
            View iv_gift = micro.findViewById(R.id.micro_layout);
            // Centres on the inner micro_layout when the seat has one, otherwise on the whole seat
            // view.
            View v = null != iv_gift ? iv_gift : micro;
            v.getLocationInWindow(location);
            // Top-left corner of an 80dp gift box centred on the seat, in window coordinates less
            // the status bar. A seat at x=300 with width 200 and giftWidth 240 gives 300 + 100 -
            // 120 = 280.
            int pointX = location[0] + v.getWidth() / 2 - giftWidth / 2;
            int pointY = location[1] + v.getHeight() / 2 - giftHeight / 2 - statusBarHeight;
            int faceSize = getFaceSize(i);
            // Only the first child with a given key gets a face view; a repeated key only updates
            // its point.
            if (points.get(realIndex - 1) == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(faceSize, faceSize);
                v.getLocationInWindow(location);
                int[] containerLocation = new int[2];
                //使用getLocationInWindow获取faceview布局的位置
                this.getLocationInWindow(containerLocation);
                // Margins are relative to this layout, so its own window position is subtracted. A
                // seat at x=300 with width 200, container x=0 and faceSize 220 gives 300 - 0 + 100
                // - 110 = 290.
                layoutParams.leftMargin = location[0] - containerLocation[0] + v.getWidth() / 2 - faceSize / 2;
                layoutParams.topMargin = location[1] - containerLocation[1] + v.getHeight() / 2 - faceSize / 2;
                ImageView faceImageView = new ImageView(mContext);
                faceImageView.setLayoutParams(layoutParams);
                points.put(realIndex - 1, faceImageView);
                addView(faceImageView);
            }
            micPoints.put(realIndex - 1, new Point(pointX, pointY));
        }
        // The published map uses the same keys as the overlay maps.
        AvRoomDataManager.get().mMicPointMap = micPoints;
        return points;
    }

    /**
     * 获取实际位置 KTV下与Mic位置不一致
     *
     * @param position adapter position
     */
    protected int getRealPosition(int position) {
        // Only non-CP KTV seats are reordered, through realPositions (adapter position to real
        // seat index). The table has nine entries, so at most nine children are expected here.
        if (isKtvMode && !AvRoomDataManager.get().isCpRoom()) {
            return realPositions[position];
        } else {
            return position;
        }
    }


    public BaseMicAdapter getAdapter() {
        return (BaseMicAdapter) recyclerView.getAdapter();
    }

    protected int getFaceSize(int position) {
        int faceSize;
        if (isKtvMode) {
            // The size depends on isKtvMode alone, even in a CP room. Child 4 in KTV mode and
            // child 0 otherwise get the larger size.
            faceSize = position == 4 ? 55 : 45;
        } else {
            faceSize = position == 0 ? 65 : 55;
        }
        // Scaled by 4/3 in integer arithmetic before the dp conversion: 55 gives 73dp, 45 gives
        // 60dp, 65 gives 86dp.
        return DensityUtil.dp2px(mContext, faceSize * 4 / 3);
    }

    protected int getWavePosition(int position) {
        int micPosIndex = position;
        if (isKtvMode && !AvRoomDataManager.get().isCpRoom()) {
            // Inverse of getRealPosition: finds the adapter position holding this real seat index
            // (3 gives 5). An index not in the table is returned unchanged.
            for (int j = 0; j < realPositions.length; j++) {
                if (position == realPositions[j]) {
                    micPosIndex = j;
                    break;
                }
            }
        }
        return micPosIndex;
    }

    /**
     * 清空KTV和麦序视图
     */
    public void closeKtvMode() {
        // Cleared before bindAdapter so the delayed rebuild uses the normal seat order.
        isKtvMode = false;
        mBinding.setKtvVisible(false);
        ktvView.setVisibility(GONE);
        if (AvRoomDataManager.get().isCpRoom()) {
            bindAdapter(new CpMicAdapter(mContext));
        } else {
            bindAdapter(new RoomMicAdapter(mContext));
        }
        RtcEngineManager.get().closeKtvModel();
    }

    public void openKtvMode() {
        // Set before binding so the KtvMicAdapter's delayed rebuild uses the KTV seat order.
        isKtvMode = true;
        mBinding.setKtvVisible(true);
        ktvView.setVisibility(VISIBLE);
        ktvView.refreshCloseButton();
        // A CP room keeps its adapter in KTV mode, so only its overlays are rebuilt.
        if (!AvRoomDataManager.get().isCpRoom()) {
            bindAdapter(new KtvMicAdapter(mContext));
        } else {
            resetPoint();
        }
        // The RTC engine is asked to open KTV only when it reports that KTV is not already open.
        if (!RtcEngineManager.get().isOpenKtv()) {
            RtcEngineManager.get().openKtvModel();
        }
    }
}
