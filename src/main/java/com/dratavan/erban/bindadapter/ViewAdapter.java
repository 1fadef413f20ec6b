package com.dratavan.erban.bindadapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binding adapters the layouts use for images, backgrounds and view state.
 */
public class ViewAdapter {

    /**
     * Loads a user avatar.
     */
    @BindingAdapter("avatarUrl")
    public static void setAvatarUrl(ImageView imageView, String url) {
        ImageLoader.loadAvatar(imageView.getContext(), url, imageView, false);
    }

    /**
     * Shows the view when the flag is true, otherwise hides it (GONE).
     */
    @BindingAdapter("avatarUrl")
    public static void setAvatarUrl(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads an image as it is.
     */
    @BindingAdapter("nomalUrl")
    public static void setNomalUrl(ImageView imageView, String url) {
        ImageLoader.loadPlain(imageView.getContext(), url, imageView);
    }

    /**
     * Loads an image cropped to a circle.
     */
    @BindingAdapter("circleUrl")
    public static void setCircleUrl(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * Loads an image with small rounded corners.
     */
    @BindingAdapter("roundUrl")
    public static void setRoundUrl(ImageView imageView, String url) {
        ImageLoader.loadRoundedSmall(imageView.getContext(), url, imageView);
    }

    /**
     * Loads a KTV song cover with rounded corners.
     */
    @BindingAdapter("ktvRoundCover")
    public static void setKtvRoundCover(ImageView imageView, String url) {
        ImageLoader.loadRoundedCover(imageView.getContext(), url, imageView);
    }

    /**
     * Loads an image, showing placeholder until it is there and on failure; circle crops it.
     */
    @BindingAdapter(value = {"imgUrl", "placeholder", "circle"}, requireAll = false)
    public static void setImgUrl(ImageView imageView, String url, Drawable placeholder, boolean circle) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (circle) {
            options = options.circleCrop();
        }
        Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * A rounded rectangle background.
     *
     * @param color       fill colour
     * @param radius      corner radius in dp
     * @param strokeWidth border width in dp, 0 for none
     * @param strokeColor border colour
     */
    @BindingAdapter(value = {"bgColor", "bgRadius", "strokeWidth", "strokeColor"}, requireAll = false)
    public static void setViewBackground(View view, int color, int radius, float strokeWidth, int strokeColor) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius * density);
        if (strokeWidth > 0) {
            drawable.setStroke((int) (strokeWidth * density + 0.5f), strokeColor);
        }
        view.setBackground(drawable);
    }

    @BindingAdapter("isOn")
    public static void setIsOn(IOSSwitchView switchView, boolean on) {
        switchView.setOn(on);
    }

    @BindingAdapter("viewSelected")
    public static void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    /**
     * Shows a millisecond time as yyyy-MM-dd HH:mm:ss; any other text is shown as it is.
     */
    @BindingAdapter("time")
    public static void setTime(TextView textView, String time) {
        if (TextUtils.isEmpty(time)) {
            textView.setText("");
            return;
        }
        try {
            long millis = Long.parseLong(time);
            textView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis)));
        } catch (NumberFormatException e) {
            textView.setText(time);
        }
    }
}
