/*
 * Logs each VAP player callback at error level through AbsNimLog, under one tag, and does nothing
 * else. Because the class is open, callers can override only the events they handle. onVideoRender
 * logs once for every rendered frame.
 */
package com.dratavan.erban.utils

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.inter.IAnimListener

/**
 *
 * @ClassPath com.dratavan.erban.utils.VapAnimListener
 */
open class VapAnimListener : IAnimListener{

    private val tag = "VapAnimListener"

    override fun onFailed(errorType: Int, errorMsg: String?) {
        AbsNimLog.e(tag, "onFailed: $errorType, $errorMsg")
    }

    override fun onVideoComplete() {
        AbsNimLog.e(tag, "onVideoComplete")
    }

    override fun onVideoDestroy() {
        AbsNimLog.e(tag, "onVideoDestroy")
    }

    override fun onVideoRender(frameIndex: Int, config: AnimConfig?) {
        AbsNimLog.e(tag, "onVideoRender: $frameIndex, $config")
    }

    override fun onVideoStart() {
        AbsNimLog.e(tag, "onVideoStart")
    }

}
