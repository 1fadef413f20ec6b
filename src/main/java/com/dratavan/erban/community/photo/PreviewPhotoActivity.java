/*
 * Horizontal, page-by-page preview of a list of photos passed under "imgUrlList", opening at
 * "currentPosition". When "delete" is set, each page shows a delete button. Delete removes the
 * photo from the shared list, and the screen closes when none are left. Back, a tap on a photo, or
 * the last delete returns the remaining list with RESULT_OK under the same "imgUrlList" key.
 */
package com.dratavan.erban.community.photo;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.zhihu.matisse.internal.entity.CustomItem;

import java.util.ArrayList;

/**
 * @说明: 预览图片
 */
public class PreviewPhotoActivity extends BaseActivity {

    private ArrayList<CustomItem> photos;

    /**
     * Back does not call super; finishWithResult ends the screen so the edited list is returned.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 发送回传的数据然后关闭页面
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("imgUrlList", photos);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_photo);

        // The list read here is the same object the adapter shows, so removing items from it
        // changes the pages directly.
        photos = getIntent().getParcelableArrayListExtra("imgUrlList");
        int position = getIntent().getIntExtra("currentPosition", 0);
        boolean aBoolean = getIntent().getBooleanExtra("delete", false);

        RecyclerView rvPhoto = findViewById(R.id.rv_photo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // PagerSnapHelper stops each fling on exactly one photo, so the horizontal list acts like
        // a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        rvPhoto.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(rvPhoto);

        LogUtil.print(photos);

        PhotoAdapter photoAdapter = new PhotoAdapter(R.layout.item_preview_photo, photos, context
                , aBoolean);
        photoAdapter.setOnItemChildClickListener((adapter, view, position1) -> {
            if (view.getId() == R.id.iv_photo) {
                finishWithResult();
            } else if (view.getId() == R.id.tv_delete) {
                // position1 is the tapped page's adapter position, which is removed before the
                // adapter is refreshed. For example, deleting page 1 of 3 leaves two pages, and
                // the former page 2 becomes page 1.
                photos.remove(position1);
                if (photos.isEmpty()) {
                    finishWithResult();
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
        rvPhoto.setAdapter(photoAdapter);
        // An out-of-range position has no effect, since RecyclerView ignores such scroll targets.
        rvPhoto.scrollToPosition(position);
    }
}
