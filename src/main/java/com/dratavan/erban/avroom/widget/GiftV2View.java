/*
 * Draws the room's flying gift, magic, send-love and monster-attack animations as an overlay laid
 * over the mic seats, whose positions come from AvRoomDataManager.mMicPointMap. Each flying icon
 * is an SVGAImageView borrowed from a weakly bound pool. The pool places it by margins at the
 * start point, moves it with translation animators, and takes it back when the animator ends or
 * its SVGA playback finishes. Gift batches whose total gold price reaches 520 post a delayed
 * GiftHandler message (what 0) that feeds giftEffectQueue; GiftEffectView plays those one at a
 * time and calls onFinished to pull the next. Magic explode effects wait in magicQueue, where the
 * head is the one playing in magicExplodeView, and each finish posts the next (what 1). Parsed
 * SVGA entities are cached by URL, and release(), run on detach, clears the queues, the pending
 * handler messages and the pool.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftEffectInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.data.SendLoveBean;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.ObjectPool;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Overlay that also listens to its own GiftEffectView, so finished high-value effects can hand
 * over to the next queued one through onFinished.
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.GiftEffectListener {
    private static final String TAG = GiftV2View.class.getSimpleName();

    private Context context;
    /**
     * Pool of flying icon views that reaches its host only through a WeakReference, so a pooled
     * view or pending callback does not keep a detached GiftV2View alive. Each borrow method
     * returns null once the host has been collected.
     */
    private static class SvgaImageViewPool extends ObjectPool<SVGAImageView> {
        private WeakReference<GiftV2View> viewRef;

        SvgaImageViewPool(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Puts a reused view back to a neutral, hidden state: no drawable, no callback, no
         * translation, scale 1 and alpha 1. Without this, a view reused after a magic flight would
         * start at the previous 1.5x scale and end offset. Returns the same view so callers can
         * chain it.
         */
        private SVGAImageView resetView(SVGAImageView view) {
            view.setBackground(null);
            view.setImageDrawable(null);
            view.clearAnimation();
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setAlpha(1f);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setClearsAfterDetached(true);
            view.setCallback(null);
            view.setVisibility(View.GONE);
            return view;
        }

        /**
         * Positions the view by its layout margins, so every later translation is relative to
         * startPoint. It inserts at index 0 so the icon draws beneath the children inflated from
         * the layout.
         */
        SVGAImageView obtainView(Point startPoint) {
            GiftV2View giftV2View = viewRef.get();
            if (giftV2View == null) {
                return null;
            }
            SVGAImageView imageView = borrowObject();
            resetView(imageView);
            LayoutParams params = new LayoutParams(giftV2View.itemWidth, giftV2View.itemHeight);
            imageView.setLayoutParams(params);
            // The margins are set after setLayoutParams. This still takes effect because the view
            // holds this same params object, and the values apply on the next layout pass.
            params.leftMargin = startPoint.x;
            params.topMargin = startPoint.y;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A view that returnObject did not detach is still a child here. Adding it a second
            // time would make ViewGroup throw because it already has a parent, hence the check.
            if (giftV2View.indexOfChild(imageView) == -1) {
                giftV2View.addView(imageView, 0);
            }
            imageView.setVisibility(View.VISIBLE);
            return imageView;
        }

        @Override
        protected SVGAImageView createObject() {
            GiftV2View giftV2View = viewRef.get();
            if (giftV2View == null) {
                return null;
            }
            return new SVGAImageView(giftV2View.context);
        }

        @Override
        public void returnObject(SVGAImageView obj) {
            GiftV2View view = viewRef.get();
            if (view == null || obj == null) {
                return;
            }
            int index = view.indexOfChild(obj);
            if (index >= 0 && obj.isAttachedToWindow() && !view.released) {
                Log.e(TAG, ", stopAgain: " + view.getChildCount());
                if (view.context instanceof Activity) {
                    if (((Activity) view.context).hasWindowFocus()) {
                        view.removeViewAt(index);
                    }
                }
            }
            Log.e(TAG, "returnObject: " + view.released);
            Log.e(TAG, "parent svga image view count: " + (view.getChildCount() - 2));

            resetView(obj);
            super.returnObject(obj);
        }

        /**
         * Variant used by animateMagic. It starts the view at 1.5x scale and appends it at the end
         * of the child list, so the magic path animation draws above the other children.
         */
        SVGAImageView obtainScaledView(Point startPoint) {
            GiftV2View giftV2View = viewRef.get();
            if (giftV2View == null) {
                return null;
            }
            SVGAImageView imageView = borrowObject();
            resetView(imageView);
            LayoutParams params = new LayoutParams(giftV2View.itemWidth, giftV2View.itemHeight);
            imageView.setLayoutParams(params);
            params.leftMargin = startPoint.x;
            params.topMargin = startPoint.y;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setScaleX(1.5f);
            imageView.setScaleY(1.5f);
            if (giftV2View.indexOfChild(imageView) == -1) {
                giftV2View.addView(imageView);
            }
            imageView.setVisibility(View.VISIBLE);
            return imageView;
        }
    }

    /**
     * Parsed SVGA animations keyed by their URL. putCachedSvga fills it after a successful parse,
     * and loadSvga reads it so a repeated magic or explode URL skips the download and parse.
     */
    private HashMap<String, SVGAVideoEntity> svgaCache;
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        release();

        System.out.println(TAG + "onDetachedFromWindow: " + released);
    }

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Height in pixels (80dp) of every flying icon; also used to centre the icon on the screen
     * midpoint.
     */
    private int itemHeight;

    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Owner of every transient flying view; it is created last in initView because it needs the
     * fully built host.
     */
    private SvgaImageViewPool svgaPool;

    /**
     * Handler that serializes the delayed high-value gift effects (what 0) and the magic explode
     * chain (what 1).
     */
    private GiftHandler handler;
    /**
     * Screen size in pixels, read once in initView and used only for default start points when the
     * sender has no mic seat.
     */
    private int screenHeight;


    private int screenWidth;
    /**
     * magic explode effect
     */
    private SVGAImageView magicExplodeView;
    /**
     * Pending explode effects. The head entry is the one playing or about to play, and it is
     * removed only when its explode finishes or is skipped, after which the next head is posted.
     */
    private List<MagicReceivedInfo> magicQueue;
    /**
     * Holds only the effects waiting behind the one GiftEffectView is playing; an effect that can
     * start at once is removed as soon as it is added.
     */
    private List<GiftEffectInfo> giftEffectQueue;
    /**
     * gift effect
     */
    private GiftEffectView giftEffectView;
    /**
     * Scale curve shared by the 3200 ms gift and love flights. It pops to 1.3x at 10% (320 ms),
     * settles to 1x by 20%, grows to 2x at 50% and holds until 80%, then shrinks back to 1x on
     * arrival.
     */
    private Keyframe[] scaleKeyframes;
    /**
     * Leading translation keyframes, all zero at fractions 0, .2 and .3. They keep the icon in
     * place for the first 960 ms while the scale pop plays, and the X and Y holders share them.
     */
    private Keyframe[] moveKeyframes;
    private int itemWidth;
    private SVGAParser svgaParser;

    /**
     * Returns a pooled view to the pool when its one-shot SVGA playback finishes or is paused,
     * stopping the animation and clearing it first. With the one-argument constructor svgaImage
     * stays null, so both hooks do nothing unless a subclass overrides them, as the explode chain
     * does.
     */
    private static class SvgaCallback implements SVGACallback {
        private WeakReference<GiftV2View> viewRef;

        SvgaCallback(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }

        SvgaCallback(GiftV2View view, SVGAImageView imageView) {
            this.viewRef = new WeakReference<>(view);
            this.svgaImage = imageView;
        }

        /**
         * The pooled view this callback recycles. Null means the callback recycles nothing.
         */
        private SVGAImageView svgaImage;

        @Override
        public void onStep(int frame, double percentage) {

        }

        @Override
        public void onRepeat() {
        }

        @Override
        public void onPause() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            if (svgaImage == null) {
                return;
            }
            svgaImage.stopAnimation(true);
            view.svgaPool.returnObject(svgaImage);
        }

        @Override
        public void onFinished() {
            GiftV2View view = viewRef.get();
            if (view == null) {
                return;
            }
            if (svgaImage == null) {
                return;
            }
            svgaImage.stopAnimation(true);
            view.svgaPool.returnObject(svgaImage);
        }
    }

    /**
     * Monster attacks currently flying or waiting for their delayed start, keyed by sequence. A
     * duplicate sequence replaces the earlier entry. The map's size throttles new starts.
     */
    private volatile Hashtable<Integer, MonsterAttackInfo> monsterAttackMap = new Hashtable<>();

    private boolean released = false;
    /**
     * The released flag is set first so that any returnObject triggered afterwards leaves children
     * attached instead of calling removeViewAt. The pool is shut down last, after the effects and
     * handler messages that could borrow from it are gone.
     */
    public void release() {
        released = true;
        // 清除动画
        giftEffectQueue.clear();
        giftEffectView.cancelSlideOut();
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        magicExplodeView.stopAnimation();
        magicExplodeView.clearAnimation();
        svgaPool.shutdown();
    }

    /**
     * Drops the head of magicQueue and posts the next explode, if any.
     */
    private void playNextExplode() {
        magicQueue.remove(0);
        if (magicQueue.size() > 0) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = magicQueue.get(0);
            handler.sendMessage(message);
        }
    }

    /**
     * Wraps a single magic in a list so it takes the same path and explode queueing as a
     * multi-target message.
     */
    public void showMagic(MagicReceivedInfo magic) {
        List<MagicReceivedInfo> receivedInfos = new ArrayList<>();
        receivedInfos.add(magic);
        showMagicList(receivedInfos);
    }

    /**
     * Fans one message out into one entry per target uid, each carrying the same explode flag.
     * Example: three targets with the explode flag set give three path flights, but showMagicList
     * queues only the first flagged entry, so the explode plays once for the message.
     */
    public void showMultiMagic(MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null) {
            setVisibility(VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();
            List<MagicReceivedInfo> receivedInfos = new ArrayList<>();
            for (Long targetUid : targetUids) {
                MagicReceivedInfo magicReceivedInfo = new MagicReceivedInfo();
                magicReceivedInfo.setUid(multiMagicReceivedInfo.getUid());
                magicReceivedInfo.setNumber(multiMagicReceivedInfo.getNumber());
                magicReceivedInfo.setTargetUid(targetUid);
                magicReceivedInfo.setNick(multiMagicReceivedInfo.getNick());
                magicReceivedInfo.setMagicId(multiMagicReceivedInfo.getMagicId());
                magicReceivedInfo.setAvatar(multiMagicReceivedInfo.getAvatar());
                magicReceivedInfo.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                magicReceivedInfo.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                magicReceivedInfo.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                magicReceivedInfo.setPosition(multiMagicReceivedInfo.getPosition());
                magicReceivedInfo.setGiftValueVos(multiMagicReceivedInfo.getGiftValueVos());
                magicReceivedInfo.setCurrentTime(multiMagicReceivedInfo.getCurrentTime());
                receivedInfos.add(magicReceivedInfo);
            }
            showMagicList(receivedInfos);
        }
    }

    /**
     * Starts a path flight for every entry at once. Only the first entry flagged for an explode is
     * queued, and nothing is shown when room gift effects are off or no room is current.
     */
    private void showMagicList(List<MagicReceivedInfo> magics) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (magics.size() > 0) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                boolean needShowExplodeEffect = false;
                MagicReceivedInfo explodeEffectMagic = null;
                for (MagicReceivedInfo magic : magics) {
                    if (magic.isNeedShowExplodeEffect()) {
                        needShowExplodeEffect = true;
                        explodeEffectMagic = magic;
                        break;
                    }
                }

                for (int i = 0; i < magics.size(); i++) {
                    MagicReceivedInfo magicReceivedInfo = magics.get(i);
                    SparseArray<Point> micViewPoint = AvRoomDataManager.get().mMicPointMap;
                    // A uid that maps to a seat missing from the point map gives a null point. A
                    // null start becomes the bottom-right corner in animateMagic, and a null end
                    // becomes the top centre (half screen width, 35dp).
                    int fromPosition = AvRoomDataManager.get().getMicPosition(magicReceivedInfo.getUid());
                    int toPosition = AvRoomDataManager.get().getMicPosition(magicReceivedInfo.getTargetUid());
                    if (micViewPoint == null) {
                        LogUtil.print("magic micViewPoint is null");
                    } else {
                        Point startPoint = micViewPoint.get(fromPosition);
                        Point endPoint = micViewPoint.get(toPosition);
                        if (endPoint == null) {
                            endPoint = new Point(DensityUtil.getScreenWidth(context) / 2, DensityUtil.dip2px(context, 35));
                        }
                        animateMagic(startPoint, endPoint, magicReceivedInfo);
                    }
                }
                if (needShowExplodeEffect) {
                    boolean canAdd = magicQueue.add(explodeEffectMagic);
                    if (canAdd) {
                        // Posts only when this entry is alone in the queue and nothing is
                        // exploding. If others are ahead, the onFinished of the playing explode
                        // posts the next head, and posting here as well would play an entry twice.
                        if (magicQueue.size() == 1 && !magicExplodeView.isAnimating()) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = magicQueue.get(0);

                            handler.sendMessage(message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs its messages on the Looper of the thread that built the view, so queue changes and view
     * updates stay on that thread. The weak reference lets a pending message outlive the view
     * without holding it.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftV2View> viewRef; // 给Handler增加一个弱引用

        GiftHandler(GiftV2View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            GiftV2View giftV2View = this.viewRef.get();
            if (giftV2View == null) {
                return;
            }
            // The view's context must be an Activity, since it is cast here. Messages that arrive
            // after that Activity is destroyed are dropped.
            Activity activity = (Activity) giftV2View.context;
            if (activity == null || activity.isDestroyed()) {
                return;
            }


            switch (msg.what) {
                case 0:
                    GiftEffectInfo giftEffectInfo = ((GiftEffectInfo) msg.obj);
                    if (giftEffectInfo != null) {
                        giftV2View.enqueueGiftEffect(giftEffectInfo);
                    }
                    break;
                case 1:
                    if (msg.obj == null) {
                        return;
                    }
                    MagicReceivedInfo explodeEffectMagic = (MagicReceivedInfo) msg.obj;
                    // The explode URL carried in the message takes priority, and the MagicModel
                    // catalog entry is the fallback; an empty result skips to the next entry.
                    final String explodeUrl = giftV2View.resolveExplodeAnim(explodeEffectMagic.getMagicId(), explodeEffectMagic.getExplodeAnim());
                    if (TextUtils.isEmpty(explodeUrl)) {
                        giftV2View.playNextExplode();
                        return;
                    }

                    // On a cache hit loadSvga calls onComplete synchronously inside this
                    // handleMessage. Otherwise the parser calls back later.
                    giftV2View.loadSvga(explodeUrl, new SvgaParseCallback() {
                        @Override
                        public void onComplete(SVGAVideoEntity videoItem) {
                            GiftV2View giftV2View = viewRef.get();
                            if (giftV2View == null) {
                                return;
                            }
                            giftV2View.putCachedSvga(explodeUrl, videoItem);

                            SVGAImageView explodeView = giftV2View.magicExplodeView;
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            explodeView.setLoops(1);
                            explodeView.setImageDrawable(drawable);
                            explodeView.setClearsAfterDetached(true);
                            explodeView.startAnimation();

                            // The override replaces the base onFinished, because magicExplodeView
                            // is a fixed layout child that must not go to the pool. It removes the
                            // finished head and posts the next, which keeps the queue advancing
                            // one explode at a time.
                            explodeView.setCallback(new SvgaCallback(giftV2View) {
                                @Override
                                public void onFinished() {
                                    GiftV2View giftV2View = GiftHandler.this.viewRef.get();
                                    if (giftV2View == null) {
                                        return;
                                    }
                                    giftV2View.magicQueue.remove(0);
                                    if (giftV2View.magicQueue.size() > 0) {
                                        Message message = Message.obtain();
                                        message.what = 1;
                                        message.obj = giftV2View.magicQueue.get(0);

                                        GiftV2View.GiftHandler.this.sendMessage(message);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            GiftV2View giftV2View = viewRef.get();
                            if (giftV2View != null) {
                                giftV2View.playNextExplode();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Do-nothing base for SVGAParser.ParseCompletion, so anonymous subclasses override only the
     * outcome they care about; calling super in an override has no effect.
     */
    private static class SvgaParseCallback implements SVGAParser.ParseCompletion {

        @Override
        public void onComplete(SVGAVideoEntity videoItem) {

        }

        @Override
        public void onError() {

        }
    }

    /**
     * The order matters: the layout is inflated before the findViewById calls, and both queues
     * exist before this is registered as the effect listener, which can call onFinished. The
     * handler and the pool are built last.
     */
    private void initView(Context context) {
        this.context = context;
        svgaParser = new SVGAParser(context);

        svgaCache = new HashMap<>(20);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        DensityUtil.dip2px(context, 90);
        itemWidth = DensityUtil.dip2px(context, 80);
        itemHeight = DensityUtil.dip2px(context, 80);
        // Keyframe fractions must be in ascending order, and each array is built in that order.
        scaleKeyframes = new Keyframe[7];
        int index = 0;
        scaleKeyframes[index++] = Keyframe.ofFloat(0f, 1f);
        scaleKeyframes[index++] = Keyframe.ofFloat(.1f, 1.3f);
        scaleKeyframes[index++] = Keyframe.ofFloat(.2f, 1f);
        scaleKeyframes[index++] = Keyframe.ofFloat(.3f, 1f);
        scaleKeyframes[index++] = Keyframe.ofFloat(.5f, 2f);
        scaleKeyframes[index++] = Keyframe.ofFloat(.8f, 2f);
        scaleKeyframes[index++] = Keyframe.ofFloat(1f, 1f);

        moveKeyframes = new Keyframe[3];
        index = 0;
        moveKeyframes[index++] = Keyframe.ofFloat(0, 0);
        moveKeyframes[index++] = Keyframe.ofFloat(.2f, 0);
        moveKeyframes[index++] = Keyframe.ofFloat(.3f, 0);

        giftEffectQueue = new ArrayList<>();
        magicQueue = new ArrayList<>();
        giftEffectView = findViewById(R.id.gift_effect_view);
        magicExplodeView = findViewById(R.id.magic_explode_view);
        giftEffectView.setGiftEffectListener(this);
        handler = new GiftHandler(this);
        svgaPool = new SvgaImageViewPool(this);
    }

    /**
     * Called by GiftEffectView when an effect ends. It starts the oldest waiting effect; with
     * nothing queued, the effect view stays idle until enqueueGiftEffect.
     */
    @Override
    public void onFinished() {
        if (giftEffectQueue != null && giftEffectQueue.size() > 0) {
            giftEffectView.showStaticGift(giftEffectQueue.get(0));
            giftEffectQueue.remove(0);
        }
    }

    /**
     * Appends, then starts and removes the head at once if the effect view is idle. An effect that
     * arrives during playback waits for onFinished.
     */
    private void enqueueGiftEffect(GiftEffectInfo giftEffectInfo) {
        giftEffectQueue.add(giftEffectInfo);
        if (!giftEffectView.isPlaying()) {
            giftEffectView.showStaticGift(giftEffectQueue.get(0));
            giftEffectQueue.remove(0);
        }
    }

    /**
     * Three-phase flight over 3200 ms. The icon pops in place (0 to 30%), travels so its centre
     * reaches the screen centre by 50% and holds there at 2x until 80%, then lands at toPoint at
     * 100%. All offsets are relative to fromPoint because the view was placed there by margins.
     */
    private void animateGift(Point fromPoint, Point toPoint, GiftReceiveInfo giftReceiveInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (giftReceiveInfo == null) {
            return;
        }
        // Prefers the gift stored as ManHe over the plain gift. For ManHe messages the builders
        // store the sent gift there and the resolved received gift in getGift, so the sent gift's
        // image is the one that flies.
        GiftInfo giftInfo = giftReceiveInfo.getManHeGift();
        if (giftInfo == null) {
            giftInfo = giftReceiveInfo.getGift();
        }
        if (giftInfo == null) {
            return;
        }
        Point center = new Point();
        center.x = context.getResources().getDisplayMetrics().widthPixels / 2;
        center.y = context.getResources().getDisplayMetrics().heightPixels / 2;

        // A sender who has no mic seat starts horizontally centred, 25dp below the top.
        if (fromPoint == null) {
            fromPoint = new Point(screenWidth / 2 - itemWidth / 2, DensityUtil.dip2px(context, 25));
        }
        SVGAImageView giftImage = svgaPool.obtainView(fromPoint);
        ImageLoader.loadNoAnimate(context, giftInfo.getGiftUrl(), giftImage);

        // Example: a 1080x1920 screen, itemWidth 240 px and fromPoint (100, 300) give an X offset
        // of 540 - 100 - 120 = 320. The left edge then sits at 420, which centres the 240 px icon
        // on x = 540.
        Keyframe keyframe1 = Keyframe.ofFloat(.5f, center.x - fromPoint.x - itemWidth / 2);
        Keyframe keyframe2 = Keyframe.ofFloat(.8f, center.x - fromPoint.x - itemWidth / 2);
        Keyframe keyframe3 = Keyframe.ofFloat(1f, toPoint.x - fromPoint.x);

        Keyframe keyframe4 = Keyframe.ofFloat(.5f, center.y - fromPoint.y - itemHeight / 2);
        Keyframe keyframe5 = Keyframe.ofFloat(.8f, center.y - fromPoint.y - itemHeight / 2);
        Keyframe keyframe6 = Keyframe.ofFloat(1f, toPoint.y - fromPoint.y);

        Keyframe[] keyframes = new Keyframe[6];
        keyframes[0] = moveKeyframes[0];
        keyframes[1] = moveKeyframes[1];
        keyframes[2] = moveKeyframes[2];
        keyframes[3] = keyframe1;
        keyframes[4] = keyframe2;
        keyframes[5] = keyframe3;
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", keyframes);

        Keyframe[] keyframes2 = new Keyframe[6];
        keyframes2[0] = moveKeyframes[0];
        keyframes2[1] = moveKeyframes[1];
        keyframes2[2] = moveKeyframes[2];
        keyframes2[3] = keyframe4;
        keyframes2[4] = keyframe5;
        keyframes2[5] = keyframe6;
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", keyframes2);

        PropertyValuesHolder pvhZoomX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKeyframes);
        PropertyValuesHolder pvhZoomY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKeyframes);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(giftImage, pvhZoomX, pvhZoomY, pvhY, pvhX);
        objectAnimator.setDuration(3200);
        objectAnimator.start();

        // The end callback comes on a later frame, so a listener added after start() still returns
        // the view to the pool.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaPool.returnObject(giftImage);
            }
        });
    }

    /**
     * Serves a cached entity synchronously. Otherwise it hands the URL to SVGAParser, which
     * completes asynchronously. A malformed URL throws before decoding starts; the exception is
     * printed, and in that case neither callback is called.
     */
    private void loadSvga(final String url,
                          final SvgaParseCallback callback) {
        try {
            SVGAVideoEntity svgaVideoEntity = getCachedSvga(url);
            if (svgaVideoEntity != null) {
                System.out.println(TAG + ", 用缓存！");
                callback.onComplete(svgaVideoEntity);
            } else {
                System.out.println(TAG + ", 用io！");
                URL svgaUrl = new URL(url);
                svgaParser
                        .decodeFromURL(svgaUrl, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a quadratic Bezier in translation space from (0,0) to the target offset. The control
     * point sits halfway across in x, and its y lies above the start by the mean of both y values
     * plus a random 0 to 199 px. Example: from (900,1700) to (500,300) with random 50 gives offset
     * (-400,-1400) and control (-200,-1050).
     */
    private Path createFlightPath(Point fromPoint, Point toPoint, boolean isMagicOne) { // 向量控制偏移
        Point offset = new Point(toPoint.x - fromPoint.x, toPoint.y - fromPoint.y);
        Point control = new Point((int) (offset.x / 2f), -(fromPoint.y + toPoint.y) / 2 - new Random().nextInt(200));

        Path path = new Path();
        // 定义路径的起点
        path.moveTo(0, 0);
        // The endpoint jitter of up to ±49 px uses one random sign for both axes, so it moves the
        // landing spot along a diagonal. Position-one magic gets no jitter.
        boolean isUp = new Random().nextFloat() > .5f;

        int offsetInt = new Random().nextInt(50);
        if (!isUp) {
            offsetInt = - offsetInt;
        }
        if (isMagicOne) {
            offsetInt = 0;
        }
        // 定义路径的终点
        path.quadTo(control.x, control.y, offset.x + offsetInt, offset.y + offsetInt);
        return path;
    }

    /**
     * The message's own URL wins. Otherwise the catalog value is used, which may itself be empty,
     * and an unknown magic gives "".
     */
    private String resolvePathAnim(int magicId, String pathAnim) {
        if (!TextUtils.isEmpty(pathAnim)) {
            return pathAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getPathAnim();
    }

    private String resolveExplodeAnim(int magicId, String explodeAnim) {
        if (!TextUtils.isEmpty(explodeAnim)) {
            return explodeAnim;
        }
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return "";
        }
        return magicInfo.getExplodeAnim();
    }

    /**
     * The catalog's position setting takes priority. The message's position is consulted only when
     * the magic id is not in the catalog.
     */
    private boolean isPositionOneMagic(MagicReceivedInfo magicReceivedInfo) {
        int magicId = magicReceivedInfo.getMagicId();
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicId);
        if (magicInfo == null) {
            return 1 == magicReceivedInfo.getPosition();
        }
        return magicInfo.getPosition() == 1;
    }

    /**
     * Loading the path animation and the 1 s flight start together. The flight moves the pooled
     * view whether or not the SVGA has loaded yet; on success the SVGA plays once and its callback
     * returns the view.
     */
    private void animateMagic(Point fromPoint, Point magicViewPoint, MagicReceivedInfo magicReceivedInfo) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }
        if (fromPoint == null) {
            // A sender with no mic seat flies from the bottom-right corner, 50dp above the
            // screen's bottom edge.
            fromPoint = new Point(screenWidth - itemWidth, screenHeight - DensityUtil.dip2px(context, 50));
        }
        final SVGAImageView svgaView = svgaPool.obtainScaledView(fromPoint);

        int magicId = magicReceivedInfo.getMagicId();
        final String pathUrl = resolvePathAnim(magicId, magicReceivedInfo.getPathAnim());
        // With no path animation URL there is nothing to show, so the borrowed view goes straight
        // back and no flight is started.
        if (TextUtils.isEmpty(pathUrl)) {
            svgaPool.returnObject(svgaView);
            return;
        }

        loadSvga(pathUrl, new SvgaParseCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                putCachedSvga(pathUrl, videoItem);

                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaView.setLoops(1);
                svgaView.setImageDrawable(drawable);
                svgaView.setClearsAfterDetached(true);
                svgaView.startAnimation();
                // Passing svgaView lets the callback put this exact view back into the pool when
                // the one-shot playback finishes.
                svgaView.setCallback(new SvgaCallback(GiftV2View.this, svgaView));
            }

            @Override
            public void onError() {
                super.onError();
                svgaPool.returnObject(svgaView);
            }
        });

        Path path = createFlightPath(fromPoint, magicViewPoint, isPositionOneMagic(magicReceivedInfo));

        ValueAnimator objectAnimator;
        // ObjectAnimator.ofFloat with two properties and a Path needs API 21. Older devices
        // instead map the animated fraction to a distance along the path on each frame and read
        // the point there with PathMeasure.
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            objectAnimator = ObjectAnimator.ofFloat(0, 1);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                // Reused output buffer for getPosTan, written on every frame by the update
                // listener.
                float[] position = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = animation.getAnimatedFraction();
                    PathMeasure measure = new PathMeasure(path, false);
                    measure.getPosTan(measure.getLength() * p, position, null);

                    svgaView.setTranslationX(position[0]);
                    svgaView.setTranslationY(position[1]);
                }
            });
        } else {
            // On API 21+ the animator reads x and y straight from the path into the two
            // translation properties.
            objectAnimator = ObjectAnimator.ofFloat(svgaView, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        objectAnimator.setDuration(1000);
        objectAnimator.start();

    }

    /**
     * @param receivers
     * @param multiGiftReceiveInfo
     * @param isMH                 是否为 ManHe 礼物（consumeType == 4）
     * @return
     */
    private List<GiftReceiveInfo> buildReceiveInfos(List<GiftReceiver> receivers,
                                                    GiftMultiReceiverInfo multiGiftReceiveInfo,
                                                    boolean isMH) {
        // Builds one entry per receiver, and every entry shares the same receivers list. For
        // ManHe, each receiver's own received gift is looked up; a receiver missing from the cache
        // is logged and skipped, and each one found is animated on its own with receiveType 1.
        // Callers show the returned list only for non-ManHe gifts.
        List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
        for (GiftReceiver giftReceiver : receivers) {
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
            giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
            giftReceiveInfo.setTargetUid(giftReceiver.getUid());
            giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
            giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
            giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
            giftReceiveInfo.setTargetUsers(receivers);
            giftReceiveInfo.setMsg(multiGiftReceiveInfo.getMsg());
            GiftInfo giftInfo = null;
            if (isMH) {
                giftInfo = GiftModel.get().findManHeGiftInfoById(giftReceiver.getReceiveGiftId());
                if (giftInfo == null) {
                    AbsNimLog.e("GiftRequest", "resolveMultiGiftMsg-" + giftReceiver.getReceiveGiftId() + "-cache-null");
                    continue;
                }
                // For ManHe the sent gift is stored as ManHe and the received gift becomes
                // getGift, which is what animateGift and showGiftReceives read.
                giftReceiveInfo.setManHeGift(multiGiftReceiveInfo.getGift());
            }
            if (giftInfo == null) {
                giftInfo = multiGiftReceiveInfo.getGift();
            }
            giftReceiveInfo.setGift(giftInfo);
            // This overwrites the message's gift id with the resolved gift's id. For ManHe that is
            // the received gift, which showGiftReceives uses to look up the image and price.
            giftReceiveInfo.setGiftId(giftInfo.getGiftId());
            giftReceiveInfo.setGiftValueVos(multiGiftReceiveInfo.getGiftValueVos());
            giftReceiveInfo.setCurrentTime(multiGiftReceiveInfo.getCurrentTime());
            giftReceiveInfos.add(giftReceiveInfo);
            if (isMH) {
                giftReceiveInfo.setTargetAvatar(giftReceiver.getAvatar());
                giftReceiveInfo.setTargetNick(giftReceiver.getNick());
                List<GiftReceiveInfo> giftReceiveInfos2 = new ArrayList<>();
                giftReceiveInfos2.add(giftReceiveInfo);
                showGiftReceives(giftReceiveInfos2, 1);
            }
        }
        return giftReceiveInfos;
    }

    /**
     * Accepts two shapes of message. With target users it goes through buildReceiveInfos; without
     * them it builds entries from the bare target uid list. Non-ManHe entries are shown together
     * with receiveType 3, and ManHe ones are shown per receiver as they are built.
     */
    public void showMultiGiftReceive(MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            boolean isMH = false;
            GiftInfo gift = multiGiftReceiveInfo.getGift();
            if (gift != null) {
                int consumeType = gift.getConsumeType();
                isMH = consumeType == 4;
            }
            setVisibility(VISIBLE);
            List<Long> ids = multiGiftReceiveInfo.getTargetUids();
            List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            if (multiGiftReceiveInfo.getTargetUsers() != null && multiGiftReceiveInfo.getTargetUsers().size() > 0) {
                giftReceiveInfos = buildReceiveInfos(multiGiftReceiveInfo.getTargetUsers(), multiGiftReceiveInfo, isMH);
            } else {
                for (long id : ids) {
                    GiftReceiveInfo targetInfo = new GiftReceiveInfo();
                    targetInfo.setUid(multiGiftReceiveInfo.getUid());
                    targetInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                    targetInfo.setTargetUid(id);
                    targetInfo.setNick(multiGiftReceiveInfo.getNick());
                    targetInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
                    targetInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
                    GiftInfo giftInfo = null;
                    if (isMH) {
                        int receiveGiftId = 0;
                        // A message without target users (null) has no box result either: skipped below.
                        for (GiftReceiver user : multiGiftReceiveInfo.getTargetUsers() == null
                                ? new ArrayList<GiftReceiver>() : multiGiftReceiveInfo.getTargetUsers()) {
                            // Matches the receiver by uid to get that person's received gift,
                            // avatar and nick. With no match, receiveGiftId stays 0 and giftInfo
                            // stays null, so the entry is skipped below.
                            if (user.getUid() == id) {
                                receiveGiftId = user.getReceiveGiftId();
                                giftInfo = GiftModel.get().findManHeGiftInfoById(user.getReceiveGiftId());
                                targetInfo.setTargetAvatar(user.getAvatar());
                                targetInfo.setTargetNick(user.getNick());
                                break;
                            }
                        }
                        if (giftInfo == null) {
                            AbsNimLog.e("GiftRequest", "before-1.4.2-onReceiveMultiGiftMsg-uid-receiveGiftId-null-" + receiveGiftId);
                            continue;
                        }
                        targetInfo.setManHeGift(multiGiftReceiveInfo.getGift());
                    }
                    if (giftInfo == null) {
                        giftInfo = multiGiftReceiveInfo.getGift();
                    }
                    targetInfo.setGift(giftInfo);
                    targetInfo.setGiftId(giftInfo.getGiftId());
                    targetInfo.setGiftValueVos(multiGiftReceiveInfo.getGiftValueVos());
                    targetInfo.setCurrentTime(multiGiftReceiveInfo.getCurrentTime());
                    giftReceiveInfos.add(targetInfo);
                    if (isMH) {
                        List<GiftReceiveInfo> giftReceiveInfos2 = new ArrayList<>();
                        giftReceiveInfos2.add(targetInfo);
                        showGiftReceives(giftReceiveInfos2, 1);
                    }
                }
            }
            if (!isMH) {
                showGiftReceives(giftReceiveInfos, 3);
            }
        }
    }

    /**
     * Target users are passed to buildReceiveInfos as given. Non-ManHe results are shown together
     * with receiveType 2, while ManHe receivers have already been animated one by one.
     */
    public void showMultiGift(GiftMultiReceiverInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            boolean isMH = false;
            GiftInfo gift = multiGiftReceiveInfo.getGift();
            if (gift != null) {
                int consumeType = gift.getConsumeType();
                isMH = consumeType == 4;
            }
            setVisibility(VISIBLE);
            List<GiftReceiver> targetUsers = multiGiftReceiveInfo.getTargetUsers();
            List<GiftReceiveInfo> giftReceiveInfos = buildReceiveInfos(targetUsers, multiGiftReceiveInfo, isMH);

            if (!isMH) {
                showGiftReceives(giftReceiveInfos, 2);
            }
        }
    }


    /**
     * Works on a clone, so the setGift and setGiftId changes here and in showGiftReceives do not
     * alter the caller's object. Any exception, such as a message without a gift, is printed and
     * nothing is shown.
     */
    public void showGift(GiftReceiveInfo receiveInfo) {
        try {
            GiftReceiveInfo infoCopy = (GiftReceiveInfo) receiveInfo.clone();

            GiftInfo receiveGift = infoCopy.getGift();
            final int consumeType = receiveGift.getConsumeType();
            // For ManHe the received content replaces the gift and the sent gift moves to the
            // ManHe slot. If the received gift is not in the cache the message is dropped.
            if (consumeType == 4) {
                GiftInfo manHeReceivedGift = GiftModel.get().findManHeGiftInfoById(infoCopy.getReceiveGiftId());
                if (manHeReceivedGift == null) {
                    AbsNimLog.e("GiftRequest", "onReceiveGiftMsg-receiveGift-null");
                    return;
                }
                infoCopy.setGift(manHeReceivedGift);
                infoCopy.setManHeGift(receiveGift);
                infoCopy.setGiftId(manHeReceivedGift.getGiftId());
            }
            List<GiftReceiveInfo> giftReceiveInfos = new ArrayList<>();
            giftReceiveInfos.add(infoCopy);
            showGiftReceives(giftReceiveInfos, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates every entry and adds up the gold price of the entries that flew. If the total
     * reaches 520, one effect built from the first entry is posted 200 ms later. receiveType 1
     * sends the receivers gathered here, with avatar and nick; other types send the first entry's
     * own target list.
     */
    private void showGiftReceives(List<GiftReceiveInfo> giftReceives, int receiveType) {
        if (giftReceives.size() > 0) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                boolean needShowHighValueEffect = false;
                List<GiftReceiver> targetUsers = new ArrayList<>();

                int giftTotalPrice = 0;
                for (int i = 0; i < giftReceives.size(); i++) {
                    GiftReceiveInfo giftReceiveInfo = giftReceives.get(i);
                    SparseArray<Point> micViewPoint = AvRoomDataManager.get().mMicPointMap;
                    // Image lookup order is the normal gift catalog by id, then the ManHe catalog,
                    // then the gift carried in the message. An entry that resolves to null ends
                    // the whole batch, including any effect.
                    GiftInfo receiveGift = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());
                    if (receiveGift == null || TextUtils.isEmpty(receiveGift.getGiftUrl())) {
                        receiveGift = GiftModel.get().findManHeGiftInfoById(giftReceiveInfo.getGiftId());
                    }
                    if (receiveGift == null || TextUtils.isEmpty(receiveGift.getGiftUrl())) {
                        receiveGift = giftReceiveInfo.getGift();
                    }
                    if (receiveGift == null) {
                        return;
                    }
                    int fromPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid());
                    int toPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getTargetUid());

                    // 离开模式下送给房主的礼物
                    if (roomInfo.isLeaveMode() && (giftReceiveInfo.getTargetUid() == roomInfo.getUid())) {
                        // The seat key -1 is looked up like any other; if the point map has no
                        // such key, the top-centre fallback below applies.
                        toPosition = -1;
                    }

                    if (micViewPoint == null) {
                        LogUtil.print("gift micViewPoint is null");
                    } else {
                        Point startPoint = micViewPoint.get(fromPosition);
                        Point endPoint = micViewPoint.get(toPosition);
                        if (endPoint == null) {
                            endPoint = new Point(DensityUtil.getScreenWidth(context) / 2, DensityUtil.dip2px(context, 35));
                        }
                        giftReceiveInfo.setGift(receiveGift);
                        animateGift(startPoint, endPoint, giftReceiveInfo);

                        // Only entries that were animated count toward the total. Example: a
                        // 100-gold gift times 3 sent to two seated receivers gives 600, which
                        // reaches 520 and queues an effect.
                        giftTotalPrice += receiveGift.getGoldPrice() * giftReceiveInfo.getGiftNum();

                        GiftReceiver giftReceiver = new GiftReceiver();
                        giftReceiver.setUid(giftReceiveInfo.getTargetUid());
                        giftReceiver.setAvatar(giftReceiveInfo.getTargetAvatar());
                        giftReceiver.setNick(giftReceiveInfo.getTargetNick());
                        targetUsers.add(giftReceiver);
                    }
                }
                if (giftTotalPrice >= 520) {
                    needShowHighValueEffect = true;
                }
                if (needShowHighValueEffect) {
                    Message message = Message.obtain();
                    message.what = 0;
                    // The sender, gift and count for the effect all come from the first entry, so
                    // a multi-receiver batch shows as one effect.
                    GiftReceiveInfo giftReceiveInfo = giftReceives.get(0);

                    GiftEffectInfo giftEffectInfo = new GiftEffectInfo();
                    giftEffectInfo.setUid(giftReceiveInfo.getUid());
                    giftEffectInfo.setNick(giftReceiveInfo.getNick());
                    giftEffectInfo.setAvatar(giftReceiveInfo.getAvatar());
                    giftEffectInfo.setGiftId(giftReceiveInfo.getGiftId());
                    giftEffectInfo.setGiftNum(giftReceiveInfo.getGiftNum());
                    giftEffectInfo.setGift(giftReceiveInfo.getGift());
                    giftEffectInfo.setMsg(giftReceiveInfo.getMsg());
                    if (receiveType == 1) {
                        giftEffectInfo.setTargetUsers(targetUsers);
                    } else {
                        giftEffectInfo.setTargetUsers(giftReceives.get(0).getTargetUsers());
                    }
                    giftEffectInfo.setGiftReceiveType(receiveType);
                    message.obj = giftEffectInfo;

                    // The effect is posted through the handler rather than queued here, which
                    // keeps queue changes in handleMessage and lets the flights start first;
                    // release drops it if it has not run.
                    handler.sendMessageDelayed(message, 200);
                }
            }
        }
    }

    private SVGAVideoEntity getCachedSvga(String url) {
        return svgaCache.get(url);
    }

    private void putCachedSvga(String url, SVGAVideoEntity svgaVideoEntity) {
        svgaCache.put(url, svgaVideoEntity);
    }


    public void showSendLove(SendLoveBean bean) {
        animateSendLove(bean);
    }

    /**
     * Same three-phase flight and scale curve as animateGift, but with a fixed love icon. It stops
     * silently when the point map is missing or either seat has no point.
     */
    private void animateSendLove(SendLoveBean bean) {
        SparseArray<Point> micViewPoint = AvRoomDataManager.get().mMicPointMap;
        if (micViewPoint == null) {
            return;
        }
        //找到要飞的Id
        int toPosition = AvRoomDataManager.get().getMicPosition(bean.getChooseUid());
        // Integer.MIN_VALUE from getMicPosition means the chosen uid has no seat, so the seat
        // number carried in the bean is used instead.
        if (toPosition == Integer.MIN_VALUE) {
            toPosition = bean.getChooseMic();
        }
        int fromPosition = bean.getStartMic();
        Point startPoint = micViewPoint.get(fromPosition);
        Point endPoint = micViewPoint.get(toPosition);
        if (startPoint == null || endPoint == null) {
            return;
        }


        Point center = new Point();
        center.x = context.getResources().getDisplayMetrics().widthPixels / 2;
        center.y = context.getResources().getDisplayMetrics().heightPixels / 2;

        // The host is alive while this runs, so the pool hands back a positioned, visible view and
        // does not return null.
        final SVGAImageView loveImage = svgaPool.obtainView(startPoint);
        loveImage.setImageResource(R.mipmap.icon_blind_date_send_love);


        Keyframe keyframe1 = Keyframe.ofFloat(.5f, center.x - startPoint.x - itemWidth / 2);
        Keyframe keyframe2 = Keyframe.ofFloat(.8f, center.x - startPoint.x - itemWidth / 2);
        Keyframe keyframe3 = Keyframe.ofFloat(1f, endPoint.x - startPoint.x);

        Keyframe keyframe4 = Keyframe.ofFloat(.5f, center.y - startPoint.y - itemHeight / 2);
        Keyframe keyframe5 = Keyframe.ofFloat(.8f, center.y - startPoint.y - itemHeight / 2);
        Keyframe keyframe6 = Keyframe.ofFloat(1f, endPoint.y - startPoint.y);

        Keyframe[] keyframes = new Keyframe[6];
        keyframes[0] = moveKeyframes[0];
        keyframes[1] = moveKeyframes[1];
        keyframes[2] = moveKeyframes[2];
        keyframes[3] = keyframe1;
        keyframes[4] = keyframe2;
        keyframes[5] = keyframe3;
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", keyframes);

        Keyframe[] keyframes2 = new Keyframe[6];
        keyframes2[0] = moveKeyframes[0];
        keyframes2[1] = moveKeyframes[1];
        keyframes2[2] = moveKeyframes[2];
        keyframes2[3] = keyframe4;
        keyframes2[4] = keyframe5;
        keyframes2[5] = keyframe6;
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", keyframes2);

        PropertyValuesHolder pvhZoomX = PropertyValuesHolder.ofKeyframe("scaleX", scaleKeyframes);
        PropertyValuesHolder pvhZoomY = PropertyValuesHolder.ofKeyframe("scaleY", scaleKeyframes);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(loveImage, pvhZoomX, pvhZoomY, pvhY, pvhX);

        objectAnimator.setDuration(3200);
        objectAnimator.start();
        LogUtil.print("正在绘制动画");
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaPool.returnObject(loveImage);
            }
        });
    }

    public void showMonsterAttack(MonsterAttackInfo monsterAttackInfo, View monsterView) {
        animateMonsterAttack(monsterAttackInfo, monsterView);
    }

    /**
     * The current user's attack flies from the bottom-right corner, and anyone else's from a
     * random x on the bottom edge. The target is the centre of monsterView in window coordinates,
     * less half the icon size. The 1 s flight follows a jittered Bezier path.
     */
    private void animateMonsterAttack(MonsterAttackInfo monsterAttackInfo, View monsterView) {
        Point fromPoint;
        // Objects.equals compares the two uids by value and tolerates null.
        if (Objects.equals(monsterAttackInfo.getUid(), AuthModel.get().getCurrentUid())) {
            fromPoint = new Point(screenWidth - itemWidth, screenHeight - DensityUtil.dip2px(context, 50));
        } else {
            //从屏幕底部的随机位置开始飞
            fromPoint = new Point(new Random().nextInt(screenWidth), screenHeight);
        }
        final SVGAImageView svgaImage = svgaPool.obtainView(fromPoint);
        // Kept hidden until the animator actually starts, so an attack held back by the 500 ms
        // throttle is not seen sitting at its start point.
        svgaImage.setVisibility(View.GONE);
        ImageLoader.loadNoAnimate(context, monsterAttackInfo.getMagicIcon(), svgaImage);

        int[] location = new int[2];
        monsterView.getLocationInWindow(location);

        int x = location[0] + monsterView.getWidth() / 2 - itemWidth / 2;
        int y = location[1] + monsterView.getHeight() / 2 - itemHeight / 2;

        Point endPoint = new Point(x, y);

        final Path path = createFlightPath(fromPoint, endPoint, false);

        ValueAnimator objectAnimator;
        if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
            objectAnimator = ObjectAnimator.ofFloat(new float[]{0, 1});
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                float[] position = new float[2];

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float p = animation.getAnimatedFraction();
                    PathMeasure measure = new PathMeasure(path, false);
                    measure.getPosTan(measure.getLength() * p, position, null);

                    svgaImage.setTranslationX(position[0]);
                    svgaImage.setTranslationY(position[1]);
                }
            });
        } else {
            objectAnimator = ObjectAnimator.ofFloat(svgaImage, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        }
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaPool.returnObject(svgaImage);

                // The entry leaves the map only when its flight ends, after which the attack is
                // handed on as a RoomEvent with event code 42 carrying the attack info.
                monsterAttackMap.remove(monsterAttackInfo.getSequence());
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(42).setMonsterAttackReceiveInfo(monsterAttackInfo));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                svgaImage.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.setDuration(1000);
        // The map counts attacks in flight plus those waiting to start. Example: with 9 already
        // present, this one makes 10, so it starts 500 ms late; with 8 present it starts at once.
        monsterAttackMap.put(monsterAttackInfo.getSequence(), monsterAttackInfo);

        if (monsterAttackMap.size() >= 10) {
            postDelayed(objectAnimator::start, 500);
        } else {
            objectAnimator.start();
        }
    }
}
