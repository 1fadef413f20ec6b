package com.qiyukf.nim.uikit.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Qiyu customer-service SDK's BaseFragment (the SDK is not served): the base of
 * its screens' fragments.
 */
public class BaseFragment extends Fragment {
}
