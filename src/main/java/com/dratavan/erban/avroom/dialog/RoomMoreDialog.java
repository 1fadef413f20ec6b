/*
 * Shows a top-anchored drop-down of room actions and forwards the chosen one to a caller-supplied
 * MoreActionListener before closing. onCreateDialog builds the window with outside-tap cancel, 50%
 * dim, a transparent background, top gravity and a top animation. onCreateView inflates the menu
 * and shows either the manager or the report entry, depending on whether the user owns the room.
 * onStart then shrinks the height to wrap the content. Tapping the backdrop layout closes the menu
 * without calling the listener.
 */
package com.dratavan.erban.avroom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;

/**
 * <p> 房间更多 </p>
 */
public class RoomMoreDialog extends DialogFragment implements View.OnClickListener {

    private TextView managerView;
    private TextView reportView;
    private TextView miniView;
    private TextView backView;
    private LinearLayout parentLayout;

    /**
     * Must be set before any menu item is tapped, since onClick calls it without a null check.
     */
    private MoreActionListener actionListener;

    public void setActionListener(MoreActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_manager:
                actionListener.onManagerClick();
                this.dismiss();
                break;
            case R.id.tv_report:
                actionListener.onReportClick();
                this.dismiss();
                break;
            case R.id.tv_mini:
                actionListener.onMiniClick();
                this.dismiss();
                break;
            case R.id.tv_back:
                actionListener.onBackClick();
                this.dismiss();
                break;
            case R.id.layout_parent:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, com.netease.nim.uikit.R.style.MainDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_more_popup, container, false);
        initViews(view);

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Zero padding lets the menu reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Owners see the manager entry and everyone else sees the report entry, so exactly one of
        // the two is visible.
        boolean roomOwner = AvRoomDataManager.get().isRoomOwner();
        managerView.setVisibility(roomOwner ? View.VISIBLE : View.GONE);
        reportView.setVisibility(roomOwner ? View.GONE : View.VISIBLE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the MATCH_PARENT height set in onCreateDialog and onCreateView, so the window
        // ends at the menu's bottom and taps below it count as outside touches that cancel the
        // dialog.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setDimAmount(0.5f);


        window.setGravity(Gravity.TOP);

        // A fully transparent color, so only the inflated layout draws anything.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.getAttributes().windowAnimations = R.style.anim_top;

        return dialog;
    }


    /**
     * The parent layout also listens, so taps inside the window that miss every item dismiss the
     * menu.
     */
    private void initViews(View view) {
        managerView = (TextView) view.findViewById(R.id.tv_manager);
        reportView = (TextView) view.findViewById(R.id.tv_report);
        miniView = (TextView) view.findViewById(R.id.tv_mini);
        backView = (TextView) view.findViewById(R.id.tv_back);
        parentLayout = (LinearLayout) view.findViewById(R.id.layout_parent);

        managerView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        miniView.setOnClickListener(this);
        backView.setOnClickListener(this);
        parentLayout.setOnClickListener(this);
    }

    /**
     * One callback per menu item; onClick dismisses the menu after each of them.
     */
    public interface MoreActionListener {

        void onManagerClick();

        void onReportClick();

        void onMiniClick();

        void onBackClick();

    }
}
