/*
 * Hands one car to the decoration activity's car handler when the user confirms the dialog, and
 * uses the shared listener defaults for cancel.
 */
package com.dratavan.erban.decoration.view;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.common.widget.dialog.ConfirmListenerDefaults;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;

public final class CarConfirmListener implements DialogManager.ConfirmListener {
    private final MyDecorationActivity.CarHandler host;
    private final CarInfo car;

    /**
     * Both references are stored as given, and onOk passes this same car object back to the host.
     */
    public CarConfirmListener(MyDecorationActivity.CarHandler host, CarInfo carInfo) {
        this.host = host;
        this.car = carInfo;
    }

    @Override
    public void onCancel() {
        // default cancel behaviour of the listener interface
        ConfirmListenerDefaults.onCancel(this);
    }

    @Override
    public final void onOk() {
        this.host.onCarConfirmed(this.car);
    }
}
