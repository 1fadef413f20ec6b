package com.netease.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

/** Stand-in for the NIM UIKit's base fragment: remembers the container view its host adds it to. */
public abstract class TFragment extends Fragment {
    private int containerId;
    private boolean destroyed;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    /** Whether onDestroy has run. */
    protected final boolean isDestroyed() {
        return destroyed;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }
}
