/*
 * Lets the user edit the current room's notice text and submit it. start() launches the screen for
 * a result with request code 9999 and passes "title" and "desc" extras. init() fills the text
 * field from "desc" and wires a live character counter. Tapping btn_confirm sends the trimmed text
 * through RoomSettingModel, using the owner call or the admin call, and the activity itself
 * receives the outcome as a BiConsumer. On success it returns the updated RoomInfo under
 * "room_info" with RESULT_OK and finishes; on failure it shows a toast and stays open.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.ConfirmInputBinding;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

/**
 * 房间标题编辑
 *
 */
@ContentLayout(R.layout.activity_room_title_edit)
public class RoomTitleEditActivity extends BaseBindingActivity<ConfirmInputBinding> implements BiConsumer<RoomInfo, Throwable> {

    /**
     * Created in init(); shown while an update request runs and dismissed both in accept() and in
     * onDestroy().
     */
    private DialogManager loadingDialog;
    /**
     * Collects the update subscriptions so that onDestroy() can dispose them, which stops a late
     * result from reaching accept() after the activity is gone.
     */
    private CompositeDisposable disposables;

    /**
     * Mirrors the field's current length into the counter label; for example, 37 characters shows
     * "37/200". The 200 is only displayed here and is not checked in this class.
     */
    private TextWatcher counterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mBinding.tvDescCount.setText(s.length() + "/200");
        }
    };

    /**
     * Swaps the two confirm buttons by content: any text shows btnConfirmNo and hides btnConfirm,
     * and empty text does the reverse.
     */
    private TextWatcher TitleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mBinding.btnConfirmNo.setVisibility(View.VISIBLE);
                mBinding.btnConfirm.setVisibility(View.GONE);
            } else {
                mBinding.btnConfirmNo.setVisibility(View.GONE);
                mBinding.btnConfirm.setVisibility(View.VISIBLE);
            }
        }

    };

    /**
     * Both fields are assigned in init(), so init() must have run before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismissDialog();
        disposables.clear();
    }

    /**
     * The caller gets the result in onActivityResult under request code 9999 and reads the updated
     * room from the "room_info" extra.
     */
    public static void start(Activity activity, String title, String desc) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        activity.startActivityForResult(intent, 9999);
    }

    @Override
    protected void init() {
        initTitleBar("设置房间公告");
        mBinding.setListener(this);
        // The counter is attached before setText, so the prefilled notice updates the label at
        // once.
        mBinding.etDesc.addTextChangedListener(counterWatcher);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");

        mBinding.etDesc.setText(desc);
        // Created here so that they exist before any click can reach submitRoomInfo().
        disposables = new CompositeDisposable();
        loadingDialog = new DialogManager(this);
        mBinding.btnConfirmNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_confirm) {
            String title = "";
            // The text is trimmed, and an empty notice is still submitted.
            String notice = mBinding.etDesc.getText().toString().trim();
            submitRoomInfo(title, notice);
        }
    }

    /**
     * Returns silently when no room is current. Only a room owner or a room admin triggers a
     * request; for anyone else nothing happens and no dialog appears. Both calls resend the room's
     * existing name, password, tag, effect, audio and pure-mode values along with the new title
     * and notice.
     */
    private void submitRoomInfo(String title, String notice) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        RoomSettingModel model = new RoomSettingModel();
        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        if (AvRoomDataManager.get().isRoomOwner()) {
            loadingDialog.showProgressDialog(this);
            // subscribe(this) routes both success and error to accept().
            Disposable disposable = model.updateRoomInfo(roomInfo.title, title, notice, roomInfo.roomPwd,
                    roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket, roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(), roomInfo.getLimitType(), roomInfo.isPureMode()).subscribe(this);
            disposables.add(disposable);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            loadingDialog.showProgressDialog(this);
            // The admin call also passes the room owner's uid but no limit type.
            Disposable disposable = model.updateByAdmin(roomInfo.getUid(), roomInfo.title, title, notice,
                    roomInfo.roomPwd, roomInfo.getRoomTag(), roomInfo.tagId, uid, ticket,
                    roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), roomInfo.isPureMode()).subscribe(this);
            disposables.add(disposable);
        }
    }

    /**
     * Runs once per request with either a RoomInfo or a Throwable. The dialog is dismissed first
     * in both cases.
     */
    @Override
    public void accept(RoomInfo roomInfo, Throwable throwable) throws Exception {
        loadingDialog.dismissDialog();
        if (throwable != null) {
            ToastUtils.showShortToast("设置失败");
        } else {
            Intent data = new Intent();
            Bundle bundle = new Bundle();
            // RoomInfo goes in as a Serializable under "room_info", the key the caller must use to
            // read it.
            bundle.putSerializable("room_info", roomInfo);
            data.putExtras(bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
