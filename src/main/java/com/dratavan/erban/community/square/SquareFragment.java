package com.dratavan.erban.community.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.databinding.SquareFragmentBinding;

/**
 * The square tab of the main screen: the feed pages (recommended, following, newest) in the
 * view pager, and the floating publish button that opens the publish screen.
 */
public class SquareFragment extends BaseFragment {

    private SquareFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SquareFragmentBinding.inflate(inflater, container, false);
        mView = binding.getRoot();
        return mView;
    }

    @Override
    public void initiate() {
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SquareDynamicFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        binding.ivPublish.setOnClickListener(v -> PublishActivity.start(getDialogManager()));
    }
}
