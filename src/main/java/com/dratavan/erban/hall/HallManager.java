/*
 * Keeps the logged-in user's hall state in one process-wide object. The hall name and a valid flag
 * live in LiveData that screens observe, and a HallInfo holds the latest loaded details. EventBus
 * events drive it: a user-hall update re-reads the cached user and reloads when the hall id
 * changed or the name is still empty, logout clears everything, and a hall-info change asks
 * UserModel to refresh the current user. loadHallInfo fetches from HallModel and writes the result
 * into both the field and the LiveData.
 */
package com.dratavan.erban.hall;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.netease.nim.uikit.api.NimUIKit;
import com.dratavan.erban.module_hall.im.msgholder.HallMsgViewHolder;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.im.custom.AttachManager;
import com.dratavan.xchat_android_core.manager.event.HallInfoChangeEvent;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.event.UserHallUpdateEvent;
import com.dratavan.xchat_android_core.module_hall.im.HallAttachment;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 公会管理 </p>
 */
public class HallManager {


    /**
     * Starts at -1 so the first refresh, with hallInfo still null as well, takes the reset branch.
     */
    private long lastHallId = -1;
    private MutableLiveData<String> hallNameData;
    private MutableLiveData<Boolean> hallValidData;
    private HallInfo hallInfo;

    /**
     * Registering here means the singleton gets the MAIN-thread events below for the rest of the
     * process; the initial values give observers "" and false before any load.
     */
    private HallManager() {

        EventBus.getDefault().register(this);

        hallNameData = new MutableLiveData<>();
        hallValidData = new MutableLiveData<>();

        hallNameData.setValue("");
        hallValidData.setValue(false);
    }

    public static HallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization runs that only once.
     */
    private static final class InstanceHolder {
        public static final HallManager INSTANCE = new HallManager();
    }

    /**
     * 刷新公会
     */
    private void refreshHallInfo() {

        // Only the cached user is read, so no request happens here; with no cached user nothing
        // changes.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        if (userInfo != null) {

            long hallId = userInfo.getHallId();

            // Reset example: lastHallId 5 and the user is now in hall 7, so a placeholder HallInfo
            // with id 7 is made, the name is cleared, valid becomes true, then loadHallInfo runs.
            // Moving to hall 0 gives valid false and no load.
            if (hallInfo == null || lastHallId != hallId) {

                hallInfo = new HallInfo();
                hallInfo.setHallId(hallId);
                hallNameData.setValue("");

                hallValidData.setValue(hallId > 0);

                if (hallId > 0) {
                    loadHallInfo();
                }

            } else {

                // Same hall as before: reload only while no earlier load has filled in the name.
                if (TextUtils.isEmpty(hallNameData.getValue())
                        && hallId > 0) {
                    loadHallInfo();
                }

            }

            lastHallId = hallId;

        }

    }

    /**
     * 注册公会附件消息
     */
    public void registerAttachment() {

        // Maps attachment type 32 to HallAttachment in AttachManager's registry; HallModel.get()
        // is then called and its result discarded.
        AttachManager.register(32, HallAttachment.class);

        HallModel.get();
    }

    public void observeHallName(LifecycleOwner lifecycleOwner, Observer<String> observer) {
        hallNameData.observe(lifecycleOwner, observer);
    }

    /**
     * Null becomes "" so observers and getHallName never see null; hallInfo must already exist, so
     * a refresh or load must have run since the last logout.
     */
    public void setHallName(String name) {
        if (name == null) {
            name = "";
        }
        hallInfo.setHallName(name);
        hallNameData.setValue(name);
    }

    /**
     * 获取HallId
     */
    public long getHallId() {
        // Read from HallModel, not from the cached UserInfo that refreshHallInfo uses.
        return HallModel.get().getHallId();
    }

    /**
     * 获取HallName
     */
    public String getHallName() {
        String hallName = hallNameData.getValue();
        if (hallName == null) {
            hallName = "";
        }
        return hallName;
    }

    public int getRoleType() {
        return hallInfo == null ? 0 : hallInfo.getRoleType();
    }

    /**
     * 注册公会消息item View Holder
     */
    public void registerMsgViewHolder() {
        NimUIKit.registerMsgItemViewHolder(HallAttachment.class, HallMsgViewHolder.class);
    }

    /**
     * 加载公会信息
     */
    public void loadHallInfo() {

        // Ids of 0 or below send no request.
        if (getHallId() <= 0L) {
            return;
        }

        HallModel.get().getHallInfo(AuthModel.get().getCurrentUid(), getHallId())
                .subscribe(hall -> {

                    // The loaded object replaces any placeholder, so getRoleType reports the
                    // loaded role from here on.
                    hallInfo = hall;

                    hallNameData.setValue(hall.getHallName());
                    hallValidData.setValue(hallInfo.getHallId() > 0);

                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHallInfoChangeEvent(HallInfoChangeEvent event) {
        // The result is ignored; only UserModel's refresh matters here.
        UserModel.get().updateCurrentUserInfo().subscribe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Clearing hallInfo makes the next refresh take the reset branch and makes getRoleType
        // return 0.
        hallInfo = null;
        hallNameData.setValue("");
        hallValidData.setValue(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserHallUpdate(UserHallUpdateEvent update) {
        refreshHallInfo();
    }

}
