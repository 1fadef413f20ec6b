/*
 * Builds the family management menu as a fixed list of up to three entries and routes taps to the
 * matching screen. The coin management entry is added only when the current family from
 * FamilyModel has its money feature open; member management and family info are always present.
 * Each entry carries a numeric id, and onItemClick dispatches on that id rather than on the row
 * position.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.presenter.FamilyManagePresenter;
import com.dratavan.erban.family.view.adapter.FamilyManageAdapter;
import com.dratavan.erban.mvp.view.contract.FamilyManageView;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(FamilyManagePresenter.class)
public class FamilyManageActivity extends BaseMvpActivity<FamilyManageView, FamilyManagePresenter> implements
        FamilyManageView, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private FamilyManageAdapter adapter;

    public static void start (Context context) {
        Intent starter = new Intent(context, FamilyManageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_activty);
        initTitleBar(getString(R.string.family_manage_title));
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_manage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<FamilyManageItemInfo> datas = new ArrayList<>();
        // This reads the current family already held by FamilyModel; its open-money flag decides
        // whether entry 1 appears at all.
        boolean isOpenMoney = FamilyModel.Instance().getMyFamily().isOpenMoney();
        if(isOpenMoney) {
            FamilyManageItemInfo currencyItem = new FamilyManageItemInfo();
            // Ids 1, 2 and 3 are the keys onItemClick switches on. When the coin entry is left
            // out, member management moves to position 0 but keeps id 2.
            currencyItem.setId(1);
            currencyItem.setName("家族币管理");
            currencyItem.setImg(R.drawable.ic_family_manage_currency);
            datas.add(currencyItem);
        }
        FamilyManageItemInfo memberItem = new FamilyManageItemInfo();
        memberItem.setId(2);
        memberItem.setName("成员管理");
        memberItem.setImg(R.drawable.ic_family_manage_member);
        datas.add(memberItem);

        FamilyManageItemInfo infoItem = new FamilyManageItemInfo();
        infoItem.setId(3);
        infoItem.setName("家族信息");
        infoItem.setImg(R.drawable.ic_family_manage_info);
        datas.add(infoItem);

        adapter = new FamilyManageAdapter(datas);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is only used to fetch the item; the screen to open is chosen by its id.
        FamilyManageItemInfo item = (FamilyManageItemInfo) adapter.getData().get(position);
        // For example, with the coin entry hidden, tapping position 0 reads id 2 and opens the
        // member list.
        if(1 == item.getId()) {
            FamilyCurrencyActivity.start(this);
        }else if(2 == item.getId()) {
            // Mode 3 is passed to the member list, which hands it to its adapter and to member
            // search; without an extra, that screen falls back to mode 1.
            FamilyMemberListActivity.start(this, 3);
        }else if(3 == item.getId()) {
            FamilyInfoActivity.start(this);
        }
    }
}
