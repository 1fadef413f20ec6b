/*
 * Lets the signed-in user edit their profile: avatar, birthday, nickname, signature, voice clip,
 * gender and a link to the photo album. Each edit builds a UserInfo carrying only the current uid
 * and the changed field and sends it with requestUpdateUserInfo. Every profile request, whether a
 * load, an update or a refresh, reports to the single shared userInfoObserver, which redraws the
 * screen through bindUserInfo and closes any progress dialog. Nickname, signature, voice and album
 * edits happen in other screens that return through onActivityResult, keyed by request codes 102
 * to 105. Avatar photos from the camera are uploaded in takeSuccess and then saved by onUpload.
 */
package com.dratavan.erban.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.Navigator;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.permission.PermissionActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.ui.login.ModifyInfoActivity;
import com.dratavan.erban.ui.user.gender.ChangeGenderDialog;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.erban.utils.ImagePickerHelper;
import com.dratavan.erban.utils.InvisibleCharUtil;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserPhoto;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;
import com.dratavan.xchat_android_library.utils.log.LogUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 文件描述：用户信息修改
 */
@SuppressLint("CheckResult")
public class UserInfoModifyActivity extends BaseActivity implements View.OnClickListener
        , DatePickerDialog.OnDateSetListener, UserPhotoAdapter.OnPhotoClickListener, ErbanTakePhotoActivity.TakeResultListener {
    private ImageView avatarView;
    private TextView birthView;
    private TextView nickView;
    private TextView sexView;
    private TextView descView;
    /**
     * Built in init() with today's date and replaced with the stored birthday each time the
     * birthday row is tapped while userInfo is loaded.
     */
    private DatePickerDialog datePicker;

    private TextView noVoiceView;
    private TextView sexTipsView;

    private RecyclerView photosView;
    private TextView photosCountView;
    /**
     * Refreshed from the server copy in bindUserInfo and from the recorder's result for request
     * code 102.
     */
    private String voiceFile;

    private ImageView arrowSexView;

    private long userId;
    private UserInfo userInfo;
    private ImagePickerHelper permissionHelper = new ImagePickerHelper();
    /**
     * Both are set from the server's remaining-change count in onCreate and lowered in saveGender;
     * the gender row only opens the dialog while canChangeGender is true.
     */
    private boolean canChangeGender = false;
    private Integer genderUpdateCount = 0;

    /**
     * Runs only after the camera permission is granted, then opens the camera screen, whose result
     * comes back to takeSuccess, takeFail or takeCancel.
     */
    PermissionActivity.PermissionCallback cameraAction = new PermissionActivity.PermissionCallback() {
        @Override
        public final void superPermission() {
            takePhoto();
        }
    };

    /**
     * Runs once storage read and write permissions are granted and opens the image picker with
     * this activity's upload listener.
     */
    PermissionActivity.PermissionCallback storageAction = () -> permissionHelper.pickImage(UserInfoModifyActivity.this, new UserInfoModifyUploadListener(UserInfoModifyActivity.this), true);
    /**
     * Set when the avatar menu opens and cleared when the voice recorder is opened, so onUpload
     * saves an avatar only while an avatar change is in progress.
     */
    private boolean avatarUploadPending = false;

    /**
     * Receives the server URL of an uploaded image and saves it as the avatar. While the flag is
     * false the upload is dropped and no request is sent.
     */
    public void onUpload(String key) {
        if (avatarUploadPending) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setAvatar(key);
            UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver);
        }
    }

    /**
     * Shows a failure toast and closes the progress dialog opened before the upload.
     */
    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**
     * 检查权限并且开始打开相机
     */
    private void checkPermissionAndStartCamera() {
        checkPermission(cameraAction, R.string.ask_camera, Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View view) {
        // Request codes used here are matched in onActivityResult: 102 voice, 103 nickname, 104
        // signature, 105 photo album.
        switch (view.getId()) {
            case R.id.layout_photos:
                UserModifyPhotosActivity.start(this, userId, 105);
                break;
            case R.id.layout_desc:
                // 编辑 个人签名
                Navigator.openModifyInfoForResult(this, 104, ModifyInfoActivity.TYPE_DESC);
                break;
            case R.id.tv_nick:
                // 编辑 昵称
                Navigator.openModifyInfoForResult(this, 103, ModifyInfoActivity.TYPE_NICK);
                break;
            case R.id.tv_birth:
                // 编辑 生日
                if (userInfo != null) {
                    // Month is lowered by one because the picker counts months from 0 while the
                    // stored date is read with months from 1. Without userInfo the dialog from
                    // init() opens on today's date.
                    datePicker = DatePickerDialog.newInstance(this,
                            DateFormatUtil.getYear(userInfo.getBirth()),
                            DateFormatUtil.getMonth(userInfo.getBirth()) - 1,
                            DateFormatUtil.getDay(userInfo.getBirth()), true);
                }
                Calendar calendar = Calendar.getInstance();
                datePicker.setVibrate(true);
                // Limits choices to ages of at least 18 by calendar year: if the current year is
                // Y, the latest year offered is Y - 18.
                datePicker.setYearRange(1945, calendar.get(Calendar.YEAR) - 18);
                datePicker.show(getSupportFragmentManager(), "DATEPICKER_TAG_1");
                break;
            case R.id.civ_avatar:
                // 编辑 头像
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
                // Set as soon as the menu appears, before the user picks a source, so a later
                // upload result is treated as an avatar.
                avatarUploadPending = true;
                break;
            case R.id.rl_audio_record:
                // 编辑 语音
                checkPermission(() -> {
                    // 编辑语音条
                    Navigator.openMyVoiceForResult(UserInfoModifyActivity.this, 102, "编辑资料");
                    // Clears the avatar flag once recording starts, so a stale avatar upload
                    // result is not saved.
                    avatarUploadPending = false;
                }, R.string.ask_again, Manifest.permission.RECORD_AUDIO);
                break;
            case R.id.layout_gender:
                // Without remaining changes a tap on the gender row does nothing.
                if (canChangeGender) {
                    // 编辑 性别
                    new ChangeGenderDialog(this, genderUpdateCount, gender -> {
                        // 保存 性别
                        saveGender(gender);
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    private void findViews() {
        avatarView = (ImageView) findViewById(R.id.civ_avatar);
        birthView = (TextView) findViewById(R.id.tv_birth);
        sexView = (TextView) findViewById(R.id.tv_sex);
        nickView = (TextView) findViewById(R.id.tv_nick);
        descView = (TextView) findViewById(R.id.tv_desc);
        noVoiceView = (TextView) findViewById(R.id.tv_no_voice);
        sexTipsView = (TextView) findViewById(R.id.tv_sex_tips);

        photosView = (RecyclerView) findViewById(R.id.rv_photos);
        photosCountView = (TextView) findViewById(R.id.tv_photos);
        arrowSexView = (ImageView) findViewById(R.id.arrow_sex);

        // 头像
        findViewById(R.id.civ_avatar).setOnClickListener(this);
        // 生日
        birthView.setOnClickListener(this);
        // 名字
        findViewById(R.id.tv_nick).setOnClickListener(this);
        // 签名
        findViewById(R.id.layout_desc).setOnClickListener(this);
        // 相片
        findViewById(R.id.layout_photos).setOnClickListener(this);
        // 语音
        findViewById(R.id.rl_audio_record).setOnClickListener(this);
        // 性别
        findViewById(R.id.layout_gender).setOnClickListener(this);

        // true reverses the layout so items start from the end edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(UserInfoModifyActivity.this, LinearLayoutManager.HORIZONTAL, true);
        photosView.setLayoutManager(layoutManager);
    }

    private void initData() {
    }

    /**
     * 选择生日后保存
     *
     * @param year  year
     * @param month month
     * @param day   day
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // Turns the picker's 0-based month into a zero-padded yyyy-MM-dd string; year 1990, month
        // 2, day 5 gives "1990-03-05".
        String monthFormat;
        String dayFormat;
        int newMonth = month + 1;
        if (newMonth < 10) {
            monthFormat = "0" + newMonth;
        } else {
            monthFormat = String.valueOf(newMonth);
        }


        if (day < 10) {
            dayFormat = "0" + day;
        } else {
            dayFormat = String.valueOf(day);
        }

        StringBuffer startDateText = new StringBuffer().append(year).append("-").append(monthFormat).append("-").append(dayFormat);
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(startDateText.toString());
        UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver);
    }


    /*
     * 初始化DatePickerDialog
     */
    private void init() {
        // Gives datePicker a value before any tap, so the birthday handler has a dialog even when
        // no profile has loaded.
        Calendar calendar = Calendar.getInstance();
        datePicker = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        initTitleBar(getString(R.string.label_title_modify_info));
        findViews();
        init();
        initData();

        userId = getIntent().getLongExtra("userId", 0);
        // Loads the profile whose id came in the intent extra, defaulting to 0 when the extra is
        // missing; the observer binds it only when the returned uid matches.
        UserModel.get().getUserInfo(userId).subscribe(userInfoObserver);
        //请求可以修改次数
        UserModel.get().getUserGenderUpdateCount(userId).subscribe(response -> {
            if (response.isSuccess()) {
                genderUpdateCount = response.getData();
                // A positive count enables the gender row and opens the gender dialog at once; a
                // count of 0 leaves the row locked, with its label marked unchangeable and its
                // arrow hidden.
                if (genderUpdateCount > 0) {
                    canChangeGender = true;
                    new ChangeGenderDialog(UserInfoModifyActivity.this, genderUpdateCount, gender -> {
                        saveGender(gender);
                    }).show();
                }
                sexTipsView.setText(canChangeGender ? "性别" : "性别（不可修改）");
                arrowSexView.setVisibility(canChangeGender ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * On success reloads the current user into the shared observer and lowers the local count by
     * one; a count of 1 drops to 0, which locks the row. On failure only the server's message is
     * shown.
     */
    private void saveGender(int gender) {
        UserModel.get().saveUserGender(userId, gender).subscribe(userInfoServiceResult -> {
            if (userInfoServiceResult.isSuccess()) {
                UserModel.get().updateCurrentUserInfo().subscribe(userInfoObserver);
                genderUpdateCount--;
                canChangeGender = genderUpdateCount > 0;
                if (!canChangeGender) {
                    sexTipsView.setText("性别（不可修改）");
                    arrowSexView.setVisibility(View.GONE);
                }
                toast("修改成功");
            } else {
                toast(userInfoServiceResult.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Cancelled or failed results stop here, so none of the branches below runs.
        if (resultCode != Activity.RESULT_OK) {
            LogUtils.e(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        // Shows the new nickname at once, then saves it; the observer rebinds the screen and
        // closes the dialog when the server replies.
        if (requestCode == 103) {
            getDialogManager().showProgressDialog(this, "请稍后");
            // 更新 昵称
            String content = result.getStringExtra("contentNick");
            nickView.setText(content);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setNick(content);
            UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver);
        } else if (requestCode == 104) {
            getDialogManager().showProgressDialog(this, "请稍后");
            // 更新 个人签名
            String content = result.getStringExtra("content");
            setDesc(content);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserDesc(content);
            UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver);
        } else if (requestCode == 102) {
            // 语音更新
            setResult(Activity.RESULT_OK, result);
            // The recorder's result is also passed back as this activity's own result, then the
            // file and its duration (0 if absent) are saved.
            voiceFile = result.getStringExtra("AUDIO_FILE");
            int duration = result.getIntExtra("AUDIO_DURA", 0);
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(AuthModel.get().getCurrentUid());
            userInfo.setUserVoice(voiceFile);
            userInfo.setVoiceDura(duration);
            UserModel.get().requestUpdateUserInfo(userInfo).subscribe(userInfoObserver);

        } else if (requestCode == 105 && result != null) {
            if (result.getBooleanExtra("isChanged", false)) {
                // 刷新图片
                UserModel.get().getUserInfo(userId).subscribe(userInfoObserver);
            }

        } else {
            // Codes not handled above are passed to the image picker helper, which handles results
            // from the album picker.
            permissionHelper.onActivityResult(requestCode, resultCode, result);
        }
    }

    /**
     * An empty or null signature shows a hint text in its place.
     */
    private void setDesc(String desc) {
        descView.setText(TextUtils.isEmpty(desc) ? getString(R.string.label_hint_desc_setting) : desc);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image picker helper when the screen is destroyed.
        permissionHelper.release();
    }

    private void takePhoto() {
        ErbanTakePhotoActivity.startCamera(this, this);
    }


    /**
     * Shared by every profile request in this activity, so each reply redraws the screen and
     * closes whatever progress dialog is open. Each subscription is added to mCompositeDisposable.
     */
    private SingleObserver<UserInfo> userInfoObserver = new SingleObserver<UserInfo>() {
        @Override
        public void onSuccess(UserInfo userInfo) {
            // Replies for a different uid still close the dialog but do not replace the shown
            // profile.
            if (userInfo.getUid() == UserInfoModifyActivity.this.userId) {
                UserInfoModifyActivity.this.userInfo = userInfo;
                bindUserInfo(UserInfoModifyActivity.this.userInfo);
            }
            getDialogManager().dismissDialog();
        }

        @Override
        public void onError(Throwable e) {
            getDialogManager().dismissDialog();
            toast(e.getMessage());
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }
    };


    /**
     * Redraws every field from the server copy, and does nothing for null.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            voiceFile = userInfo.getUserVoice();
            ImageLoader.loadAvatarDefault(this, userInfo.getAvatar(), avatarView);
            String dd = TimeUtil.getDateTimeString(userInfo.getBirth(), "yyyy-MM-dd");
            birthView.setText(dd);
            // Gender 1 shows male; every other value shows female.
            sexView.setText(userInfo.getGender() == 1 ? "男" : "女");
            nickView.setText(InvisibleCharUtil.removeInvisibleChars(userInfo.getNick()));
            setDesc(userInfo.getUserDesc());

            // The "no voice" label is shown unless the stored clip has a positive duration.
            boolean voiceConfigured = userInfo.getVoiceDura() > 0;
            noVoiceView.setVisibility(voiceConfigured ? View.GONE : View.VISIBLE);

            // A new adapter is made on every bind, so the photo strip always shows the latest
            // list.
            UserPhotoAdapter photoAdapter = new UserPhotoAdapter(userInfo.getPrivatePhoto(), 1, userInfo.getUid());
            photoAdapter.setSmallStyle(true);
            photoAdapter.setOnPhotoClickListener(this);
            photosView.setAdapter(photoAdapter);
            // With no photos the count shows zero.
            int photoCount = userInfo.getPrivatePhoto() != null ? userInfo.getPrivatePhoto().size() : 0;
            // Shows the photo count out of 9; a null photo list counts as 0, giving "0/9".
            photosCountView.setText(photoCount + "/9");
        }

    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed camera image as an avatar; an error, an empty result list, a null
        // first entry or a blank returned URL all end in onUploadFail, and otherwise the URL goes
        // to onUpload.
        getDialogManager().showProgressDialog(this, "请稍后");
        com.dratavan.xchat_android_core.file.FileModel.get().upLoadFileToServer(result.getImage().getCompressPath(),
                com.dratavan.xchat_android_core.file.IFileModel.FileType.TYPE_IMAGE, com.dratavan.xchat_android_core.file.IFileModel.BusType.TYPE_USER_AVATAR)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    if (throwable != null || CollectionUtils.isEmpty(list) || list.get(0) == null) {
                        onUploadFail();
                    } else {
                        String uploadImageUrl = com.dratavan.xchat_android_core.file.FileModel.get().getReturnImageUrl(list.get(0));
                        if (!TextUtils.isEmpty(uploadImageUrl)) {
                            onUpload(uploadImageUrl);
                        } else {
                            onUploadFail();
                        }
                    }
                });
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void onPhotoClick(int position, UserPhoto item, boolean isSelf) {
        if (item != null) {
            UserModifyPhotosActivity.start(this, userId, 105);
        }
    }
}
