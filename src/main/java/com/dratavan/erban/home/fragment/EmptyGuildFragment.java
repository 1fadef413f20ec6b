package com.dratavan.erban.home.fragment;

import com.xinyue.bandianplanet.R;
import com.dratavan.erban.base.BaseFragment;

/**
 * Shown in my labour union when the user is in no guild.
 */
public class EmptyGuildFragment extends BaseFragment {

    public static EmptyGuildFragment newInstance() {
        return new EmptyGuildFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_empty_guild;
    }

    @Override
    public void initiate() {
    }
}
