/*
 * Displays the outcome of a room PK battle for one side at a time and lets the user flip to the
 * other side. newInstance stores the result in a static field shared by all instances, and the
 * arguments bundle stays empty. onViewCreated binds the views and draws the winning side first,
 * and the close button clears that field before dismissing. updateResultView picks the background
 * and badge colors from the result code and the side being shown, then delegates to showBlueResult
 * or showRedResult. Those fill in the protector, the score, the team avatars and the switch
 * button's label.
 */
package com.dratavan.erban.avroom.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.coorchice.library.SuperTextView;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.xchat_android_core.room.bean.RoomPKInfo;
import com.dratavan.xchat_android_core.room.bean.RoomPKMember;
import com.dratavan.xchat_android_core.room.bean.RoomPKResult;

import java.util.ArrayList;
import java.util.List;

public class RoomPkResultDialog extends DialogFragment {
    private ImageView resultBg;
    private CircleImageView avatar;
    private TextView nick;
    private TextView giftValue;
    private TextView pkValue;
    private SuperTextView tvPkValue;
    private SuperTextView tvPkMember;
    /**
     * True means the winning side is shown, or the blue side on a draw; the switch button flips it
     * through updateResultView.
     */
    private boolean showWinnerSide = true;
    private TextView showOtherButton;
    private View memberLayout;
    private CircleImageView memberAvatar1;
    private CircleImageView memberAvatar2;
    private CircleImageView memberAvatar3;
    private CircleImageView memberAvatar4;

    /**
     * Static, so a second newInstance call replaces the result for any instance already on screen.
     */
    private static RoomPKResult pkResult;

    /**
     * Fills up to four avatar slots; with two members, slots 1 and 2 load and show, while slots 3
     * and 4 are reset and hidden. Members beyond the fourth are not shown, and members must not be
     * null because its size is read.
     */
    private void showTeamMembers(List<RoomPKMember> members) {
        List<CircleImageView> list = new ArrayList<>();
        list.add(memberAvatar1);
        list.add(memberAvatar2);
        list.add(memberAvatar3);
        list.add(memberAvatar4);
        if (members.size() > 0) {
            for (int i = 0; i < 4; i++) {
                if (i < members.size()) {
                    ImageHelper.loadDefault(list.get(i), members.get(i).getAvatar());
                    list.get(i).setVisibility(View.VISIBLE);
                } else {
                    list.get(i).setImageResource(R.drawable.default_avatar);
                    list.get(i).setVisibility(View.GONE);
                }

            }
        } else {
            // On an empty list the first slot is reset and slots 2 to 4 are hidden.
            memberAvatar1.setImageResource(R.drawable.default_avatar);
            for (int i = 1; i < 4; i++) {
                list.get(i).setVisibility(View.GONE);
            }
        }
    }

    public static RoomPkResultDialog newInstance(RoomPKResult result) {
        pkResult = result;
        Bundle bundle = new Bundle();
        RoomPkResultDialog fragment = new RoomPkResultDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns early and leaves the views untouched when the result or its info is missing; result
     * codes other than 1, 2 and 3 also change nothing. The flag is stored before the info check.
     */
    private void updateResultView(boolean showWinnerSide) {
        if (pkResult == null) {
            return;
        }
        this.showWinnerSide = showWinnerSide;
        RoomPKInfo pkInfoVo = pkResult.getPkInfoVo();
        if (pkInfoVo == null) {
            return;
        }
        // 判断结果 1: 蓝方胜利；2：红方胜利；3：平局；
        if (pkInfoVo.getResult() == 1) {
            // On a blue win, the winner view shows blue in blue colors, and the other view shows
            // red in the grey loser style.
            if (showWinnerSide) {
                this.resultBg.setImageResource(R.drawable.bg_room_pk_winner_blue);
                tvPkMember.setSolid(0xff4ea0ff);
                tvPkMember.setStrokeColor(0xfff4f475);
                tvPkValue.setSolid(0xff4ea0ff);
                tvPkValue.setStrokeColor(0xfff4f475);
                showBlueResult(pkInfoVo);
            } else {
                this.resultBg.setImageResource(R.drawable.bg_room_pk_loser);
                tvPkMember.setSolid(0xffa7a9ba);
                tvPkMember.setStrokeColor(0xffdde1ec);
                tvPkValue.setSolid(0xffa7a9ba);
                tvPkValue.setStrokeColor(0xffdde1ec);
                showRedResult(pkInfoVo);
            }
        } else if (pkInfoVo.getResult() == 2) {
            // Mirrors the blue-win branch with the colors swapped to red.
            if (showWinnerSide) {
                this.resultBg.setImageResource(R.drawable.bg_room_pk_winner_red);
                tvPkMember.setSolid(0xffff4e92);
                tvPkMember.setStrokeColor(0xfff4f475);
                tvPkValue.setSolid(0xffff4e92);
                tvPkValue.setStrokeColor(0xfff4f475);
                showRedResult(pkInfoVo);
            } else {

                this.resultBg.setImageResource(R.drawable.bg_room_pk_loser);
                tvPkMember.setSolid(0xffa7a9ba);
                tvPkMember.setStrokeColor(0xffdde1ec);
                tvPkValue.setSolid(0xffa7a9ba);
                tvPkValue.setStrokeColor(0xffdde1ec);
                showBlueResult(pkInfoVo);
            }
        } else if (pkInfoVo.getResult() == 3) {
            this.resultBg.setImageResource(R.drawable.bg_room_pk_draw);
            tvPkMember.setSolid(0xff81bdb2);
            tvPkMember.setStrokeColor(0xffabd3d2);
            tvPkValue.setSolid(0xff81bdb2);
            tvPkValue.setStrokeColor(0xffabd3d2);
            if (showWinnerSide) {
                showBlueResult(pkInfoVo);
            } else {
                showRedResult(pkInfoVo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_pk_result, container, false);
        // Removes the title and uses a transparent background so the layout's own background
        // shapes the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeBtn = view.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(v -> {
            // Clears the shared result before dismissing.
            pkResult = null;
            this.dismiss();
        });

        resultBg = view.findViewById(R.id.result_bg);
        avatar = view.findViewById(R.id.avatar);
        nick = view.findViewById(R.id.nick);
        giftValue = view.findViewById(R.id.gift_value);
        pkValue = view.findViewById(R.id.pk_value);
        tvPkValue = view.findViewById(R.id.tv_pk_value);
        tvPkMember = view.findViewById(R.id.tv_pk_member);
        memberLayout = view.findViewById(R.id.member_layout);
        memberAvatar1 = view.findViewById(R.id.member_1);
        memberAvatar2 = view.findViewById(R.id.member_2);
        memberAvatar3 = view.findViewById(R.id.member_3);
        memberAvatar4 = view.findViewById(R.id.member_4);
        showOtherButton = view.findViewById(R.id.show_other);
        showOtherButton.setOnClickListener(v -> {
            updateResultView(!showWinnerSide);
        });

        // The first draw always shows the winning side, or the blue side on a draw.
        updateResultView(true);
    }

    /**
     * With no red protector, this shows the default avatar, an empty nick and a contribution of 0.
     * It reads pkResult without a check and is reached only after updateResultView has found it
     * non-null; the button then offers the blue side.
     */
    private void showRedResult(RoomPKInfo pkInfo) {
        RoomPKMember redProtector = pkInfo.getRedProtector();
        if (redProtector != null) {
            ImageHelper.loadDefault(avatar, redProtector.getAvatar());
            nick.setText(redProtector.getNick());
            giftValue.setText("贡献值:" + pkInfo.getRedProtectorScore());
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
            nick.setText("");
            giftValue.setText("贡献值:0");
        }
        pkValue.setText(pkInfo.getRedScore() + "");
        showTeamMembers(pkResult.getRedTeamMembers());
        showOtherButton.setText("查看蓝方战绩");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps do not close this dialog, leaving the close button as the on-screen way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    /**
     * Mirror of showRedResult for the blue side; afterwards the button offers the red side.
     */
    private void showBlueResult(RoomPKInfo pkInfo) {
        RoomPKMember blueProtector = pkInfo.getBlueProtector();
        if (blueProtector != null) {
            ImageHelper.loadDefault(avatar, blueProtector.getAvatar());
            nick.setText(blueProtector.getNick());
            giftValue.setText("贡献值:" + pkInfo.getBlueProtectorScore());
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
            nick.setText("");
            giftValue.setText("贡献值:0");
        }
        pkValue.setText(pkInfo.getBlueScore() + "");
        showTeamMembers(pkResult.getBlueTeamMembers());
        showOtherButton.setText("查看红方战绩");
    }

}
