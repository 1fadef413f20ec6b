/*
 * Hosts a single list fragment, chosen by the boolean extra is_attent. When it is true the
 * activity shows AttentionListFragment under the followed title; otherwise it shows
 * FansListFragment under the fans title. Both fragments receive page type 101, which
 * FansListFragment stores as its pageType.
 */
package com.dratavan.erban.ui.relation;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.home.fragment.AttentionListFragment;

/**
 * 粉丝列表
 */

public class FansListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // A missing extra reads as false, so the fans list is the default.
        if (getIntent().getBooleanExtra("is_attent", false)) {
            initTitleBar(getString(R.string.my_attention));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, AttentionListFragment.newInstance(101), AttentionListFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        } else {
            initTitleBar(getString(R.string.my_fan));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, FansListFragment.newInstance(101), FansListFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }

    }
}
