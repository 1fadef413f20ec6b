/*
 * Fills itself with circular user avatars, five per row, spread evenly across the screen width.
 * Sizes and gaps are fixed once in the constructor, and setData rebuilds every child on each call.
 */
package com.dratavan.erban.module_hall.team.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexboxLayout;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.image.ImageLoader;
import com.dratavan.xchat_android_library.utils.DensityUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import java.util.List;

/**
 * 语音厅：成员头像
 */
public class GridMemberView extends FlexboxLayout {

    /**
     * Kept so that setData can create the avatar views.
     */
    private Context context;

    //头像列数
    private int columnCount = 5;
    //头像的宽度
    private int itemSize;
    //水平间距
    private int horizontalSpacing;
    //垂直间距
    private int verticalSpacing;

    public GridMemberView(Context context) {
        this(context, null);
    }

    public GridMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        itemSize = DensityUtil.dip2px(context, 43.0);
        // Splits the width left after five items into six equal gaps. A 1080px screen with 129px
        // items leaves 435px, which gives 72px after integer division.
        horizontalSpacing = (DensityUtil.getScreenWidth(context) - itemSize * columnCount) / (columnCount + 1);
        verticalSpacing = DensityUtil.dip2px(context, 20.0);
    }

    public void setData(List<String> data) {
        // Old avatars are cleared so that repeated calls don't stack, and null or empty data hides
        // the view.
        removeAllViews();
        if (CollectionUtils.isEmpty(data)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int rowCount = (int) Math.ceil((double) data.size() / columnCount);
        for (int i = 0; i < data.size(); i++) {
            CircleImageView icon = new CircleImageView(context);
            ImageLoader.loadUserHead(data.get(i), icon);
            FlexboxLayout.LayoutParams params = new LayoutParams(itemSize, itemSize);
            // Only the first item of each row of five gets a left gap, while every item gets a
            // right gap, so a full row has six gaps in all.
            if (i % columnCount == 0) {
                params.leftMargin = horizontalSpacing;
            } else {
                params.leftMargin = 0;
            }
            params.rightMargin = horizontalSpacing;
            // Items in the last row get no bottom margin. With 7 items, rowCount is 2, and items 5
            // and 6 (i / 5 == 1) fall in that row.
            if (i / columnCount == rowCount - 1) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = verticalSpacing;
            }
            addView(icon, params);
        }
    }
}
