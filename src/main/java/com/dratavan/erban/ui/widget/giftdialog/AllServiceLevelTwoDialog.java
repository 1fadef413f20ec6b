/*
 * Shows the level-two server-wide gift banner at the top of the screen. tvFifthName acts as the
 * go-to-room link, tvFourthName as the scrolling message line and ivThirdBadge as the close
 * control. onCreate sets up a transparent window that does not block input and records the screen
 * width. When a gift is present, it wires the link, starts the auto-close timer and binds the
 * gift. The message scroll starts in the show listener, once the text view has a measured width.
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
import com.dratavan.erban.databinding.AllServiceLevelTwoBinding;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.AccountUtil;

import java.util.Objects;

/**
 * 全服礼物弹窗2
 */
public class AllServiceLevelTwoDialog extends AllServiceGiftDialog {
    private AllServiceLevelTwoBinding binding;
    /**
     * This is read in the show listener. It stays 0 if no window was available in onCreate.
     */
    private float screenWidth;

    public AllServiceLevelTwoDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean gift) {
        super(context, R.style.FullScreenDialog, gift);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_level_two, null);
        setContentView(view.getRootView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding = DataBindingUtil.bind(view);
        Window window = getWindow();
        Point point = new Point();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.all_service_two_dialog_height);
            params.dimAmount = 0.0f;
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_left);
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(point);
            screenWidth = point.x;
        }
        if (gift != null) {
            // Tapping the name opens the public chat hall when the gift's room uid equals the hall
            // uid converted to long. Otherwise it opens that voice room. Both paths record one
            // statistics event.
            binding.tvFifthName.setOnClickListener(v -> {
                if (gift.getRoomUid() == AccountUtil.toLong(InitialModel.get().getPublicChatHallUid())) {
                    PublicChatHallHomeActivity.start(getContext());
                } else {
                    AVRoomActivity.start(getContext(), gift.getRoomUid());
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.FULL_GIFT_WATCHING, "全服礼物-前往围观计数");
            });
            // Both the timer and the scroll below use the stay time, so the banner closes at about
            // the moment the text leaves the screen.
            closeDelay((long) gift.getNotifyStaySecond());
            binding.setData(gift);
            // The link is hidden when there is no room (uid 0) or when the user is already in the
            // gift's room.
            binding.tvFifthName.setVisibility(gift.getRoomUid() == 0 ||
                    (AvRoomDataManager.get().mCurrentRoomInfo != null && gift.getRoomUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                    ? View.GONE : View.VISIBLE);
            setOnShowListener(dialog1 -> {
                // Text scrolls only when sending a message is enabled and the message is not
                // empty. Otherwise the line is collapsed.
                if (gift.isSendMsg() && !Objects.equals(gift.getMsg(), "")) {
                    // The text starts at the right edge and travels screen width plus its own
                    // width. For example, 1080 + 400 gives -1480 px. Multiplying before the cast
                    // keeps any fraction of the stay time in the millisecond duration.
                    binding.tvFourthName.setX(screenWidth);
                    binding.tvFourthName.animate().translationXBy(-(screenWidth + binding.tvFourthName.getWidth()))
                            .setDuration((long) (gift.getNotifyStaySecond() * 1000f))
                            .setInterpolator(new LinearInterpolator())
                            .start();
                } else {
                    binding.tvFourthName.setVisibility(View.GONE);
                }

            });
        }
        // This is outside the gift check, so the badge closes the banner even when no gift was
        // given.
        binding.ivThirdBadge.setOnClickListener(v -> dismiss());
    }
}
