/*
 * Modal waiting dialog for a match. init calls HomeModel.addIsomerism, listens for custom
 * notifications, plays an SVGA animation and runs a one-second counter. A notification whose first
 * field is 36 stops the counter, shows the success text and opens the room two seconds later.
 * Reaching tick 15 closes the dialog and calls the completion callback. Every dismissal runs one
 * listener that stops the counter, unregisters the observer and calls removeIsomerism.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.GiftEffectBinding;
import com.dratavan.erban.treasure_box.widget.dialog.BaseBindingDialog;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.game.GameMatchInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * 异性随聊匹配ing
 */

@ContentLayout(R.layout.dialog_sex_match)
public class SexMatchDialog extends BaseBindingDialog<GiftEffectBinding> {
    private SVGAParser svgaParser;
    /**
     * Counter subscription, disposed on a match or on dismissal.
     */
    private Disposable disposable;

    public SexMatchDialog(Context context) {
        super(context);
    }
    private Observer<CustomNotification> notificationObserver;

    @Override
    protected void init() {
        // Back and outside taps cannot close the dialog. It closes through tvOne, a request
        // failure, the timeout or a match.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // doOnError handles the failure, and the empty error consumer in subscribe then absorbs it
        // so RxJava does not pass it to its global handler. A room limit error goes to
        // MainActivity's tip when the context is a MainActivity, and other errors toast their
        // message. In every error case the dialog closes.
        HomeModel.get().addIsomerism().doOnError((Consumer<Throwable>) throwable -> {
            if (throwable instanceof PmRoomLimitException){
                //房间受限，交由首页提示
                if (context instanceof MainActivity){
                    ((MainActivity) context).showRoomLimitTip(throwable.getMessage());
                }
            }else {
                ToastUtils.showToast(throwable.getMessage());
            }
            dismissSafely();
        }).subscribe(o -> {}, throwable -> {});
        //匹配结束跳转
         notificationObserver =  (Observer<CustomNotification>) notification -> {

            if (notification != null) {
                try {
                    // Only a match notification stops the countdown; other notifications leave
                    // the timeout running.
                    AbsNimLog.e("SexMatchDialog系统消息" + notification.getContent());
                    //解析data
                    JSON jsonObject = JSON.parseObject(notification.getContent());
                    // Re-serialises the fastjson object and reads it with Gson. Any parse failure
                    // lands in the empty catch, and the notification is ignored.
                    GameMatchInfo info = new Gson().fromJson(jsonObject.toJSONString(), GameMatchInfo.class);
                    if (info != null) {
                        if (info.getData() != null) {
                            //first 为 36 时匹配成功
                            if (info.getFirst() == 36) {
                                if (disposable!=null){
                                    disposable.dispose();
                                }
                                // Hides the countdown and tvOne, so the match cannot be cancelled
                                // during the two-second delay.
                                binding.tvFour.setVisibility(View.GONE);
                                binding.tvOne.setVisibility(View.GONE);
                                binding.tvTwo.setText("匹配成功");
                                binding.tvThree.setVisibility(View.VISIBLE);
                                binding.tvOne.postDelayed(() -> {
                                    //跳转到房间
                                    AVRoomActivity.start(getContext(), info.getData().getRoomId());
                                    dismissSafely();
                                },2000);
                            }

                        }
                    }
                } catch (Exception ignored) {

                }
            }
        };

        // Passing true registers the observer; the dismiss listener passes false with the same
        // instance to unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification( notificationObserver, true);
        svgaParser = new SVGAParser(getContext());
        loadSvga("https://img.media.example/sexMatch.svga");
        // interval emits 0, 1, 2 and so on, one each second, so tvFour shows 1s, 2s and so on as
        // aLong+1. At aLong 15, sixteen seconds after init, the dialog closes and
        // completionCallback is invoked, so setCompletionCallback must be called before then;
        // tvFour still updates to 16s on that tick.
        disposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (aLong==15){
                dismissSafely();
                //无匹配结果，超时关闭并回调
                Single.just("").subscribe(completionCallback);
            }
            binding.tvFour.setText(aLong+1+"s");
        });
        // Shared cleanup for every close path. It uses the same observer instance as registration
        // and ignores any error from removeIsomerism.
        this.setOnDismissListener(dialog -> {
            if (SexMatchDialog.this.disposable != null) {
                SexMatchDialog.this.disposable.dispose();
            }
            //取消监听
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification( notificationObserver, false);
            HomeModel.get().removeIsomerism().subscribe(o -> {}, throwable -> {});
        });

        // tvOne acts as the cancel control; its dismissal triggers the cleanup above.
        binding.tvOne.setOnClickListener(view -> dismissSafely());
    }



    private Consumer<String> completionCallback;

    /**
     * Lets the owner learn of a timeout; the callback is not called on a match or on a manual
     * cancel.
     */
    public void setCompletionCallback(Consumer<String> completionCallback) {
        this.completionCallback = completionCallback;
    }


    /**
     * On a successful decode, the animation loops 100 times and clears itself when detached. On a
     * decode error, the animation view is hidden and the dialog carries on. A malformed URL is
     * printed and nothing plays.
     */
    private void loadSvga(String url) {
        if(TextUtils.isEmpty(url)) return;
        try {
            svgaParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    binding.svgaAnim.setLoops(100);
                    binding.svgaAnim.setClearsAfterDetached(true);
                     binding.svgaAnim.setImageDrawable(new SVGADrawable(videoItem));
                    binding.svgaAnim.startAnimation();
                }

                @Override
                public void onError() {
                    binding.svgaAnim.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
