/*
 * Shows one room red packet's details with a live countdown, lets the user grab it, and then
 * animates to a panel with the outcome. Details reach the fragment through an observer on
 * RedPacketStore; refreshGrabState then either shows them and starts a RoomRedPacketModel
 * countdown, or jumps straight to the expired result. grab() calls receiveRedPacket and maps each
 * response code to showResult and/or onGrabFinished, while the countdown listener can also end in
 * the expired result. The flags hasGrabbed, requesting and detailLoaded plus grabState are shared
 * by these paths, and setPacketId resets them when a different packet is shown.
 */
package com.dratavan.erban.room_red_packet.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageHelper;
import com.dratavan.erban.redpacket2.ChangeToSendRedPacketEvent;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.erban.utils.NumberFormatter;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Direction;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import app.redpacket.ByteHolder;
import app.redpacket.RedPacketStore;
import app.redpacket.RoomRedPacketModel;

import io.reactivex.functions.BiConsumer;

public class GrabRedPacketFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the packet id and onInitArguments reads it back.
     */
    private static final String PACKET_ID = "packetId";
    private String packetId;
    /**
     * Set by onGrabFinished once the server gives a final answer; while true, refreshGrabState and
     * the countdown's onFinish do nothing and onResume keeps the result panel showing.
     */
    private boolean hasGrabbed = false;
    /**
     * grab红包结果
     * <p>
     * 0：抢到了
     * 1：手慢了
     * 2：已过期
     * -1：未知状态
     **/
    private int grabState = -1;

    @BindView(R.id.container_grab)
    ConstraintLayout mContainerGrab;
    @BindView(R.id.container_after_grab)
    ConstraintLayout mContainerAfterGrab;
    @BindView(R.id.container_send)
    View mContainerSend;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_time_unit)
    View tvTimeUnit;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_notify)
    TextView tvNotify;
    @BindView(R.id.tv_requirement_option)
    TextView tvRequirementOption;

    @BindView(R.id.tv_grab_state)
    TextView tvGrabState;
    @BindView(R.id.tv_tips_grab_state)
    TextView tvTipsGrabState;
    @BindView(R.id.tv_grab_value)
    RollingTextView tvGrabValue;
    @BindView(R.id.iv_bg_after_grab)
    ImageView ivBgAfterGrab;
    @BindView(R.id.iv_send_a_red_packet)
    ImageView ivSendARedPacket;
    @BindView(R.id.tv_record_room_red_packet)
    TextView tvRecordRoomRedPacket;

    @BindView(R.id.container_grab_value)
    View mContainerGrabValue;
    @BindView(R.id.tv_requirement_red_packet)
    TextView tvRequirementRedPacket;
    @BindView(R.id.container_requirement)
    View containerRequirement;
    /**
     * Kept in a field so onDestroyView can unregister the same instance from RedPacketStore.
     */
    private Observer detailObserver;
    private RedPacketDetailBean detail;
    /**
     * Packet id the countdown listener was last registered under, so onDestroyView removes it from
     * the right countdown even if detail has changed since.
     */
    private String countdownPacketId;
    /**
     * Only the most recent switch animation is kept, so that onDestroyView can cancel it.
     */
    private AnimatorSet animatorSet;

    /**
     * The id is read back in onInitArguments, where a missing value becomes an empty string.
     */
    public static GrabRedPacketFragment newInstance(String packetId) {
        GrabRedPacketFragment fragment = new GrabRedPacketFragment();
        Bundle args = new Bundle();
        args.putString(PACKET_ID, packetId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Resets grab state only when the id really changes, or when no id is set yet. Re-sending the
     * same id keeps the current result on screen. A null argument always counts as a change,
     * because equals(null) is false.
     */
    public void setPacketId(String packetId) {
        if (android.text.TextUtils.isEmpty(this.packetId) || !this.packetId.equals(packetId)) {
            hasGrabbed = false;
            requesting = false;
            this.packetId = packetId;

            // Before the view exists the bound views are null; onResume performs the same
            // hide-and-refresh later.
            if (mIsViewCreated) {
                mContainerAfterGrab.setVisibility(View.GONE);
                refreshGrabState();
            }
        }
    }

    /**
     * Unregisters everything attached to the view's lifetime: the detail observer, the running
     * switch animation and the countdown callback, which would otherwise keep writing into
     * detached views.
     */
    @Override
    public void onDestroyView() {
        if (detailObserver != null) {
            RedPacketStore.getInstance().removeRedPacketDetailObserver(detailObserver);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        if (countdownPacketId != null) {
            RoomRedPacketModel.get().removeCountdownListener(countdownPacketId, countdownListener);
        }

        super.onDestroyView();
    }

    /**
     * Sets up the rolling amount so that a later setText(value, true) in showResult rolls digit by
     * digit from 0, carrying upward over one second.
     */
    @Override
    public void onFindViews() {
        super.onFindViews();

        tvGrabValue.setText(NumberFormatter.formatWithCommas(0L), false);
        // Characters outside these orders cannot roll; the dot lets decimal amounts animate as
        // well.
        tvGrabValue.addCharOrder(".");
        tvGrabValue.addCharOrder("0123456789");
        tvGrabValue.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_UP));
        tvGrabValue.setAnimationDuration(1000L);
    }

    /**
     * Runs before the view is built; a missing argument leaves packetId as an empty string rather
     * than null.
     */
    @Override
    protected void onInitArguments(Bundle args) {
        if (args != null) {
            this.packetId = args.getString(PACKET_ID, "");
        }
        hasGrabbed = false;
    }

    /**
     * Each return to the page re-checks the packet: a finished grab keeps the result panel,
     * otherwise the panel is hidden and the packet re-evaluated, which may start a fresh countdown
     * or show the expired state.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("RoomRedPacket", "GrabRedPacketFragment-onResume");
        if (mIsViewCreated) {
            if (hasGrabbed) {
                mContainerAfterGrab.setVisibility(View.VISIBLE);
            } else {
                mContainerAfterGrab.setVisibility(View.GONE);
                refreshGrabState();
            }
        }
    }

    /**
     * The send and requirement cases act only on the bound packet and detail; the last two cases
     * lead to sending a packet or to the record page.
     */
    @OnClick
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.container_send:
                //超管不能拆红包
                if (SuperAdminUtil.isSuperAdmin()) {
                    toast("超管不能抢红包");
                    return;
                }

                grab();
                break;
            case R.id.tv_requirement_option:
                if (detail != null) {
                    // Requirement 1 targets the room owner and 2 targets the packet's uid; any
                    // other value leaves uid at 0, so no praise call is made.
                    long uid = 0;
                    if (detail.getRequirement() == 0) {
                        //无条件
                    } else if (detail.getRequirement() == 1) {
                        uid = detail.getRoomUid();
                    } else if (detail.getRequirement() == 2) {
                        uid = detail.getUid();
                    }

                    if (uid > 0) {
                        if (uid == AvRoomDataManager.get().getRoomUid()) {
                            //房主
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FOLLOW_OWNER_FROM_ROOM,
                                    "语音房-关注房主_区分_红包条件");
                        }
                        // The BiConsumer runs on both success and error, so the detail is reloaded
                        // either way and isReachRequirement can reflect the new follow state.
                        // Binding to DESTROY_VIEW drops the callback once the view is gone.
                        PraiseModel.get().praise(uid, true).compose(GrabRedPacketFragment.this.<String>bindUntilEvent(FragmentEvent.DESTROY_VIEW)).singleOrError().subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                loadDetail();
                            }
                        });
                    }
                }

                break;
            case R.id.iv_send_a_red_packet:
                //我要发一个
                if (grabState == GRAB_RESULT_SUCCESS) {
                    // The statistic is tagged with the last shown result; while grabState is still
                    // -1 no event is logged, but the event below is always posted.
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_WANNA_GIVE_ONE,
                            "红包_我要发一个_区分_抢到了");
                } else if (grabState == GRAB_RESULT_FAILED) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_WANNA_GIVE_ONE,
                            "红包_我要发一个_区分_手慢了");
                } else if (grabState == GRAB_RESULT_TIME_OUT) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_WANNA_GIVE_ONE,
                            "红包_我要发一个_区分_已过期");
                }
                // Posted on the greenrobot bus, a different bus from the library EventBus used in
                // onGrabFinished.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeToSendRedPacketEvent((byte) 1));
                break;
            case R.id.tv_record_room_red_packet:
                //红包记录
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_RECORD,
                        "红包_红包记录");

                // Opens the record page at a path appended to the configured web base URL.
                CommonWebViewActivity.start(getContext(), UriProvider.JAVA_WEB_URL.concat("/modules/envelope/index.html"));
                break;
        }
    }

    /**
     * A detail only counts if it belongs to the current packetId; a stale or missing detail goes
     * straight to the expired result.
     */
    private void refreshGrabState() {
        if (hasGrabbed) {
            return;
        }
        if (detail != null && detail.getPacketId().equals(packetId)) {
            Log.e("RoomRedPacket", "second-" + detail.getOverSecond());
            Log.e("RoomRedPacket", "timeout-" + RoomRedPacketModel.get().isPacketVisible(packetId));
            // The countdown starts only if seconds remain and isPacketVisible returns false for
            // this id; any other combination is treated as expired.
            if (detail.getOverSecond() > 0 && !RoomRedPacketModel.get().isPacketVisible(packetId)) {
                showDetail();

                countdownPacketId = detail.getPacketId();
                // Seconds are turned into milliseconds for the model, for example overSecond 30
                // gives 30000 ms.
                RoomRedPacketModel.get().startCountdown(detail.getPacketId(), detail.getOverSecond() * 1000, countdownListener);
            } else {
                showResult(GRAB_RESULT_TIME_OUT, "0");
            }
        } else {
            // No detail yet, or a detail for another packet, leads to the expired result at once.
            showResult(GRAB_RESULT_TIME_OUT, "0");
        }
    }

    /**
     * Single listener instance shared by startCountdown and every removeCountdownListener call, so
     * it can be detached by identity.
     */
    private RoomRedPacketModel.CountdownListener countdownListener = new RoomRedPacketModel.CountdownListener() {

        @Override
        public void onTick(long millisSeconds) {
            Log.i("GrabRedPacketFragment", "" + millisSeconds);
            if (tvTime != null) {
                // Integer division truncates, so 29500 ms left displays as "29".
                tvTime.setText("" + (millisSeconds / 1000));
            }
            if (tvTimeUnit != null) {
                tvTimeUnit.setVisibility(View.VISIBLE);
            }
            // Writes the remaining time back into the shared detail object, which RedPacketStore
            // also handed out.
            detail.setValidMillionSeconds(millisSeconds);
        }

        // A countdown that ends after a successful or final grab must not replace that result with
        // the expired panel.
        @Override
        public void onFinish(String packetId) {
            if (!hasGrabbed) {
                showResult(GRAB_RESULT_TIME_OUT, "0");
            }
        }
    };
    /**
     * Set only by a successful loadDetail, so the observer runs refreshGrabState for reloads
     * started here, not for every store update.
     */
    private boolean detailLoaded = false;
    /**
     * Guards grab() against overlapping requests; cleared when each response arrives and by
     * setPacketId.
     */
    private boolean requesting = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every update replaces the cached detail, which onResume and refreshGrabState then read.
        detailObserver = new Observer<RedPacketDetailBean>() {
            @Override
            public void onChanged(RedPacketDetailBean detail) {
                GrabRedPacketFragment.this.detail = detail;
                // The flag is consumed right after use, so a later unrelated store update does not
                // trigger another refresh.
                if (detailLoaded) {
                    refreshGrabState();
                    detailLoaded = false;
                }
            }
        };
        RedPacketStore.getInstance().observeRedPacketDetail(this, detailObserver);
    }

    /**
     * Re-fetches by the cached detail's own packet id, not by packetId; nothing happens before a
     * detail exists.
     */
    private void loadDetail() {
        if (detail != null) {
            // The result is not applied here: it is pushed into RedPacketStore and reaches the
            // fragment through detailObserver, with detailLoaded asking for a refresh.
            RoomRedPacketModel.get().fetchRedPacketDetail(detail.getPacketId())
                    .compose(this.<RedPacketDetailBean>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(new BiConsumer<RedPacketDetailBean, Throwable>() {
                        @Override
                        public void accept(RedPacketDetailBean detail, Throwable throwable) throws Exception {
                            if (throwable != null) {
                                Log.e("GrabRedPacketFragment", "GrabRedPacketFragment-loadDetail-" + throwable.getMessage());
                                toast(throwable.getMessage());
                            } else {
                                Log.e("GrabRedPacketFragment", "GrabRedPacketFragment-loadDetail-success");
                                if (detail != null) {
                                    detailLoaded = true;
                                    RedPacketStore.getInstance().setRedPacketDetail(detail);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Re-enables grabbing and restores the grab panel if an earlier switch hid it, then fills in
     * sender, message and requirement.
     */
    private void showDetail() {
        mContainerSend.setEnabled(true);
        // setY(0) undoes the upward slide left on the grab panel by animateSwitch, so it reappears
        // in place.
        if (mContainerGrab.getVisibility() == View.GONE) {
            mContainerGrab.setY(0);
            mContainerAfterGrab.setVisibility(View.GONE);
            mContainerGrab.setVisibility(View.VISIBLE);
        }
        if (detail == null) {
            return;
        }
        ImageHelper.loadDefault(ivHead, detail.getAvatar());
        tvNick.setText(detail.getNick());
        tvNotify.setText("\"" + detail.getNotifyText() + "\"");

        //条件
        if (detail.getRequirement() == 0) {
            //无条件
            containerRequirement.setVisibility(View.GONE);
        } else {
            containerRequirement.setVisibility(View.VISIBLE);
            // Requirement text is drawn in two colours, and the "(已满足)" suffix is added only when
            // isReachRequirement is true.
            SpannableString requirementText = TextUtils.textTwoColors("抢红包条件: " + detail.getRequirementDesc(),
                    detail.isReachRequirement() ? "(已满足)" : "",
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.white_transparent_80),
                    androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FFD961));
            tvRequirementRedPacket.setText(requirementText);
        }

        // The button that meets the requirement (praising the owner or sender) is offered only
        // while the requirement is unmet.
        tvRequirementOption.setVisibility(detail.isReachRequirement() ? View.GONE : View.VISIBLE);
    }

    /**
     * Values match the grabState codes listed above; -1 stays the unset state.
     */
    private static final byte GRAB_RESULT_SUCCESS = 0;
    private static final byte GRAB_RESULT_FAILED = 1;
    private static final byte GRAB_RESULT_TIME_OUT = 2;

    /**
     * Records the result for the send-button statistics and disables the send container, so no
     * further grab can start from this panel.
     */
    private void showResult(byte result, String value) {
        grabState = result;
        mContainerSend.setEnabled(false);

        // If the grab panel is already gone, the result panel is simply shown; otherwise the
        // animated switch runs.
        animateSwitch(mContainerGrab, mContainerAfterGrab);

        if (result == GRAB_RESULT_SUCCESS) {
            ivBgAfterGrab.setImageResource(R.drawable.bg_grab_success);
            tvGrabState.setText("哇！抢到了");
            tvGrabState.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FB5049));
            tvTipsGrabState.setVisibility(View.GONE);
            mContainerGrabValue.setVisibility(View.VISIBLE);

            // Rolls from the previous amount to the new value; the amount panel is shown only for
            // a successful grab.
            tvGrabValue.setText("" + value, true);
        } else if (result == GRAB_RESULT_FAILED) {
            // The failed case reuses the success background and colour and differs only in text
            // and tips; the expired case uses its own background and grey text.
            ivBgAfterGrab.setImageResource(R.drawable.bg_grab_success);
            tvGrabState.setText("哎呀，手慢了");
            tvGrabState.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_FB5049));
            tvTipsGrabState.setVisibility(View.VISIBLE);
            mContainerGrabValue.setVisibility(View.GONE);
        } else if (result == GRAB_RESULT_TIME_OUT) {
            ivBgAfterGrab.setImageResource(R.drawable.bg_grab_time_out);
            tvGrabState.setText("红包已过期");
            tvGrabState.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_666666));
            tvTipsGrabState.setVisibility(View.VISIBLE);
            mContainerGrabValue.setVisibility(View.GONE);
        }
    }

    /**
     * Two stages: the whole root view shrinks to 0.9 in 300 ms, then in a second 300 ms step it
     * grows back while 'from' slides up out and 'to' slides up in, 600 ms in total.
     */
    private void animateSwitch(final View from, final View to) {
        // Without a visible 'from' there is nothing to animate away, so 'to' just appears.
        if (from.getVisibility() == View.GONE) {
            to.setVisibility(View.VISIBLE);
        } else {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f);
            // The scale acts on mView, the fragment root, not on either panel.
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mView, scaleX, scaleY);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    to.setVisibility(View.VISIBLE);
                }
            });

            // Both panels move 385 dp, the offset used for the exit and the entry, so the new
            // panel ends where the old one started.
            ObjectAnimator animatorTo = ObjectAnimator.ofFloat(from, "translationY", 0, -DensityUtil.dip2px(getContext(), 385.0F));
            animatorTo.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    from.setVisibility(View.GONE);
                }
            });

            PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.0f);
            PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.0f);
            ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(mView, scaleX2, scaleY2);

            // 'to' was made visible at the end of the first stage, so it is seen sliding up from
            // 385 dp below.
            ObjectAnimator animatorTo2 = ObjectAnimator.ofFloat(to, "translationY", DensityUtil.dip2px(getContext(), 385.0F), 0);

            AnimatorSet togetherSet = new AnimatorSet();
            togetherSet.playTogether(animator2, animatorTo2, animatorTo);
            togetherSet.setDuration(300);
            togetherSet.setInterpolator(new LinearInterpolator());

            animatorSet = new AnimatorSet();
            // play(togetherSet).after(animator) makes the slide stage wait for the shrink stage to
            // finish.
            animatorSet.play(togetherSet).after(animator);
            animatorSet.start();
        }
    }

    /**
     * Marks the packet as settled, stops the countdown ticking into the views, and announces it
     * with a ByteHolder event.
     */
    private void onGrabFinished() {
        hasGrabbed = true;

        if (detail != null) {
            // Detached by the cached detail's packet id with the shared listener instance.
            RoomRedPacketModel.get().removeCountdownListener(detail.getPacketId(), countdownListener);
        }

        EventBus.get().post(new ByteHolder((byte) 3));
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_grab_red_packet;
    }

    @Override
    public void initiate() {

    }

    /**
     * One request at a time; each response path below clears requesting again.
     */
    private void grab() {
        if (requesting) {
            return;
        }
        requesting = true;
        RoomRedPacketModel.get()
                .receiveRedPacket(packetId)
                .compose(this.<ServiceResult>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new BiConsumer<ServiceResult, Throwable>() {
                    @Override
                    public void accept(ServiceResult result, Throwable throwable) throws Exception {
                        // With no result, the throwable's message is toasted and the user can tap
                        // again.
                        if (result == null) {
                            // 请求失败时没有结果
                            if (throwable != null) {
                                toast(throwable.getMessage());
                            }
                            requesting = false;
                            return;
                        }
                        // onGrabFinished runs before showResult, so a countdown onFinish arriving
                        // in between cannot show the expired panel.
                        if (result.isSuccess()) {
                            onGrabFinished();

                            try {
                                // A null payload or one that is not a String falls back to showing
                                // "0" through the catch below.
                                String res = (String) result.getData();
                                if (res != null) {
                                    showResult(GRAB_RESULT_SUCCESS, res);
                                } else {
                                    showResult(GRAB_RESULT_SUCCESS, "0");
                                }
                                //拆红包成功统计
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_SUCCESS,
                                        "红包_抢红包成功");
                            } catch (Exception e) {
                                showResult(GRAB_RESULT_SUCCESS, "0");
                                e.printStackTrace();
                            }
                        } else {
                            // Codes are matched one by one; any code not listed shows nothing, and
                            // after requesting is cleared the user may try again.
                            if (result.getCode() == 23003) {
                                toast(result.getMessage());
                            } else if (result.getCode() == 23001) {
                                //红包领完了
                                //拆红包失败统计
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_FAILED,
                                        "红包_抢红包失败_区分_手慢了");

                                // This failure is final, so the packet is marked grabbed before
                                // the "too slow" result is shown.
                                onGrabFinished();
                                showResult(GRAB_RESULT_FAILED, "0");
                            } else if (result.getCode() == 23002) {
                                //信息不符合要求
                                //拆红包失败统计
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_FAILED,
                                        "红包_抢红包失败_区分_不满足条件");
                                // Failing the requirement does not settle the packet: hasGrabbed
                                // stays false and the grab panel remains for another try.
                                toast(result.getMessage());
                            } else if (result.getCode() == 7022) {
                                //已过期
                                //拆红包失败统计
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_FAILED,
                                        "红包_抢红包失败_区分_已过期");

                                // The server reports expiry, which is final and shown like a
                                // countdown timeout.
                                onGrabFinished();
                                showResult(GRAB_RESULT_TIME_OUT, "0");
                            } else if (result.getCode() == 7017) {
                                // Settles the packet and stops its countdown, but only toasts the
                                // message; showResult is not called, so the result panel is not
                                // filled in here.
                                onGrabFinished();

                                toast(result.getMessage());
                            } else if (result.getCode() == 9888) {
                                onGrabFinished();

                                toast(result.getMessage());
                            } else if (result.getCode() == 23108) {
                                // Shows a dialog with certification tips whose OK button opens
                                // real-name verification; the packet is left unsettled.
                                getDialogManager().showOkDialog(CertificationChecker.buildTipsText(mContext),
                                        getString(R.string.go_to_certification),
                                        new DialogManager.OnOkListener() {

                                            @Override
                                            public void onOk() {
                                                Navigator.openRealName(mContext);
                                            }
                                        });
                            }
                        }

                        // Reached by every non-null response, success or failure, to allow the
                        // next tap.
                        requesting = false;
                    }
                });
    }

}
