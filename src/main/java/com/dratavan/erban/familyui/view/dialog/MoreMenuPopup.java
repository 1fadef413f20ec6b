/*
 * Shows the family home's more menu as a dialog pinned to the top-right, just below an anchor
 * view. It offers invite plus either exit or disband, chosen by the family position. Each item tap
 * goes to a MoreMenuListener with the dialog and the family, and the listener decides when to
 * dismiss. Placement is computed once in onCreate, so the anchor must already be laid out when the
 * popup is first shown.
 */
package com.dratavan.erban.familyui.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * 家族主页右上角的更多菜单，显示在 anchor 下方：邀请好友，族长（position 10）可解散家族，其他成员可退出家族
 */
public class MoreMenuPopup extends AppCompatDialog implements View.OnClickListener {

    private final FamilyInfo familyInfo;
    /**
     * May be null; the popup then keeps its window's default placement.
     */
    private final View anchor;
    private MoreMenuListener moreMenuListener;

    public MoreMenuPopup(Context context, FamilyInfo familyInfo, View anchor) {
        super(context, R.style.dialog);
        this.familyInfo = familyInfo;
        this.anchor = anchor;
    }

    public void setMoreMenuListener(MoreMenuListener moreMenuListener) {
        this.moreMenuListener = moreMenuListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_family_more_menu);
        // Tapping outside closes the popup without calling the listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null && anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.END;
            // The popup's top edge sits at the anchor's bottom on screen, so an anchor at y 120
            // with height 48 gives y 168.
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        // A null family counts as not leader, so the exit item is shown and disband hidden.
        boolean isLeader = familyInfo != null && familyInfo.getPosition() == 10;
        View exit = findViewById(R.id.tv_exit_family);
        View disband = findViewById(R.id.tv_disband_family);
        exit.setVisibility(isLeader ? View.GONE : View.VISIBLE);
        disband.setVisibility(isLeader ? View.VISIBLE : View.GONE);
        exit.setOnClickListener(this);
        disband.setOnClickListener(this);
        findViewById(R.id.tv_invite_friend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, any item tap just closes the popup.
        if (moreMenuListener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_invite_friend) {
            // The popup stays open here; the listener gets it and dismisses it when done.
            moreMenuListener.onInviteClick(this, familyInfo);
        } else if (id == R.id.tv_exit_family) {
            moreMenuListener.onExitClick(this, familyInfo);
        } else if (id == R.id.tv_disband_family) {
            moreMenuListener.onDisbandClick(this, familyInfo);
        }
    }

    /**
     * Each callback gets the popup and the family given to the constructor, which may be null.
     */
    public interface MoreMenuListener {
        void onExitClick(DialogInterface dialog, FamilyInfo familyInfo);

        void onInviteClick(DialogInterface dialog, FamilyInfo familyInfo);

        void onDisbandClick(DialogInterface dialog, FamilyInfo familyInfo);
    }
}
