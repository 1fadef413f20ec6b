/*
 * Backs a view pager with a list of fragments supplied by the caller: getItem returns the fragment
 * at the position and getCount the list size, so the list must not be null and its order sets the
 * page order.
 */
package com.dratavan.erban.ui.wallet;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

class WalletPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    WalletPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override public int getCount() {
        return fragments.size();
    }
}
