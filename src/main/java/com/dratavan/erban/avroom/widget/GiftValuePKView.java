/*
 * Shows a blue-versus-red room PK: two score labels, two bars whose ConstraintLayout horizontal
 * weights split the width by score share, a countdown label driven by a ValueAnimator, and a
 * restart button for room managers. setData is the entry point: it drops results for other rooms,
 * stores the accepted result and copies its status into AvRoomDataManager, resizes the bars, then
 * either starts the countdown (status 1) or shows the outcome and may reveal the restart button.
 * The restart button asks for confirmation and then calls HomePartyModel.openRoomPk for the
 * current room. updateRestartButton and releaseAnimator work on the state that setData and
 * initViews leave behind.
 */
package com.dratavan.erban.avroom.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomPKInfo;
import com.dratavan.xchat_android_core.room.bean.RoomPKResult;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import io.reactivex.functions.Consumer;

public class GiftValuePKView extends FrameLayout {
    private final Context context;

    private View rootView;

    private View blueBar;
    private View redBar;
    private TextView tvCounter;
    private TextView tvBlueValue;
    private TextView tvRedValue;

    private TextView btnRestart;


    private HomePartyModel partyModel;

    /**
     * Counts whole seconds down to zero into tvCounter; setData retargets its range and duration
     * before each start.
     */
    private ValueAnimator animator;

    /**
     * Confirmation dialog host, made non-cancelable in initViews.
     */
    private DialogManager dialog;

    /**
     * Last result accepted by setData for the current room; null until the first one passes the
     * room check, and read by updateRestartButton.
     */
    private RoomPKResult pkResult;

    public GiftValuePKView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public GiftValuePKView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public GiftValuePKView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public GiftValuePKView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_gift_value_pk, this, true);
        blueBar = rootView.findViewById(R.id.blue_bar);
        redBar = rootView.findViewById(R.id.red_bar);

        tvCounter = rootView.findViewById(R.id.tv_counter);
        tvBlueValue = rootView.findViewById(R.id.tv_blue_value);
        tvRedValue = rootView.findViewById(R.id.tv_red_value);
        btnRestart = rootView.findViewById(R.id.btn_restart);

        partyModel = new HomePartyModel();
        dialog = new DialogManager(context);
        dialog.setCancelable(false);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on the tap itself, before the dialog, so it is recorded even
                // when the user then cancels.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_PK_RESTART, "房间_pk重新开始");
                dialog.showConfirmDialog("确定要重新开始房间PK吗？", new DialogManager.OnClickListener() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void confirm() {
                        // restartPk runs only after the user confirms in the dialog.
                        restartPk();
                    }
                });

            }

            public void restartPk() {
                // The view is not changed here; bars, labels and countdown change only when
                // setData receives a result. Passing an error consumer to subscribe keeps a failed
                // request from surfacing as an unhandled RxJava error.
                partyModel.openRoomPk(AvRoomDataManager.get().getRoomUid(), true)
                        .doOnSuccess(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) {
                                ServiceResult serviceResult = (ServiceResult) result;
                                if (serviceResult.isSuccess()) {

                                }
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        })
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object obj) {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {

                            }
                        });
            }
        });

        // These are defaults only; setData replaces both the range and the duration before it
        // starts the animator.
        animator = ValueAnimator.ofInt(10, 0);
        // Linear timing makes the integer value fall evenly, one step per second over the
        // duration.
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(10 * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // The animated value is in seconds and is converted to milliseconds, e.g. 7
                // becomes 7000; frames between steps rewrite the same text.
                tvCounter.setText(DateFormatUtil.formatCountdown(value * 1000));
            }
        });
    }

    public void setData(RoomPKResult pkResult) {
        // A null result is ignored and the view keeps its previous state.
        if (pkResult == null) {
            return;
        }
        // The result is stored only after the room check, so updateRestartButton never sees a
        // result for another room.
        if (!pkResult.getRoomUid().contains(AvRoomDataManager.get().getRoomUid())) {
            return;
        }
        this.pkResult = pkResult;
        // Publishes the PK status to the shared room data so code outside this view can read it.
        AvRoomDataManager.get().pkStatus = this.pkResult.getPkStatus();

        RoomPKInfo pkInfoVo = this.pkResult.getPkInfoVo();
        if (pkInfoVo != null) {
            long blueScore = pkInfoVo.getBlueScore();
            long redScore = pkInfoVo.getRedScore();
            tvBlueValue.setText(blueScore + "");
            tvRedValue.setText(redScore + "");
            // The casts require both bars to sit directly in a ConstraintLayout; with any other
            // parent they throw ClassCastException.
            ConstraintLayout.LayoutParams paramBlue = (ConstraintLayout.LayoutParams) blueBar.getLayoutParams();
            ConstraintLayout.LayoutParams paramRed = (ConstraintLayout.LayoutParams) redBar.getLayoutParams();
            // Equal scores, including 0 to 0, give red a slightly wider bar: 0.49 against 0.51.
            if (blueScore == redScore) {
                paramBlue.horizontalWeight = 0.49f;
                blueBar.setLayoutParams(paramBlue);
                paramRed.horizontalWeight = 0.51f;
                redBar.setLayoutParams(paramRed);
            } else if (blueScore == 0 && redScore > 0) {
                paramBlue.horizontalWeight = 0.15f;
                blueBar.setLayoutParams(paramBlue);
                paramRed.horizontalWeight = 0.85f;
                redBar.setLayoutParams(paramRed);
            } else if (blueScore > 0 && redScore == 0) {
                paramBlue.horizontalWeight = 0.82f;
                blueBar.setLayoutParams(paramBlue);
                paramRed.horizontalWeight = 0.18f;
                redBar.setLayoutParams(paramRed);
            } else {
                // Blue share of the total, clamped so both bars stay visible
                float blueRate = (float) blueScore / (float) (blueScore + redScore);
                // Example: blue 30 and red 70 give 0.3 and 0.7; blue 5 and red 95 give 0.05,
                // raised to 0.15 so red gets 0.85; blue 90 and red 10 give 0.9, lowered to 0.82 so
                // red gets 0.18.
                paramBlue.horizontalWeight = blueRate;
                if (paramBlue.horizontalWeight < 0.15f) {
                    paramBlue.horizontalWeight = 0.15f;
                }
                if (paramBlue.horizontalWeight > 0.82f) {
                    paramBlue.horizontalWeight = 0.82f;
                }
                blueBar.setLayoutParams(paramBlue);
                // Red takes the complement so the two weights always sum to 1.
                paramRed.horizontalWeight = 1 - paramBlue.horizontalWeight;
                redBar.setLayoutParams(paramRed);
            }
        }
        if (this.pkResult.getPkStatus() == 1) {
            btnRestart.setVisibility(View.GONE);
            // The isStarted check keeps repeated updates during a running PK from restarting the
            // countdown, so their leftTime values are ignored until the animator ends or is
            // cancelled.
            if (this.pkResult.getLeftTime() > 0 && !animator.isStarted()) {
                animator.setIntValues(this.pkResult.getLeftTime(), 0);
                // leftTime is in seconds, e.g. 60 counts from 60 to 0 over 60000 ms.
                animator.setDuration(this.pkResult.getLeftTime() * 1000);
                animator.start();
            }
        } else {
            // This branch only ever shows the button; for a non-manager it keeps whatever
            // visibility it already had.
            if (AvRoomDataManager.get().isRoomManager()) {
                btnRestart.setVisibility(View.VISIBLE);
            }
            // The countdown is stopped before the label is overwritten; result 1, 2 and 3 show
            // blue win, red win and draw, and any other value leaves the text the countdown last
            // wrote.
            animator.cancel();
            if (pkInfoVo != null) {
                if (pkInfoVo.getResult() == 1) {
                    tvCounter.setText("蓝方胜");
                } else if (pkInfoVo.getResult() == 2) {
                    tvCounter.setText("红方胜");
                } else if (pkInfoVo.getResult() == 3) {
                    tvCounter.setText("平手");
                }
            }
        }

    }

    /**
     * After this the animator has no update listener, so if setData starts it again the counter
     * label no longer changes.
     */
    public void releaseAnimator() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }

    /**
     * The button shows only for a room manager once a result has been accepted and its status is
     * not 1; before any accepted result it is always hidden.
     */
    public void updateRestartButton() {
        if (AvRoomDataManager.get().isRoomManager() && pkResult != null &&
                pkResult.getPkStatus() != 1) {
            btnRestart.setVisibility(View.VISIBLE);
        } else {
            btnRestart.setVisibility(View.GONE);
        }
    }

    /** What a confirmed dialog runs (see GiftValueDialogCallback). */
    public interface ConfirmAction {
        void onConfirm();
    }
}
