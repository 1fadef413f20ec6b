/*
 * Presents a bottom sheet of entry-restriction choices for the current room and saves the chosen
 * one. onCreate inflates and binds the layout, hands the binding this click listener, sizes the
 * sheet and highlights the restriction the room already has. onClick reads the room from
 * AvRoomDataManager on every click. The friend, password and cancel choices go through
 * updateRoomLimit, which resends the room's existing settings with only the password and limit
 * type replaced. The invite choice opens a separate screen instead. The sheet closes as soon as a
 * request is sent, before any reply arrives.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.activity.CpRoomInviteActivity;
import com.dratavan.erban.avroom.widget.RoomEditDialog;
import com.dratavan.erban.databinding.ListItemBinding;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.marqueeview.NavigationBarUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.utils.crypto.CryptoUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

/**
 * 房间限制
 */

public class RoomLimitDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Kept for starting the invite activity, reading resources and building the password edit
     * dialog.
     */
    private Context context;
    /**
     * Null until onCreate binds the layout.
     */
    private ListItemBinding binding;

    public RoomLimitDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so with no current room every button, including the cancel button,
        // does nothing.
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        String pwd = "";
        switch (view.getId()) {
            case R.id.tv_friend:
                //仅好友进入
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_roomlimit_friends_click, "仅好友进入");
                updateRoomLimit("", roomInfo, "isFriend");
                break;
            case R.id.tv_invite:
                //仅邀请进入
                //跳转到邀请页
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_roomlimit_invitation_click, "仅邀请进入");
                // Invite-only is not saved from here; the sheet closes and the invite screen takes
                // over.
                context.startActivity(new Intent(context, CpRoomInviteActivity.class));
                dismiss();
                break;
            case R.id.tv_pwd:
                //仅密码进入
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_roomlimit_password_click, "仅密码进入");
                try {
                    // If decryption throws, pwd stays empty and the edit dialog opens with no
                    // prefilled password.
                    pwd = CryptoUtils.decrypt(roomInfo.roomPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final RoomEditDialog editDialog = new RoomEditDialog(context, 1, pwd);
                editDialog.setInputListener(new RoomEditDialog.InputListener() {
                    @Override
                    public void onPasswordInput(String text) {
                        String password = CryptoUtils.encrypt(text);
                        // The input is encrypted before it is compared with the stored value, so
                        // re-entering the current password sends no request and leaves this sheet
                        // open.
                        if (password.equals(roomInfo.getRoomPwd())) return;
                        updateRoomLimit(password, roomInfo, "lock");
                    }
                });
                editDialog.show();
                break;
            case R.id.tv_cancel_limit:
                // An empty password together with an empty limit type is what this sheet sends to
                // lift the restriction.
                updateRoomLimit("", roomInfo, "");
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_impose);
        // Must follow setContentView, because dialog_container only exists once the layout is set.
        binding = DataBindingUtil.bind(findViewById(R.id.dialog_container));
        binding.setClickListener(this);
        // The behavior is made unhideable so dragging down cannot hide the sheet.
        FrameLayout bottomSheetFl = findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet);
        if (bottomSheetFl != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetFl);
            behavior.setHideable(false);
            // 有导航栏时加上导航栏高度
            int menuHeight = DensityUtil.dip2px(context, 270.0);
            if (NavigationBarUtil.hasNavigationBar(context)) {
                menuHeight += NavigationBarUtil.getNavigationBarHeight(context);
            }
            // For example, at density 3 the 270dp base is 810px, and with a 126px navigation bar
            // the peek height becomes 936px.
            behavior.setPeekHeight(menuHeight);
        }
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
        // Stretches the dialog window to the full screen in both directions.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);
        this.getWindow().setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo == null)
            return;
        // The password row wins if the type is "lock" or any stored password exists, so a room
        // with both a password and "isFriend" highlights only the password row; any other type
        // leaves every row in its default color.
        if ("lock".equals(mCurrentRoomInfo.getLimitType()) || !TextUtils.isEmpty(mCurrentRoomInfo.roomPwd)) {
            //仅密码
            binding.tvFive.setTextColor(context.getResources().getColor(R.color.appColor));
        } else if ("isFriend".equals(mCurrentRoomInfo.getLimitType())) {
            //仅好友
            binding.tvThree.setTextColor(context.getResources().getColor(R.color.appColor));
        } else if ("isInvite".equals(mCurrentRoomInfo.getLimitType())) {
            //仅邀请
            binding.tvFour.setTextColor(context.getResources().getColor(R.color.appColor));
        }
    }


    /**
     * Passes title, description, introduction, tag, tag id, effect flag, audio quality and pure
     * mode through from roomInfo unchanged. Only password and limitType come from the caller, and
     * the call carries the current uid and ticket.
     */
    private void updateRoomLimit(final String password, final RoomInfo roomInfo, final String limitType) {
        new RoomSettingModel().updateRoomInfo(roomInfo.title,
                roomInfo.getRoomDesc(),
                roomInfo.getIntroduction(),
                password,
                roomInfo.getRoomTag(),
                roomInfo.tagId,
                AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                roomInfo.isHasAnimationEffect(),
                roomInfo.getAudioQuality(),
                limitType,
                roomInfo.isPureMode())
                .subscribe(new DontWarnObserver<RoomInfo>() {
                    @Override
                    public void accept(RoomInfo roomInfo, String error) {
                        super.accept(roomInfo, error);
                        // A non-null error is shown as a toast; on success the confirmation toast
                        // is skipped only for "isInvite".
                        if (error != null) {
                            ToastUtils.show(error);
                        } else {
                            if (!limitType.equals("isInvite"))
                                ToastUtils.show("设置成功");
                        }
                    }

                });
        // Runs right after subscribing, so the sheet is already gone when the reply arrives and
        // the toast alone reports the outcome.
        dismiss();

    }
}
