/*
 * Queues global announcement dialogs and shows them one at a time on the current foreground
 * activity. It also handles app-upgrade pushes and lottery events. After register(), EventBus
 * delivers events on the main thread. Each announcement is appended to dialogQueue, and
 * refreshDialog either shows the queue head or dismisses the dialog that is showing. The dismiss
 * listener pops the head and chains to the next entry, so the head is the entry whose dialog is on
 * screen. Upgrade and lottery events show their own UI directly and bypass the queue.
 */
package com.dratavan.erban.application;

import android.app.Activity;
import android.app.Dialog;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.dratavan.erban.avroom.allservice.DialogQueueData;
import com.dratavan.erban.avroom.allservice.DialogQueueManager;
import com.dratavan.erban.ui.widget.lottery.LotteryDialogs;
import com.dratavan.erban.avroom.allservice.RoomDialogType;
import com.dratavan.xchat_android_core.activity.bean.GlobalAnnouncementEvent;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;
import com.dratavan.xchat_android_core.upgrade.event.ImPushUpdateAppEvent;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

import app.upgrade.dialog.UpgradeChecker;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 管理全局弹窗的生命周期
 */
public class GlobalDialogManager {
    /**
     * Dialog built from the queue head; the dismiss listener resets it to null.
     */
    private Dialog currentDialog;
    /**
     * The head stays queued while its dialog shows and is removed only on dismiss or when its
     * dialog cannot be created.
     */
    private LinkedList<DialogQueueData> dialogQueue = new LinkedList<>();

    private GlobalDialogManager() {
    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely when this class is first
     * loaded by getInstance.
     */
    private static final class InstanceHolder {
        private static final GlobalDialogManager instance = new GlobalDialogManager();
    }

    public static GlobalDialogManager getInstance() {
        return InstanceHolder.instance;
    }

    private void refreshDialog() {
        // 当前有弹窗显示时,队首弹窗没有数据则关闭当前弹窗
        if (currentDialog == null || !currentDialog.isShowing()) {
            showFirstDialog();
        } else {
            // While a dialog is showing, a head entry that carries data is left alone. Otherwise
            // the current dialog is dismissed, and its dismiss listener pops the head and shows
            // the next entry.
            DialogQueueData bean = dialogQueue.peekFirst();
            if (bean != null && bean.getBean() != null) {
               return;
            }
            if (ActivityUtil.isValidContext(getCurrentActivity())) {
                currentDialog.dismiss();
            }
        }
    }

    // 显示队列里第一个弹窗
    private void showFirstDialog() {
        // 当队列里没有需要显示的弹窗,直接退出
        if (dialogQueue.size() == 0) {
            return;
        }
        DialogQueueData data = dialogQueue.peekFirst();
        currentDialog = DialogQueueManager.createDialog(getCurrentActivity(), data);
        // Each failed creation removes one entry before recursing, so the recursion ends when the
        // queue empties.
        if (currentDialog == null) {
            // 弹窗创建失败,移出队列
            dialogQueue.pollFirst();
            showFirstDialog();
            return;
        }
        // If no valid activity remains when a dialog closes, the remaining entries are dropped
        // instead of shown.
        currentDialog.setOnDismissListener(dialogInterface -> {
            currentDialog = null;
            dialogQueue.pollFirst();
            // 存在下一个弹窗的话,直接显示弹窗
            if (dialogQueue.peekFirst() != null) {
                if (ActivityUtil.isValidContext(getCurrentActivity())) {
                    showFirstDialog();
                } else {
                    dialogQueue.clear();
                }
            }
        });
        currentDialog.show();
    }

    //获取当前页面
    public Activity getCurrentActivity() {
        WeakReference<Activity> weakReference = ActivityReferenceHolder.getInstance().getCurrentActivity();
        // Returns null both when no reference is held and when the activity has already been
        // collected.
        return weakReference != null && weakReference.get() != null ? weakReference.get() : null;
    }

    /**
     * Subscribers below receive nothing until this is called; pair it with unregister.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 全服通告展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalAnnouncementActivity(GlobalAnnouncementEvent event) {
        // Announcements that arrive with no foreground activity are discarded, not queued.
        if (getCurrentActivity() == null) {
            return;
        }
        DialogQueueData dialogQueueData = new DialogQueueData(RoomDialogType.Annual, event.info);
        dialogQueue.add(dialogQueueData);
        refreshDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushUpdateAppEvent(ImPushUpdateAppEvent event) {
        Activity topActivity = getCurrentActivity();
        if (topActivity == null) {
            return;
        }
        // The upgrade check runs only on an RxAppCompatActivity that can currently host a dialog.
        if (ActivityUtil.isCanShowAppCompatDialog(topActivity) && topActivity instanceof RxAppCompatActivity) {
            UpgradeChecker.checkAndShow((RxAppCompatActivity) topActivity, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLotteryActivity(LotteryInfo info) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Shown directly, not through dialogQueue, so it can appear alongside a queued dialog.
        LotteryDialogs.show(activity);
    }

}
