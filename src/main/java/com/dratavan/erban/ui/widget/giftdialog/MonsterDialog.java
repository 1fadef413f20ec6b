package com.dratavan.erban.ui.widget.giftdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

/**
 * The room's monster-hunting notice: the monster's state change (coming, appeared, result) with
 * the message the server sent.
 */
public class MonsterDialog extends Dialog {

    private MonsterProtocol.DataBean monster;

    public MonsterDialog(Context context, MonsterProtocol.DataBean monster) {
        super(context);
        this.monster = monster;
        TextView message = new TextView(context);
        message.setText(monster == null ? "" : monster.getNotifyMessage());
        setContentView(message);
    }

    /** Drops the monster it shows; called before the room screen goes away. */
    public void release() {
        monster = null;
    }
}
