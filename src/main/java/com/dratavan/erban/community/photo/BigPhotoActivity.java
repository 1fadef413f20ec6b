/*
 * Full-screen pager of photos with page titles, optional save-to-album on long press, and optional
 * delete. Callers launch it with a CustomItem list, a start index and a PagerOption that turns
 * save and delete on or off. onCreate reads these extras and defers building the pager until it
 * has a height. A page listener keeps the title and currentPage in step. Deletes go through a
 * confirm dialog into removePhoto, which rebuilds the adapter from the shrunk list. Every finish
 * returns the current list under "key_img_url".
 */
package com.dratavan.erban.community.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.widget.PageChangeListener;
import com.dratavan.erban.ui.widget.PopupButton;
import com.dratavan.xchat_android_core.community.download.DownloadModel;
import com.dratavan.xchat_android_core.utils.DirectoryHelper;
import com.zhihu.matisse.internal.entity.CustomItem;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图查看
 */
public class BigPhotoActivity extends BaseActivity implements PhotoFragmentListener {

    /**
     * Plain launch: no result is requested, although finish still sets one.
     */
    public static void start(Activity context, ArrayList<CustomItem> photos, int pos, PagerOption pagerOption) {
        launch(context, photos, pos, pagerOption, false, 0);
    }

    /**
     * Launches for a result with the fixed request code 20, and the edited list comes back through
     * finish.
     */
    public static void startForResult(Activity context, ArrayList<CustomItem> photos, int pos, PagerOption pagerOption) {
        launch(context, photos, pos, pagerOption, true, 20);
    }

    /**
     * Extras are "key_data" for the photos, "key_position" for the start page, and "key_option"
     * for the Serializable PagerOption, which onCreate reads back under the same keys.
     */
    public static void launch(Activity context, ArrayList<CustomItem> photos, int pos
            , PagerOption pagerOption, boolean result, int requestCode) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        intent.putParcelableArrayListExtra("key_data", photos);
        intent.putExtra("key_position", pos);
        intent.putExtra("key_option", pagerOption);
        if (result) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @BindView(R.id.pager)
    PreviewViewPager pager;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    private BigPhotoPagerAdapter photoPagerAdapter;
    private ArrayList<CustomItem> photos;
    /**
     * Index of the page last selected. It starts at 0, and removePhoto lowers it by one before the
     * pager is rebuilt.
     */
    private int currentPage;
    private PagerOption pagerOption;

    /**
     * A single tap closes the viewer, and the overridden finish delivers the list.
     */
    @Override
    public void onPhotoClick(int current) {
        finish();
    }

    @Override
    public void
    onPhotoLongClick(int current) {
        // Long press does nothing unless the option allows saving.
        if (!pagerOption.isSave()) return;

        ArrayList<PopupButton> list = new ArrayList<>();
        list.add(new PopupButton("保存到相册", () -> {
            CustomItem item = photos.get(current);
            if (item == null) return;
            String format = item.getFormat();
            // A null format counts as jpg and the extension is lower-cased, with jpeg mapped to
            // .jpg. For example, "PNG" gives dynamic_<millis>.png and "JPEG" gives
            // dynamic_<millis>.jpg.
            format = format == null ? "jpg" : format;
            format = format.toLowerCase();
            String suffix = format.equals("jpeg") ? ".jpg" : "."+format;
            String fileName = "dynamic_" + System.currentTimeMillis() + suffix;
            // A null album directory stops the save with a toast asking for permissions and a
            // restart.
            File file = DirectoryHelper.get().getAppAlubmDir();
            if (file == null) {
                toast("保存目录为空，请保证APP权限正常，并重启APP");
                return;
            }
            LogUtil.print("下载路径:");
            LogUtil.print(file);
            LogUtil.print(fileName);
            // Both subscribe callbacks are empty because the toasts happen in doOnSuccess and
            // doOnError. The error consumer keeps RxJava from raising
            // OnErrorNotImplementedException.
            DownloadModel.get().download(item.getPath(), file.getPath(), fileName)
                    .doOnSuccess(pathResult -> {
                        // 通知系统图库更新
                        Intent intent = new Intent(Intent
                                .ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The scan broadcast points at the same directory and file name passed to
                        // download, so the gallery indexes the saved file.
                        Uri uri = Uri.fromFile(new File(file, fileName));
                        intent.setData(uri);
                        sendBroadcast(intent);

                        toast("保存成功");
                    })
                    .doOnError(throwable -> {
                        toast("保存失败");
                    })
                    .subscribe(pathResult -> { }, throwable -> { });
        }));
        getDialogManager().showButtonMenu(list, "取消");
    }

    /**
     * 更新标题栏
     */
    private void updateTitle(int position) {
        // Titles are 1-based, so page index 2 of 5 photos shows "3/5".
        if (mTitleBar != null) {
            mTitleBar.setTitle((position + 1) + "/" + photos.size());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_photo);
        ButterKnife.bind(this);

        if (getIntent() == null) return;

        initTitleBar("");
        // A missing photo list is replaced with an empty one so that later size checks work.
        photos = getIntent().getParcelableArrayListExtra("key_data");
        pagerOption = (PagerOption) getIntent().getSerializableExtra("key_option");

        if (photos == null) {
            photos = new ArrayList<>();
        }
        // Building the adapter is posted so that it runs after layout, which gives
        // pager.getHeight() a measured value to pass into the PagerOption.
        pager.post(() -> showPhotos(getIntent().getIntExtra("key_position", 0)));

        pager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
                // When the user leaves a page, its fragment is fetched through instantiateItem and
                // resetImage is called on it.
                if (currentPage != -1 && currentPage != position && photoPagerAdapter != null) {
                    ((BigPhotoFragment) photoPagerAdapter.instantiateItem(pager,
                            currentPage)).resetImage();
                }
                currentPage = position;
            }
        });

        // The delete button works on whichever page is showing when it is tapped.
        if (!pagerOption.isDelete()) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(v -> confirmDelete(pager.getCurrentItem()));
        }
    }

    /**
     * The result is always RESULT_OK, holding the list as it stands after any deletes, or an empty
     * list once the last photo is removed.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("key_img_url", photos);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * 设置pager
     */
    private void showPhotos(int position) {
        // Creates a new adapter on every call, so removePhoto can rebuild the pager from the
        // edited list.
        photoPagerAdapter = new BigPhotoPagerAdapter(getSupportFragmentManager()
                , pagerOption.setLayoutHeight(pager.getHeight()));
        LogUtil.print("开始:", photos);
        photoPagerAdapter.addItems(photos);
        pager.setAdapter(photoPagerAdapter);
        updateTitle(0);
        int count = photoPagerAdapter.getCount();
        // An out-of-range position is ignored and the pager stays where setAdapter left it.
        if (position >= 0 && position < count) {
            pager.setCurrentItem(position, false);
        }
    }

    /**
     * 确认删除对话框
     */
    private void confirmDelete(int current) {
        // The current index is handed to PhotoDeleteListener along with this activity.
        getDialogManager().showOkCancelDialog("确认删除吗？", new PhotoDeleteListener(this, current));
    }

    /**
     * 从界面中删除当前图片
     */
    public void removePhoto(int current) {
        // Example: with 3 photos, deleting index 2 leaves 2. showPhotos(2) then fails its range
        // check, so no page jump is made. Deleting the only photo finishes at once with an empty
        // list.
        if (current >= 0 && current < photos.size()) {
            photos.remove(current);
        }
        if (photos.isEmpty()) {
            finish();
            return;
        }
        currentPage--;
        showPhotos(current);
        toast("已删除");
    }
}
