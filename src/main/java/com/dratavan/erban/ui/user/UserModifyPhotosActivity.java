/*
 * Manages the user's photo album in a grid whose first cell is an add tile and whose later cells
 * are the photos. Photos come from the cached login user and are redrawn from each server reply
 * after an add or delete. Adding goes through a camera or album menu; camera shots are compressed,
 * uploaded, then registered with requestAddPhoto. Any successful add or delete sets photosChanged,
 * which is returned as the "isChanged" extra on leaving so the caller knows to reload.
 */
package com.dratavan.erban.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.utils.ImagePickerHelper;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.file.FileUtil;

import com.dratavan.xchat_android_library.utils.log.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：修改用户相册
 *
 */
public class UserModifyPhotosActivity extends TakePhotoActivity implements UserPhotosModifyAdapter.PhotoActionListener {

    private long userId;

    /**
     * Tracks whether the adapter currently shows delete badges; toggleEditMode keeps the two in
     * step.
     */
    private boolean editMode;

    private UserInfo userInfo;

    /**
     * Holds this activity so the inner click listener can use it as the context for starting the
     * photo viewer.
     */
    private UserModifyPhotosActivity self;

    private GridView gridView;

    private UserPhotosModifyAdapter photoAdapter;

    private ImagePickerHelper permissionHelper = new ImagePickerHelper();
    /**
     * Becomes true after the first successful add or delete and stays true until the screen
     * closes.
     */
    private boolean photosChanged = false;

    /**
     * Always finishes with RESULT_OK and the change flag, so the caller can test "isChanged"
     * instead of the result code.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("isChanged", photosChanged);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onLeftClickListener() {
        // Sends the title-bar back button through onBackPressed, so it returns the same result as
        // the system back key.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_photos_modify);
        initViews();

        self = this;
        userId = getIntent().getLongExtra("userId", 0);
        // Reads the cached login user rather than loading the profile for userId; when the cache
        // is empty the grid stays empty.
        userInfo = UserModel.get().getCacheLoginUserInfo();


        photoAdapter = new UserPhotosModifyAdapter(this, new ArrayList<>(), this);
        gridView.setAdapter(photoAdapter);
        if (this.userInfo != null) {
            refreshPhotos();
        }


    }

    private void initViews() {
        initTitleBar("我的相册");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.addAction(new TitleBar.TextAction("编辑") {
            @Override
            public void performAction(View view) {
                toggleEditMode();
            }
        });
        gridView = findViewById(R.id.gridView);
    }

    /**
     * Flips delete badges on or off; the adapter is told first, using the old value negated, then
     * the flag follows.
     */
    private void toggleEditMode() {
        photoAdapter.setShowDelete(!editMode);
        editMode = !editMode;
        photoAdapter.notifyDataSetChanged();
    }

    PermissionActivity.PermissionCallback cameraAction = new PermissionActivity.PermissionCallback() {
        @Override
        public final void superPermission() {
            UserModifyPhotosActivity.this.takePhoto();
        }
    };

    /**
     * Opens the image picker after storage permissions are granted, with this screen's upload
     * listener.
     */
    PermissionActivity.PermissionCallback storageAction = () -> permissionHelper.pickImage(UserModifyPhotosActivity.this, new UserModifyPhotosUploadListener(UserModifyPhotosActivity.this), false);


    /**
     * 检查权限并且开始打开相机
     */
    private void checkPermissionAndStartCamera() {
        checkPermission(cameraAction, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    /**
     * Requires userInfo to be non-null, which every caller here checks first or has just assigned.
     */
    private void refreshPhotos() {
        photoAdapter.setPhotos(this.userInfo.getPrivatePhoto());
        photoAdapter.notifyDataSetChanged();
    }

    public void onUploadFail() {
        toast("操作失败，请检查网络");
        getDialogManager().dismissDialog();
    }

    public void uploadPhoto(String key) {
        DebugLog.print("onUploadPhoto:" + key);
        // Registers the uploaded image URL as a new photo; the subscription is disposed when the
        // activity is destroyed.
        UserModel.get().requestAddPhoto(key).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new BeanObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                UserModifyPhotosActivity.this.photosChanged = true;
                getDialogManager().dismissDialog();
                // Only a reply for the shown user replaces the cached profile and redraws the
                // grid.
                if (userInfo.getUid() == UserModifyPhotosActivity.this.userId) {
                    UserModifyPhotosActivity.this.userInfo = userInfo;
                    refreshPhotos();
                }
            }

            @Override
            public void onErrorMsg(String error) {
                toast("操作失败，请检查网络");
                getDialogManager().dismissDialog();
            }

        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the picker helper, which handles results from the album picker.
        permissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Releases the picker helper before the base class is destroyed.
        permissionHelper.release();
        super.onDestroy();
    }

    /**
     * Saves the shot to a file named with the current time in milliseconds, creating its folder
     * first when it is missing.
     */
    private void takePhoto() {
        //保存路径
        File file = FileUtil.getFile(this, "picture_" + System.currentTimeMillis() + ".jpg"

        );
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        CompressConfig config = new CompressConfig.Builder().create();
        // Compression target is 500 * 1024 = 512000 bytes.
        config.setMaxSize(500 * 1024);

        getTakePhoto().onEnableCompress(config, false);
        //拍照
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
         // Uploads the compressed image as an album photo; an error, an empty list, a null first
         // entry or a blank URL leads to onUploadFail, otherwise the URL goes to uploadPhoto.
         getDialogManager().showProgressDialog(this, "请稍后");
        com.dratavan.xchat_android_core.file.FileModel.get().upLoadFileToServer(result.getImage().getCompressPath(),
                com.dratavan.xchat_android_core.file.IFileModel.FileType.TYPE_IMAGE,
                com.dratavan.xchat_android_core.file.IFileModel.BusType.TYPE_USER_PHOTO)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (throwable != null || CollectionUtils.isEmpty(list) || list.get(0) == null) {
                        onUploadFail();
                    } else {
                        String uploadImageUrl = com.dratavan.xchat_android_core.file.FileModel.get().getReturnImageUrl(list.get(0));
                        if (!TextUtils.isEmpty(uploadImageUrl)) {
                            uploadPhoto(uploadImageUrl);
                        } else {
                            onUploadFail();
                        }
                    }
                });
    }

    /**
     * Grid positions are shifted by one because position 0 is the add tile.
     */
    @Override
    public void onDelete(int position) {
        getDialogManager().showProgressDialog(this, "请稍后");
        if (position == 0) {
            return;
        }
            // Position 3, for example, deletes the photo at list index 2.
            UserPhoto photo = userInfo.getPrivatePhoto().get(position - 1);
            UserModel.get().requestDeletePhoto(photo.getPid()).subscribe(new BeanObserver<UserInfo>() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    UserModifyPhotosActivity.this.photosChanged = true;
                    getDialogManager().dismissDialog();
                    // Only a reply for the shown user replaces the cached profile and redraws the
                    // grid.
                    if (userInfo.getUid() == UserModifyPhotosActivity.this.userId) {
                        UserModifyPhotosActivity.this.userInfo = userInfo;
                        refreshPhotos();
                    }
                }

                @Override
                public void onErrorMsg(String error) {
                    toast("操作失败，请检查网络");
                    getDialogManager().dismissDialog();
                }

            });
    }


    @Override
    public void onPhotoClick(int position) {
        if (userInfo == null) {
            return;//信息未加载出来，不允许操作
        }
        // Position 0 is the add tile; it refuses to open the menu when the list holds exactly 8
        // photos.
        if (position == 0) {
            if (userInfo.getPrivatePhoto() != null && userInfo.getPrivatePhoto().size() == 8) {
                toast("照片已达到最大上传数");
                return;
            }
            PopupButton takePhoto = new PopupButton("拍照上传", new PopupButton.ButtonClickListener() {
                @Override
                public void onClick() {
                    checkPermissionAndStartCamera();
                }
            });

            PopupButton browsePhoto = new PopupButton("本地相册", new PopupButton.ButtonClickListener() {
                @Override
                public void onClick() {
                    checkPermission(storageAction, R.string.ask_camera, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            });
            List<PopupButton> popupButtons = new ArrayList<>();
            popupButtons.add(takePhoto);
            popupButtons.add(browsePhoto);
            getDialogManager().showCommonPopupDialog(popupButtons, "取消", false);
        } else {
            // Any other position copies the list and opens the viewer at that photo, with the
            // index shifted down by one for the add tile.
            ArrayList<UserPhoto> photoList = new ArrayList<>();
            photoList.addAll(userInfo.getPrivatePhoto());
            Intent intent = new Intent(self, ShowPhotoActivity.class);
            intent.putExtra("position", position - 1);
            intent.putExtra("photoList", photoList);
            startActivity(intent);
        }
    }

    /**
     * Starts the album screen for a result; the caller receives "isChanged" in the returned
     * intent.
     */
    public static void start(Activity context, long userId, int requestCode) {
        Intent intent = new Intent(context, UserModifyPhotosActivity.class);
        intent.putExtra("userId", userId);
        context.startActivityForResult(intent, requestCode);
    }
}
