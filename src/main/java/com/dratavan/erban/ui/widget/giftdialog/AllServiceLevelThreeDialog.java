/*
 * Shows the level-three server-wide gift banner at the top of the screen. It has a close button, a
 * button that jumps to the room where the gift was sent, and a scrolling message line. onCreate
 * lays out a transparent window that does not block input and records the screen width. Only when
 * a gift is present does it wire the buttons, start the auto-close timer and bind the gift. The
 * message scroll starts in the show listener, where the text view has a measured width, and lasts
 * as many seconds as the auto-close timer.
 */
package com.dratavan.erban.ui.widget.giftdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.databinding.AllServiceLevelThreeBinding;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import java.util.Objects;

/**
 * 全服礼物弹窗3
 */

public class AllServiceLevelThreeDialog extends AllServiceGiftDialog {
    private AllServiceLevelThreeBinding binding;
    /**
     * This is filled from the display in onCreate and read later by the show listener. It stays 0
     * if the window is null.
     */
    private float screenWidth;

    public AllServiceLevelThreeDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean gift) {
        super(context, R.style.FullScreenDialog, gift);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_three, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        // Point starts at (0, 0), so with no window the scroll distance depends only on the text
        // width.
        Point point = new Point();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.all_service_three_dialog_height);
            params.dimAmount = 0.0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_fade);
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(point);
            screenWidth = point.x;
        }
        if (gift != null) {
            // This close button is wired only inside the gift check, so with a null gift it does
            // nothing.
            binding.ivClose.setOnClickListener(v -> dismiss());
            binding.btnEnterRoom.setOnClickListener(v -> {
                // A gift sent in the public chat hall opens the hall screen instead of a voice
                // room. The hall uid arrives as a string and is converted to long so it can be
                // compared with the room uid.
                if (gift.getRoomUid() == AccountUtil.toLong(InitialModel.get().getPublicChatHallUid())) {
                    PublicChatHallHomeActivity.start(getContext());
                } else {
                    AVRoomActivity.start(getContext(), gift.getRoomUid());
                }
                // Each tap on the enter button records one statistics event, whichever screen it
                // opens.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.FULL_GIFT_WATCHING, "全服礼物-前往围观计数");
            });
            closeDelay((long) gift.getNotifyStaySecond());
            binding.setDataBean(gift);
            // The enter button is hidden when the gift has no room (uid 0) or when the user is
            // already in that room. For example, current room uid 1234 and gift room uid 1234 give
            // GONE.
            binding.btnEnterRoom.setVisibility(gift.getRoomUid() == 0 ||
                    (AvRoomDataManager.get().mCurrentRoomInfo != null && gift.getRoomUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                    ? View.GONE : View.VISIBLE);
            setOnShowListener(dialog1 -> {
                // The message scrolls only when the gift asks for it and its text is not empty.
                // Otherwise the line is removed from layout.
                if (gift.isSendMsg() && !Objects.equals(gift.getMsg(), "")) {
                    // The text starts just past the right edge, then moves left by the screen
                    // width plus the text width, so it ends fully off the left edge. For example,
                    // a 1080 px screen and 600 px of text move it by -1680 px at a constant linear
                    // speed. The stay time is cast before it is multiplied, so the duration is
                    // whole seconds times 1000, matching closeDelay.
                    binding.tvMessage.setX(screenWidth);
                    binding.tvMessage.animate().translationXBy(-(screenWidth + binding.tvMessage.getWidth()))
                            .setDuration((long) gift.getNotifyStaySecond() * 1000)
                            .setInterpolator(new LinearInterpolator())
                            .start();
                } else {
                    binding.tvMessage.setVisibility(View.GONE);
                }
            });
        }
    }
}
