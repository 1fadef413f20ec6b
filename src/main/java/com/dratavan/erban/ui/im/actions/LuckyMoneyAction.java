package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.luckymoney.view.LuckyMoneyCreationActivity;

/**
 * <p> 发红包
 */
public class LuckyMoneyAction extends BaseAction {

    public LuckyMoneyAction() {
        this(R.drawable.icon_lucky_money_action, R.string.action_red_packet);
    }

    /**
     * Opens the red packet creation screen. Nothing is sent from this action itself.
     */
    @Override
    public void onClick() {
        LuckyMoneyCreationActivity.start(getActivity());
    }

    /**
     * Lets subclasses keep this click behaviour with their own icon and title. The public
     * constructor passes the default pair.
     */
    protected LuckyMoneyAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

}
