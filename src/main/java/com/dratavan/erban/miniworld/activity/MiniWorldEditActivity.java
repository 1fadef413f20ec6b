/*
 * A form for editing a mini world's profile: category, name, description, notice, cover image and
 * a limited/unlimited permission. start opens it for a result, passing a MiniWorldEditableInfoVM
 * under "editable_info". onCreate binds the views, attaches itself to MiniWorldEditPresenter,
 * fills the form from that value and only then adds listeners. Each setter updates the screen and
 * copies its value into the presenter, so the presenter holds the current form when save is
 * pressed. The presenter reports back through setRefreshing, showMessage and onFinish, and
 * onFinish sets RESULT_OK and closes the page. A new cover is taken by camera or gallery and
 * uploaded, and the returned URL becomes the cover.
 */
package com.dratavan.erban.miniworld.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.erban.miniworld.presenter.MiniWorldEditPresenter;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldEditableInfoVM;
import com.dratavan.erban.miniworld.widget.MiniWorldEditChooseClassifyDialog;
import com.dratavan.erban.mvp.MiniWorldDetailView;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p> 修改世界资料
 */
@CreatePresenter(MiniWorldEditPresenter.class)
public class MiniWorldEditActivity extends BaseMvpActivity<MiniWorldDetailView, MiniWorldEditPresenter> implements MiniWorldDetailView, View.OnClickListener, ErbanTakePhotoActivity.TakeResultListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.tv_world_edit_classify_value)
    TextView tvWorldEditClassifyValue;
    @BindView(R.id.tv_world_edit_classify_choose)
    TextView tvWorldEditClassifyChoose;
    @BindView(R.id.tv_world_edit_name_limit)
    TextView tvWorldEditNameLimit;
    @BindView(R.id.etv_world_edit_name)
    EditText etvWorldEditName;
    @BindView(R.id.tv_world_edit_description_limit)
    TextView tvWorldEditDescriptionLimit;
    @BindView(R.id.etv_world_edit_description)
    EditText etvWorldEditDescription;
    @BindView(R.id.tv_world_edit_notice_limit)
    TextView tvWorldEditNoticeLimit;
    @BindView(R.id.etv_world_edit_notice)
    EditText etvWorldEditNotice;
    @BindView(R.id.iv_world_edit_cover_add)
    ImageView ivWorldEditCoverAdd;
    @BindView(R.id.iv_world_edit_cover)
    ImageView ivWorldEditCover;
    @BindView(R.id.layout_world_edit_cover_click)
    ConstraintLayout layoutWorldEditCoverClick;
    @BindView(R.id.rb_world_edit_permission_limited)
    RadioButton rbWorldEditPermissionLimited;
    @BindView(R.id.rb_world_edit_permission_unlimited)
    RadioButton rbWorldEditPermissionUnlimited;
    @BindView(R.id.rg_world_edit_permission)
    RadioGroup rgWorldEditPermission;
    @BindView(R.id.tv_world_edit_save)
    TextView tvWorldEditSave;
    @BindView(R.id.tv_world_edit_question)
    TextView tvWorldEditQuestion;

    /**
     * 读取传入的可编辑资料并填充界面
     */
    private void loadEditableInfo() {
        // Without the extra nothing is filled and setWorldInfo is never called, so the presenter
        // gets no world id or owner uid.
        if (getIntent() != null && getIntent().getParcelableExtra("editable_info") != null) {
            MiniWorldEditableInfoVM editableInfo = getIntent().getParcelableExtra("editable_info");
            getMvpPresenter().setWorldInfo(editableInfo.getWorldId(), editableInfo.getOwnerUid());
            // Null or empty texts become "" so the counters and setSelection calls below always
            // get a real string.
            setClassify(TextUtils.isEmpty(editableInfo.getClassifyName()) ? "" : editableInfo.getClassifyName(), editableInfo.getClassifyId());
            String name = TextUtils.isEmpty(editableInfo.getName()) ? "" : editableInfo.getName();
            setName(name);
            etvWorldEditName.setText(name);
            // Puts the cursor at the end of the text but never past 7: a 4-character name gives 4
            // and a 10-character one gives 7. The caps 7, 36 and 500 are the limits the counters
            // show.
            etvWorldEditName.setSelection(name.length() <= 7 ? name.length() : 7);
            String description = TextUtils.isEmpty(editableInfo.getDescription()) ? "" : editableInfo.getDescription();
            setDescription(description);
            etvWorldEditDescription.setText(description);
            etvWorldEditDescription.setSelection(description.length() <= 36 ? description.length() : 36);
            String notice = TextUtils.isEmpty(editableInfo.getNotice()) ? "" : editableInfo.getNotice();
            setNotice(notice);
            etvWorldEditNotice.setText(notice);
            etvWorldEditNotice.setSelection(notice.length() <= 500 ? notice.length() : 500);
            // A null or empty cover shows the add icon instead of an image.
            setCoverUrl(editableInfo.getCover());
            // Runs before bindListeners, so the radio group listener is not yet there to react to
            // this check.
            setPermissionLimited(editableInfo.isLimited());
        }
    }

    /**
     * Runs after loadEditableInfo, so the setText calls there did not reach these watchers; the
     * setters were called directly instead.
     */
    private void bindListeners() {
        tvWorldEditClassifyChoose.setOnClickListener(this);
        etvWorldEditName.addTextChangedListener(new TextWatcher() {
            // Holds the latest full text. Each change sends the whole string, not just the changed
            // part, to setName.
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is treated as empty so the counter is cleared. The description
                // and notice watchers below follow the same pattern.
                if (s != null) {
                    text = s.toString();
                } else {
                    text = "";
                }
                setName(text);
            }
        });
        etvWorldEditDescription.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    text = s.toString();
                } else {
                    text = "";
                }
                setDescription(text);
            }
        });
        etvWorldEditNotice.addTextChangedListener(new TextWatcher() {
            private String text;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    text = s.toString();
                } else {
                    text = "";
                }
                setNotice(text);
            }
        });
        layoutWorldEditCoverClick.setOnClickListener(this);
        rgWorldEditPermission.setOnCheckedChangeListener((group, checkedId) -> {
            // Reads the group's checked id, which is either the limited or the unlimited button.
            // setPermissionLimited then checks a button that is already checked, which does not
            // change its state, so this listener does not fire again.
            setPermissionLimited(group.getCheckedRadioButtonId() == R.id.rb_world_edit_permission_limited);
        });
        tvWorldEditSave.setOnClickListener(this);
        tvWorldEditQuestion.setOnClickListener(this);
    }

    /**
     * Two options in a common popup with a cancel entry. Both routes report back through
     * takeSuccess, takeFail or takeCancel on this activity.
     */
    private void showCoverPicker() {
        // 拍照上传
        PopupButton takePhotoPop = new PopupButton("拍照上传", () -> {
            checkPermissionAndStartCamera();
        });
        // 从本地相册选图
        PopupButton pickPhotoPop = new PopupButton("本地相册", () -> {
            // Passing this as the listener is what routes the picked image back to takeSuccess.
            ErbanTakePhotoActivity.startGallery(context, this);
        });

        List<PopupButton> popupButtons = new ArrayList<>();
        popupButtons.add(takePhotoPop);
        popupButtons.add(pickPhotoPop);
        getDialogManager().showCommonPopupDialog(popupButtons, "取消", false);
    }

    /**
     * 检查权限并打开相机
     */
    private void checkPermissionAndStartCamera() {
        // takePhoto runs only from the permission callback, so the camera opens only after CAMERA
        // access is granted; R.string.ask_camera is the text shown for the request.
        checkPermission(() -> {
            takePhoto();
        }, R.string.ask_camera, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Shared by the initial load and the radio group listener. The presenter gets the flag every
     * time, even when the checked button does not change.
     */
    private void setPermissionLimited(boolean limited) {
        if (limited) {
            rbWorldEditPermissionLimited.setChecked(true);
        } else {
            rbWorldEditPermissionUnlimited.setChecked(true);
        }
        getMvpPresenter().setLimited(limited);
    }

    /**
     * A null or empty URL shows the add icon and hides the cover view. The value is passed to the
     * presenter as given, null included.
     */
    private void setCoverUrl(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            ivWorldEditCoverAdd.setVisibility(View.VISIBLE);
            ivWorldEditCover.setVisibility(View.GONE);
        } else {
            ivWorldEditCoverAdd.setVisibility(View.GONE);
            ivWorldEditCover.setVisibility(View.VISIBLE);
            // The add icon drawable also serves as the placeholder while the image loads, with
            // corners rounded by 12dp.
            ImageLoader.loadWithRoundedPlaceholder(context, coverUrl, ivWorldEditCover, R.drawable.ic_mini_world_edit_cover_add, ScreenUtil.dip2px(12));
        }
        getMvpPresenter().setCover(coverUrl);
    }

    private void setDescription(String description) {
        if (TextUtils.isEmpty(description)) {
            tvWorldEditDescriptionLimit.setText("");
        } else {
            // Shows characters used over 36, so a 12-character text gives "12/36"; empty text
            // shows no counter.
            tvWorldEditDescriptionLimit.setText(String.format(Locale.CHINA, "%d/%d", description.length(), 36));
        }
        getMvpPresenter().setDescription(description);
    }

    /**
     * 拍照上传
     */
    private void takePhoto() {
        ErbanTakePhotoActivity.startCamera(this, this);
    }

    private void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            tvWorldEditNameLimit.setText("");
        } else {
            // Same counter against 7, for example "3/7" for a 3-character name.
            tvWorldEditNameLimit.setText(String.format(Locale.CHINA, "%d/%d", name.length(), 7));
        }
        getMvpPresenter().setName(name);
    }

    private void setNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            tvWorldEditNoticeLimit.setText("");
        } else {
            // Same counter against 500.
            tvWorldEditNoticeLimit.setText(String.format(Locale.CHINA, "%d/%d", notice.length(), 500));
        }
        getMvpPresenter().setNotice(notice);
    }

    /**
     * Once onFinish runs, the caller's onActivityResult receives requestCode with RESULT_OK.
     */
    public static void start(Activity activity, MiniWorldEditableInfoVM editableInfo, int requestCode) {
        Intent intent = new Intent(activity, MiniWorldEditActivity.class);
        intent.putExtra("editable_info", editableInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void takeSuccess(TResult result) {
        // The progress dialog is dismissed in the callback whatever the outcome.
        getDialogManager().showProgressDialog(context, "请稍后");
        // Uploads the compressed file, not the original; bindToLifecycle ties the upload to this
        // activity's lifecycle.
        FileModel.get().upLoadFileToServer(result.getImage().getCompressPath(), IFileModel.FileType.TYPE_IMAGE, IFileModel.BusType.TYPE_MINI_WORLD)
                .compose(bindToLifecycle())
                .subscribe((resultList, error) -> {
                    getDialogManager().dismissDialog();
                    // Only the first result is used. An error, an empty list, a null first item or
                    // a blank returned URL all end in the failure toast and leave the cover
                    // unchanged.
                    if (error == null && !CollectionUtils.isEmpty(resultList) && resultList.get(0) != null) {
                        String returnImageUrl = FileModel.get().getReturnImageUrl(resultList.get(0));
                        if (!TextUtils.isEmpty(returnImageUrl)) {
                            setCoverUrl(returnImageUrl);
                        } else {
                            toast("上传失败");
                        }
                    } else {
                        toast("上传失败");
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the message the picker passes back on failure.
        toast(msg);
    }

    /**
     * Cancelling the picker changes nothing.
     */
    @Override
    public void takeCancel() {

    }

    /**
     * The id is kept as a string; the dialog path builds it with getId() + "".
     */
    private void setClassify(String classifyName, String classifyId) {
        tvWorldEditClassifyValue.setText(classifyName);
        getMvpPresenter().setClassifyId(classifyId);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The save button's enabled state is set straight from the flag the presenter passes.
        tvWorldEditSave.setEnabled(refreshing);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_world_edit_classify_choose:
                // The chosen item replaces both the shown name and the presenter's id.
                MiniWorldEditChooseClassifyDialog dialog = MiniWorldEditChooseClassifyDialog.newInstance(classifyInfo -> {
                    setClassify(classifyInfo.getTypeName(), classifyInfo.getId() + "");
                });
                dialog.show(getSupportFragmentManager(), "choose_classify_dialog");
                break;
            case R.id.layout_world_edit_cover_click:
                showCoverPicker();
                break;
            case R.id.tv_world_edit_question:
                // Opens the page from UriProvider.getKFUrl() in the in-app web view.
                CommonWebViewActivity.start(context, UriProvider.getKFUrl());
                break;
            case R.id.tv_world_edit_save:
                // Save needs no arguments because every setter has already copied its value into
                // the presenter.
                getMvpPresenter().save();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_edit);
        // Must come before the steps below, which all use the bound fields.
        ButterKnife.bind(this);
        // Attached before loadEditableInfo starts calling presenter setters, so the presenter's
        // replies reach this activity.
        getMvpPresenter().attachMvpView(this);
        initTitleBar("编辑资料");
        loadEditableInfo();
        bindListeners();
    }

    @Override
    public void onFinish() {
        // Logs a statistics event for the saved edit before closing.
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.EVENT_MINI_WORLD_PAGE_EDIT_DATA,
                "世界客态页-编辑资料");

        toast("保存修改成功");
        // RESULT_OK tells the caller of start that the changes were saved.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
