/*
 * A pager indicator that draws one bitmap stretched over the selected tab. The navigator passes
 * tab bounds through onPositionDataProvide. onPageSelected moves destRect to the selected tab and
 * redraws. Scroll callbacks do nothing, so the image jumps between tabs instead of sliding.
 * Nothing is drawn until setImageResource decodes a bitmap.
 */
package com.dratavan.erban.imageindicator

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicatorUtils
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData

class ImageIndicatorView : View, IPagerIndicator {
    private var positionData: List<PositionData>? = null
    private var bitmap: Bitmap? = null
    private val destRect = Rect()
    private val srcRect = Rect()
    private val paint = Paint()

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPositionDataProvide(dataList: List<PositionData>) {
        positionData = dataList
    }

    /**
     * The whole bitmap (srcRect) is scaled into the tab bounds (destRect), so its aspect ratio can
     * change.
     */
    override fun onDraw(canvas: Canvas) {
        bitmap?.let {
            canvas.drawBitmap(it, srcRect, destRect, paint)
        }
    }

    override fun onPageSelected(position: Int) {
        // Until position data arrives, or if it is empty, selecting a page changes nothing.
        positionData?.apply {
            if (isNotEmpty()) {
                val current = MagicIndicatorUtils.getPositionData(this, position)
                val next = MagicIndicatorUtils.getPositionData(this, position + 1)
                // The indexed assignment calls Rect.set(left, top, right, bottom) with the current
                // tab's bounds.
                destRect[current.left, current.top, current.right] = current.bottom
                invalidate()
            }
        }
    }

    fun setImageResource(resId: Int) {
        // If the resource cannot be decoded, bitmap becomes null and onDraw skips drawing.
        bitmap = BitmapFactory.decodeResource(resources, resId)?.also{
            srcRect.set(0, 0, it.width, it.height)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
