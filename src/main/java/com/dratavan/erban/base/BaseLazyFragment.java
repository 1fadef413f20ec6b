package com.dratavan.erban.base;

import android.os.Bundle;

/**
 * A BaseFragment that loads its data only when it is first shown to the user: onLazyLoadData runs
 * once, after the view is set up and the fragment is visible (in a ViewPager, when its page is
 * selected).
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean isViewInitiated;
    private boolean isDataLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareLoadData();
    }

    @Override
    public void onDestroyView() {
        isViewInitiated = false;
        isDataLoaded = false;
        super.onDestroyView();
    }

    private void prepareLoadData() {
        if (isViewInitiated && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            onLazyLoadData();
        }
    }

    /**
     * Loads the data the first time the fragment is visible.
     */
    protected abstract void onLazyLoadData();
}
