/*
 * Shows a level-one server-wide gift banner as a full-width strip pinned to the top of the screen.
 * onCreate inflates and binds the layout, then turns the window into a transparent overlay with no
 * dimming that does not block the screen beneath. When a gift is present, it starts the inherited
 * auto-close timer and hands the gift to the binding. Tapping the crown image closes the banner
 * early.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.databinding.NobleServiceGiftBinding;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

/**
 * 全服礼物弹窗
 */
public class AllServiceLevelOneDialog extends AllServiceGiftDialog {
    private NobleServiceGiftBinding binding;

    public AllServiceLevelOneDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean gift) {
        super(context, R.style.FullScreenDialog, gift);
        dialogLevel = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent leaves sizing to the window attributes set below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_one, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.all_service_one_dialog_height);
            // A zero dim amount keeps the room behind the banner fully visible.
            params.dimAmount = 0.0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            // Not focusable together with not touch modal lets the activity underneath keep input
            // focus and receive touches outside the banner.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_left);
        }
        if (gift != null) {
            // closeDelay counts seconds, so the stay time is passed in whole seconds.
            closeDelay((long) gift.getNotifyStaySecond());
            binding.setData(gift);
        }
        // This is set outside the gift check, so the crown closes the banner whether or not a gift
        // was supplied.
        binding.ivCrown.setOnClickListener(v -> dismiss());
    }
}
