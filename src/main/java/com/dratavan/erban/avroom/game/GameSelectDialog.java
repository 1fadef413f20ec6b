/*
 * A bottom sheet that shows games in swipeable pages of eight, four per grid row, reports the
 * tapped game to the listener and then dismisses. onCreate binds the layout, widens the window to
 * full size, clears the sheet container's background and calls init. init loads either the home
 * game list or the current room's list for gameType, then passes the result through paginate into
 * showGames. showGames builds a PagerAdapter that caches one RecyclerView per page and keeps the
 * dot indicator in step with the pager.
 */
package com.dratavan.erban.avroom.game;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.PagerIndicatorBinding;
import com.dratavan.erban.ui.widget.PageChangeListener;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GameSelectDialog extends BottomSheetDialog {

    public interface OnGameSelectListener {
        void onGameSelected(GameInfo gameInfo);
    }

    private Context context;
    private OnGameSelectListener listener;
    /**
     * Used by the two-argument constructor; the three-argument one replaces it. Only the room-list
     * request reads it.
     */
    private String gameType = "2";
    private PagerIndicatorBinding binding;
    /**
     * True loads the home game list; false loads the current room's list by room uid and gameType.
     */
    private boolean isHomeList;

    public GameSelectDialog(Context context, boolean isHomeList) {
        super(context);
        this.context = context;
        this.isHomeList = isHomeList;
    }

    public GameSelectDialog(Context context, boolean isHomeList, String gameType) {
        super(context);
        this.context = context;
        this.isHomeList = isHomeList;
        this.gameType = gameType;
    }

    private void init() {
        binding.pageIndicator.setSelectRes(R.drawable.shape_appcolor_corner);
        binding.pageIndicator.setNoSelectRes(R.drawable.shape_gray_5dp);
        // Dot size and height are converted from dp to pixels for the current screen density.
        binding.pageIndicator.setDotSize(DensityUtil.dpToPx(context, 12.0));
        binding.pageIndicator.setHeight(DensityUtil.dpToPx(context, 5.0));
        if (isHomeList) {
            GameModel.get().getHomeGameList()
                    .subscribe(gameList -> showGames(paginate(gameList, 8)));
        } else {
            GameModel.get().getGameList(AvRoomDataManager.get().getRoomUid(), gameType)
                    .subscribe(gameList -> showGames(paginate(gameList, 8)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_select);
        // Binding must happen after setContentView, because it looks up the root view in the
        // content just set.
        binding = DataBindingUtil.bind(findViewById(R.id.root));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        // The window spans the full width and height instead of the sheet's default size.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Clears the background of the container's parent so that only the layout's own drawing
        // shows. Any failure, such as a missing parent or one that isn't a ViewGroup, is only
        // logged.
        try {
            ViewGroup parent = (ViewGroup) binding.container.getParent();
            parent.setBackgroundResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    private void showGames(List<List<GameInfo>> pages) {
        AbsNimLog.e(pages.toString());
        // For an empty result the pager gets no adapter and the indicator keeps its prior state.
        if (CollectionUtils.isEmpty(pages)) {
            return;
        }
        binding.pageIndicator.setPageCount(pages.size());
        binding.pageIndicator.setDifSelectedPage(0);
        // INVISIBLE hides the dots for a single page but keeps their space in the layout.
        binding.pageIndicator.setVisibility(pages.size() <= 1 ? View.INVISIBLE : View.VISIBLE);
        // Cache of pages by position. destroyItem empties and detaches a page but keeps it here,
        // so instantiateItem reuses the same RecyclerView and refills it with setNewData.
        SparseArray<RecyclerView> views = new SparseArray<>();
        binding.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                RecyclerView recyclerView = views.get(position);
                BaseAdapter baseAdapter = (BaseAdapter) recyclerView.getAdapter();
                baseAdapter.getData().clear();
                container.removeView(recyclerView);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView recyclerView;
                BaseAdapter baseAdapter;
                if (views.get(position) == null) {
                    recyclerView = new RecyclerView(context);
                    recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
                    baseAdapter = new BaseAdapter<GameInfo>(R.layout.item_im_game_select, 6);
                    recyclerView.setAdapter(baseAdapter);
                    views.put(position, recyclerView);
                } else {
                    recyclerView = views.get(position);
                    baseAdapter = (BaseAdapter) recyclerView.getAdapter();
                }
                baseAdapter.setNewData(pages.get(position));
                BaseAdapter finalBaseAdapter = baseAdapter;
                // The listener is replaced on every instantiation. The item is read through a
                // final copy of the adapter because the lambda can only capture effectively final
                // variables.
                baseAdapter.setOnItemClickListener((adapter, view, position1) -> {
                    if (listener != null) {
                        listener.onGameSelected((GameInfo) finalBaseAdapter.getItem(position1));
                    }
                    dismiss();
                });
                container.addView(recyclerView);
                return recyclerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }
        });
        binding.pager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With one page the indicator is invisible, so it is updated only when there is
                // more than one page.
                if (pages.size() > 1) {
                    binding.pageIndicator.setDifSelectedPage(position);
                }
            }
        });
    }

    public void setOnGameSelectListener(OnGameSelectListener listener) {
        this.listener = listener;
    }

    // 按每页 sizeLimit 个拆分成多页
    private static List<List<GameInfo>> paginate(List<GameInfo> list, int sizeLimit) {
        List<List<GameInfo>> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }
        for (int i = 0; i < list.size(); i++) {
            GameInfo gameInfo = list.get(i);
            List<GameInfo> page = null;
            if (i % sizeLimit == 0) {
                page = new ArrayList<>();
                result.add(page);
            } else if (result.size() > 0) {
                page = result.get(result.size() - 1);
            }
            if (gameInfo != null && page != null) {
                page.add(gameInfo);
            }
        }
        return result;
    }
}
