/*
 * Shows a global announcement banner near the top of the screen. It has an avatar, a gift picture,
 * styled marquee text and an animated or static background, and tapping it routes to a
 * destination. The announcement is set by the two-argument constructor before the dialog is shown,
 * and onCreate dismisses immediately if it is missing. The message text comes from a JSON layout
 * string whose components become colored, sized and weighted spans. The background prefers an SVGA
 * animation fetched from a URL and falls back to a plain picture when there is none or decoding
 * fails. The banner closes itself after 5 seconds.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alibaba.fastjson.JSON;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.im.RouterHelper;
import com.dratavan.erban.ui.widget.MarqueeTextView;
import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgComponent;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgLayout;
import com.dratavan.xchat_android_library.utils.DensityUtil;

import java.net.URL;
import java.util.List;

public class AnnouncementDialog extends BaseDialog implements View.OnClickListener {
    private View containerView;
    private MarqueeTextView messageView;
    private SVGAImageView backgroundSvga;
    /**
     * This is null when the theme-only constructor is used, which makes onCreate dismiss straight
     * away.
     */
    private GlobalAnnouncementInfo announcement;

    public AnnouncementDialog(@NonNull Context context, GlobalAnnouncementInfo announcement) {
        // Theme 0 lets the base dialog use its default theme. The announcement is assigned after
        // the base constructor has run.
        this(context, 0);
        this.announcement = announcement;
    }

    public AnnouncementDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_announce:
                // A router type of 0 or less means there is no destination, so the tap does
                // nothing.
                if (announcement != null && announcement.getRouterType() > 0) {
                    RouterHelper.routeTo(context, announcement.getRouterType(), announcement.getRouterValue());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate runs first, before the null announcement check and before any content
        // is set.
        super.onCreate(savedInstanceState);
        if (announcement == null) {
            dismiss();
            return;
        }

        // The layout must contain container_announce, tv_announcement, bg_announcement, iv_avatar
        // and iv_gift, because their lookups below are used without null checks.
        setContentView(R.layout.dialog_room_lucky_box);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        containerView = findViewById(R.id.container_announce);
        containerView.setOnClickListener(this);

        messageView = (MarqueeTextView) findViewById(R.id.tv_announcement);
        backgroundSvga = (SVGAImageView) findViewById(R.id.bg_announcement);
        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        ImageView ivGift = (ImageView) findViewById(R.id.iv_gift);
        ImageLoader.loadNoAnimate(context, announcement.getAvatar(), ivAvatar);
        ImageLoader.loadNoAnimate(context, announcement.getPicUrl(), ivGift);

        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.dimAmount = 0.0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            // The banner sits 40 dp below the top of the window instead of flush against it.
            params.y = DensityUtil.dip2px(getContext(), 40f);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_left);
        }

        if (announcement != null && messageView != null) {
            String layoutString = announcement.getLayout();
            // An empty or null layout string leaves the marquee text unset, but the background
            // still loads.
            if (!TextUtils.isEmpty(layoutString)) {
                try {
                    ErbanSysMsgLayout layout = JSON.parseObject(layoutString, ErbanSysMsgLayout.class);
                    // Exceptions from parsing, or from a bad color string inside showComponents,
                    // are caught here. Because setText runs last, a failure leaves the text unset
                    // rather than partly styled.
                    showComponents(layout.getContents());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            loadBackground(announcement.getSvgaUrl(), announcement.getBackPic());
        }

        // The delay is a fixed 5 seconds, unlike the gift banners, which use the gift's stay time.
        closeDelay(5);
    }

    /**
     * Each component's content gets its own color, size and bold or normal style. The built text
     * replaces whatever the marquee showed before. A null or empty list leaves the text unchanged.
     */
    private void showComponents(List<ErbanSysMsgComponent> components) {
        if (components == null || components.size() <= 0) {
            return;
        }
        MessageView.SpannableBuilder builder = new MessageView.SpannableBuilder(messageView);
        for (ErbanSysMsgComponent c : components) {
            // Color.parseColor throws IllegalArgumentException on a malformed string. The caller's
            // try block handles it.
            int color = Color.parseColor(c.getFontColor());
            // The font size is given in dp and converted to pixels, so 14 becomes 42 px on a 3x
            // density screen.
            int fontSize = DensityUtil.dip2px(context, c.getFontSize());
            builder.appendSpans(c.getContent()
                    , new ForegroundColorSpan(color)
                    , new AbsoluteSizeSpan(fontSize)
                    , new StyleSpan(c.isFontBold() ? Typeface.BOLD : Typeface.NORMAL));
        }
        messageView.setText(builder.build());
    }

    private void loadBackground(String svgaUrl, String picUrl) {
        // The SVGA animation is preferred. The static picture is loaded directly only when no SVGA
        // URL is given.
        if (!TextUtils.isEmpty(svgaUrl)) {
            try {
                SVGAParser parser = new SVGAParser(context);
                parser.decodeFromURL(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        // The decoded animation replaces the image view's drawable and starts
                        // playing at once.
                        backgroundSvga.setImageDrawable(drawable);
                        backgroundSvga.startAnimation();
                        // This clears the animation frames when the view is detached.
                        backgroundSvga.setClearsAfterDetached(true);
                    }

                    @Override
                    public void onError() {
                        // If decoding fails, the static picture is loaded into the same view
                        // instead.
                        ImageLoader.loadNoAnimate(context, picUrl, backgroundSvga);
                    }
                }, null);
            } catch (Exception e) {
                // A malformed URL throws before decoding starts, so in that case neither the
                // animation nor the fallback picture is loaded.
                e.printStackTrace();
            }
        } else {
            ImageLoader.loadNoAnimate(context, picUrl, backgroundSvga);
        }
    }
}
