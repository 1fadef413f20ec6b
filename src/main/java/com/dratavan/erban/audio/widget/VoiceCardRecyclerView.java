/*
 * RecyclerView that remembers the Canvas passed to its latest onDraw and exposes it through
 * getCanvas. The value is null until the first draw and always refers to the most recent draw's
 * canvas.
 */
package com.dratavan.erban.audio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class VoiceCardRecyclerView extends RecyclerView {
    private Canvas canvas;

    public VoiceCardRecyclerView(Context context) {
        super(context);
    }

    public VoiceCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceCardRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    @Override
    public void onDraw(Canvas c) {
        this.canvas = c;
        super.onDraw(c);
    }
}
