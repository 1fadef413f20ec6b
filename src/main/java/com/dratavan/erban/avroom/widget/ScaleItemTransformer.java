/*
 * Shrinks and fades each gallery item about its centre in proportion to the absolute fraction it
 * is given.
 */
package com.dratavan.erban.avroom.widget;

import android.view.View;

public class ScaleItemTransformer implements GalleryLayoutManager.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager manager, View view, float fraction) {
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        // At fraction 0.5 or -0.5 the item scales to 0.84 with alpha 0.75; at 1 or -1 it scales to
        // 0.68 with alpha 0.5.
        float scale = 1 - Math.abs(fraction) * 0.32f;
        float alpha = 1 - Math.abs(fraction) * 0.5f;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(alpha);
    }
}
