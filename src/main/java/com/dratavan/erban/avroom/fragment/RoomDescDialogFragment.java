/*
 * Bottom sheet dialog that shows a room's description text, built through newInstance from a title
 * and a description stored in its arguments. onCreate picks a no-title style. onCreateDialog sets
 * full width, half the screen height, bottom gravity, dimming and a transparent background, and
 * onCreateView fills a scrollable text view. onStart applies the size again once the window is
 * shown.
 */
package com.dratavan.erban.avroom.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.ScreenUtil;

/**
 * 查看房间公告的窗口
 */

public class RoomDescDialogFragment extends DialogFragment {


    /**
     * Values go into arguments rather than fields so they survive when the system re-creates the
     * fragment.
     */
    public static DialogFragment newInstance(String name, String desc) {
        RoomDescDialogFragment dialog = new RoomDescDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putString("desc", desc);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
        Window window = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度铺满全屏
        // Half the ScreenUtil screen height; for example, 1920 px gives a 960 px tall dialog.
        lp.height = ScreenUtil.getScreenHeight(getContext()) / 2;//高度为屏幕的一半
        window.setAttributes(lp);
        window.setDimAmount(0.5f);//设置周围阴影，范围0到1
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉Dialog的边距
        window.getAttributes().windowAnimations = R.style.bottom_dialog;//设置Dialog动画
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_room_title, container);
        TextView descView = view.findViewById(R.id.tv_dialog_desc);
        // ScrollingMovementMethod lets a long description scroll inside the fixed half-height
        // area.
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());

        Bundle bundle = getArguments();
        String desc = null;
        if (bundle != null) {
            // A missing bundle leaves desc null and a missing key gives an empty string; both fall
            // through to the placeholder text below.
            desc = bundle.getString("desc", "");
        }
        descView.setText(TextUtils.isEmpty(desc) ? "这个房主很懒哟..." : desc);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so this size is the one in effect; -1 is
        // MATCH_PARENT, and the height is again half the screen.
        getDialog().getWindow().setLayout(-1, ScreenUtil.getScreenHeight(getContext()) / 2);
    }
}
