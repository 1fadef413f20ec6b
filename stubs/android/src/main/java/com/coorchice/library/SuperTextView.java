package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for SuperTextView 3.x (com.coorchice.library, not served by Maven Central): a text
 * view that paints a background of its own under the text: a solid colour, or a top-to-bottom
 * gradient from the shader start to the shader end colour, and a 1dp border in the stroke
 * colour. Its stv_* XML attributes are not read. The fill is its background drawable, over the
 * background it had, so it lies under the text however the view is drawn (a single-line text
 * view is scrolled to centre its text, and a fill painted at 0,0 in onDraw lay off the view).
 */
public class SuperTextView extends AppCompatTextView {

    private GradientDrawable fill;
    private int solid;
    private int strokeColor;
    private Integer shaderStartColor;
    private Integer shaderEndColor;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperTextView setSolid(int color) {
        solid = color;
        paintFill();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        paintFill();
        return this;
    }

    public SuperTextView setShaderStartColor(int color) {
        shaderStartColor = color;
        paintFill();
        return this;
    }

    public SuperTextView setShaderEndColor(int color) {
        shaderEndColor = color;
        paintFill();
        return this;
    }

    private void paintFill() {
        if (fill == null) {
            fill = new GradientDrawable();
            Drawable below = getBackground();
            setBackground(below == null ? fill : new LayerDrawable(new Drawable[] {below, fill}));
        }
        if (shaderStartColor != null || shaderEndColor != null) {
            int start = shaderStartColor != null ? shaderStartColor : shaderEndColor;
            int end = shaderEndColor != null ? shaderEndColor : shaderStartColor;
            fill.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            fill.setColors(new int[] {start, end});
        } else {
            fill.setColor(solid);
        }
        int strokeWidth = strokeColor != 0 ? Math.round(getResources().getDisplayMetrics().density) : 0;
        fill.setStroke(strokeWidth, strokeColor);
    }
}
