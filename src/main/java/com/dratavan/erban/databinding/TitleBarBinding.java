/*
 * Holds a title bar, a rounded avatar and eight text views (title, subtitle, status, detail, coin,
 * amount, tips and greeting) as public final fields, plus a protected click listener field. The
 * views are fixed when the constructor runs. The listener is set only through the abstract
 * setClickListener, and no code in this class writes mClickListener.
 */
package com.dratavan.erban.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.RectRoundImageView;
import com.dratavan.erban.utils.FontTextView;

public abstract class TitleBarBinding extends ViewDataBinding {
    protected View.OnClickListener mClickListener;
    public final RectRoundImageView roundAvatar;
    public final TitleBar titleBar;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    public final TextView statusText;
    public final FontTextView detailText;
    public final TextView coinText;
    public final FontTextView amountText;
    public final FontTextView tipsText;
    public final TextView greetingText;
    protected TitleBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RectRoundImageView roundAvatar, TitleBar titleBar, FontTextView titleText, FontTextView subtitleText, TextView statusText, FontTextView detailText, TextView coinText, FontTextView amountText, FontTextView tipsText, TextView greetingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.roundAvatar = roundAvatar;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.coinText = coinText;
        this.amountText = amountText;
        this.tipsText = tipsText;
        this.greetingText = greetingText;
    }
    /**
     * Because this is abstract, each concrete binding decides whether mClickListener is stored and
     * which of its views receive it.
     */
    public abstract void setClickListener(View.OnClickListener clickListener);
}
