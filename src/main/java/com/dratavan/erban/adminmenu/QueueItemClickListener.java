/*
 * Popup button listener that captures a queue entry, its position and a uid when built, and on
 * each click passes all three unchanged to handleMicLockAction on the stored AdminMenuHelper.
 */
package com.dratavan.erban.adminmenu;

import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;

public final class QueueItemClickListener implements PopupButton.ButtonClickListener {
    private final AdminMenuHelper operator;
    private final RoomQueueInfo queueInfo;
    private final int position;
    private final long uid;

    public QueueItemClickListener(AdminMenuHelper operator, RoomQueueInfo queueInfo, int position, long uid) {
        this.operator = operator;
        this.queueInfo = queueInfo;
        this.position = position;
        this.uid = uid;
    }

    @Override
    public final void onClick() {
        operator.handleMicLockAction(queueInfo, position, uid);
    }
}
