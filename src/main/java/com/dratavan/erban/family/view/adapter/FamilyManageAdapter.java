/*
 * Binds each FamilyManageItemInfo to an item_family_manage menu cell.
 */
package com.dratavan.erban.family.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;

import java.util.List;

/**
 * 家族管理的菜单项：图标和名字
 */
public class FamilyManageAdapter extends BaseQuickAdapter<FamilyManageItemInfo, BaseViewHolder> {

    public FamilyManageAdapter(List<FamilyManageItemInfo> data) {
        super(R.layout.item_family_manage, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageItemInfo item) {
        // getImg is used as a drawable resource id, so it must hold one; the name is set as text.
        helper.setImageResource(R.id.iv_manage_icon, item.getImg())
                .setText(R.id.tv_manage_name, item.getName());
    }
}
