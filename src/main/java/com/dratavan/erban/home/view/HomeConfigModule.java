/*
 * Custom layout that inflates a title and a RecyclerView, then fills them from a RecommendInfo on
 * setData: the title text, and the HomeRoom list through ErbanRecommendAdapter in a three-column
 * grid. The constructors inflate the layout and look up both child views once. setData can run
 * repeatedly: each call builds a new layout manager and adapter, but the spacing decoration is
 * added only on the first call.
 */
package com.dratavan.erban.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.home.adapter.ErbanRecommendAdapter;
import com.dratavan.erban.home.adapter.GridSpaceItemDecoration;
import com.dratavan.erban.ui.widget.magicindicator.builtin.DimenUtil;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_library.widget.ShapeConstrainLayout;

import java.util.List;

/**
 * @Description:    首页配置化模块
 *
 */
public class HomeConfigModule extends ShapeConstrainLayout {

    private TextView titleView;
    private RecyclerView recyclerView;

    public HomeConfigModule(Context context) {
        this(context, null);
    }

    public HomeConfigModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.home_module_title_recycler_view, this);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_list);
    }

    /**
     * A null RecommendInfo returns at once and leaves the previous title and list on screen.
     */
    public void setData(RecommendInfo recommendInfo) {
        if (recommendInfo == null) {
            return;
        }
        titleView.setText(recommendInfo.getTitle());
        List<HomeRoom> roomList = recommendInfo.getRoomList();
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(false);
        Context context = getContext();
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // Checking the count stops repeated setData calls from stacking another 15dp
        // GridSpaceItemDecoration each time, which would widen the gaps on every refresh.
        if (recyclerView.getItemDecorationCount() == 0) {
            int space = DimenUtil.dip2px(context, 15.0);
            recyclerView.addItemDecoration(new GridSpaceItemDecoration(space));
        }
        // A new adapter is built on every call, and the span lookup below is attached to it and
        // captures this call's layoutManager.
        BaseQuickAdapter<HomeRoom, BaseViewHolder> adapter = new ErbanRecommendAdapter(context, roomList);
        recyclerView.setAdapter(adapter);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The first three items take one column each and fill the first row of three.
                // Every later item spans the whole row.
                if (position < 3) {
                    return 1;
                }
                // getSpanCount returns the 3 set above, so with five rooms positions 0 to 2 share
                // the first row and positions 3 and 4 each fill a row of their own.
                return layoutManager.getSpanCount();
            }
        });
    }
}
