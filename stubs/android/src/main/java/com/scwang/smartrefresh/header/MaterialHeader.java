package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Stand-in for SmartRefreshLayout 1.0.5's MaterialHeader (not served by Maven Central). The
 * stand-in SmartRefreshLayout draws Android's own material refresh spinner, so this header only
 * carries its settings.
 */
public class MaterialHeader extends View implements RefreshHeader {

    private boolean showBezierWave;

    public MaterialHeader(Context context) {
        super(context);
    }

    public MaterialHeader setShowBezierWave(boolean show) {
        this.showBezierWave = show;
        return this;
    }
}
