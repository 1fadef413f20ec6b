/*
 * Full-screen, title-less dialog recommending a room to a new user. onCreate sets the layout and
 * window size, finds the content image and two buttons, and routes both buttons to onClick.
 * onClick reports the go-to-room button as onConfirm and the close button as onCancel, passing the
 * dialog itself to the optional listener. The content picture is chosen from the cached login
 * user's gender.
 */
package com.dratavan.erban.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 新人推荐房间
 */

public class RecommendRoomDialog extends AppCompatDialog
        implements View.OnClickListener {
    private OnRecommendClickListener listener;
    private ImageView contentImage;
    private ImageView goRoomButton;
    private ImageView closeButton;


    public RecommendRoomDialog(Context context) {
        super(context, R.style.common_dialog_theme);
    }

    /**
     * Can be set before or after show, because onClick reads the field at click time. If it is
     * null, the two buttons do nothing.
     */
    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Matches by id, so the two buttons need distinct ids. Neither branch closes the dialog;
        // that is left to the listener.
        if (v.getId() == goRoomButton.getId()) {
            if (listener != null) listener.onConfirm(RecommendRoomDialog.this);
        } else if (v.getId() == closeButton.getId()) {
            if (listener != null) listener.onCancel(RecommendRoomDialog.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recommend_room_for_newer);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            window.setAttributes(params);
        }

        contentImage = (ImageView) findViewById(R.id.iv_content);
        goRoomButton = (ImageView) findViewById(R.id.tv_go_room);
        closeButton = (ImageView) findViewById(R.id.img_close);

        goRoomButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // With no cached user, or a gender other than 1 or 2, the layout's default picture stays.
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        if (info == null) return;
        if (info.getGender() == 1) {
            contentImage.setImageResource(R.mipmap.bg_recommend_room_girls);
        } else if (info.getGender() == 2) {
            contentImage.setImageResource(R.mipmap.bg_recommend_room_boys);
        }
    }

    public interface OnRecommendClickListener {
        /**
         * 去房间
         */
        void onConfirm(DialogInterface dialog);

        /**
         * 关闭
         */
        void onCancel(DialogInterface dialog);
    }
}
