/*
 * Edits the user's own family: cover image, name, join verification switch and disband. initData
 * reads the family once from FamilyModel and fills the views. Each edit goes through a presenter
 * Single and updates its view or reports an error in a toast. A new image is taken through
 * ErbanTakePhotoActivity, which calls back takeSuccess; that shows a progress dialog and uploads
 * the compressed file, and then onUpload or onUploadFail closes the dialog. onUpload shows the
 * uploaded image and sends its URL to the presenter.
 */
package com.dratavan.erban.family.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.presenter.FamilyInfoPresenter;
import com.dratavan.erban.familymodule.contract.view.FamilyInfoView;
import com.dratavan.erban.familyui.view.dialog.FamilyDisbandDialog;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(FamilyInfoPresenter.class)
public class FamilyInfoActivity extends BaseMvpActivity<FamilyInfoView, FamilyInfoPresenter> implements FamilyInfoView, View.OnClickListener, ErbanTakePhotoActivity.TakeResultListener{

    private LinearLayout avatarLayout;
    private RoundedImageView coverImage;
    private LinearLayout nameLayout;
    private TextView nameText;
    private TextView disbandButton;
    private IOSSwitchView identitySwitch;

    /**
     * A copy read at create time; it stays null when the user has no family. It is not changed
     * after a rename, so the name editor is always prefilled with the name loaded at create.
     */
    private FamilyInfo familyInfo;

    private void initData() {
        familyInfo = com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().getMyFamily();
        if (familyInfo == null) {
            toast("没有家族信息!");
            return;
        }
        GlideApp.with(this)
                .load(familyInfo.getFamilyIcon())
                .dontAnimate()
                .into(coverImage);
        nameText.setText(familyInfo.getFamilyName());
        // Verify type 1 means joining requires a check
        if (1 == familyInfo.getVerifyType())
            identitySwitch.setOn(true, false);
        else {
            identitySwitch.setOn(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by comparing the clicked view's id with the ids of the three bound
        // views.
        if (id == avatarLayout.getId()) {
            // Each popup choice passes this activity both as the host and as the
            // TakeResultListener, so the photo result comes back to takeSuccess, takeFail or
            // takeCancel.
            PopupButton cameraItem = new PopupButton("拍照上传", () -> ErbanTakePhotoActivity.startCamera(this, this));
            PopupButton galleryItem = new PopupButton("本地相册", () -> ErbanTakePhotoActivity.startGallery(this, this));
            List<PopupButton> buttons = new ArrayList<>();
            buttons.add(cameraItem);
            buttons.add(galleryItem);
            getDialogManager().showPopupDialog(buttons, "取消", false);
        } else if (id == nameLayout.getId()) {
            if (familyInfo == null) {
                toast("没有家族信息!");
                return;
            }
            // The callback receives the edited text; the label changes only after the presenter
            // reports success.
            FamilyTextInputActivity.start(this, familyInfo.getFamilyName(), new FamilyTextInputActivity.TextInputCallback() {
                @Override
                public void onTextInput(String text) {
                    getMvpPresenter().updateFamilyName(text).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(String s) {
                            nameText.setText(text);
                            toast("修改成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
                }
            });
        } else if (id == disbandButton.getId()) {
            new FamilyDisbandDialog(this).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_info);
        initTitleBar(getString(R.string.family_info));

        avatarLayout = (LinearLayout)findViewById(R.id.ll_family_avatar);
        coverImage = (RoundedImageView)findViewById(R.id.riv_family_cover);
        nameLayout = (LinearLayout)findViewById(R.id.ll_family_name);
        nameText = (TextView)findViewById(R.id.tv_family_name);
        disbandButton = (TextView)findViewById(R.id.tv_family_disband);
        identitySwitch = (IOSSwitchView)findViewById(R.id.sv_identity_check);

        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        disbandButton.setOnClickListener(this);
        identitySwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The switch is locked while the request runs, so a second toggle cannot start a
                // parallel update; it is unlocked on both success and error.
                identitySwitch.setEnabled(false);
                getMvpPresenter().updateVerifyType(isOn).subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(String s) {
                        toast("修改成功");
                        identitySwitch.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        identitySwitch.setEnabled(true);
                        toast(e.getMessage());
                        // Put the switch back to its previous state
                        identitySwitch.setState(!isOn, true, false);
                    }
                });
            }
        });

        // Runs after the views are bound, since it writes into them.
        initData();
    }


    public void onUpload(String imageUrl) {
        // Closes the progress dialog opened in takeSuccess.
        getDialogManager().dismissDialog();
        // The new image is shown before the presenter call, and it stays shown even if that call
        // fails.
        GlideApp.with(this)
                .load(imageUrl)
                .error(R.drawable.default_user_head)
                .into(coverImage);

        getMvpPresenter().updateFamilyIcon(imageUrl).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(String s) {
                toast("修改成功");
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
            }
        });

    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    @Override
    @SuppressLint("CheckResult")
    public void takeSuccess(TResult result) {
        // The dialog stays open until the upload callback reaches onUpload or onUploadFail.
        getDialogManager().showProgressDialog(this, "请稍后");
        FileModel.get().upLoadFileToServer(result.getImage().getCompressPath(), IFileModel.FileType.TYPE_IMAGE, IFileModel.BusType.TYPE_USER_FAMILY)
                .compose(bindToLifecycle())
                .subscribe((list, throwable) -> {
                    // A failed upload, an empty result list or a null first element all end in
                    // onUploadFail; only the first uploaded file is used.
                    if (throwable != null || CollectionUtils.isEmpty(list) || list.get(0) == null) {
                        onUploadFail();
                        return;
                    }
                    String returnImageUrl = FileModel.get().getReturnImageUrl(list.get(0));
                    // An empty URL counts as a failure as well. Only a non-empty URL reaches
                    // onUpload.
                    if(!TextUtils.isEmpty(returnImageUrl)) {
                        onUpload(returnImageUrl);

                    }else {
                        onUploadFail();
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // A failed pick only shows its message; no progress dialog is open at this point.
        toast(msg);
    }

    @Override
    public void takeCancel() {

    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FamilyInfoActivity.class);
        activity.startActivity(intent);
    }
}
