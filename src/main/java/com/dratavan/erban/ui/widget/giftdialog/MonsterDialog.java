package com.dratavan.erban.ui.widget.giftdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.monsterhunting.MonsterHuntingActivity;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

/**
 * The room's monster-hunting notice: the monster's state change (coming, appeared, result) with
 * the message the server sent. A coming monster's notice leads to the hunting screen, which hunts
 * the room's monster (MonsterDataManager).
 */
public class MonsterDialog extends Dialog {

    private MonsterProtocol.DataBean monster;

    public MonsterDialog(Context context, MonsterProtocol.DataBean monster) {
        super(context);
        this.monster = monster;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(context);
        message.setText(monster == null ? "" : monster.getNotifyMessage());
        content.addView(message);
        if (monster != null && monster.getMonsterStatus() == 1) {
            TextView hunt = new TextView(context);
            hunt.setText("去打怪");
            // a button a finger can tap: 48dp each way
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            hunt.setMinWidth(size);
            hunt.setMinHeight(size);
            hunt.setGravity(Gravity.CENTER);
            hunt.setOnClickListener(v -> {
                dismiss();
                getContext().startActivity(new Intent(getContext(), MonsterHuntingActivity.class));
            });
            content.addView(hunt);
        }
        setContentView(content);
    }

    /** Drops the monster it shows; called before the room screen goes away. */
    public void release() {
        monster = null;
    }
}
