package com.tencent.qgame.animplayer.inter;

import android.graphics.Bitmap;

import com.tencent.qgame.animplayer.mix.Resource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Tencent VAP's IFetchResource (the library is not served by Maven Central): the
 * caller supplies the images and texts mixed into an animation's tagged slots. The callers
 * implement it with Kotlin function types, hence kotlin.jvm.functions.Function1.
 */
public interface IFetchResource {

    void fetchImage(Resource resource, Function1<? super Bitmap, Unit> result);

    void fetchText(Resource resource, Function1<? super String, Unit> result);

    void releaseResource(List<Resource> resources);
}
