/*
 * Hosts a single bill fragment under a title bar, choosing gift income or gift expense from the
 * byte extra "type_bill" that start puts in the Intent. onCreate reads that extra (default 1),
 * sets the matching title, wires the back-to-top button to scrollToTop, and gives the ViewPager a
 * one-fragment adapter. updateTitleAction replaces the title action at index 0 with a
 * ChargeActivity shortcut, or removes it, and is called for the first tab from onCreate and on
 * each tab selection.
 */
package com.dratavan.erban.bills.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.avroom.adapter.FragmentTabAdapter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.presenter.BillGiftIncomeGroupPresenter;
import com.dratavan.erban.p.bill.GiftExpendFragment;
import com.dratavan.erban.p.bill.GiftIncomeFragment;
import com.dratavan.erban.record.view.BillGiftIncomeGroupView;
import com.dratavan.erban.record.view.BillGiftRecordFragment;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;

@CreatePresenter(BillGiftIncomeGroupPresenter.class)
public class BillGiftIncomeGroupActivity extends BaseMvpActivity<BillGiftIncomeGroupView, BillGiftIncomeGroupPresenter>
        implements BillGiftIncomeGroupView, CommonNavigator.OnTabSelectedListener {

    private TextView goldNumView;
    private ImageView gotoTopView;
    private ViewPager viewPager;

    /**
     * 1 selects the income fragment and title. Any other value selects the expense fragment.
     */
    private byte billType = 1;

    @Override
    public void onTabSelected(int position) {
        // Only the first tab shows the charge action. Any other tab removes it.
        updateTitleAction(position == 0);
    }


    private void scrollToTop() {
        try {
            if(viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                // Finds the visible fragment through the adapter and asks it to scroll. A failed
                // cast or lookup is caught and only logged.
                FragmentTabAdapter fragmentTabAdapter= (FragmentTabAdapter) viewPager.getAdapter();
                if(fragmentTabAdapter != null) {
                    BillGiftRecordFragment fragment = (BillGiftRecordFragment) fragmentTabAdapter.getFragment(currentItem);
                    if (fragment != null) {
                        fragment.scrollToTop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass the bill type, which onCreate reads back under the same "type_bill" key.
     */
    public static void start(Context context, byte billType) {
        Intent intent = new Intent(context, BillGiftIncomeGroupActivity.class);
        intent.putExtra("type_bill", billType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarLightModes(true);
        setContentView(R.layout.activity_bill_gift_income_group);
        // Falls back to 1 (income) when the extra is missing.
        billType = getIntent().getByteExtra("type_bill", (byte) 1);
        initTitleBar(billType == 1 ? "礼物收入" : "赠送记录");
        goldNumView = (TextView) findViewById(R.id.tv_gold_num);
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
        gotoTopView.setOnClickListener(view -> scrollToTop());
        viewPager = (ViewPager) findViewById(R.id.vp_bill_gift_income_group);
        ArrayList<Fragment> fragments = new ArrayList<>(2);
        if(billType == 1) {
            fragments.add(GiftIncomeFragment.newInstance());
        }else {
            fragments.add(GiftExpendFragment.newInstance());
        }
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Adds the action at creation, before any tab selection happens.
        updateTitleAction(true);
    }

    private void updateTitleAction(boolean isShow) {
        // Removes the action at index 0 before adding, so switching tabs repeatedly does not stack
        // duplicate actions.
        if(mTitleBar.getActionCount() > 0) {
            mTitleBar.removeActionAt(0);
        }
        if(isShow) {
            mTitleBar.addAction(new TitleBar.TextAction("充值") {
                @Override
                public void performAction(View view) {
                    startActivity(new Intent(BillGiftIncomeGroupActivity.this, ChargeActivity.class));
                }
            });
        }
    }
}
