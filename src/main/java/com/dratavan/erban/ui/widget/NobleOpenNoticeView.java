/*
 * Full-screen dimmed overlay announcing that a user opened or renewed a noble rank. showNotice
 * looks up the rank's open effect; when it is an .svga URL it is parsed asynchronously and played
 * once, and the overlay hides itself when playback finishes or parsing fails. In the same call the
 * overlay becomes visible at once and the message text is built with the nickname and rank name
 * coloured. setVisibility, the close button and detaching each clear a running animation.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;

import java.net.MalformedURLException;
import java.net.URL;

public class NobleOpenNoticeView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView contentView;
    private SVGAImageView svgaView;
    private SVGAParser svgaParser;

    public NobleOpenNoticeView(Context context) {
        this(context, null);
    }

    public NobleOpenNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NobleOpenNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.noble_open_notice_layout, this);
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_99000000));
        contentView = findViewById(R.id.tv_noble_open_content);
        svgaView = findViewById(R.id.noble_savg_view);
        findViewById(R.id.iv_noble_open_close).setOnClickListener(this);
        // One parser is kept for the life of the view and reused by each showNotice call.
        svgaParser = new SVGAParser(context);
    }

    public void showNotice(NobleInfo info, String nick, int type) {
        // Missing info or nickname hides the overlay and leaves the previous message text
        // unchanged.
        if (info == null || TextUtils.isEmpty(nick)) {
            setVisibility(GONE);
            return;
        }

        String open = NobleUtil.getOpenEffectByLevel(info.getLevel());
        // With no open effect for this level the method returns before changing visibility or
        // text, so the view keeps its previous state.
        if (TextUtils.isEmpty(open)) {
            return;
        }

        // The extension check ignores case; a non-svga effect skips the animation but the message
        // is still shown.
        if (open.toLowerCase().endsWith(".svga")) {
            try {
                svgaParser.decodeFromURL(new URL(open),
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                                // Runs when parsing completes: the overlay and animation become
                                // visible, play one loop, and onFinished hides the whole overlay.
                                setVisibility(VISIBLE);
                                svgaView.setVisibility(VISIBLE);
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                                svgaView.setLoops(1);
                                svgaView.setImageDrawable(drawable);
                                svgaView.startAnimation();
                                // Lets the animation view release its frames once it is detached.
                                svgaView.setClearsAfterDetached(true);
                                svgaView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onFinished() {
                                        setVisibility(GONE);
                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int i, double v) {

                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // A failed parse hides the whole overlay, including the message
                                // already shown.
                                setVisibility(GONE);
                            }
                        });
            } catch (MalformedURLException e) {
                // A malformed URL is only printed; the overlay still becomes visible with the
                // message below.
                e.printStackTrace();
            }
        }
        // Made visible before the asynchronous parse finishes, so the message appears while the
        // animation loads.
        setVisibility(VISIBLE);


        // Type 1 means opening and type 2 renewing; any other type leaves hint null and the
        // content text unchanged.
        String hint = null;
        if (type == 1) {    //开通贵族
            hint = context.getString(R.string.noble_open_notice, nick, info.getName());
        } else if(type == 2) {  //续费贵族
            hint = context.getString(R.string.noble_reopen_notice, nick, info.getName());
        }

        if (!TextUtils.isEmpty(hint)) {
            Spannable spannable = new SpannableString(hint);

            // Each coloured range runs from one character before the match to one past its end,
            // for example nick "Ann" at index 4 gives the range 3 to 8, so the format string must
            // place a character on both sides of the nickname and rank name.
            int nickIndex = hint.lastIndexOf(nick);
            int newNickIndex = nickIndex + nick.length() + 1;
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f3cf77")),
                    nickIndex - 1, newNickIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // lastIndexOf finds the last occurrence of the rank name in the message.
            nickIndex = hint.lastIndexOf(info.getName());
            newNickIndex = nickIndex + info.getName().length() + 1;
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f3cf77")),
                    nickIndex - 1, newNickIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            contentView.setText(spannable);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a running animation is cleared; hiding the overlay also hides the animation view
        // with GONE.
        if ((visibility == GONE || visibility == INVISIBLE) && svgaView.isAnimating()) {
            svgaView.clearAnimation();
            svgaView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears a running animation before the view leaves the window.
        if (svgaView.isAnimating()) {
            svgaView.clearAnimation();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The close icon hides the overlay, and a still-running animation is cleared.
        setVisibility(GONE);
        if (svgaView.isAnimating()) {
            svgaView.clearAnimation();
        }
    }
}
