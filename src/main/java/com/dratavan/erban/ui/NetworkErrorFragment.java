/*
 * Shows a network-failure screen whose whole root view acts as a retry button. A click first
 * checks connectivity: with no network it shows the toast from BaseClickFragment and stops,
 * otherwise it passes the click to the listener set through setClickListener.
 */
package com.dratavan.erban.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinyue.bandianplanet.R;
import com.dratavan.xchat_android_library.utils.NetworkUtils;

/**
 * 网络请求失败 Fragment
 */
public class NetworkErrorFragment extends BaseClickFragment {

    // 布局Res ID
    private int layoutId;
    /**
     * Set on the root in onCreateView, so BaseClickFragment.onViewCreated keeps it instead of
     * adding its own forwarder.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                checkNetToast();
                return;
            }
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing LAYOUTID key reads as 0, which the check below turns into
            // fragment_network_error.
            layoutId = arguments.getInt("LAYOUTID");
        } else {
            layoutId = R.layout.fragment_network_error;
        }
        if (layoutId <= 0) {
            layoutId = R.layout.fragment_network_error;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(layoutId, container, false);
        inflate.setOnClickListener(retryClickListener);
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
