/*
 * Wraps one GiftInfo as a data-binding list item for the gift dialog. It turns the gift's price,
 * count, level and flags into the observable fields, drawables and label booleans that the
 * list_item_dialog_gift layout reads. The constructor derives all of these once from the gift.
 * When the gift's count changes later, updateCountText must be called to re-read it.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_library.binding.BindingItem;

public class GiftDialogItem extends BindingItem<GiftInfo> {

    // 选中
    public final ObservableBoolean selected = new ObservableBoolean();

    // 价格
    public final ObservableField<String> priceText = new ObservableField<>();

    // 高亮
    public final ObservableBoolean highlighted = new ObservableBoolean();

    // 数量
    public final ObservableField<String> countText = new ObservableField<>();
    // 数量是否显示（有数量时才显示）
    public final ObservableBoolean countVisible = new ObservableBoolean();
    // 即 data，供直接读写礼物
    public final GiftInfo giftInfo;

    // 等级图标
    public Drawable levelIcon = null;

    public Drawable normalIcon = null;

    // 选中时的价格图标
    public Drawable selectedIcon = null;

    //礼物小角标
    public boolean showNewLabel = false;//最新
    public boolean showTimeLabel = false;//限时
    public boolean showEffectLabel = false;//特效
    public boolean showRoomLabel = false;

    public GiftDialogItem(Context context, GiftInfo data, boolean selected, boolean highlighted) {
        super(context, data);
        this.giftInfo = data;
        this.selected.set(selected);
        // Consume types 1 and 4 show the gold icon in both states. Every other type shows the
        // radish icons, which differ when selected. Both branches display getGoldPrice as the
        // price.
        if (data.getConsumeType() == 1 || data.getConsumeType() == 4) {
            normalIcon = context.getResources().getDrawable(R.drawable.icon_gold_mini);
            selectedIcon = context.getResources().getDrawable(R.drawable.icon_gold_mini);
            priceText.set(String.valueOf(data.getGoldPrice()));
        } else {
            normalIcon = context.getResources().getDrawable(R.drawable.icon_radish_transparent);
            selectedIcon = context.getResources().getDrawable(R.drawable.icon_radish_transparent_selected);

            priceText.set(String.valueOf(data.getGoldPrice()));
        }
        this.highlighted.set(highlighted);
        updateCountText();
        int level = data.getLevel();
        if (level == 0) {
            levelIcon = null;
        } else {
            // Only levels 1 to 7 have a tag drawable. Any other nonzero level maps to 0 here and
            // ends up with no level icon.
            int resId = level == 1 ? R.drawable.ic_tag_1
                    : level == 2 ? R.drawable.ic_tag_2
                    : level == 3 ? R.drawable.ic_tag_3
                    : level == 4 ? R.drawable.ic_tag_4
                    : level == 5 ? R.drawable.ic_tag_5
                    : level == 6 ? R.drawable.ic_tag_6
                    : level == 7 ? R.drawable.ic_tag_7 : 0;
            levelIcon = resId == 0 ? null : context.getResources().getDrawable(resId);
        }

        // Corner labels are shown only on level 0 gifts. A gift with a level tag therefore never
        // also shows the new, time-limited, effect or room label.
        showNewLabel = data.isHasLatest() && level == 0;
        showTimeLabel = data.isHasTimeLimit() && level == 0;
        showEffectLabel = data.isHasEffect() && level == 0;
        showRoomLabel = data.isRoomExclude() && level == 0;
    }

    /**
     * Returns the same object as the giftInfo field.
     */
    public GiftInfo getGiftInfo() {
        return super.getData();
    }

    public void updateCountText() {
        countText.set(String.valueOf(data.getCount()));
        // A count of 0 or below hides the count. For example, a count of 0 gives the text "0" but
        // sets countVisible to false.
        countVisible.set(data.getCount() > 0);
    }

    @Override
    public int getType() {
        // The layout resource doubles as this item's view type.
        return R.layout.list_item_dialog_gift;
    }
}
