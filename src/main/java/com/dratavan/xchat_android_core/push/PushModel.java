/*
 * Keeps one process-wide notification route in memory. saveData records the route type, the route
 * value and the receiver uid, the getters read them back, and clear resets them. Only
 * getRouterType checks the saved receiver against the signed-in user.
 */
package com.dratavan.xchat_android_core.push;

import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.user.UserModel;

public class PushModel extends BaseModel implements IPushModel {

    public static PushModel get() {
        return Helper.INSTANCE;
    }

    /**
     * Helper's static field is built on the first call to get(), giving one lazily created
     * instance without explicit locking.
     */
    private static final class Helper {
        public static final PushModel INSTANCE = new PushModel();
    }

    private int routerType;
    private String routerValue;
    public static final String KEY_RECEIVERUID = "receiverUid";
    private String receiverUid;

    @Override
    public void clear() {
        routerType = 0;
        routerValue = "";
        receiverUid = "";
    }

    @Override
    public int getRouterType() {
        // Returns 0 when the saved receiver is not the current user, so a route saved for another
        // account is ignored; getRouterValue has no such check.
        if (UserModel.get().isMyseft(receiverUid)) {
            return routerType;
        }
        return 0;
    }

    @Override
    public String getRouterValue() {
        return routerValue;
    }

    @Override
    public void saveData(int routerType, String routerValue, String receiverUid) {
        this.routerType = routerType;
        this.routerValue = routerValue;
        this.receiverUid = receiverUid;
    }
}
