/*
 * Builds frame animations for a face and for a speaking halo. Each method wraps its work in a
 * Single that runs on the io scheduler and delivers on the main thread, which keeps the blocking
 * Glide loads and the bitmap drawing off the UI thread. Face frames come from the paths of the
 * FaceInfo found by the received face id. The animation part and the chosen result pictures get
 * different frame durations. Halo frames are drawn on the spot.
 */
package com.dratavan.erban.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 麦位上的帧动画：表情（含龙珠）和说话时的光圈。图片在后台线程取，结果回到主线程；
 * 取不到任何一帧时走 error（调用方只在 drawable 不为空时播放）。
 */
public final class FaceDrawableLoader {
    /**
     * Milliseconds per frame for both the face animation and the halo.
     */
    private static final int FRAME_DURATION = 100;
    private static final int RESULT_DURATION = 2000;
    /**
     * With 100 ms a frame, the halo lasts 1 second.
     */
    private static final int HALO_FRAMES = 10;

    private FaceDrawableLoader() {
    }

    /**
     * 表情的帧动画。表情图片里 resultIndexStart 之前的是动画帧，之后的是结果图。
     *
     * @param withAnimation 放动画帧
     * @param withResult    动画后接上这次的结果图（resultIndexes）
     * @param repeat        动画帧放两遍
     */
    public static Single<AnimationDrawable> loadFaceDrawable(FaceReceiveInfo info, Context context, int width, int height,
                                                             boolean withAnimation, boolean withResult, boolean repeat) {
        return Single.fromCallable(() -> {
            // A face id with no configuration or no paths fails the Single instead of returning an
            // empty drawable.
            FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
            if (faceInfo == null || faceInfo.getFacePaths() == null) {
                throw new IllegalStateException("face " + info.getFaceId() + " not configured");
            }
            // With 10 paths, resultCount 3 and resultIndexStart 7, frames 0 to 6 animate. With
            // resultCount 0, all 10 animate.
            int animEnd = faceInfo.getResultCount() > 0 ? faceInfo.getResultIndexStart() : faceInfo.getFacePaths().size();
            List<String> animPaths = new ArrayList<>();
            for (int i = 0; i < animEnd; i++) {
                animPaths.add(faceInfo.getFacePath(i));
            }
            AnimationDrawable drawable = new AnimationDrawable();
            if (withAnimation) {
                // repeat runs the loop twice: 7 animation paths give 14 frames, or 1.4 s.
                for (int n = repeat ? 2 : 1; n > 0; n--) {
                    addFrames(drawable, context, animPaths, width, height, FRAME_DURATION);
                }
            }
            // Result frames are added only when the face has results and the received info carries
            // indexes. Each index gives one frame, in the order given, so a repeated index shows
            // twice.
            if (withResult && faceInfo.getResultCount() > 0 && info.getResultIndexes() != null) {
                List<String> resultPaths = new ArrayList<>();
                for (Integer index : info.getResultIndexes()) {
                    resultPaths.add(faceInfo.getFacePath(index));
                }
                addFrames(drawable, context, resultPaths, width, height, RESULT_DURATION);
            }
            // Empty paths are skipped, so even with frames requested the drawable can end up
            // empty. Both flags false also leaves it empty; either way the Single fails.
            if (drawable.getNumberOfFrames() == 0) {
                throw new IllegalStateException("face " + info.getFaceId() + " has no frame");
            }
            return drawable;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static void addFrames(AnimationDrawable drawable, Context context, List<String> paths, int width, int height, int duration) throws Exception {
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // get() blocks until Glide finishes, and a failed load throws out of the callable and
            // fails the Single. Sizes are raised to at least 1 pixel.
            Bitmap bitmap = Glide.with(context).asBitmap().load(path).submit(Math.max(width, 1), Math.max(height, 1)).get();
            drawable.addFrame(new BitmapDrawable(context.getResources(), bitmap), duration);
        }
    }

    /**
     * 说话光圈：color 色的圆环从 startRadius 扩到视图边缘并渐隐，放一遍。
     */
    public static Single<AnimationDrawable> loadHaloDrawable(Context context, int width, int height, int color, int startRadius) {
        return Single.fromCallable(() -> {
            int w = Math.max(width, 1);
            int h = Math.max(height, 1);
            // Half the shorter side, so the ring fits inside the bitmap.
            float maxRadius = Math.min(w, h) / 2f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // One twentieth of the largest radius, but at least 2 pixels: a 200x100 view gives
            // maxRadius 50 and a stroke of 2.5.
            paint.setStrokeWidth(Math.max(2f, maxRadius / 20f));
            AnimationDrawable drawable = new AnimationDrawable();
            for (int i = 0; i < HALO_FRAMES; i++) {
                // Runs from 0 on the first frame to 1 on the last, in steps of 1/9.
                float fraction = (float) i / (HALO_FRAMES - 1);
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                paint.setColor(color);
                // Alpha falls linearly from the color's own alpha to 0, so the last frame is
                // invisible.
                paint.setAlpha((int) (Color.alpha(color) * (1 - fraction)));
                // Grows from startRadius (capped at maxRadius) to maxRadius. With start 30 and max
                // 50, frame 3 (fraction 1/3) gives about 36.7.
                float radius = Math.min(startRadius, maxRadius) + (maxRadius - Math.min(startRadius, maxRadius)) * fraction;
                // Subtracting half the stroke keeps the ring's outer edge inside the bitmap, and
                // the radius is kept at 0 or above.
                new Canvas(bitmap).drawCircle(w / 2f, h / 2f, Math.max(radius - paint.getStrokeWidth() / 2, 0), paint);
                drawable.addFrame(new BitmapDrawable(context.getResources(), bitmap), FRAME_DURATION);
            }
            // Played once, stopping on the transparent last frame.
            drawable.setOneShot(true);
            return drawable;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
