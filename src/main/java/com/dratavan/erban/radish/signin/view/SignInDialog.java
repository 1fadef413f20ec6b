/*
 * Sign-in popup: shows the gold pool as a rolling number, today's award line, and a sign button
 * whose look depends on whether the user has already signed. It starts from the SignDetailInfo
 * passed in and renders it in onCreate. A tap on the button calls model.sign, updates detail
 * locally, re-renders, and then fetches a fresh detail only to update the award line. The
 * signClicked flag links the sign flow to the close button's statistics, and dismiss always hands
 * control to DialogShowManager.
 */
package com.dratavan.erban.radish.signin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.popup.DialogShowManager;
import com.dratavan.erban.radish.signin.SignInActivity;
import com.dratavan.erban.utils.NumberFormatter;
import com.dratavan.xchat_android_core.radish.signin.ISignInModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

/**
 * 说明：签到弹窗
 */
public class SignInDialog extends AppCompatDialog {
    @BindView(R.id.tv_award_info)
    TextView tvAwardInfo;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rtv_gold_pool)
    RollingTextView rtvGoldPool;
    @BindView(R.id.tv_sign_in_op)
    TextView tvSignInOp;

    /**
     * Shared state for all render methods. It is mutated locally after a sign and later replaced
     * by the fetched detail. When it is null, no render method draws anything.
     */
    private SignDetailInfo detail;
    private Context context;
    /**
     * Set once the sign button is tapped, so closing afterwards does not log the sign-closed
     * event.
     */
    private boolean signClicked = false;
    private ISignInModel model;

    public SignInDialog(Context context, SignDetailInfo detail){
        this(context, 0, detail);
    }

    public SignInDialog(Context context, int themeResId, SignDetailInfo detail) {
        super(context, themeResId);
        model = new SignInModel();
        this.context = context;
        this.detail = detail;
    }

    @Override
    public void dismiss() {
        // Dialog.cancel, from the back key or a touch outside, also ends up in dismiss, so every
        // close path tells DialogShowManager to move on.
        DialogShowManager.getInstance().showNext(true);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sign_in);
        ButterKnife.bind(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // The transparent background and MATCH_PARENT size let the layout itself draw the
            // popup over a 0.65 dim.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.dimAmount = 0.65f;
            window.setAttributes(params);
        }

        // The rolling view can only roll between characters in its char orders, so both the comma
        // and the digits are registered for formatted numbers.
        rtvGoldPool.addCharOrder(",");
        rtvGoldPool.addCharOrder("0123456789");
        rtvGoldPool.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_UP));
        rtvGoldPool.setAnimationDuration(300);
        rtvGoldPool.setOnClickListener(v -> SignInActivity.start(context));

        // The first render passes true, which is the only case that writes the pool value from
        // detail.
        refresh(true);
    }

    private void refresh(boolean animate) {
        renderDetail(animate);
    }

    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Only a close without a prior sign tap is logged as a popup close.
                if (!signClicked) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_POPUP_SIGN_CLOSED, "签到弹框关闭按钮");
                }
                dismiss();
                break;
        }
    }

    private void renderDetail(boolean animate) {
        if (detail == null) {
            return;
        }
        renderSignButton();

        // When false, the pool text is left alone because performSign has already rolled it to the
        // new total. detail.getShowGoldNum is not updated locally, so re-setting it would roll the
        // pool back to the old value.
        if (animate) {
            rtvGoldPool.setText(NumberFormatter.formatWithCommas(detail.getShowGoldNum()), false);
        }

        // INVISIBLE keeps the line's space in the layout. renderAwardInfo then shows it only when
        // there is something to show.
        tvAwardInfo.setVisibility(View.INVISIBLE);
        renderAwardInfo();
    }

    private void renderAwardInfo() {
        if (detail == null) {
            return;
        }

        // 若已签到且有签到奖励，显示今日获得的内容
        if (detail.isSign() && !TextUtils.isEmpty(detail.getSignPrizeName())) {
            tvAwardInfo.setVisibility(View.VISIBLE);
            // The condition checks getSignPrizeName, but the text shown comes from getShowText.
            tvAwardInfo.setText("今日获得" + detail.getShowText());
        }
    }

    private void renderSignButton() {
        // Each call resets clickability, colour and size first so both states start from the same
        // base. In the signed state, the listener attached earlier stays set, and it is
        // clickable=false that blocks a second sign.
        tvSignInOp.setClickable(false);
        tvSignInOp.setTextColor(context.getResources().getColor(com.netease.nim.uikit.R.color.white));
        tvSignInOp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (detail.isSign()) {
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_ed_status);
            tvSignInOp.setText(context.getString(R.string.sign_in_continue_number_days, detail.getTotalDay()));
        } else {
            // 未签到
            tvSignInOp.setClickable(true);
            tvSignInOp.setBackgroundResource(R.drawable.icon_sign_in_un_status);
            tvSignInOp.setText(R.string.status_point_me_to_sign_in);
            // setOnClickListener also makes the view clickable, which matches the
            // setClickable(true) above.
            tvSignInOp.setOnClickListener(v -> performSign());
        }
    }

    private void performSign(){
        if(detail == null){
            return;
        }
        signClicked = true;
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_POPUP_SIGN_IN_CLICK, "签到按钮-签到弹窗");
        // Disabled for the whole request to stop double taps. It is re-enabled only on error.
        tvSignInOp.setClickable(false);
        model.sign().compose(RxHelper.bindContext(context))
                .subscribe(new BeanObserver<SignInfo>(){
                    @Override
                    public void onSuccess(SignInfo signInfo) {
                        long addGold = signInfo.getSignGoldNum();
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SIGN_SUCCESS, "签到成功-弹框");
                        ToastUtils.show("签到成功，奖金池已增加" + addGold + "金币");
                        // Example: a pool showing 1000 plus addGold 20 rolls up to 1020 with
                        // animation, computed locally without waiting for the server total.
                        long newGold = addGold + detail.getShowGoldNum();
                        rtvGoldPool.setText(NumberFormatter.formatWithCommas(newGold),true);
                        // Marking the sign and adding one day locally lets refresh(false) switch
                        // the button to the signed text right away.
                        detail.setIsSign(1);
                        detail.setTotalDay(detail.getTotalDay() + 1);
                        refresh(false);

                        // 重新加载签到详情信息
                        model.signDetail().subscribe(new BeanObserver<SignDetailInfo>(){
                            @Override
                            public void onSuccess(SignDetailInfo signDetailInfo) {
                                detail = signDetailInfo;
                                renderAwardInfo();
                            }

                            @Override
                            public void onErrorMsg(String msg) {
                            }
                        });
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        ToastUtils.show(msg);
                        // Re-enabling lets the user retry. signClicked stays true, so a later
                        // close is still not logged.
                        tvSignInOp.setClickable(true);
                    }
                });
    }

    /**
     * Creates and shows the dialog in one call. Rendering happens in onCreate once show runs.
     */
    public static void open(Context context, SignDetailInfo signDetailInfo) {
        new SignInDialog(context, signDetailInfo).show();
    }
}
