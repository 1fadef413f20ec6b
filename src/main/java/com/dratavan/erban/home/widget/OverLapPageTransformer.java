/*
 * Page transformer for an overlapping carousel. PageTransformerBase hands it each page's offset
 * from the pager's content area. The centred page is shown at full size and its neighbours shrink
 * down to minScale, with the pivot at the bottom centre. Z translation is taken from the offset,
 * so it falls as a page moves away from the centre on either side.
 */
package com.dratavan.erban.home.widget;

import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;

public class OverLapPageTransformer extends PageTransformerBase {
    private float minScale = 0.9f;
    /**
     * With targetAlpha at 1, both alpha formulas below reduce to 1 and every page stays opaque; a
     * lower value would fade pages by (1 - targetAlpha) for each unit of offset.
     */
    private float targetAlpha = 1.00f;

    @Override
    public void handleInvisiblePage(View view, float position) {
        Log.d("OverLapPageTransformer", "handleInvisiblePage position: " + position);
        // Pages more than one content width from the centre sit at minScale and full alpha, and
        // their Z translation is left as it was.
        view.setAlpha(1);
        view.setScaleX(minScale);
        view.setScaleY(minScale);
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
    }

    @Override
    public void handleLeftPage(View view, float position) {
        view.setAlpha(1 + (1 - targetAlpha) * position);
        // Example: an offset of -0.05 gives a scale of 0.95, while any offset of -0.1 or further
        // out is clamped to minScale, 0.9.
        float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
        Log.d("OverLapPageTransformer", "handleLeftPage position: " + position + ", scale: " + scaleFactor);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
        // Offsets here lie in [-1, 0], so Z is 0 for the centred page and lower the further left a
        // page sits, which keeps the centre page above its neighbours.
        ViewCompat.setTranslationZ(view, position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setAlpha(1 - (1 - targetAlpha) * position);
        // Same clamp as on the left: an offset of 0.5 gives max(0.9, 0.5), which is 0.9.
        float scaleFactor = Math.max(minScale, 1 - Math.abs(position));
        Log.d("OverLapPageTransformer", "handleRightPage position: " + position + ", scale: " + scaleFactor);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
        // Right pages pass the negated offset to ViewCompat.setTranslationZ, the mirror of handleLeftPage.
        ViewCompat.setTranslationZ(view, -position);
    }
}
