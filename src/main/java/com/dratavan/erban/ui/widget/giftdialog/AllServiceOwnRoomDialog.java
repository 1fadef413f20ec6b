/*
 * Shows a server-wide gift banner styled for an ordinary room, built from plain view lookups
 * instead of data binding. The level passed to the constructor chooses one of three backgrounds.
 * onCreate first sets up a top-pinned transparent window that does not block input and records the
 * screen width, then dismisses at once if there is no gift. Otherwise it loads the sender,
 * receiver and gift images, shows the count, starts the auto-close timer and, when allowed,
 * scrolls the gift message across the screen once the dialog is shown.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

import java.util.Objects;

/**
 * 全服礼物弹窗(普通房间)
 */
public class AllServiceOwnRoomDialog extends AllServiceGiftDialog {
    private float screenWidth;

    /**
     * This overwrites the default level from the base class. Values other than 2 or 3 fall back to
     * the level-one background.
     */
    public AllServiceOwnRoomDialog(@NonNull Context context, AllServiceGiftProtocol.DataBean gift,int dialogLevel) {
        super(context, R.style.FullScreenDialog, gift);
        this.dialogLevel = dialogLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_all_service_own_room, null);
        setContentView(view);
        CircleImageView ivSend = view.findViewById(R.id.iv_send);
        CircleImageView ivReceive = view.findViewById(R.id.iv_receive);
        ImageView ivGift = view.findViewById(R.id.iv_gift);
        TextView tvNum = view.findViewById(R.id.tv_num);
        TextView giftMessage = view.findViewById(R.id.gift_message);
        View root = view.findViewById(R.id.root);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        Point point = new Point();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is an explicit pixel screen width from UIUtil rather than MATCH_PARENT.
            params.width = UIUtil.getScreenWidth(getContext());
            params.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_width_common_dialog_btn);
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
         // This runs after the window setup and before any gift field is read. Dismissing goes
         // through BaseDialog's exception-catching dismiss.
         if (gift == null) {
            dismiss();
            return;
        }

        ImageLoader.loadNoAnimate(getContext(), gift.getSendUserAvatar(), ivSend);
        ImageLoader.loadNoAnimate(getContext(), gift.getRecvUserAvatar(), ivReceive);
        ImageLoader.loadNoAnimate(getContext(), gift.getGiftUrl(), ivGift);
        // This prefixes the count with "x", so a count of 5 shows "x5".
        tvNum.setText("x" + gift.getGiftNum());
        // For example, level 3 uses the level-3 background, level 2 uses level-2, and 1, 0 or 7
        // all use level-1.
        switch (dialogLevel) {
            case 3:
                root.setBackgroundResource(R.drawable.gift_all_service_own_level_3);
                break;
            case 2:
                root.setBackgroundResource(R.drawable.gift_all_service_own_level_2);
                break;
            default:
                root.setBackgroundResource(R.drawable.gift_all_service_own_level_1);
                break;
        }
        closeDelay((long) gift.getNotifyStaySecond());
        // The message is hidden for MP4 gifts, when sending a message is off, or when the message
        // equals "". All three must fail for it to show.
        boolean isShowMessage = (gift.isMp4Gift() || !gift.isSendMsg()|| Objects.equals(gift.getMsg(), "")?false:true);
        if (isShowMessage) {
            // Text and visibility are set inside the listener, and the width is read after
            // setText. The scroll distance is screen width plus text width, over whole stay
            // seconds times 1000 ms.
            setOnShowListener(dialog -> {
                giftMessage.setVisibility(View.VISIBLE);
                giftMessage.setText(gift.getMsg());
                giftMessage.setX(screenWidth);
                giftMessage.animate().translationXBy(-(screenWidth + giftMessage.getWidth()))
                        .setDuration((long) (gift.getNotifyStaySecond())*1000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            });
        } else {
            giftMessage.setVisibility(View.GONE);
        }

    }
}
