package com.dratavan.erban.ui.im;

import com.dratavan.erban.ui.im.actions.ChatterBoxAction;
import com.dratavan.erban.ui.im.actions.DecorationAction;
import com.dratavan.erban.ui.im.actions.FamilyGameAction;
import com.dratavan.erban.ui.im.actions.GiftAction;
import com.dratavan.erban.ui.im.actions.LuckyMoneyAction;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

/**
 * The actions of the chats' input panels: a private chat offers the chatter-box topics,
 * sending a decoration and sending a gift, a team chat offers the lucky money and the family games.
 */
public final class SessionHelper {

    private SessionHelper() {
    }

    public static void init() {
        SessionCustomization p2p = new SessionCustomization();
        p2p.actions = new ArrayList<BaseAction>();
        p2p.actions.add(new ChatterBoxAction());
        p2p.actions.add(new DecorationAction());
        p2p.actions.add(new GiftAction());
        NimUIKit.setCommonP2PSessionCustomization(p2p);

        SessionCustomization team = new SessionCustomization();
        team.actions = new ArrayList<BaseAction>();
        team.actions.add(new LuckyMoneyAction());
        team.actions.add(new FamilyGameAction());
        NimUIKit.setCommonTeamSessionCustomization(team);
    }
}
