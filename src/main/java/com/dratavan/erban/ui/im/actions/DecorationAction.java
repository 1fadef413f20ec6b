/*
 * Chat-panel action that opens the decoration store for the current chat account, converting the
 * account string to a long with AccountUtil.toLong.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.xchat_android_library.utils.AccountUtil;

/**
 * <p> 装扮，打开装扮商城
 */

public class DecorationAction extends BaseAction {

    public DecorationAction() {
        super(R.drawable.icon_decoration_action, R.string.decoration_action);
    }

    @Override
    public void onClick() {
            DecorationStoreActivity.start(getActivity(),AccountUtil.toLong(getAccount()));
    }

}
