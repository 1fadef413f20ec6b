/*
 * Shows a full-screen, transparent dialog with a hint text and a heart image, plays one combined
 * animation on the heart, and dismisses itself when the animation ends. The text travels through
 * the arguments: newInstance stores it, onAttach reads it into hintText, and onViewCreated puts it
 * on screen and starts the animation. onCreate chooses the no-title full-screen style, and
 * onCreateDialog sizes the window and clears its background.
 */
package com.dratavan.erban.ui.im.shake;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xinyue.bandianplanet.R;

/**
 * 全屏弹窗：显示提示文字并播放心形动画，动画结束后自动关闭
 */
public class ShakeHeartDialogFragment extends DialogFragment {
    /**
     * 提示文本
     */
    private String hintText;

    /**
     * Stores the text under the same key that onAttach reads, so a re-created dialog still finds
     * it.
     */
    public static ShakeHeartDialogFragment newInstance(String text){
        Bundle arguments = new Bundle();
        arguments.putString("key_shake_heart", text);
        ShakeHeartDialogFragment fragment = new ShakeHeartDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        //设置布局充满屏幕
        if (window != null) {
            // Matching the parent in both directions and using a transparent background lets the
            // layout fill the screen without the default dialog frame showing.
            WindowManager.LayoutParams attributes = window.getAttributes();
            //设置居中
            attributes.gravity = Gravity.CENTER;
            //设置宽高
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments, the hint falls back to an empty string.
        if (getArguments() != null){
            hintText = getArguments().getString("key_shake_heart");
        }else {
            hintText = "";
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before onCreateDialog builds the dialog, so it is called here.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //填充我们自己的布局
        return inflater.inflate(R.layout.fragment_shake_heart, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hint text is set once; the heart image is the only view that is animated.
        TextView tvHintText = view.findViewById(R.id.tv_heart_hint);
        tvHintText.setText(hintText);
        ImageView ivHeart = view.findViewById(R.id.iv_heart);
        // Scales from nothing to 1.2 about the center over 0–250 ms, then 1.2 to 1.0 over 250–500
        // ms. fillAfter keeps each end state, and nothing else moves until 650 ms.
        Animation scaleAnim1 = new ScaleAnimation(0f, 1.2f, 0f,
                1.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnim1.setInterpolator(new LinearInterpolator());
        scaleAnim1.setDuration(250);
        scaleAnim1.setFillAfter(true);

        Animation scaleAnim2 = new ScaleAnimation(1.2f, 1.0f, 1.2f,
                1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnim2.setInterpolator(new LinearInterpolator());
        scaleAnim2.setStartOffset(250);
        scaleAnim2.setDuration(250);
        scaleAnim2.setFillAfter(true);

        //向左
        Animation rotateAnim1 = new RotateAnimation(0f, -10f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim1.setInterpolator(new LinearInterpolator());
        rotateAnim1.setStartOffset(650);
        rotateAnim1.setDuration(300);
        rotateAnim1.setFillAfter(true);
        //向右
        Animation rotateAnim2 = new RotateAnimation(-10, 20f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim2.setInterpolator(new LinearInterpolator());
        rotateAnim2.setStartOffset(950);
        rotateAnim2.setDuration(100);
        rotateAnim2.setFillAfter(true);
        //向左
        Animation rotateAnim3 = new RotateAnimation(10, -20f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim3.setInterpolator(new LinearInterpolator());
        rotateAnim3.setStartOffset(1050);
        rotateAnim3.setDuration(100);
        rotateAnim3.setFillAfter(true);
        //向右
        Animation rotateAnim4 = new RotateAnimation(-10, 20f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim4.setInterpolator(new LinearInterpolator());
        rotateAnim4.setStartOffset(1150);
        rotateAnim4.setDuration(100);
        rotateAnim4.setFillAfter(true);
        //向左
        Animation rotateAnim5 = new RotateAnimation(10, -10f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim5.setInterpolator(new LinearInterpolator());
        rotateAnim5.setStartOffset(1250);
        rotateAnim5.setDuration(100);
        rotateAnim5.setFillAfter(true);

        //透明
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setStartOffset(1350);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);

        // false lets each child keep its own interpolator instead of sharing the set's. The set
        // ends only when its last child, the fade, finishes.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnim1);
        animationSet.addAnimation(scaleAnim2);
        animationSet.addAnimation(rotateAnim1);
        animationSet.addAnimation(rotateAnim2);
        animationSet.addAnimation(rotateAnim3);
        animationSet.addAnimation(rotateAnim4);
        animationSet.addAnimation(rotateAnim5);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing on end makes the dialog close by itself about 2350 ms after the
                // animation starts.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivHeart.startAnimation(animationSet);
    }

}
