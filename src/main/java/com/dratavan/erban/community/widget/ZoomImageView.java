/*
 * Displays a drawable through its own Matrix and lets the user pinch-zoom, double-tap zoom and
 * drag it. On the first global layout that has a drawable, onGlobalLayout fits and centres the
 * image and records that scale as minScale. onScale then keeps the scale between minScale and
 * MAX_POST_SCALE, and double taps queue a ZoomAnimator that steps the scale once per frame.
 * onTouch passes each event to the gesture detector first and the scale detector second, then pans
 * by the movement of the mean pointer position. All of these paths change the shared imageMatrix,
 * correct it with centerImage or clampToBounds, and apply it with setImageMatrix.
 */
package com.dratavan.erban.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.netease.nim.uikit.common.util.log.LogUtil;

public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Upper bound on the matrix scale, enforced by the clamp in onScale; the double-tap target of
     * 1.5 sits below it.
     */
    private static final float MAX_POST_SCALE = 3.0f;
    /**
     * Fit scale computed in onGlobalLayout. It is always 1.0 or below, because the fit only
     * shrinks images that are larger than the view.
     */
    private float minScale = 1.0f;
    /**
     * Cleared after the first layout that has a drawable, so later layouts never reset the user's
     * zoom.
     */
    private boolean initialLayoutPending = true;
    private final float[] matrixValues = new float[9];
    /**
     * True while a ZoomAnimator is running; double taps are ignored until it finishes.
     */
    private boolean animating;
    /**
     * Mean pointer position from the previous event, used as the baseline for the next pan delta.
     */
    private float lastFocusX;
    private float lastFocusY;
    /**
     * Pointer count of the previous event; a change resets the pan baseline so that adding or
     * lifting a finger does not make the image jump.
     */
    private int lastPointerCount;
    private ScaleGestureDetector scaleDetector = null;
    private int touchSlop;
    private boolean dragStarted;
    private final Matrix imageMatrix = new Matrix();

    /**
     * Per-drag flags set in onTouch and read by clampToBounds; an axis is locked when the mapped
     * image is narrower or shorter than the view.
     */
    private boolean allowVerticalScroll = true;
    private boolean allowHorizontalScroll = true;
    private GestureDetector gestureDetector;
    /**
     * Kept here instead of being handed to View, so taps reach these listeners only through the
     * gesture detector.
     */
    private OnLongClickListener longClickListener;
    private OnClickListener clickListener;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix scale type is what makes setImageMatrix control where the drawable is drawn.
        super.setScaleType(ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if (animating) {
                    return true;
                }

                float x = e.getX();
                float y = e.getY();

                LogUtil.print("DoubleTap, " + getScale() + " , " + minScale);
                // minScale is at most 1.0, so below 1.5 a double tap zooms in to 1.5 around the
                // tap point; otherwise it zooms back out to the fitted scale. The first step runs
                // after 16 ms, from the integer division 1000 / 60.
                if (getScale() < 1.5f) {
                    // It is below the scale, so let it big.
                    postDelayed(new ZoomAnimator(1.5f, x, y), 1000 / 60);
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 1000 / 60);
                    animating = true;
                }

                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ZoomImageView.this);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap is confirmed only after the double-tap timeout passes, so a double
                // tap never also fires the click listener.
                if (clickListener != null) {
                    clickListener.onClick(ZoomImageView.this);
                    return true;
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setOnTouchListener(this);
    }

    /**
     * Reads only the X scale of imageMatrix. That equals the zoom level because every postScale
     * here is uniform and nothing rotates the matrix.
     */
    public final float getScale() {
        imageMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the observer stops calling into the view
        // once it is detached.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // With no drawable yet, the flag stays set and the fit is tried again on the next layout.
        if (initialLayoutPending) {
            final Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }

            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            final int drawableWidth = drawable.getIntrinsicWidth();
            final int drawableHeight = drawable.getIntrinsicHeight();
            // The scale stays 1.0 when the drawable fits both ways, so small images are centred at
            // their natural size. Example: a 2000x1000 drawable in a 1000x1500 view overflows only
            // in width, giving 0.5.
            float scale = 1.0f;
            if (drawableWidth > viewWidth && drawableHeight <= viewHeight) {
                //宽缩小，高不缩小
                scale = viewWidth * 1.0f / drawableWidth;
            }
            if (drawableHeight > viewHeight && drawableWidth <= viewWidth) {
                //高缩小，宽不缩小
                scale = viewHeight * 1.0f / drawableHeight;
            }
            if (drawableWidth > viewWidth && drawableHeight > viewHeight) {
                scale = Math.min(viewWidth * 1.0f / drawableWidth, viewHeight * 1.0f / drawableHeight);
            }
            minScale = scale;
            // The drawable is first translated so that its unscaled centre sits at the view
            // centre, then scaled about that centre. In the example, dx -500 and dy 250 followed
            // by halving place it at 0..1000 across and 500..1000 down.
            int dx = (viewWidth - drawableWidth) / 2;
            int dy = (viewHeight - drawableHeight) / 2;
            imageMatrix.postTranslate(dx, dy);
            float x = getWidth() / 2;
            float y = getHeight() / 2;
            imageMatrix.postScale(scale, scale, x, y);
            setImageMatrix(imageMatrix);

            initialLayoutPending = false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float scale = getScale();
        final float scaleFactor = detector.getScaleFactor();
        final Drawable drawable = getDrawable();

        if (drawable == null) {
            return true;
        }

        // The matrix is scaled only when there is room in the gesture's direction: growing below
        // the maximum or shrinking above minScale. The factor is then clamped so the product lands
        // on the bound. Example: scale 2.8 with factor 1.2 would give 3.36, so newScale becomes 3
        // / 2.8, about 1.071.
        if ((scale < MAX_POST_SCALE && scaleFactor > 1f) || (scale > minScale && scaleFactor < 1f)) {
            float newScale = scaleFactor;
            if (scaleFactor * scale < minScale) {
                newScale = minScale / scale;
            }
            if (scaleFactor * scale > MAX_POST_SCALE) {
                newScale = MAX_POST_SCALE / scale;
            }

            imageMatrix.postScale(newScale, newScale, detector.getFocusX(), detector.getFocusY());
            // Scaling about the fingers' focus can move the image off-centre or open gaps at its
            // edges, so it is re-fitted before being applied.
            centerImage();

            setImageMatrix(imageMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed event, such as the second tap of a double tap, never reaches the scale
        // detector or the pan logic.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        scaleDetector.onTouchEvent(event);

        // The pan follows the mean of all pointer positions, so a drag with several fingers moves
        // the image by their average movement.
        float focusX = 0, focusY = 0;

        final int pointerCount = event.getPointerCount();

        float sumX = 0, sumY = 0;
        for (int i = 0; i < pointerCount; ++i) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }

        focusX = sumX / pointerCount;
        focusY = sumY / pointerCount;

        // When the pointer count changes, the baseline moves to the new mean, so the next delta
        // starts at zero.
        if (pointerCount != lastPointerCount) {
            dragStarted = false;
            lastFocusX = focusX;
            lastFocusY = focusY;
        }
        lastPointerCount = pointerCount;

        final RectF rect = getMatrixRectF();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // While the image is larger than the view in either direction, the parent is told
                // not to intercept, so a scrolling container does not take over the pan.
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Setting the count to zero forces a baseline reset on the next down event.
                lastPointerCount = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (rect.width() > getWidth() || rect.height() > getHeight()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                float dx = focusX - lastFocusX, dy = focusY - lastFocusY;

                if (!dragStarted) {
                    // The baseline is updated after every move, so dragging starts only when a
                    // single move event covers at least touchSlop.
                    dragStarted = exceedsTouchSlop(dx, dy);
                }

                if (dragStarted) {
                    Drawable drawable = getDrawable();
                    if (drawable != null) {
                        allowVerticalScroll = true;
                        allowHorizontalScroll = true;

                        // Axes where the image is smaller than the view are locked for this step,
                        // and clampToBounds then skips them.
                        if (rect.width() < getWidth()) {
                            allowHorizontalScroll = false;
                            dx = 0f;
                        }

                        if (rect.height() < getHeight()) {
                            allowVerticalScroll = false;
                            dy = 0f;
                        }

                        imageMatrix.postTranslate(dx, dy);
                        // Any edge that was pulled inside the view is pushed back to the border,
                        // so the image cannot be dragged past its own edges.
                        clampToBounds();

                        setImageMatrix(imageMatrix);
                    }
                }

                lastFocusX = focusX;
                lastFocusY = focusY;
                break;
            }
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Maps the drawable's intrinsic bounds through imageMatrix to get its on-screen rectangle;
     * with no drawable it returns an empty rect at the origin.
     */
    private RectF getMatrixRectF() {
        final Matrix matrix = imageMatrix;
        final RectF rect = new RectF();

        final Drawable d = getDrawable();
        if (d != null) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }

        return rect;
    }

    /**
     * Runs after panning. Example: if a drag leaves rect.left at 20, deltaX becomes -20 and the
     * left edge sits on the view border. When both opposite gaps exist on one axis, the bottom or
     * right check runs last and wins.
     */
    private void clampToBounds() {
        float deltaX = 0, deltaY = 0;

        final RectF rect = getMatrixRectF();

        final int viewHeight = getHeight();
        final int viewWidth = getWidth();

        if (rect.top > 0 && allowVerticalScroll) {
            deltaY = -rect.top;
        }

        if (rect.bottom < viewHeight && allowVerticalScroll) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.left > 0 && allowHorizontalScroll) {
            deltaX = -rect.left;
        }

        if (rect.right < viewWidth && allowHorizontalScroll) {
            deltaX = viewWidth - rect.right;
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Runs after every scale step. On axes at least as large as the view, edge gaps are closed.
     * Smaller axes are centred, because view/2 - right + width/2 equals the view centre minus the
     * image centre. Example: a view width of 1000 with the image at 100..700 gives deltaX 100,
     * moving it to 200..800.
     */
    private void centerImage() {
        final RectF rect = getMatrixRectF();

        final int viewWidth = getWidth();
        final int viewHeight = getHeight();

        float deltaX = 0;
        float deltaY = 0;

        if (rect.width() >= viewWidth) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }

            if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        if (rect.height() >= viewHeight) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }

            if (rect.bottom < viewHeight) {
                deltaY = viewHeight - rect.bottom;
            }
        }

        if (rect.width() < viewWidth) {
            deltaX = (viewWidth * 0.5f) - rect.right + (0.5f * rect.width());
        }

        if (rect.height() < viewHeight) {
            deltaY = (viewHeight * 0.5f) - rect.bottom + (0.5f * rect.height());
        }

        imageMatrix.postTranslate(deltaX, deltaY);
    }

    private boolean exceedsTouchSlop(float dx, float dy) {
        return Math.sqrt(dx * dx + dy * dy) >= touchSlop;
    }

    /**
     * Animates a double-tap zoom by multiplying the scale by a fixed step each frame until it
     * passes targetScale, then removes the overshoot.
     */
    private class ZoomAnimator implements Runnable {

        private float targetScale;
        private float focusX, focusY;
        private float stepFactor;

        public ZoomAnimator(float dstScale, float x, float y) {
            this.targetScale = dstScale;
            this.focusX = x;
            this.focusY = y;

            float curScale = getScale();
            if (curScale < targetScale) {
                // Larger
                stepFactor = 1.07f;
            } else {
                // Smaller
                stepFactor = 0.93f;
            }
        }

        @Override
        public void run() {
            // Scale
            imageMatrix.postScale(stepFactor, stepFactor, focusX, focusY);
            centerImage();
            setImageMatrix(imageMatrix);

            float curScale = getScale();

            // Let it in a reasonable limit
            if ((stepFactor > 1.0f && curScale < targetScale)
                    || (stepFactor < 1.0f && targetScale < curScale)) {
                // Reposting every 16 ms gives one step per frame. From 1.0 to 1.5 at 1.07 per
                // step, six steps reach about 1.5007 and end the loop.
                postDelayed(this, 1000 / 60);
            } else {
                // finished zooming
                float deltaScale = targetScale / curScale;
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(imageMatrix);

                animating = false; // animation done
            }
        }
    }

}
