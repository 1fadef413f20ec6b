/*
 * Wraps one MagicInfo as a data-binding list item for the magic dialog. It holds the item's
 * selection state and a price label for the list_item_dialog_magic layout.
 */
package com.dratavan.erban.ui.gift.dialog;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_library.binding.BindingItem;

public class MagicDialogItem extends BindingItem<MagicInfo> {

    // 选中
    public final ObservableBoolean selected = new ObservableBoolean();

    // 金币
    public final ObservableField<String> priceText = new ObservableField<>();

    // 即 data，供直接读取魔法
    public final MagicInfo magicInfo;


    public MagicDialogItem(Context context, MagicInfo data, boolean selected) {
        super(context, data);
        this.magicInfo = data;
        this.selected.set(selected);
        // The label is the price followed by 金币, so a price of 50 gives "50金币". It is set only
        // here, so a later price change is not reflected.
        priceText.set(data.getPrice() + "金币");
    }

    public MagicInfo getMagicInfo() {
        return super.getData();
    }

    @Override
    public int getType() {
        return R.layout.list_item_dialog_magic;
    }
}
