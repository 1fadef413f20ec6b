/*
 * Lays out a post's media as a grid of thumbnails in a RecyclerView and opens the full-size viewer
 * on tap. bindDynamic accepts only posts of type 2 that have media and passes the list to
 * setImages, which sizes the RecyclerView, chooses 1 to 3 columns, replaces the spacing decoration
 * and installs a fresh adapter. Size limits come from maxWidth, dividerDp and rvWidth, which
 * callers may change through the setters before binding.
 */
package com.dratavan.erban.community.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.community.photo.BigPhotoActivity;
import com.dratavan.erban.community.photo.DynamicImageAdapter;
import com.dratavan.erban.community.photo.PagerOption;
import com.dratavan.erban.image2.ImageItemConverter;
import com.dratavan.erban.dynamic.util.MediaSizeCalculator;
import com.dratavan.erban.dynamic.util.Size;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.GridSpacingDecoration;
import com.dratavan.xchat_android_core.community.bean.DynamicMedia;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 九宫格
 */
public class GridImageWidget extends FrameLayout {

    /**
     * The Recycler view.
     */
    private RecyclerView recyclerView;
    private Context context;
    private int dividerDp;
    /**
     * 宽的最大值
     */
    private int maxWidth;

    /**
     * Width used to size two- and three-column cells; stays 0 until setRvWidth is called.
     */
    private int rvWidth;

    /**
     * Instantiates a new Grid image widget.
     *
     * @param context the context
     */
    public GridImageWidget(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Grid image widget.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public GridImageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Grid image widget.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public GridImageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.widget_grid_image, this);

        this.context = context;

        // Defaults to 68 percent of the screen width in integer arithmetic: a 1080 px screen gives
        // 734.
        maxWidth = UIUtil.getScreenWidth(context) * 68 / 100;
        // Passed to GridSpacingDecoration as the gap between cells.
        dividerDp = 10;

        recyclerView = findViewById(R.id.rv_image);

    }

    /**
     * 绑定一个动态对象到View。
     *
     * @param worldDynamic the world dynamic
     */
    public void bindDynamic(WorldDynamicBean worldDynamic, int topMarginDp) {
        // Hidden first, so a rejected post leaves no images from an earlier bind on screen.
        this.setVisibility(GONE);

        List<DynamicMedia> dynamicResList = worldDynamic.getDynamicResList();
        if (worldDynamic.getType() != 2
                || null == dynamicResList
                || dynamicResList.size() <= 0) {

            return;
        }

        setImages(dynamicResList, topMarginDp);
    }

    /**
     * Sets divider dp.
     *
     * @param dividerDp the divider dp
     */
    public void setDividerDp(int dividerDp) {
        this.dividerDp = dividerDp;
    }

    /**
     * Sets max width.
     *
     * @param maxWidth the max width
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Set rv width.
     *
     * @param rvWidth the rv width
     */
    public void setRvWidth(int rvWidth) {
        this.rvWidth = rvWidth;
    }

    /**
     * 绑定(设置)图片列表资源
     *
     * @param list         the list
     * @param topMarginDp  the top margin dp
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public void setImages(List<DynamicMedia> list, int topMarginDp) {
        this.setVisibility(GONE);
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        this.setVisibility(VISIBLE);
        Size size = new Size(maxWidth);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        /* limit the width and height size. */
        if (list.size() > 1) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            DynamicMedia dynamicResource = null;
            if (list.size() > 0) {
                dynamicResource = list.get(0);
            }
            // A null first element returns with the widget visible but its size and adapter
            // unchanged.
            if (dynamicResource == null) {
                return;
            }
            size = MediaSizeCalculator.calcMediaSize(dynamicResource, maxWidth);
            layoutParams.width = size.width;
            layoutParams.height = size.height;
        }
        layoutParams.topMargin = topMarginDp;

        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setNestedScrollingEnabled(false);

        // Column count.
        int spanCount = list.size() > 2 ? 3 : list.size();

        // The previous decoration is kept in the view's tag so it can be removed here; without
        // this each rebind would add another spacing decoration.
        if (recyclerView.getTag() != null) {
            if (recyclerView.getTag() instanceof RecyclerView.ItemDecoration) {
                recyclerView.removeItemDecoration((RecyclerView.ItemDecoration) recyclerView.getTag());
            }
            recyclerView.setTag(null);
        }

        // Column count is the image count capped at 3: one image gives 1 column, two give 2, five
        // give 3.
        final GridSpacingDecoration decoration = new GridSpacingDecoration(context, spanCount, dividerDp);
        recyclerView.setTag(decoration);
        recyclerView.addItemDecoration(decoration);
        
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        DynamicImageAdapter adapter = new DynamicImageAdapter(R.layout.item_grid_image_widget, list);
        // Cell sizes subtract the gaps between cells: with rvWidth 700 and 3 px per dp, (700 - 30)
        // / 2 = 335 for two columns and (700 - 60) / 3 = 213 for three.
        adapter.setTwoImageSize((rvWidth - UIUtil.dip2px(context, 10.0))/2);
        adapter.setThreeImageSize((rvWidth - UIUtil.dip2px(context, 20.0))/3);
        // Only calculated for a single image; with several it is whatever new Size(maxWidth)
        // holds.
        adapter.setSingleHeight(size.height);
        adapter.setOnItemClickListener((adapter1, view, position) -> {

            final PagerOption pagerOption = new PagerOption()
                    .setSave(true);

            // The widget's context must be an Activity here; the whole list is converted and
            // opened at the tapped position with saving enabled.
            BigPhotoActivity.start((Activity) context,
                    ImageItemConverter.toCustomItems(list),
                    position,
                    pagerOption);
        });
        recyclerView.setAdapter(adapter);
    }

}
