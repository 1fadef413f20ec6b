/*
 * Dialog that shows four red-packet pages (a list, a send form, a grab page and a help page) in
 * one container, switching between them by a byte state. changeState or an EventBus event sets the
 * state and calls showCurrentPage. That method hides any visible page and then adds or shows the
 * page for the state, reusing pages found by their class-name tag. setStateOnly and setPacketId
 * can prepare the state before the view exists, and onResume applies it. Scale and float
 * animations run on the container; they start in onCreateView and are cancelled, along with the
 * event registration, in onDestroyView.
 */
package com.dratavan.erban.redpacket;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.redpacket2.ChangeToSendRedPacketEvent;
import com.dratavan.erban.room_red_packet.fragment.GrabRedPacketFragment;
import com.dratavan.erban.room_red_packet.fragment.RedPacketListFragment;
import com.dratavan.erban.room_red_packet.fragment.SendRedPacketFragment;
import android.animation.FloatEvaluator;
import com.dratavan.erban.room_red_packet.view.RedPacketHelpFragment;
import com.dratavan.erban.ui.webview.event.WebViewEvents;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import app.redpacket.event.ShowHelpEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomRedPacketDialog extends com.trello.rxlifecycle2.components.support.RxDialogFragment
        implements View.OnClickListener {

    /**
     * 0 is the list, 1 send, 2 grab and 3 help; it starts at the list. Any other value leaves
     * every page hidden.
     */
    private byte state = 0;
    private FrameLayout listContainer;
    private ImageView closeButton;
    /**
     * Id handed to the grab page when state 2 is shown; an existing grab page receives the new id
     * too.
     */
    private String packetId;
    /**
     * Infinite float that runs as the last step of the entry set; kept in a field so the send page
     * can cancel it.
     */
    private ObjectAnimator translateAnimator;
    private AnimatorSet bounceAnimatorSet;
    private AnimatorSet entryAnimatorSet;
    /**
     * Page shown last. closeWebViewEvent checks it, and onDestroyView clears it.
     */
    private Fragment currentFragment;


    private void bindViews(View rootView) {
        listContainer = (FrameLayout) rootView.findViewById(R.id.container_list_room_red_packet);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close_room_red_packet);
        closeButton.setOnClickListener(this);
    }

    /**
     * 播放弹性动效
     */
    private void playBounceAnimation() {
        // Shrinks linearly to 90% in 300 ms, then grows back over 2500 ms with the elastic curve.
        // The curve's overshoot pushes the scale briefly above 1; for example, an interpolated
        // 1.05 gives 0.9 + 0.1 × 1.05 = 1.005.
        PropertyValuesHolder scaxLessHolder = PropertyValuesHolder.ofFloat("scaleX", 1, 0.9f);
        PropertyValuesHolder scayLessHolder = PropertyValuesHolder.ofFloat("scaleY", 1, 0.9f);
        ObjectAnimator less = ObjectAnimator.ofPropertyValuesHolder(listContainer, scaxLessHolder, scayLessHolder);
        less.setDuration(300);
        less.setInterpolator(new LinearInterpolator());

        PropertyValuesHolder scaxBigHolder = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1f);
        PropertyValuesHolder scayBigHolder = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1f);
        ObjectAnimator bigger = ObjectAnimator.ofPropertyValuesHolder(listContainer, scaxBigHolder, scayBigHolder);
        bigger.setDuration(2500);
        bigger.setInterpolator(new ElasticInterpolator(0.3f));
        bounceAnimatorSet = new AnimatorSet();
        // after(less) makes the shrink run before the elastic growth.
        bounceAnimatorSet.play(bigger).after(less);
        bounceAnimatorSet.start();
    }

    public static RoomRedPacketDialog newInstance() {
        return new RoomRedPacketDialog();
    }

    /**
     * 根据当前状态切换对应的展示fragment
     */
    private void showCurrentPage() {
        // Flushes earlier commits so the tag lookups below see pages added by a previous call.
        // Without this, a second call made before the first commit ran would add a duplicate page.
        getChildFragmentManager().executePendingTransactions();
        final FragmentManager fragmentManager = getChildFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment redPacketListFragment = fragmentManager.findFragmentByTag(RedPacketListFragment.class.getSimpleName());
        Fragment sendRedPacketFragment = fragmentManager.findFragmentByTag(SendRedPacketFragment.class.getSimpleName());
        Fragment grabRedPacketFragment = fragmentManager.findFragmentByTag(GrabRedPacketFragment.class.getSimpleName());
        Fragment redPacketHelpFragment = fragmentManager.findFragmentByTag(RedPacketHelpFragment.class.getSimpleName());

        // Every visible page is hidden first, so after the commit at most one page is visible.
        if (redPacketListFragment != null && redPacketListFragment.isVisible()) {
            fragmentTransaction.hide(redPacketListFragment);
        }
        if (sendRedPacketFragment != null && sendRedPacketFragment.isVisible()) {
            fragmentTransaction.hide(sendRedPacketFragment);
        }
        if (grabRedPacketFragment != null && grabRedPacketFragment.isVisible()) {
            fragmentTransaction.hide(grabRedPacketFragment);
        }
        if (redPacketHelpFragment != null && redPacketHelpFragment.isVisible()) {
            fragmentTransaction.hide(redPacketHelpFragment);
        }
        switch (state) {
            case 0://抢红包列表
                if (redPacketListFragment == null) {
                    Log.e("RoomRedPacket", "list-null");
                    redPacketListFragment = new RedPacketListFragment();
                    fragmentTransaction.add(R.id.container_list_room_red_packet, redPacketListFragment, RedPacketListFragment.class.getSimpleName());
                } else {
                    Log.e("RoomRedPacket", "list-not-null");
                }
                currentFragment = redPacketListFragment;
                fragmentTransaction.show(redPacketListFragment);
                break;
            case 1://发红包
                // Showing the send page stops the container's float.
                if (translateAnimator != null) {
                    translateAnimator.cancel();
                }
                if (sendRedPacketFragment == null) {
                    Log.e("RoomRedPacket", "send-null");
                    sendRedPacketFragment = SendRedPacketFragment.newInstance();
                    fragmentTransaction.add(R.id.container_list_room_red_packet, sendRedPacketFragment, SendRedPacketFragment.class.getSimpleName());
                } else {
                    Log.e("RoomRedPacket", "send-not-null");
                }
                currentFragment = sendRedPacketFragment;
                fragmentTransaction.show(sendRedPacketFragment);
                break;
            case 2://抢红包
                // A grab page that already exists is reused and only receives the new packet id.
                if (grabRedPacketFragment == null) {
                    Log.e("RoomRedPacket", "grab-null-" + packetId);
                    grabRedPacketFragment = GrabRedPacketFragment.newInstance(packetId);
                    fragmentTransaction.add(R.id.container_list_room_red_packet, grabRedPacketFragment, GrabRedPacketFragment.class.getSimpleName());
                } else {
                    Log.e("RoomRedPacket", "grab-not-null-" + packetId);
                    ((GrabRedPacketFragment) grabRedPacketFragment).setPacketId(packetId);
                }
                currentFragment = grabRedPacketFragment;
                fragmentTransaction.show(grabRedPacketFragment);
                break;
            case 3://红包规则
                // The rules event is recorded every time state 3 is shown, including when onResume
                // re-applies that state.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RED_PAPER_RULE,
                        "红包_红包规则");
                if (redPacketHelpFragment == null) {
                    redPacketHelpFragment = RedPacketHelpFragment.newInstance(UriProvider.JAVA_WEB_URL.concat("/modules/guide/envelope.html"));
                    fragmentTransaction.add(R.id.container_list_room_red_packet, redPacketHelpFragment, RedPacketHelpFragment.class.getSimpleName());
                }
                currentFragment = redPacketHelpFragment;
                fragmentTransaction.show(redPacketHelpFragment);
                break;
        }
        // Skips the commit once the dialog is detached. commitAllowingStateLoss lets the switch
        // run even after state is saved, such as from an event, at the cost of losing the change
        // if the dialog is restored.
        if (!isDetached()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 改变当前状态同时刷新界面
     */
    public void changeState(byte state) {
        // A super admin cannot open the send page: a toast is shown and the state stays unchanged.
        if (state == 1) {//发送
            if (SuperAdminUtil.isSuperAdmin()) {
                ToastUtils.show("超管不能发红包");
                return;
            }
            if (translateAnimator != null) {
                translateAnimator.start();
            }
        }
        this.state = state;
        // The grab page is introduced with a bounce on the container, started before the page
        // switch.
        if (this.state == 2) {//红包弹性动画
            playBounceAnimation();
        }
        showCurrentPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToSendRedPacket(ChangeToSendRedPacketEvent event) {
        // Checks run in order. A missing current room ignores the event; then the hidden flag and
        // the room's closed flag each show a toast and stop. Only after all three does the event's
        // type become the state, so the event may request any page, not only the send page.
        if (event != null) {
            final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            if (AvRoomDataManager.get().mHideRedPacket) {
                ToastUtils.show("已关闭红包功能");
                return;
            }
            if (roomInfo.isCloseRedPacket()) {
                ToastUtils.show("管理员已关闭红包入口");
                return;
            }
            changeState(event.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWebViewEvent(WebViewEvents webViewEvents) {
        // A web view event returns to the list only while the help page is the current page.
        if (webViewEvents != null && currentFragment != null && currentFragment instanceof RedPacketHelpFragment) {
            changeState((byte) 0);
        }
    }

    /**
     * Changes the state without switching pages. The switch happens on the next changeState or
     * onResume, which lets a caller choose the first page before showing the dialog.
     */
    public void setStateOnly(byte state) {
        this.state = state;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_room_red_packet:
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View rootView = inflater.inflate(R.layout.dialog_room_red_packet_list,
                (ViewGroup) window.findViewById(android.R.id.content),
                false);
        // Transparent window background, a width of 354 dp and a wrapped height. The dialog is not
        // cancelable, so back presses and outside touches do not dismiss it, while the close
        // button does.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(DensityUtil.dpToPx(getContext(), 354),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(false);
        bindViews(rootView);

        // Entry sequence: grow from 80% to full size in 400 ms, dip to 96% in 400 ms, recover in
        // 300 ms, then float indefinitely.
        PropertyValuesHolder zooHolder0 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder zooHolder1 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofPropertyValuesHolder(listContainer, zooHolder0,
                zooHolder1);
        fadeInAnimator.setDuration(400);
        fadeInAnimator.setEvaluator(new FloatEvaluator());

        PropertyValuesHolder lessHolder0 = PropertyValuesHolder.ofFloat("scaleX", 1, 0.96f);
        PropertyValuesHolder lessHolder1 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.96f);
        ObjectAnimator less = ObjectAnimator.ofPropertyValuesHolder(listContainer, lessHolder0, lessHolder1);
        less.setDuration(400);
        less.setEvaluator(new FloatEvaluator());

        PropertyValuesHolder scaxBigHolder = PropertyValuesHolder.ofFloat("scaleX", 0.96f, 1f);
        PropertyValuesHolder scayBigHolder = PropertyValuesHolder.ofFloat("scaleY", 0.96f, 1f);
        ObjectAnimator bigger = ObjectAnimator.ofPropertyValuesHolder(listContainer, scaxBigHolder, scayBigHolder);
        bigger.setDuration(300);
        bigger.setEvaluator(new FloatEvaluator());

        // CycleInterpolator(1) makes one sine cycle per 3500 ms run, so translationY moves through
        // 0, +10, 0, -10 and back to 0 pixels each cycle.
        translateAnimator = ObjectAnimator.ofFloat(listContainer, "translationY", 0, 10);
        translateAnimator.setInterpolator(new CycleInterpolator(1));
        // An infinite repeat count never ends, so this animator must be cancelled in onDestroyView.
        translateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        translateAnimator.setDuration(3500);


        // An entry set left over from an earlier view is cancelled before it is replaced.
        if (entryAnimatorSet != null) {
            entryAnimatorSet.cancel();
        }
        entryAnimatorSet = new AnimatorSet();
        // playSequentially starts the float only after about 1100 ms of scaling, and because the
        // float never ends, the set never completes.
        entryAnimatorSet.playSequentially(fadeInAnimator, less, bigger, translateAnimator);
        entryAnimatorSet.start();
        // Registered here and unregistered in onDestroyView, so events reach the dialog only while
        // its view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first keeps events from starting new page switches or animations while the
        // view is torn down.
        EventBus.getDefault().unregister(this);
        if (translateAnimator != null) {
            translateAnimator.cancel();
        }
        if (bounceAnimatorSet != null) {
            bounceAnimatorSet.cancel();
        }
        if (entryAnimatorSet != null) {
            entryAnimatorSet.cancel();
        }
        currentFragment = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies a state set before the dialog was shown, such as one from setStateOnly, once the
        // dialog is attached.
        if (isAdded()) {
            showCurrentPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHelp(ShowHelpEvent event) {
        // A help event always switches to the rules page.
        changeState((byte) 3);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this dialog from the manager before showing it, so showing an instance that
            // is already added does not fail. Any exception is printed and the show is abandoned.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
