/*
 * Chat-panel action that opens the family game list screen; the protected constructor lets
 * subclasses keep this click behaviour with their own icon and title resources.
 */
package com.dratavan.erban.ui.im.actions;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.xinyue.bandianplanet.R;
import com.dratavan.erban.family.view.activity.FamilyGameListActivity;

/**
 * <p> 家族游戏
 */
public class FamilyGameAction extends BaseAction {

    public FamilyGameAction() {
        this(R.drawable.icon_family_game_action, R.string.action_family_game);
    }

    @Override
    public void onClick() {
        FamilyGameListActivity.start(getActivity());
    }

    protected FamilyGameAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

}
