/*
 * Runs the per-second countdown of the current room's remaining time during procedure 2 and keeps
 * AvRoomDataManager.procedure in step with the room info. handleUpdateRoomInfo records the
 * procedure, posts ProcedureChangeEvent when it changes and starts the timer in phase 2. The timer
 * decrements RoomInfo's remainder time on the main looper and posts UpdateCountTimeUiEvent on
 * every tick. onRoomEnter and onRoomExit first clear any pending tick.
 */
package com.dratavan.xchat_android_core.manager;

import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.event.ProcedureChangeEvent;
import com.dratavan.xchat_android_core.room.blinddate.event.UpdateCountTimeUiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 相亲房相关数据管理
 */

public class BlindDateDataManager {
    /**
     * True while a tick is scheduled; it stops a second callback chain from starting, which would
     * count down twice per second.
     */
    private boolean isRunning;
    private Handler handler = new Handler(Looper.getMainLooper());


    private static final class Helper {
        public static final BlindDateDataManager INSTANCE = new BlindDateDataManager();
    }

    public static BlindDateDataManager get() {
        return Helper.INSTANCE;
    }

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared up front so it stays false when the room is gone or the time is used up,
            // which lets setPhase start a new chain later.
            isRunning = false;
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                handler.removeCallbacks(timerRunnable);
                return;
            }

            // Example: starting from 3, the ticks leave 2, 1 and 0, and a fourth tick finds 0 and
            // stops, so four UI events are posted over four seconds.
            if (AvRoomDataManager.get().mCurrentRoomInfo.getRemainderTime() > 0) {
                AvRoomDataManager.get().mCurrentRoomInfo.setRemainderTime(AvRoomDataManager.get().mCurrentRoomInfo.getRemainderTime() - 1);
                isRunning = true;
                handler.postDelayed(timerRunnable, 1000);
            } else {
                resetCountTimeHandler();
            }
            // 发送时长改变的通知
            EventBus.getDefault().post(new UpdateCountTimeUiEvent());
        }
    };

    private void resetCountTimeHandler() {
        isRunning = false;
        handler.removeCallbacks(timerRunnable);
    }

    /**
     * 根据阶段进行进一步处理
     *
     * @param procedure phase
     */
    private void setPhase(int procedure) {
        // 阶段 2 时开始倒计时
        if (procedure == 2) {
            EventBus.getDefault().post(new UpdateCountTimeUiEvent());
            if (isRunning) return;
            isRunning = true;
            handler.postDelayed(timerRunnable, 1000);
        }
    }

    /**
     * 处理当前房间信息的更新，同步阶段并处理剩余时间的倒计时
     */
    void handleUpdateRoomInfo() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;

        // Leaving phase 2 cancels a running countdown before the new procedure is recorded.
        if (roomInfo.getProcedure() != 2 && isRunning) {
            isRunning = false;
            handler.removeCallbacks(timerRunnable);
        }

        // A stored 0 is taken as unset, so the first procedure seen is recorded without a
        // ProcedureChangeEvent.
        if (AvRoomDataManager.get().procedure == 0) {
            AvRoomDataManager.get().procedure = roomInfo.getProcedure();
        } else if (AvRoomDataManager.get().procedure != roomInfo.getProcedure()) {
            // 当发生变化时
            AvRoomDataManager.get().procedure = roomInfo.getProcedure();
            EventBus.getDefault().post(new ProcedureChangeEvent());
        }

        // 阶段转换的处理
        setPhase(AvRoomDataManager.get().procedure);
    }

    void onRoomEnter() {
        resetCountTimeHandler();
        handleUpdateRoomInfo();
    }

    void onRoomExit() {
        LogUtil.print("相亲房退房处理");
        resetCountTimeHandler();
    }
}
