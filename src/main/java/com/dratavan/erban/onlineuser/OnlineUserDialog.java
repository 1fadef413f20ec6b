/*
 * DialogFragment that shows a side panel hosting a RoomOnlineUserFragment in fl_container of the
 * dialog_room_online_user layout. The window is three fifths of the screen width and full height,
 * anchored left with a 0.5 dim, a transparent background and the animLeftInOut animation. The
 * width is set in onCreateDialog, again in onCreateView and last in onStart, which runs after the
 * dialog's content is in place, so the size still holds once the dialog is shown.
 */
package com.dratavan.erban.onlineuser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.fragment.RoomOnlineUserFragment;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

public class OnlineUserDialog extends DialogFragment {

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The multiplication comes first in integer math: a 1080-pixel-wide screen gives 1080 * 3
        // / 5 = 648 pixels, whereas dividing first would truncate 3 / 5 to 0.
        lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 5;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setDimAmount(0.5f);
        window.setGravity(Gravity.LEFT);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().windowAnimations = R.style.animLeftInOut;

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is built, and onCreate comes before onCreateDialog,
        // so the MainDialog theme and no-title style already apply when super.onCreateDialog runs.
        setStyle(STYLE_NO_TITLE, com.netease.nim.uikit.R.style.MainDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_online_user, container, false);
        initFragment(view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext()) * 3 / 5;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()) * 3 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * A new RoomOnlineUserFragment, tagged OnlineUserFragment, is placed in fl_container when the
     * view is created, unless a restored one is already there.
     */
    private void initFragment(View view) {
        if (getChildFragmentManager().findFragmentByTag("OnlineUserFragment") != null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        RoomOnlineUserFragment fragment = new RoomOnlineUserFragment();
        transaction.add(R.id.fl_container, fragment, "OnlineUserFragment");
        // commitAllowingStateLoss lets the add go through even after the fragment state has been
        // saved, where commit would throw; in that case the add is not kept in the saved state.
        transaction.commitAllowingStateLoss();
    }
}
