/*
 * Opens a new room. It reads the room type from the "type" intent extra and lets the user pick a
 * cover by camera or gallery through TakePhoto, then uploads the picked image and keeps its URL.
 * The open button, after the RECORD_AUDIO check, calls openRoom with the typed title, notice and
 * cover URL. On success it enters the room; result code 1500 offers to enter the user's own room
 * instead, and other failures toast. The progress dialog shown before the upload and before the
 * open call is dismissed by onUpload, onUploadFail, onRoomOpened or showError.
 */
package com.dratavan.erban.avroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OpenRoomActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView coverImage;
    private EditText titleEdit;
    private EditText notiEdit;
    private Button openRoomButton;
    /**
     * Values 1, 2 and 3 set the type title; any other value leaves the layout's title but is still
     * sent to openRoom.
     */
    private int roomType;
    private TextView typeTitleView;
    /**
     * Stays null until an upload succeeds, so opening without picking a cover sends a null cover
     * URL.
     */
    private String coverUrl;

    /**
     * Relies on setContentView having run first, which is why onCreate calls it after setting the
     * layout.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleEdit = (EditText) findViewById(R.id.et_title);
        notiEdit = (EditText) findViewById(R.id.et_noti);
        openRoomButton = (Button) findViewById(R.id.btn_open_room);
        // This id comes from butterknife's R class rather than the app's own R.
        typeTitleView = findViewById(butterknife.R.id.title);
    }

    private void setListeners() {
        openRoomButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    /**
     * The camera is started only through cameraPermissionCallback, so takePhoto never runs without
     * going through checkPermission for CAMERA.
     */
    private void checkPermissionAndStartCamera() {
        checkPermission(
                cameraPermissionCallback,
                R.string.ask_camera,
                Manifest.permission.CAMERA);
    }

    /**
     * Passed to checkPermission for CAMERA; its superPermission starts the capture.
     */
    PermissionActivity.PermissionCallback cameraPermissionCallback = new PermissionActivity.PermissionCallback() {
        @Override
        public void superPermission() {
            takePhoto();
        }
    };

    private void init() {
        // A missing extra gives 0, which matches none of the titled types below.
        roomType = getIntent().getIntExtra("type", 0);
        if (roomType == 1) {
            typeTitleView.setText("竞拍房");
        } else if (roomType == 2) {
            typeTitleView.setText("轻聊房");
        } else if (roomType == 3) {
            typeTitleView.setText("轰趴房");
        }

    }

    /**
     * 拍照上传
     */
    private void takePhoto() {
        //设置保存路径
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg");

        //判断文件父目录是否存在
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();

        //设置图片保存目录
        Uri imageUri = Uri.fromFile(file);

        //设置压缩配置
        CompressConfig compressConfig = new CompressConfig.Builder().create();

        //启用压缩
        this.getTakePhoto().onEnableCompress(compressConfig, false);

        //开启照相机照相
        this.getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * TakePhoto calls this after a capture or a gallery pick, and both paths enable compression,
     * so the compressed path is the one uploaded. bindToLifecycle ends the stream with the
     * activity's lifecycle, so a late upload result does not touch a finished screen.
     */
    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        // Only onUpload or onUploadFail dismisses this dialog.
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        //上传图片
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        onUploadFail();
                    } else {
                        onUpload(url);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's message is shown as is; no progress dialog is open at this point.
        toast(msg);
    }

    /**
     * Cancelling leaves the current cover and coverUrl untouched.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * Reached only when openRoom returns code 1500. OK enters the room using the current user's
     * uid as the room id and closes this screen; cancel leaves it open.
     */
    public void showEnterRoomDialog() {
        getDialogManager().showOkCancelDialog("您的房间已开启，是否立即进入？", true,
                new DialogManager.ConfirmListener() {
                    @Override
                    public void onOk() {
                        long roomId = AuthModel.get().getCurrentUid();
                        AVRoomActivity.start(OpenRoomActivity.this, roomId);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening goes through recordPermissionCallback, so the openRoom request is made only
            // after the RECORD_AUDIO check.
            case R.id.btn_open_room:
                //开启房间
                checkPermission(recordPermissionCallback, R.string.ask_again,
                        Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.iv_close:
                finish();
                break;
            // The popup offers two ways to get a cover, camera and gallery; both end in
            // takeSuccess and the upload.
            case R.id.iv_cover:
                //选择封面
                PopupButton popupButton = new PopupButton("拍照上传", new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        //拍照上传回调
                        checkPermissionAndStartCamera();
                    }
                });
                PopupButton localtopupButton = new PopupButton("本地相册", new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        //本地相册回调
                        //设置压缩配置
                        CompressConfig compressConfig = new CompressConfig.Builder().create();
                        //启用压缩
                        getTakePhoto().onEnableCompress(compressConfig, true);
                        //打开相册
                        getTakePhoto().onPickFromGallery();
                    }
                });
                List<PopupButton> buttons = new ArrayList<>();
                buttons.add(popupButton);
                buttons.add(localtopupButton);
                getDialogManager().showCommonPopupDialog(buttons, "取消", false);
            // The cover case has no break and runs into this default, which only breaks, so
            // nothing more happens.
            default:
                break;
        }

    }

    /**
     * Title and notice are read when the callback runs, not when the button was tapped; the last
     * openRoom argument is null.
     */
    PermissionActivity.PermissionCallback recordPermissionCallback = new PermissionActivity.PermissionCallback() {
        @SuppressLint("CheckResult")
        @Override
        public void superPermission() {
            getDialogManager().showProgressDialog(OpenRoomActivity.this, "进入房间...");
            AvRoomModel.get()
                    .openRoom(AuthModel.get().getCurrentUid(),
                            roomType,
                            titleEdit.getText().toString(),
                            notiEdit.getText().toString(),
                            coverUrl, null)
                    .compose(bindToLifecycle())
                    .subscribe((result, throwable) -> {
                        // A thrown error is checked first, then success, then a failed result,
                        // where code 1500 is handled apart from the others; a null result with no
                        // error falls to the generic message.
                        if (throwable != null) {
                            showError(throwable.getMessage());
                        } else if (result != null && result.isSuccess()) {
                            onRoomOpened(result.getData());
                        } else if (result != null && !result.isSuccess()) {
                            if (result.getCode() == 1500) {
                                showEnterRoomDialog();
                            } else {
                                showError(result.getError());
                            }
                        } else {
                            showError("未知错误");
                        }
                    });
        }
    };

    /**
     * Order matters: the layout must be set before initViews looks up views, listeners need those
     * views, and init writes into typeTitleView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_room);
        initViews();
        setListeners();
        init();
    }

    /**
     * Keeps the URL for the later openRoom call and shows it in the cover view, with 0 passed as
     * the placeholder.
     */
    public void onUpload(String url) {
        coverUrl = url;
        Log.d("OpenRoomActivity", "onUpload: 这是开房间的上传");
        ImageLoader.loadNoAnimateWithPlaceholder(this, coverUrl, coverImage, 0);
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**
     * Finishing after start means back from the room does not return to this form.
     */
    public void onRoomOpened(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        AVRoomActivity.start(this, roomInfo.getUid());
        finish();
    }

    /**
     * Also used for the openRoom error text, so it closes whichever progress dialog is showing.
     */
    public void showError(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }
}
