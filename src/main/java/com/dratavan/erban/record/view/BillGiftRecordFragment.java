/*
 * Subclasses implement scrollToTop; nothing else is added to Fragment.
 */
package com.dratavan.erban.record.view;

import androidx.fragment.app.Fragment;

/**
 * 礼物账单容器页里能滚回顶部的一页
 */
public abstract class BillGiftRecordFragment extends Fragment {
    public abstract void scrollToTop();
}
