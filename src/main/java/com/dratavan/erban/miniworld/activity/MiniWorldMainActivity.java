/*
 * Shows the mini world home in a two-column grid whose rows come from MiniWorldMainPresenter.
 * onCreate sets up the title bar, grid and adapter, shows the loading state and asks the presenter
 * to load. The presenter answers through showMainContent or showError, and onReloadDate repeats
 * the same load.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.miniworld.adapter.MiniWorldMainAdapter;
import com.dratavan.erban.miniworld.presenter.MiniWorldMainPresenter;
import com.dratavan.erban.mvp.MiniWorldMainView;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldCategoryInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMainItemInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini world home: worlds grouped by category, two to a row. A world opens its page, a
 * category title opens that tab of the full list, the "find" entry opens the full list, and the
 * title bar's search opens the world search.
 */
@CreatePresenter(MiniWorldMainPresenter.class)
public class MiniWorldMainActivity extends BaseMvpActivity<MiniWorldMainView, MiniWorldMainPresenter> implements MiniWorldMainView {

    /**
     * Starts empty and is replaced wholesale by showMainContent. The click handler reads items
     * back from it by position.
     */
    private MiniWorldMainAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MiniWorldMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mini_world_main);
        initTitleBar("小世界", new TitleBar.TextAction("搜索") {
            @Override
            public void performAction(View view) {
                MiniWorldSearchActivity.start(MiniWorldMainActivity.this);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MiniWorldMainAdapter(new ArrayList<>());
        // The route is chosen by the class of the item's data. Items whose data is neither a world
        // nor a category fall through to the item type check.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            MiniWorldMainItemInfo item = adapter.getItem(position);
            // getItem yields null for a position outside the data, and such a click is ignored.
            if (item == null) {
                return;
            }
            // A world's numeric id is passed on as a string, while a category's id is cast to int.
            if (item.getData() instanceof MiniWorldInfo) {
                MiniWorldGuestPageActivity.start(this, String.valueOf(((MiniWorldInfo) item.getData()).getId()));
            } else if (item.getData() instanceof MiniWorldCategoryInfo) {
                MiniWorldActivity.startWithCategoryId(this, (int) ((MiniWorldCategoryInfo) item.getData()).getId());
            } else if (item.getItemType() == 4) {
                MiniWorldActivity.start(this);
            }
        });
        recyclerView.setAdapter(adapter);
        // The loading state is shown before the request and stays until showMainContent or
        // showError replaces it.
        showLoading();
        getMvpPresenter().loadMainContent();
    }

    @Override
    public void showMainContent(List<BannerInfo> bannerInfos, List<MiniWorldMainItemInfo> data) {
        hideStatus();
        adapter.setNewData(data);
    }

    @Override
    public void showError(Throwable throwable) {
        showNetworkErr();
        toast(throwable.getMessage());
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        showLoading();
        getMvpPresenter().loadMainContent();
    }
}
