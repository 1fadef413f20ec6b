/*
 * Callbacks that report one loaded bitmap, a finished batch, or a failure.
 */
package com.dratavan.erban.utils

import android.graphics.Bitmap

interface BitmapLoadDoneListener {
    fun onLoaded(bitmap: Bitmap)

    fun onAllLoaded(bitmapList: MutableList<Bitmap?>) {}

    fun onLoadFailed() {}
}
