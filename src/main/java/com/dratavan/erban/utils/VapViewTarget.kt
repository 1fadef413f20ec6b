/*
 * A Glide target that receives an AnimView's animation as a downloaded File. Its own callbacks
 * only log, and loadAnimation subclasses it to call startPlay on both success and failure.
 */
package com.dratavan.erban.utils

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.tencent.qgame.animplayer.AnimView

import java.io.File

/**
 *
 * @ClassPath com.dratavan.erban.utils.VapViewTarget
 */
open class VapViewTarget(view: AnimView) : ViewTarget<AnimView, File>(view) {

    private val tag = "VapViewTarget"

    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        AbsNimLog.e(tag, "onResourceReady: $resource, $transition")
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        AbsNimLog.e(tag, "onLoadFailed")
    }
}
