/*
 * Hosts the blind-date room layout on the shared room fragment base, with its presenter supplied
 * by the CreatePresenter annotation; a main-thread EventBus subscriber opens an effect dialog
 * whenever an event carrying an effect arrives.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.roomview.RoomMainView;
import android.os.Bundle;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.dialog.BlindDateEffectDialog;
import com.dratavan.erban.avroom.presenter.BlindDateRoomPresenter;
import com.dratavan.xchat_android_core.room.event.BlindDateRoomDynamicEffectEvent;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(BlindDateRoomPresenter.class)
public class BlindDateRoomFragment extends BaseRoomFragment<RoomMainView, BlindDateRoomPresenter> {
    /**
     * Builds a new instance and stores the minimized flag under "is_room_min" in its arguments,
     * where the base class or others can read it back.
     */
    public static BlindDateRoomFragment switchGameMode(boolean isMinimized) {
        BlindDateRoomFragment fragment = new BlindDateRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isMinimized);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the main thread because it shows a dialog; events without an effect are dropped, and
     * each accepted one adds a new dialog tagged "blindDateRoom".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ReceiveDynamicEffectEvent(BlindDateRoomDynamicEffectEvent event) {
        if (event == null || event.getBlindDateEffect() == null)
            return;

        BlindDateEffectDialog.newInstance(event.getBlindDateEffect()).show(getChildFragmentManager(), "blindDateRoom");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_blind_date;
    }
}
