/*
 * Shows one gift event in a voice room: a banner with sender, gift, receiver and count that slides
 * in and out, plus a full-screen SVGA or MP4 animation. A caller passes a GiftEffectInfo to
 * showStaticGift, which fills the banner, schedules its slide-out and hands off to playGift, which
 * picks the MP4 or SVGA path. The MP4 player's callbacks and the error paths post codes to
 * GiftHandler (0 slide out, 1 show backdrop, 2 hide backdrop, 3 finish), which runs them on the
 * thread that built the view. finishGift clears the playing flag and tells the GiftEffectListener,
 * and dismissWhenDone decides whether the end of the slide-out or the animation path calls it.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.log.AppLog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.BitmapLoadDoneListener;
import com.dratavan.erban.utils.VapAnimListener;
import com.dratavan.erban.utils.VapExtKt;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftEffectInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMp4KeyBean;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GiftEffectView extends RelativeLayout implements SVGACallback {
    public static String TAG = "GiftEffectView";

    private RelativeLayout giftContainer;

    private CircleImageView giftImg;

    private CircleImageView benefactorAvatar;
    private CircleImageView receiverAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView giftNumber;
    private TextView giftName;
    private ImageView imgBg;
    private ImageView giftLightBg;

    private SVGAImageView svgaImageView;
    private View svgaImageViewBg;
    private AnimView animView;

    private GiftEffectListener giftEffectListener;
    private GiftHandler handler;
    /**
     * When true, the end of the banner's slide-out calls finishGift; it is set when no full-screen
     * animation will run, and the MP4 and SVGA paths clear it because they finish through message
     * 3 instead.
     */
    private boolean dismissWhenDone = false;
    /**
     * Set at the start of showStaticGift and cleared by finishGift, or by showStaticGift itself
     * when no GiftInfo can be found; read through isPlaying.
     */
    private boolean playing;

    public GiftEffectView(Context context) {
        super(context);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Plays the gift's MP4 once, cropped to fill the view. When the video has avatar placeholders,
     * the avatars are downloaded first and the video starts only in onAllLoaded; it then replays
     * once per receiver, each pass pairing the sender with the next receiver. Otherwise it starts
     * at once, with at most the message text filled in.
     */
    private void playMp4Gift(GiftEffectInfo effectInfo, GiftInfo giftInfo) {
        dismissWhenDone = false;
        animView.setLoop(1);
        animView.setScaleType(ScaleType.CENTER_CROP);

        if (giftInfo.mp4NeedAvatar()) {
            // 需要填入头像
            GiftMp4KeyBean mp4Key = giftInfo.getGiftMp4Key();
            // URLs to download for one pass: index 0 is the sender's avatar and index 1 the
            // current receiver's, matching the bitmap indexes that fetchImage reads.
            List<String> tags = new ArrayList<>();
            // Element 0 is the receiver of the current pass; onFailed and onVideoDestroy remove it
            // as passes end.
            final List<GiftReceiver> receivers = effectInfo.getTargetUsers();
            // Reused for every pass, because onVideoDestroy hands this same listener to
            // loadBitmaps for the next pair of avatars.
            BitmapLoadDoneListener listener = new BitmapLoadDoneListener() {
                @Override
                public void onAllLoaded(List<Bitmap> bitmapBeans) {
                    // 设置具体的数据
                    animView.setFetchResource(new IFetchResource() {

                        @Override
                        public void releaseResource(List<Resource> list) {

                        }

                        @Override
                        public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
                            AppLog.error(TAG, "fetchImage: " + resource.getTag());
                            // Resource tags are matched against the key names in GiftMp4Key; the
                            // receiver slot gets null when only one bitmap arrived, and any other
                            // tag also gets null.
                            if (TextUtils.equals(resource.getTag(), mp4Key.getSendAvatar())) {
                                result.invoke(bitmapBeans.get(0));
                            } else if (TextUtils.equals(resource.getTag(), mp4Key.getReceiveAvatar())) {
                                if (bitmapBeans.size() >= 2)
                                    result.invoke(bitmapBeans.get(1));
                                else
                                    result.invoke(null);
                            } else {
                                result.invoke(null);
                            }
                        }

                        @Override
                        public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                            AppLog.error(TAG, "fetchText: " + Thread.currentThread().getName());
                            AppLog.error(TAG, "MP4需要替换头像 fetchText: " + resource.getTag());
                            if (TextUtils.equals(resource.getTag(), mp4Key.getSendNick())) {
                                String name = effectInfo.getNick();
                                // Nicks longer than five characters are cut to four plus an
                                // ellipsis: abcdef becomes abcd..., while a five-character nick is
                                // shown whole.
                                result.invoke(effectInfo.getNick().length() > 5 ? effectInfo.getNick().substring(0, 4) + "..." : name);
                            } else if (TextUtils.equals(resource.getTag(), mp4Key.getReceiveNick())) {
                                // Uses the receiver of the current pass, so each replay shows a
                                // different name.
                                String s = receivers.get(0).getNick();
                                result.invoke(receivers.get(0).getNick().length() > 5 ? receivers.get(0).getNick().substring(0, 4) + "..." : s);
                            } else if (TextUtils.equals("z1", resource.getTag())) {
                                result.invoke(effectInfo.getMsg());
                            } else {
                                result.invoke(null);
                            }
                        }

                    });
                    AppLog.error(TAG, "MP4需要替换头像：下载头像图片完成，准备播放视频");
                    // 开始播放视频
                    VapExtKt.loadAnimation(animView, giftInfo.getMp4Url());
                }

                @Override
                public void onLoaded(Bitmap bitmapBean) {

                }

                @Override
                public void onLoadFailed() {
                    AppLog.info(TAG, "MP4需要替换头像：下载头像图片失败 ");
                    // Without the avatars the video is skipped and the gift finished; an uptime of
                    // 0 is already past, so the message is handled without delay.
                    handler.sendEmptyMessageAtTime(3, 0);
                }
            };
            AppLog.error(TAG, "MP4需要替换头像：设置视频播放监听------------------------------------------");
            animView.setAnimListener(new VapAnimListener() {
                @Override
                public void onVideoStart() {
                    AppLog.error(TAG, "onVideoStart: " + Thread.currentThread().getName());
                    // Shows the backdrop behind the video; posting through the handler moves the
                    // view change onto the handler's thread.
                    handler.sendEmptyMessageDelayed(1, 0);
                    AppLog.error(TAG, "MP4需要替换头像：开始播放");
                }

                @Override
                public void onVideoComplete() {
                    // Only hides the backdrop; the gift is finished from onVideoDestroy once no
                    // receivers remain.
                    handler.sendEmptyMessageDelayed(2, 0);
                    AppLog.error(TAG, "MP4需要替换头像：播放完成");

                }

                @Override
                public void onFailed(int errorType, String errorMsg) {
                    AppLog.error(TAG, "MP4需要替换头像：播放失败--errorType " + errorType + "errorMsg: " + errorMsg + " giftId: " + giftInfo.getGiftId() + " MP4Url: " + giftInfo.getMp4Url());
                    // A failed pass drops its receiver and finishes the gift right away.
                    if (!CollectionUtils.isEmpty(receivers)) {
                        receivers.remove(0);
                    }
                    handler.sendEmptyMessageAtTime(3, 0);
                }

                @Override
                public void onVideoDestroy() {
                    AppLog.error(TAG, "onVideoDestroy: " + Thread.currentThread().getName());
                    // Each playback covers one receiver: the finished receiver is removed from the
                    // list, and if any remain, the sender's and next receiver's avatars are
                    // reloaded and onAllLoaded starts the same MP4 again. Message 3 is sent only
                    // once the list is empty.
                    if (!CollectionUtils.isEmpty(receivers)) {
                        receivers.remove(0);
                    }
                    if (!CollectionUtils.isEmpty(receivers)) {
                        if (tags.size() != 0) {
                            tags.clear();
                        }
                        tags.add(effectInfo.getAvatar());
                        tags.add(receivers.get(0).getAvatar());
                        AppLog.error(TAG, "MP4需要替换头像：一个收礼人头像展示播放完成，准备播放展示下一个收礼人--" + receivers.size());
                        VapExtKt.loadBitmaps(tags, listener, new ArrayList<>());
                    } else {
                        AppLog.error(TAG, "MP4需要替换头像：一次送礼消息播放完成------------------------------------");
                        handler.sendEmptyMessageAtTime(3, 0);
                    }
                }
            });

            if (tags.size() != 0) {
                tags.clear();
            }
            tags.add(effectInfo.getAvatar());
            // receivers must hold at least one entry here, as get(0) is read without a check.
            tags.add(receivers.get(0).getAvatar());
            VapExtKt.loadBitmaps(tags, listener, new ArrayList<>());
        } else {
            // Without avatars a single pass covers every receiver, and the gift is finished on
            // failure or when the player is destroyed after playback.
            animView.setAnimListener(new VapAnimListener() {
                @Override
                public void onVideoStart() {
                    handler.sendEmptyMessageDelayed(1, 0);
                    AppLog.error(TAG, "MP4不需要替换头像开始播放");
                }

                @Override
                public void onVideoComplete() {
                    handler.sendEmptyMessageDelayed(2, 0);
                    AppLog.error(TAG, "MP4不需要替换头像播放完成");

                }

                @Override
                public void onFailed(int errorType, String errorMsg) {
                    AppLog.error(TAG, "MP4不需要替换头像播放失败: errorType " + errorType + "errorMsg: " + errorMsg + " giftId: " + giftInfo.getGiftId() + " MP4Url: " + giftInfo.getMp4Url());
                    handler.sendEmptyMessageAtTime(3, 0);
                }

                @Override
                public void onVideoDestroy() {
                    AppLog.error(TAG, "MP4不需要替换头像播放器回收处理下一条送礼消息");

                    handler.sendEmptyMessageAtTime(3, 0);
                }
            });
            // A fetch resource is set only when there is message text; z1 then receives it and
            // every image slot is left empty.
            if (!TextUtils.isEmpty(effectInfo.getMsg())) {
                animView.setFetchResource(new IFetchResource() {

                    @Override
                    public void releaseResource(List<Resource> list) {

                    }

                    @Override
                    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result) {
                        result.invoke(null);
                    }

                    @Override
                    public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                        AppLog.error(TAG, "表白礼物 fetchText： " + resource.getTag());
                        if (TextUtils.equals(resource.getTag(), "z1")) {
                            result.invoke(effectInfo.getMsg());
                        } else {
                            result.invoke(null);
                        }
                    }
                });
            }
            VapExtKt.loadAnimation(animView, giftInfo.getMp4Url());
        }
    }

    /**
     * Downloads and decodes the gift's SVGA and plays it once. With no SVGA, the method only sets
     * dismissWhenDone, so the banner's slide-out finishes the gift; otherwise completion comes
     * from the svgaImageView callback set in initViews, and decode or URL errors finish it at
     * once.
     */
    private void playSvgaGift(GiftInfo giftInfo) {
        if (!giftInfo.isHasVggPic() || StringUtil.isEmpty(giftInfo.getVggUrl())) {
            dismissWhenDone = true;
            return;
        }
        dismissWhenDone = false;
        String url = giftInfo.getVggUrl();
        SVGAParser parser = new SVGAParser(getContext());
        try {
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    // The animation starts before the backdrop fades in, so both appear together.
                    svgaImageView.startAnimation();
                    showSvga();
                }

                @Override
                public void onError() {
                    hideSvga();
                    handler.sendEmptyMessageAtTime(3, 0);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
            hideSvga();
            handler.sendEmptyMessageAtTime(3, 0);
        }
    }

    /**
     * Drops a pending slide-out and leaves the banner on screen; when dismissWhenDone is true,
     * finishGift then cannot be reached through slideOut.
     */
    public void cancelSlideOut() {
        handler.removeMessages(0);
    }

    /**
     * Hides both at once with no fade, unlike showSvga.
     */
    public void hideSvga() {
        svgaImageView.setVisibility(GONE);
        svgaImageViewBg.setVisibility(GONE);
    }

    public void showSvga() {
        svgaImageView.setVisibility(VISIBLE);
        svgaImageViewBg.setVisibility(VISIBLE);
        // The value runs from 0 to 2.0, so it passes the usual full-opacity value 1.0 halfway,
        // near 400 ms on this symmetric curve.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(svgaImageViewBg, "alpha", 0.0f, 2.0f).setDuration(800);
        bgAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bgAnimator.start();
    }

    public void setGiftEffectListener(GiftEffectListener l) {
        this.giftEffectListener = l;
    }

    /**
     * Picks the full-screen path. When the effect info is missing or the room has gift effects
     * off, only the banner is used: dismissWhenDone lets its slide-out finish the gift, except for
     * avatar MP4 gifts, whose banner showStaticGift never scheduled, so they finish at once
     * through message 3.
     */
    private void playGift(GiftEffectInfo giftEffectInfo, GiftInfo giftInfo) {
        if (giftEffectInfo == null || giftInfo == null || !AvRoomDataManager.get().mIsNeedGiftEffect) {
            dismissWhenDone = true;
            if (giftInfo.mp4NeedAvatar()) {
                handler.sendEmptyMessageAtTime(3, 0);
            }
            return;
        }
        if (giftInfo.useMp4UrlPlay()) {
            playMp4Gift(giftEffectInfo, giftInfo);
        } else {
            playSvgaGift(giftInfo);
        }
    }

    /**
     * Entry point for one gift: marks the view busy, fills the banner and starts playGift. The
     * GiftInfo comes from GiftModel by id, falling back to the one in the effect when the lookup
     * fails or has no image URL; with neither, playing is reset and nothing is shown or reported
     * to the listener.
     */
    public void showStaticGift(GiftEffectInfo giftEffectInfo) {
        playing = true;
        dismissWhenDone = false;

        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftEffectInfo.getGiftId());

        if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()))
            giftInfo = giftEffectInfo.getGift();

        if (giftInfo == null) {
            playing = false;
            return;
        }


        ImageLoader.loadImage(benefactorAvatar.getContext(), giftEffectInfo.getAvatar(), benefactorAvatar);
        ImageLoader.loadImage(giftImg.getContext(), giftInfo.getGiftUrl(), giftImg);
        benefactorNick.setText(giftEffectInfo.getNick());
        giftNumber.setText("X" + giftEffectInfo.getGiftNum());
        giftName.setText(giftInfo.getGiftName());
        // Receive type 1 shows the first target user, 3 shows the app logo with 全麦, and 2 lists
        // the mic seats of the targets.
        if (giftEffectInfo.getGiftReceiveType() == 1) {
            GiftReceiver receiver = giftEffectInfo.getTargetUsers().get(0);
            ImageLoader.loadAvatar(receiverAvatar.getContext(), receiver.getAvatar(), receiverAvatar);
            receiverNick.setText(receiver.getNick());
        } else if (giftEffectInfo.getGiftReceiveType() == 3) {
            receiverAvatar.setImageResource(R.mipmap.app_logo);
            receiverNick.setText("全麦");
        } else if (giftEffectInfo.getGiftReceiveType() == 2) {
            receiverAvatar.setImageResource(R.mipmap.app_logo);
            StringBuilder micInfo = new StringBuilder();
            for (GiftReceiver receiver : giftEffectInfo.getTargetUsers()) {
                // Targets not found in the room queue are skipped and add no seat.
                RoomQueueInfo data = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(receiver.getUid() + "");
                if (data == null) {
                    continue;
                }
                // Positions are zero-based: targets on positions 0 and 2 build 1麦,3麦, and the step
                // below removes the trailing comma.
                micInfo.append(data.mRoomMicInfo.getPosition() + 1).append("麦").append(",");
            }

            if (micInfo.length() > 0) {
                micInfo.replace(micInfo.lastIndexOf(","), micInfo.length(), "");
            }
            receiverNick.setText(micInfo.toString());
        }

        // Avatar MP4 gifts show sender and receiver inside the video, so the banner is neither
        // animated nor scheduled to slide out for them.
        if (!giftInfo.mp4NeedAvatar()) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.light_bg_rotate_anim);
            anim.setInterpolator(new LinearInterpolator());
            giftLightBg.setAnimation(anim);

            Point pointScreen = new Point();
            pointScreen.x = ScreenUtil.getScreenWidth(getContext()) / 2;

            // Slides from 400 dp left of its rest position to a centred offset: on a 1080 px
            // screen with a 600 px container the end value is 540 - 300 = 240 px. getWidth() is 0
            // until the container has been laid out.
            ObjectAnimator earnAnimator = ObjectAnimator.ofFloat(giftContainer, "translationX", -UIUtil.dip2px(getContext(), 400.0), pointScreen.x - (giftContainer.getWidth() / 2)).setDuration(500);
            earnAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            earnAnimator.start();

            ObjectAnimator animator = ObjectAnimator.ofFloat(giftContainer, "alpha", 0.0f, 1f).setDuration(500);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

            // 按送礼总价值切换背景
            int money = giftInfo.getGoldPrice();
            // Total value is price × count × receivers, e.g. 100 × 10 × 6 = 6000, which lies in
            // 4999–9998 and picks background 2; totals below 520 leave imgBg with whatever image
            // it already had.
            int sendNumber = giftEffectInfo.getGiftNum() * giftEffectInfo.getTargetUsers().size(); //全部

            int goldSendNum = sendNumber * money;
            if (goldSendNum >= 520 && goldSendNum < 4999)
                imgBg.setImageResource(R.drawable.icon_gift_effect_bg_1);
            else if (goldSendNum >= 4999 && goldSendNum < 9999)
                imgBg.setImageResource(R.drawable.icon_gift_effect_bg_2);
            else if (goldSendNum >= 9999)
                imgBg.setImageResource(R.drawable.icon_gift_effect_bg_3);

            // Any earlier slide-out is cancelled, so only this gift's fires, 6 s from now.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 6000);
        }

        this.playGift(giftEffectInfo, giftInfo);
    }

    /**
     * Moves the banner from its current x to the screen's right edge over 500 ms while fading it
     * out. Only when dismissWhenDone is set does the end of the slide finish the gift; otherwise
     * finishing is left to message 3 from the animation path.
     */
    private void slideOut() {
        ObjectAnimator slideLeft = ObjectAnimator.ofFloat(giftContainer, "translationX", giftContainer.getX(), ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        slideLeft.start();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(giftContainer, "alpha", 1f, 0f).setDuration(500);
        slideLeft.setInterpolator(new AccelerateDecelerateInterpolator());
        if (dismissWhenDone) {
            slideLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    finishGift();
                }
            });
        }
        hideAnimator.start();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Reached through message 3 or the end of slideOut; playing is cleared before the listener
     * runs, so the listener already sees isPlaying() return false.
     */
    public void finishGift() {
        playing = false;
        if (giftEffectListener != null)
            giftEffectListener.onFinished();
    }

    /**
     * Inflates the layout into this view and looks up the children; every constructor calls it, so
     * the fields and handler exist before any public method runs.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        // The handler binds to the looper of the thread running the constructor, which is where
        // every posted code is handled.
        handler = new GiftHandler(this);
        giftContainer = findViewById(R.id.container);
        imgBg = findViewById(R.id.img_bg);
        giftLightBg = findViewById(R.id.gift_light_bg);
        giftImg = findViewById(R.id.gift_img);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        benefactorNick = findViewById(R.id.benefactor_nick);
        receiverNick = findViewById(R.id.receiver_nick);
        giftNumber = findViewById(R.id.gift_number);
        giftName = findViewById(R.id.gift_name);

        svgaImageView = findViewById(R.id.svga_imageview);
        svgaImageView.setCallback(this);
        // Plays each SVGA once and clears it when the view is detached.
        svgaImageView.setClearsAfterDetached(true);
        svgaImageView.setLoops(1);
        svgaImageViewBg = findViewById(R.id.svga_imageview_bg);

        animView = findViewById(R.id.anim_view);

        // Replaces the callback set above, so this object is the one the SVGA player reports to:
        // when the single loop ends the SVGA views are hidden and the gift is finished.
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                AppLog.error(TAG, "礼物svga 播放完成 处理下一条送礼消息");
                hideSvga();
                handler.sendEmptyMessageAtTime(3, 0);
            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
    }

    /**
     * As an SVGACallback this hides only the backdrop, leaving svgaImageView as it is.
     */
    @Override
    public void onFinished() {
        svgaImageViewBg.setVisibility(GONE);
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Told on each finishGift call that the current gift's display has ended.
     */
    public interface GiftEffectListener {
        void onFinished();
    }

    /**
     * Holds the view weakly, so a pending delayed message such as the 6 s slide-out does not keep
     * it alive; if the view is gone, the message is ignored.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftEffectView> viewRef;

        GiftHandler(GiftEffectView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftEffectView view;
            if (viewRef != null && (view = viewRef.get()) != null) {
                // Codes: 0 slides the banner out, 1 shows the backdrop, 2 hides it, 3 finishes the
                // gift; any other code is ignored.
                if (msg.what == 0) {
                    view.slideOut();
                } else if (msg.what == 1) {
                    view.showSvga();
                } else if (msg.what == 2) {
                    view.hideSvga();
                } else if (msg.what == 3) {
                    view.finishGift();
                }
            }
        }
    }
}
