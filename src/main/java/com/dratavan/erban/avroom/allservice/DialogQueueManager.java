/*
 * Queues server-wide notices and shows them one dialog at a time, in arrival order. The head of
 * the queue is the entry on screen, and it is removed only when its dialog is dismissed; the
 * dismiss listener then shows the next entry. register must run before events arrive, because it
 * supplies the context the dialogs use.
 */
package com.dratavan.erban.avroom.allservice;

import android.app.Dialog;
import android.content.Context;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.dratavan.erban.ui.widget.giftdialog.AnnouncementDialog;
import com.dratavan.xchat_android_core.bean.GlobalAnnouncementInfo;
import com.dratavan.xchat_android_core.decoration.nameplate.bean.NameplateNoticeBean;
import com.dratavan.xchat_android_core.decoration.nameplate.event.AllServiceNameplateEvent;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 弹窗队列管理 </P>
 */
public class DialogQueueManager {

    private Context context;
    private LinkedList<DialogQueueData> queue = new LinkedList<>();
    private Dialog dialog;
    /**
     * Starts false, so events are dropped until resume is called. pause stops new entries only and
     * leaves the current dialog and the queued entries alone.
     */
    private boolean enabled;

    private void refreshQueue() {
        // While a dialog is showing, a new entry simply waits for the dismiss listener.
        if (dialog != null && dialog.isShowing()) {
            DialogQueueData queueData = queue.peekFirst();
            if (queueData == null || queueData.getBean() == null) {
                if (ActivityUtil.isValidContext(context)) dialog.dismiss();
            }
            return;
        }

        showNextDialog();
    }

    private void showNextDialog() {
        if (queue.size() == 0) return;
        DialogQueueData queueData = queue.peekFirst();

        dialog = createDialog(context, queueData);
        // A type with no matching dialog drops its entry, and nothing else is shown until the next
        // event calls refreshQueue.
        if (dialog == null) {
            queue.pollFirst();
            AbsNimLog.e("生成全服弹窗失败....");
            return;
        }

        dialog.setOnDismissListener(dialogInterface -> {
            // The dismissed dialog's entry is still at the head, so removing it here advances the
            // queue.
            queue.pollFirst();

            DialogQueueData peekData = queue.peekFirst();
            if (peekData != null) {
                if (ActivityUtil.isValidContext(context)) {
                    showNextDialog();
                } else {
                    // When the context is no longer usable, the pending notices are discarded
                    // instead of shown.
                    queue.clear();
                }
            }
        });

        dialog.show();
    }

    public void register(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    public void pause() {
        this.enabled = false;
    }

    public void resume() {
        this.enabled = true;
    }

    /**
     * Runs on the main thread, the same thread that shows and dismisses the dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAllServiceNameplateEvent(AllServiceNameplateEvent event) {
        if (!enabled) return;
        NameplateNoticeBean bean = event.getData();
        if (queue == null) queue = new LinkedList<>();
        if (bean == null) return;
        DialogQueueData queueData = new DialogQueueData(RoomDialogType.Nameplate, bean);
        queue.add(queueData);
        refreshQueue();
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        if (dialog != null) dialog.dismiss();
    }

    public static Dialog createDialog(Context context, DialogQueueData queueData) {
        if (queueData.getType() == RoomDialogType.Nameplate) {
            return new AllServiceNameplateDialog(context, (NameplateNoticeBean) queueData.getBean());
        } else if (queueData.getType() == RoomDialogType.Annual) {
            return new AnnouncementDialog(context, (GlobalAnnouncementInfo)queueData.getBean());
        }

        return null;
    }
}
