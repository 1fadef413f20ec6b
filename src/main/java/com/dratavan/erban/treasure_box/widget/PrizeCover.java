/*
 * Shows an overlay of prize icons that fly up from the bottom. showPrizes queues prizes. A
 * main-thread timer takes one queued prize every 200 ms and loads its image through Glide into a
 * PrizeBitmapTarget, which adds a PrizeSprite and calls startDrawing. draw renders every sprite
 * and removes those older than two seconds. It keeps invalidating while sprites remain, so the
 * frame loop stops by itself once the list empties. The timer is disposed on detach and restarted
 * on attach.
 */
package com.dratavan.erban.treasure_box.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 中奖时候的层
 */
public class PrizeCover extends View {
    private Context context;
    ArrayList<PrizeSprite> sprites;
    int width, height;
    private boolean drawing = true;
    private int prizeSize = ScreenUtil.dip2px(50.0f);
    private ArrayList<PrizeInfo> pendingPrizes;
    private Disposable timerDisposable;

    public PrizeCover(Context context) {
        this(context, null);
    }

    public PrizeCover(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        sprites = new ArrayList<>();
        pendingPrizes = new ArrayList<>();
        startPrizeTimer();
    }

    private void startPrizeTimer() {
        // Because only one prize is taken per tick, at most five start each second: ten queued
        // prizes need about two seconds to begin.
        timerDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).filter((Predicate<Long>) aLong -> pendingPrizes.size() > 0)
                .subscribe(aLong -> {
                    String prizeImgUrl = pendingPrizes.get(0).getPrizeImgUrl();
                    if (pendingPrizes.size() > 0) {
                        pendingPrizes.remove(0);
                    }
                    // A prize with an empty image URL is dropped from the queue and no sprite is
                    // made for it.
                    if (!TextUtils.isEmpty(prizeImgUrl)) {
                        GlideApp.with(context).asBitmap().override(prizeSize).load(prizeImgUrl).error(R.drawable.icon_gold).placeholder(R.drawable.icon_gold)
                                .into(new PrizeBitmapTarget(this));
                    }
                }, throwable -> {
                    // An error ends the interval, so a fresh timer replaces it to keep the queue
                    // draining.
                    startPrizeTimer();
                });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!drawing) {
            return;
        }
        Iterator<PrizeSprite> iterator = sprites.iterator();
        // The flag ends true if at least one sprite was visited, including expired ones. If all
        // sprites were expired, one more frame is requested, and that frame finds the list empty
        // and stops the loop.
        drawing = false;
        while (iterator.hasNext()) {
            drawing = true;
            PrizeSprite sprite = iterator.next();
            // Each sprite lives 2000 ms from its construction, whatever its animation progress.
            if (System.currentTimeMillis() - sprite.getStartTime() > 2000) {
                iterator.remove();
                continue;
            }
            sprite.draw(canvas);
        }
        if (drawing) {
            invalidate();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // init already starts a timer, so attaching only restarts one that a detach has disposed.
        if (timerDisposable == null || timerDisposable.isDisposed()) {
            startPrizeTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    public void showPrizes(List<PrizeInfo> prizes) {
        if (CollectionUtils.isEmpty(prizes)) {
            return;
        }
        pendingPrizes.addAll(prizes);
    }

    public void startDrawing() {
        drawing = true;
        invalidate();
    }

    public void stopDrawing() {
        // This halts the frame loop at the next draw, but any bitmap that loads later restarts it
        // through startDrawing.
        drawing = false;
    }

}
