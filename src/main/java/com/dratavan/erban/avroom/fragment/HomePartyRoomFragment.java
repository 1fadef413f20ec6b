/*
 * Shows a gift-value PK panel in home-party rooms and opens a result dialog when this room's PK
 * ends. initiate finds the panel and then runs the visibility check once. When room PK is open,
 * onRoomVisibilityChanged fetches PK info through the presenter's model; when it is closed, it
 * hides the panel. Socket events named "room_pk_data" are parsed with Gson and passed straight to
 * the panel. A status of 0 whose room uid list contains this room's uid opens the result dialog.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.roomview.RoomMainView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.dialog.RoomPkResultDialog;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.widget.GiftValuePKView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.SocketIOEvent;
import com.dratavan.xchat_android_core.room.bean.RoomPKResult;
import com.dratavan.xchat_android_core.room.event.RoomManagerEvent;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(HomePartyPresenter.class)
public class HomePartyRoomFragment extends BaseRoomFragment<RoomMainView, HomePartyPresenter> {

    private GiftValuePKView pkView;
    private RoomPkResultDialog pkResultDialog;

    /**
     * Puts isMinimum in the arguments under "is_room_min", the same key RoomEffectFragment reads
     * for its own flag before calling this factory.
     */
    public static HomePartyRoomFragment switchGameMode(boolean isMinimum) {
        HomePartyRoomFragment fragment = new HomePartyRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isMinimum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The flag only chooses visibility: true shows the panel, and false uses GONE so the panel
     * also gives up its layout space.
     */
    private void refreshGiftValue(boolean http) {
        if (http) {
            pkView.setVisibility(View.VISIBLE);
        } else {
            pkView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches only when the panel is bound, the room is a home-party room and current room info
     * exists, using the current room's uid. On success the panel gets the result and is made
     * visible. Both error handlers are empty, so a failed fetch leaves the panel as it was.
     */
    private void refreshCpRoomState() {
        if (pkView != null
                && AvRoomDataManager.get().isHomePartyRoom()
                && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            getMvpPresenter().homePartyModel.getRoomPkInfo(AvRoomDataManager.get()
                                                                             .mCurrentRoomInfo
                                                                             .getUid())
                                            .doOnSuccess(roomPKResult -> {
                                                if (!giftValueUpdated) refreshGiftValue(true);
                                                pkView.setData(roomPKResult);
                                                pkView.setVisibility(View.VISIBLE);
                                            })
                                            .doOnError((Consumer<Throwable>) throwable -> {
                                            })
                                            .subscribe(roomPKResult -> {
                                            }, throwable -> {
                                            });
        }
    }

    /**
     * With room PK open, info is fetched again when the panel is not yet shown or when visibility
     * is true. For example, initiate passes false, so a hidden panel still triggers a fetch, while
     * a visible one is left alone. With PK closed, a visible panel is hidden.
     */
    @Override
    protected void onRoomVisibilityChanged(boolean visibility) {
        super.onRoomVisibilityChanged(visibility);
        // Nothing to do until initiate has found the panel.
        if (pkView == null) return;
        if (!AvRoomDataManager.get().isHomePartyRoom()) return;
        if (AvRoomDataManager.get().isOpenRoomPK()) {
            if (pkView.getVisibility() != View.VISIBLE || visibility) {
                refreshCpRoomState();
            }
        } else {
            if (pkView.getVisibility() == View.VISIBLE) {
                refreshGiftValue(false);
            }
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    @Override
    public void initiate() {
        super.initiate();
        // Must run before the call below, because onRoomVisibilityChanged returns at once while
        // pkView is null.
        pkView = (GiftValuePKView) mView.findViewById(R.id.pk_view);
        onRoomVisibilityChanged(false);
    }

    @Override
    public void onDestroy() {
        // The panel's animator is released before the base class tears down.
        if (pkView != null) {
            pkView.releaseAnimator();
        }
        super.onDestroy();
    }

    /**
     * Any room manager event only refreshes the panel's restart button; it is delivered on the
     * main thread because it touches views.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomManagerEvent(RoomManagerEvent event) {
        if (pkView != null) {
            pkView.updateRestartButton();
        }
    }


    /**
     * Base handling runs first. After that, only "room_pk_data" events with a non-empty payload
     * and a bound panel are parsed and shown.
     */
    @Override
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketIOEvent(SocketIOEvent event) {
        super.onSocketIOEvent(event);
        if ("room_pk_data".equals(event.event)) {
            if (!TextUtils.isEmpty(event.data) && pkView != null) {
                RoomPKResult result = new Gson().fromJson(event.data, RoomPKResult.class);
                pkView.setData(result);

                //当前房间结束PK
                if (result.getPkStatus() == 0
                        && result.getRoomUid().contains(AvRoomDataManager.get().getRoomUid())) {
                    // Keeps one result dialog: an earlier one still added goes through dismiss() before
                    // the reference is replaced.
                    if (pkResultDialog != null && pkResultDialog.isAdded()) {
                        pkResultDialog.dismiss();
                    }
                    pkResultDialog = RoomPkResultDialog.newInstance(result);
                    // The new dialog is kept in the field so the next end-of-PK event can dismiss
                    // it.
                    pkResultDialog.show(getFragmentManager(), "pk_result_dialog");
                }
            }
        }
    }
}
