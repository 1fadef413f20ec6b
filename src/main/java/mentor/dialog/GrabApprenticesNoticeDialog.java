/*
 * Shows a full-width notice at the top of the screen that closes itself after three seconds or,
 * when tapped, closes and opens the main screen with a flag asking for the message tab. The view
 * is inflated in onCreateView, wired in onViewCreated through initViews, and sized in onStart,
 * which runs once the dialog window exists. The timer subscription is kept in a field so
 * onDestroyView can cancel it. Inside the room activity, the status bar turns white with dark
 * icons while the notice shows, and onStop switches the dark-icon mode off again.
 */
package mentor.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.MainActivity;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.common.permission.StatusBarHelper;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * <p> 抢徒推送弹窗提示</p>
 * 在屏幕顶部显示这个弹窗，点击跳转到消息tab页
 */
public class GrabApprenticesNoticeDialog extends DialogFragment {

    /**
     * Cached in onStart so applyStatusBarStyle can recolor the same window right after it is
     * sized.
     */
    private Window dialogWindow;
    private ImageView avatarImage;
    private View rootView;
    private ConstraintLayout container;
    /**
     * Null until initViews runs; disposed in onDestroyView so a pending three-second dismiss does
     * not fire after the view is gone.
     */
    private Disposable dismissTimer;

    /**
     * 弹窗
     */
    public void showDialog(FragmentManager fragmentManager) {
        // The tag guards against duplicates in show(), so a second notice is never stacked on one
        // still added; a notice its caller has just dismissed is removed first.
        show(fragmentManager,"GrabApprenticesNoticeDi");
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_grab_apprentices_notify, container,false);
        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        //设置位置
        dialogWindow = dialog.getWindow();
        // Height is 53 dp plus the status bar height, so the banner's content sits below the bar;
        // at density 3 with a 72 px bar that is about 159 + 72 = 231 px.
        dialogWindow.setGravity(Gravity.TOP);
        //距离topView的高度
        dialogWindow.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(), 53) +
                        StatusBarHelper.getStatusBarHeight(getContext()));

        applyStatusBarStyle();
    }

    /**
     * 显示弹窗时，设置手机状态栏为浅色主题-Android5.0以上
     * 浅色主题：字体和图标显示黑色，用于浅色背景
     */
    protected void applyStatusBarStyle() {
        // Applied only inside the room activity and only on API 21 or later, where
        // Window.setStatusBarColor exists.
        if (getActivity() instanceof AVRoomActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialogWindow.setStatusBarColor(getResources().getColor(com.netease.nim.uikit.R.color.white));
                StatusBarUtil.StatusBarLightMode(getActivity(), true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes the light status bar mode that applyStatusBarStyle turned on for the room
        // activity.
        if (getActivity() instanceof AVRoomActivity) {
            StatusBarUtil.StatusBarLightMode(getActivity(), false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom style is set here, before the dialog is created, because setStyle only
        // affects a dialog made afterwards.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.top_dialog);
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        avatarImage = rootView.findViewById(R.id.iv_avatar);
        container = rootView.findViewById(R.id.cl_container);
        //展示头像
        GlideApp.with(getContext())
                .load(R.mipmap.app_logo)
                .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                .into(avatarImage);
        //3秒后关闭弹窗
        dismissTimer = Observable.timer(3000L, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    // Observable.timer emits on RxJava's computation scheduler by default, so the
                    // dismiss is posted to the view's thread before it touches the fragment.
                    rootView.post(this::dismissDialog);
                });
        //点击跳转到指定页面
        container.setOnClickListener(v -> {
            // The notice is dismissed before navigating; the intent carries msgTab=true for the
            // main screen to read.
            dismiss();
            Intent intent = new Intent();
            intent.putExtra("msgTab",true);
            MainActivity.start(getContext(),intent);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.MENTOR_PUSH_JUMP,
                    "师徒推送-点击跳转");
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        if (dismissTimer != null) {
            dismissTimer.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        manager.executePendingTransactions();
        if (manager.findFragmentByTag(tag) == null) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitNowAllowingStateLoss();
        }
    }
}
