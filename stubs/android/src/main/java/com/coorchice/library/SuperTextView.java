package com.coorchice.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for SuperTextView 3.x (com.coorchice.library, not served by Maven Central): a text
 * view that paints a background of its own under the text: a solid colour, or a top-to-bottom
 * gradient from the shader start to the shader end colour, and a 1dp border in the stroke
 * colour. Its stv_* XML attributes are not read.
 */
public class SuperTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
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
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setShaderStartColor(int color) {
        shaderStartColor = color;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEndColor(int color) {
        shaderEndColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        if (shaderStartColor != null || shaderEndColor != null) {
            int start = shaderStartColor != null ? shaderStartColor : shaderEndColor;
            int end = shaderEndColor != null ? shaderEndColor : shaderStartColor;
            paint.setShader(new LinearGradient(0, 0, 0, height, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
            paint.setShader(null);
        } else if (solid != 0) {
            paint.setColor(solid);
            canvas.drawRect(0, 0, width, height, paint);
        }
        if (strokeColor != 0) {
            float strokeWidth = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRect(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2, paint);
        }
        super.onDraw(canvas);
    }
}
