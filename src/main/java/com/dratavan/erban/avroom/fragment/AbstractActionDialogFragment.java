/*
 * Base fragment whose subclasses must show a list of action dialog entries; position changes are
 * ignored unless overridden.
 */
package com.dratavan.erban.avroom.fragment;

import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;

import java.util.List;

public abstract class AbstractActionDialogFragment extends BaseFragment {

    public void onPositionChanged(int position) {

    }

    public abstract void showActionDialogs(List<ActionDialogInfo> actionDialogInfo);

}
