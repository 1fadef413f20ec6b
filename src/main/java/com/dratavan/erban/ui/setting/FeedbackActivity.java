/*
 * Runs the feedback screen, where the user writes feedback text, an optional contact, and attaches
 * up to four images picked through Matisse. Tapping commit uploads logs through PullLogUtils and
 * passes the result to FeedbackSubmitFunction; the outcome is handled by FeedbackSubmitObserver on
 * the main thread. The submit method uploads the images one at a time, joining their URLs into
 * resUrls, then sends the feedback through HomeModel with the launch source. The picked images are
 * kept in selectedItems and mirrored into publishItems, and that same list object is shared with
 * FeedbackAdapter, so it is changed in place and the adapter is notified.
 */
package com.dratavan.erban.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.image2.GlideImageEngine;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.PublishItem;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.file.IFileModel;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.im.log.PullLogUtils;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.file.FileUtil;
import com.dratavan.xchat_android_library.utils.image.ImageCompressor;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.CustomItem;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedbackActivity extends BaseActivity {
    EditText contentInput;
    EditText contactInput;
    private Button commitButton;

    private Disposable permissionDisposable;
    /**
     * Every image the user has picked, in order. refreshPhotoList rebuilds the grid from this
     * list. It is cast to ArrayList when handed to BigPhotoActivity, which works because it is
     * only ever this ArrayList instance.
     */
    List<CustomItem> selectedItems = new ArrayList<>();

    private FeedbackAdapter adapter;
    private RecyclerView feedbackList;

    /**
     * Backing list of the grid, always padded to at least four cells. The adapter holds this exact
     * instance, so it is cleared and refilled rather than replaced.
     */
    private List<PublishItem> publishItems = new ArrayList<>(4);

    /**
     * Launch source read from the "source" extra in initData and forwarded with each feedback
     * commit.
     */
    private String source;
    /**
     * Handle of the 500 ms polling in uploadAndWait. It is disposed both when polling finishes and
     * when an image upload fails.
     */
    private Disposable delayDisposable;

    /**
     * 处理逻辑：
     * 图片上传完毕制成url串，提交反馈
     */

    private void initListeners() {
        // The progress dialog stays open until something closes it, for example onUploadError.
        // Binding to DESTROY drops the chain if the screen is closed mid-upload.
        commitButton.setOnClickListener(v -> {
            getDialogManager().showProgressDialog(context, false);
            PullLogUtils.uploadLog()
                    .flatMap(new FeedbackSubmitFunction(this))
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FeedbackSubmitObserver(this));
        });

        // Opens the customer-service page returned by UriProvider.getKFUrl in the in-app web view.
        findViewById(R.id.kf_link).setOnClickListener(v -> {
            CommonWebViewActivity.start(context, UriProvider.getKFUrl());
        });
    }

    private void initViews() {
        contentInput = findViewById(R.id.edt_content);
        contactInput = findViewById(R.id.edt_contact);

        // Only the content field is watched, so the commit button depends on the feedback text
        // alone and never on the contact field.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCommitButton();
            }
        });

        commitButton = findViewById(R.id.btn_commit);
        // The button starts disabled because the content field starts empty. updateCommitButton
        // enables it once text is typed.
        commitButton.setEnabled(false);

        feedbackList = findViewById(R.id.rv_feeback);
        // Four columns match the four-image limit, so all slots fit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        feedbackList.setLayoutManager(layoutManager);
        feedbackList.addItemDecoration(new GridSpacingDecoration(context, 4, 6));
    }

    /**
     * Comma-joined URLs of the uploaded images, built up across the recursive uploadImages calls
     * and read by submit once waiting ends. onUploadError replaces it with an empty builder.
     */
    private StringBuilder resUrls = new StringBuilder();

    /**
     * 逐张上传图片，上传成功的url以逗号拼接
     */
    private void uploadImages(final List<String> paths) {
        // This is the end of the recursion. Each successful upload appends "url," and so leaves
        // one trailing comma, which is removed here. For example, "a,b," becomes "a,b". With no
        // images, the builder stays empty.
        if (paths == null || paths.size() == 0) {
            if (resUrls.length() > 0 && resUrls.charAt(resUrls.length() - 1) == ',') {
                resUrls.deleteCharAt(resUrls.length() - 1);
            }
            return;
        }

        // Only the head of the list is handled per call. The success branch removes it and
        // recurses, so uploads run one after another in list order.
        String path = paths.get(0);
        Single
                .create((SingleOnSubscribe<String>) emitter -> {
                    long size = FileUtil.getFileSize(path);
                    LogUtil.print("文件大小:" + size);
                    String compressPath = null;
                    // The threshold is 2 MiB (2,097,152 bytes). Larger files are compressed into
                    // the dynamic directory under a timestamped name, and smaller files are
                    // uploaded as they are.
                    if (size > 2 * 1024 * 1024) {
                        compressPath = ImageCompressor.compress(path,
                                DirectoryHelper.get().getDynamicDir(),
                                "dynamic_" + System.currentTimeMillis() + ".jpg",
                                1000, 512 * 1000);
                        LogUtil.print("压缩后:" + compressPath);
                    }

                    // A compressed path is preferred. If compression was skipped or returned
                    // empty, the original path is used, and only an empty original path fails.
                    if (!TextUtils.isEmptyText(compressPath)) {
                        emitter.onSuccess(compressPath);
                    } else if (!TextUtils.isEmptyText(path)) {
                        emitter.onSuccess(path);
                    } else {
                        emitter.onError(new Throwable("有文件不存在，请重新选图"));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<String, SingleSource<DynamicMedia>>() {
                    @Override
                    public SingleSource<DynamicMedia> apply(String s) throws Exception {
                        return FileModel.get()
                                .upLoadDynamicPhoto(s, IFileModel.BusType.TYPE_FEEDBACK);
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver<DynamicMedia>() {
                    @Override
                    public void acceptThrowable(DynamicMedia content, Throwable throwable) {
                        super.acceptThrowable(content, throwable);
                        // On failure, polling is stopped so the wait in uploadAndWait never emits
                        // and commitFeedback is not reached. The error message is shown to the
                        // user.
                        if (throwable != null) {
                            if (delayDisposable != null) {
                                delayDisposable.dispose();
                            }
                            onUploadError(throwable.getMessage());
                        } else {
                            LogUtil.print("上传成功:", content);
                            resUrls.append(content.getResUrl()).append(",");

                            // Removing the finished path here is what uploadAndWait polls for: the
                            // list becoming empty marks the end of all uploads.
                            paths.remove(0);
                            uploadImages(paths);
                        }
                    }
                });
    }

    /**
     * Starts the upload chain, then returns a Single that emits "" once the shared paths list has
     * been emptied by uploadImages. The empty string carries no data. With an empty list, it emits
     * on the first tick, after 500 ms.
     */
    private Single<String> uploadAndWait(List<String> paths) {
        uploadImages(paths);
        return Single
                .create((SingleOnSubscribe<String>) emitter -> {
                    // 每500ms检查一次，图片全部上传完毕后才发射
                    delayDisposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(i -> paths != null && paths.size() == 0)
                            .subscribe(i -> {
                                // The interval keeps running after the Single succeeds, so it is
                                // disposed here to stop further ticks.
                                emitter.onSuccess("");
                                if (delayDisposable != null) {
                                    delayDisposable.dispose();
                                }
                            });
                });
    }

    /**
     * Closes the progress dialog and resets the collected URLs, so a later attempt starts from an
     * empty string.
     */
    public void onUploadError(String err) {
        getDialogManager().dismissDialog();
        toast(err);
        resUrls = new StringBuilder();
    }

    /**
     * The paths list is consumed by the upload (it ends up empty), so callers must pass a list
     * they do not need afterwards.
     */
    public Single<String> submit(final List<String> paths, final String reason,
                                 final String contact, final String tag) {
        return uploadAndWait(paths)
                .flatMap(new Function<String, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(String s) throws Exception {
                        // resUrls is read inside flatMap only after the wait has emitted, so it
                        // already holds every uploaded URL rather than its contents at call time.
                        return HomeModel.get().commitFeedback(AuthModel.get().getCurrentUid(),
                                reason, contact, tag, resUrls.toString(), source);
                    }
                });
    }

    /**
     * Builds one entry per picked image, keeping its index in selectedItems, then pads with
     * add-slot entries up to four. For example, one picked image gives one photo cell and three
     * add cells; four picked images leave no add cell.
     */
    private void refreshPhotoList() {
        // 发表动态列表
        List<PublishItem> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            CustomItem customItem = selectedItems.get(i);
            // Items whose file type is neither 0 nor 1 are skipped and get no cell.
            if (customItem.getFileType() != 0 && customItem.getFileType() != 1) {
                continue;
            }
            // The second argument 2 marks a photo cell. GIFs are flagged with 1 in the last
            // argument.
            items.add(new PublishItem(i, 2,
                    customItem.getPath(), customItem.isGif() ? 1 : 0));
        }

        // 通知
        publishItems.clear();
        publishItems.addAll(items);

        while (publishItems.size() < 4) {
            // Padding entries use the same (-1, 1, null, 0) form as the initial slots in onCreate.
            // FeedbackAdapter shows button type 1 as the add icon.
            publishItems.add(new PublishItem(-1, 1, null, 0));
        }
        adapter.notifyDataSetChanged();
    }

    private void updateCommitButton() {
        // Enabled exactly when the feedback text is non-empty.
        commitButton.setEnabled(!TextUtils.isEmptyText(contentInput.getText().toString()));
    }

    private void initData() {
        source = getIntent().getStringExtra("source");
    }

    /**
     * Launch entry point. The source string travels as the "source" extra and is read back in
     * initData.
     */
    public static void start(Context context, String source) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the current selection is kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 12 is the request code passed to Matisse's forResult in onCreate. New picks are
                // appended to the existing selection.
                case 12:
                    String type = Matisse.obtainMimeType(data);
                    List<CustomItem> selected = Matisse.obtainCustomItemResult(data);

                    // A video result is rejected outright and none of its items are added.
                    if ("video".equals(type)) {
                        toast("不能选中视频");
                        return;
                    }
                    if (selected == null) {
                        return;
                    }

                    LogUtil.print(selected);

                    selectedItems.addAll(selected);
                    refreshPhotoList();
                    break;

                // This branch replaces the whole selection with the list returned under
                // "key_img_url", so deletions made on the returned screen are reflected in the
                // grid.
                case 20:
                    ArrayList<CustomItem> items = data.getParcelableArrayListExtra("key_img_url");
                    selectedItems.clear();
                    selectedItems.addAll(items);
                    refreshPhotoList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initTitleBar(getString(R.string.text_setting_feedback));

        // initViews must run before initListeners, because the commit listener is attached to the
        // button that initViews looks up.
        initViews();
        initData();
        initListeners();

        // 设置数据
        for (int i = 0; i < 4; i++) {
            PublishItem item = new PublishItem(-1, 1, null, 0);
            publishItems.add(item);
        }

        adapter = new FeedbackAdapter(publishItems);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Add slots open the picker. Any other cell opens the full-screen preview at that
            // position, with deletion allowed.
            if (publishItems.get(position).isAddItem()) {
                LogUtil.print("跳转到图库");

                permissionDisposable =
                        checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                .subscribe(res -> {
                                    if (res) {
                                        CaptureStrategy captureStrategy =
                                                new CaptureStrategy(true,
                                                        getPackageName() + ".fileprovider",
                                                        BasicConfig.INSTANCE.getImageDir().getAbsolutePath());

                                        // The picker limit is the space left out of four. For
                                        // example, with three images already picked, only one more
                                        // can be chosen.
                                        int maxSize = 4 - selectedItems.size();

                                        SelectionCreator selectionCreator = Matisse.from(this)
                                                .choose(MimeType.ofImage());
                                        selectionCreator.showSingleMediaType(true);
                                        selectionCreator.autoHideToolbarOnSingleTap(true);
                                        selectionCreator.spanCount(4);
                                        selectionCreator.captureStrategy(captureStrategy);
                                        selectionCreator.capture(true);
                                        selectionCreator.maxSelectable(maxSize);
                                        selectionCreator.countable(false);
                                        selectionCreator.maxOriginalSize(10);
                                        selectionCreator.imageEngine(new GlideImageEngine());
                                        selectionCreator.restrictOrientation(2);
                                        selectionCreator.originalEnable(false);
                                        selectionCreator.forResult(12);

                                    } else {
                                        // When storage permission is refused, a prompt to ask
                                        // again is shown and the picker does not open.
                                        ToastUtils.show(getString(R.string.ask_again));
                                    }
                                });
            } else {
                BigPhotoActivity.startForResult(this, (ArrayList<CustomItem>) selectedItems, position,
                        new PagerOption().setDelete(true));
            }
        });

        feedbackList.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The permission subscription is not bound to the lifecycle like the upload chains are, so
        // it is disposed here by hand.
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
    }
}
