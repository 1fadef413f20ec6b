/*
 * Builds a five-column bottom-sheet grid of room actions, adding each option only when the current
 * user's role and the room's state allow it. Labels and icons offer the opposite of the current
 * state. The options are built once in onCreate, in the order init calls the add methods, so they
 * reflect state as it was when the dialog was created. Tapping an option forwards to the matching
 * RoomOperationListener method and then dismisses the sheet. The listener is dropped in onStop and
 * restored from savedListener in onStart, alongside the ButterKnife binding of the option list.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.layoutmanager.FullyGridLayoutManager;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.blinddate.BlindDateHelper;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.List;

public class RoomOperationDialog extends BottomSheetDialog {

    private Context context;
    @BindView(R.id.rv_opt_list) RecyclerView rvOPtList;
    private Unbinder unbinder;
    /**
     * The active listener is nulled in onStop, while savedListener keeps the one given to
     * setListener so onStart can restore it.
     */
    private RoomOperationListener listener;
    private RoomOperationListener savedListener;
    private RoomOptionAdapter adapter;

    public RoomOperationDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    public void setListener(RoomOperationListener listener) {
        this.listener = listener;
        this.savedListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_operation);
        // Must follow setContentView, since the binding looks up rv_opt_list in the content just
        // set.
        unbinder = ButterKnife.bind(this);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window fills the screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        init();
    }

    private void init() {
        rvOPtList.addItemDecoration(new ColorDividerDecoration(Color.TRANSPARENT, DensityUtil.dpToPx(
                getContext(), 10), DensityUtil.dpToPx(getContext(), 20), true));
        rvOPtList.setLayoutManager(new FullyGridLayoutManager(getContext(), 5));
        // The adapter starts empty; each add call below appends zero or one option, so the call
        // order is the grid order.
        adapter = new RoomOptionAdapter(context, null);
        addPkOption(adapter);
        addTeamAdminOption(adapter);
        addPublicScreenOption(adapter);
        addGiftValueOption(adapter);
        addClearGiftValueOption(adapter);
        addRoomSettingOption(adapter);
        addAecOption(adapter);
        addRoomLimitOption(adapter);
        addGiftEffectOption(adapter);
        addSuperAdminOption(adapter);
        rvOPtList.setAdapter(adapter);
    }

    private void addClearGiftValueOption(RoomOptionAdapter adapter) {
        // Added for every user, with no role or room check.
        adapter.addData(new RoomOption(R.drawable.room_more_clear_gift_value,
                "清空魅力值", new RoomOption.OptionAction() {
            @Override
            public void invoke() {
                if (listener != null) {
                    listener.onClearGiftValue();
                }
            }
        }));
    }

    private void addGiftValueOption(RoomOptionAdapter adapter) {
        // Hidden for super admins, in CP rooms, for non-managers and while KTV is open; all four
        // checks must pass for the option to appear.
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        if(!AvRoomDataManager.get().isManager()){
            return;
        }
        if (AvRoomDataManager.get().isOpenKTV()) {
            return;
        }
        int icon;
        String name;
        boolean open = AvRoomDataManager.get().isShowGiftValue();
        // Label and icon offer the opposite of the current state: while gift values are shown, the
        // option closes them.
        if (open) {
            icon = R.drawable.room_more_gift_value_close;
            name = "关闭" + BlindDateHelper.getKeyGiftValue();
        } else {
            icon = R.drawable.room_more_gift_value_open;
            name = "开启" + BlindDateHelper.getKeyGiftValue();
        }
        adapter.addData(new RoomOption(icon, name, () -> {
            if (listener != null) {
                listener.onGiftValueToggle();
            }
        }));
    }

    private void addGiftEffectOption(RoomOptionAdapter adapter) {
        String name;
        // Always added; when effects are currently on, the label offers to close them.
        boolean need = AvRoomDataManager.get().mIsNeedGiftEffect;
        if (need) {
            name = context.getResources().getString(R.string.close_my_effect);
        } else {
            name = context.getResources().getString(R.string.open_my_effect);
        }
        int icon = need ? R.drawable.icon_close_my_effect : R.drawable.icon_open_my_effect;
        adapter.addData(new RoomOption(icon, name, new RoomOption.OptionAction() {
            @Override
            public void invoke() {
                if (listener != null) {
                    listener.onGiftEffectToggle();
                }
            }
        }));
    }

    private void addRoomLimitOption(RoomOptionAdapter adapter){
        // Only the room owner in a CP room gets this option.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            return;
        }
        if(!AvRoomDataManager.get().isCpRoom()){
            return;
        }
        adapter.addData(new RoomOption(R.drawable.icon_room_limit, "进房限制",
                new RoomOption.OptionAction() {
                    @Override
                    public void invoke() {
                        if (listener != null) {
                            listener.onRoomLimit();
                        }
                    }
                }));
    }

    private void addAecOption(RoomOptionAdapter adapter) {
        // Shown only while the owner is on the mic; the AEC flag is read once, when the option is
        // built.
        boolean ons = AvRoomDataManager.get().isOwnerOnMic();
        boolean isEnableSpeakerMode = SharedPreferenceUtils.isEnableAudioAec();
        if (!ons) {
            return;
        }
        adapter.addData(new RoomOption(isEnableSpeakerMode ? R.drawable.new_icon_aec_open : R.drawable.new_icon_aec_close, "回音消除", new RoomOption.OptionAction() {
            @Override
            public void invoke() {
                if (listener != null) {
                    // Passes the opposite of the flag read at build time, that is, the state the
                    // tap asks for.
                    listener.onAecToggle(!isEnableSpeakerMode);
                }
            }
        }));
    }

    /**
     * 通过该入口进入房间设置
     */
    private void addRoomSettingOption(RoomOptionAdapter adapter) {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        if (AvRoomDataManager.get().isManager()) {
            adapter.addData(new RoomOption(R.drawable.room_more_room_setting, getContext()
                    .getResources()
                    .getString(R.string.room_setting), () -> {
                if (listener != null) {
                    listener.onRoomSetting();
                }
            }));
        }
    }

    private void addPublicScreenOption(RoomOptionAdapter adapter) {
        // Only for super admins or managers, and only when current room info exists.
        if (SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().isManager()) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            String name;
            boolean close = roomInfo.isCloseScreen();
            if (close) {
                name = context.getResources().getString(R.string.open_public_screen);
            } else {
                name = context.getResources().getString(R.string.close_public_screen);
            }
            // A closed screen shows the open icon and label, and the reverse.
            int icon = close ? R.drawable.room_more_msg_open : R.drawable.room_more_msg_close;
            adapter.addData(new RoomOption(icon, name, new RoomOption.OptionAction() {
                @Override
                public void invoke() {
                    if (listener != null) {
                        listener.onPublicScreenToggle();
                    }
                }
            }));
        }
    }

    private void addTeamAdminOption(RoomOptionAdapter adapter) {
        // Only room owners outside CP rooms get this option.
        if (!AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isCpRoom()) {
            return;
        }
        adapter.addData(new RoomOption(R.drawable.room_more_manager, getContext()
                .getResources()
                .getString(R.string.team_admin), new RoomOption.OptionAction() {
            @Override
            public void invoke() {
                if (listener != null) {
                    listener.onTeamAdmin();
                }
            }
        }));
    }

    private void addSuperAdminOption(RoomOptionAdapter adapter) {
        if (!SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        // The only option built with checked set to true, so its title uses the app colour.
        adapter.addData(new RoomOption(R.drawable.icon_room_super_admin, getContext().getResources().getString(R.string.sa_label_room_super_a_manager), true, () -> {
            if (listener != null) {
                listener.onSuperAdminManage();
            }
        }));
    }

    private void addPkOption(RoomOptionAdapter adapter) {
        // Needs room-manager rights in a home-party room; label and icon follow whether room PK is
        // open.
        if (AvRoomDataManager.get().isRoomManager() && AvRoomDataManager.get().isHomePartyRoom()) {
            adapter.addData(new RoomOption(AvRoomDataManager.get().isOpenRoomPK() ? R.drawable.ic_pk_close : R.drawable.ic_pk_open,
                    AvRoomDataManager.get().isOpenRoomPK() ? "关闭房间PK" : "开启房间PK", new RoomOption.OptionAction() {
                @Override
                public void invoke() {
                    if (listener != null) {
                        listener.onPkToggle();
                    }
                }
            }));
        }
    }

    /**
     * Binds again and restores the listener when the same dialog is shown again after onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        listener = savedListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unbinder is non-null here because onCreate or onStart binds before any onStop; nulling
        // it tells onStart to bind again.
        unbinder.unbind();
        unbinder = null;
        // With the listener cleared, no option can reach the host while the sheet is stopped.
        listener = null;
    }

    /**
     * Holder for one grid cell: icon, title, whether the title is highlighted, and the action a
     * tap runs.
     */
    static class RoomOption {
        private int iconRes;
        private String title;
        private boolean checked;
        private OptionAction action;

        public RoomOption(int resId, String title, OptionAction action) {
            this(resId, title, false, action);
        }

        public RoomOption(int resId, String title, boolean checked, OptionAction action) {
            this.iconRes = resId;
            this.title = title;
            this.checked = checked;
            this.action = action;
        }

        interface OptionAction {
            void invoke();
        }
    }


    /**
     * Host callbacks, one per option; onAecToggle receives the state to switch to.
     */
    public interface RoomOperationListener {

        void onPkToggle();

        void onAecToggle(boolean needOpen);

        void onRoomSetting();

        void onGiftEffectToggle();

        void onSuperAdminManage();

        void onTeamAdmin();

        void onPublicScreenToggle();

        void onGiftValueToggle();

        void onRoomLimit();
        void onClearGiftValue();

    }

    private class RoomOptionAdapter extends BaseQuickAdapter<RoomOption, BaseViewHolder> {
        private Context context;

        RoomOptionAdapter(Context context, @Nullable List<RoomOption> data) {
            super(R.layout.item_room_opt_dialog, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, final RoomOption item) {
            // checked picks the title colour: the app colour when true, half-transparent white
            // otherwise.
            helper.setText(R.id.tv_name, item.title)
                    .setImageResource(R.id.iv_icon, item.iconRes)
                    .setTextColor(R.id.tv_name, context.getResources()
                            .getColor(item.checked ? R.color.appColor : R.color.white_transparent_50));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs before dismiss, because dismissing leads to onStop, which
                    // nulls the listener the action forwards to.
                    item.action.invoke();
                    dismiss();
                }
            });

        }
    }
}
