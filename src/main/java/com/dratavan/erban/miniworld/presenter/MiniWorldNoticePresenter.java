/*
 * Builds notice text for a MiniWorldBaseView with a label icon drawn in front of the text.
 */
package com.dratavan.erban.miniworld.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.mvp.MiniWorldBaseView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.common.widget.GlideImageSpan;

public class MiniWorldNoticePresenter extends BaseMvpPresenter<MiniWorldBaseView> {
    /**
     * Prepends two spaces and puts a GlideImageSpan of the label drawable, at its intrinsic size,
     * over the first one only; the second space stays as a gap before the text. A null text
     * becomes the literal "null" through string concatenation.
     */
    public SpannableString buildNoticeText(Context context, String text) {
        SpannableString sp = new SpannableString("  " + text);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.ic_mini_world_guest_page_notice_label);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        GlideImageSpan span = new GlideImageSpan(mDrawable);
        sp.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
