/*
 * Full-screen activity shown as a red packet popup. launch packs a RedPacketInfoV2 into the
 * intent, onCreate reads it back and fills in the packet name and amount, and the three image
 * buttons all route through onClick. Tapping the open button spins it around the X axis for one
 * second. When the spin ends, the open layout is hidden and the check layout is shown; the look
 * button then opens RedBagActivity and closes this screen. The animator is kept in a field so
 * onDestroy can cancel a spin that is still running.
 */
package com.dratavan.erban.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.wallet.RedBagActivity;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfoV2;

public class RedPacketDialog extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent extra in onCreate, and it must be set before initViews runs, because
     * initViews reads the name and amount from it.
     */
    private RedPacketInfoV2 redPacketInfo;
    private ImageView imgClose;
    private ImageView imgOpen;
    private ImageView imgLook;//查看红包
    private TextView tvRedMoney, tvSource;
    private ObjectAnimator animator;
    private RelativeLayout openRedPacketLayout;
    private LinearLayout checkRedPacketLayout;


    /**
     * Needs setContentView to have run first, since every lookup goes through the inflated layout.
     * The amount is shown as the plain string form of getPacketNum.
     */
    private void initViews() {
        openRedPacketLayout = findViewById(R.id.open_red_packet);
        checkRedPacketLayout = findViewById(R.id.check_red_packet);
        imgOpen = findViewById(R.id.img_open);
        imgClose = findViewById(R.id.img_close);
        tvRedMoney = findViewById(R.id.tv_red_money);
        imgLook = findViewById(R.id.tv_look);
        tvSource = findViewById(R.id.source);
        tvSource.setText("收到" + redPacketInfo.getPacketName() + "红包");
        tvRedMoney.setText(String.valueOf(redPacketInfo.getPacketNum()));
    }

    private void initListeners() {
        imgClose.setOnClickListener(this);
        imgOpen.setOnClickListener(this);
        imgLook.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;
            // The spin ends by swapping layouts rather than closing, so the activity stays open
            // until close or look is tapped.
            case R.id.img_open:
                startOpenAnimation(view);
                break;
            case R.id.tv_look:
                // Opens the red bag screen, then finishes so this popup is not left beneath it.
                startActivity(new Intent(context, RedBagActivity.class));
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this runs before
        // the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.red_packet_dialog);
        // The key must match the one used in launch. A missing extra leaves redPacketInfo null,
        // and initViews then fails when it reads from it.
        redPacketInfo = (RedPacketInfoV2) getIntent().getSerializableExtra("redPacketInfo");
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void launch(Context context, RedPacketInfoV2 redPacketInfo) {
        Intent intent = new Intent(context, RedPacketDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketInfo", redPacketInfo);
        context.startActivity(intent);
    }


    private void startOpenAnimation(View view) {
        // Removing the listener first means repeated taps during or after the spin cannot start a
        // second animation.
        view.setOnClickListener(null);
        // The keyframes are spread evenly over the 1000 ms duration. The accelerate interpolator
        // makes the spin start slowly and speed up.
        animator = ObjectAnimator.ofFloat(view, "rotationX", 0, 360, 720, 1080, 1540, 1900);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                openRedPacketLayout.setVisibility(View.INVISIBLE);
                checkRedPacketLayout.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }


}
