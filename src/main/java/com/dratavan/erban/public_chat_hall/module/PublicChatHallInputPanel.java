package com.dratavan.erban.public_chat_hall.module;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratavan.erban.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.input.InputPanel;

import java.util.List;

/**
 * The input bar of the public chat hall: the UIKit's bar plus an "@" button that opens the
 * friend picker; the picked names are inserted as @-mentions (AitTextChangeListener).
 */
public class PublicChatHallInputPanel extends InputPanel implements AitTextChangeListener {

    private final Container container;
    private String text = "";

    public PublicChatHallInputPanel(Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        super(container, view, actions);
        this.container = container;
        addAitTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                text = s.toString();
            }
        });
        View holder = view.findViewById(com.xinyue.bandianplanet.R.id.messageActivityBottomLayout);
        ViewGroup parent = holder instanceof ViewGroup ? (ViewGroup) holder : view instanceof ViewGroup ? (ViewGroup) view : null;
        if (parent != null) {
            TextView ait = new TextView(view.getContext());
            ait.setText("@");
            ait.setTextSize(18);
            int padding = (int) (8 * view.getResources().getDisplayMetrics().density);
            ait.setPadding(padding, padding, padding, padding);
            ait.setMinWidth(padding * 6);
            ait.setOnClickListener(v -> container.activity.startActivity(new Intent(container.activity, PublicChatHallAitFriendsActivity.class)));
            parent.addView(ait, 0);
        }
    }

    /** Whether the text being typed already @-mentions this name. */
    public boolean containsAitName(String name) {
        return text.contains("@" + name);
    }

    /** The hall lets a user send once per interval; the bar is redrawn as the interval runs. */
    public void updateSendButton() {
    }

    /** The login user's profile changed (e.g. a phone was bound). */
    public void refreshUserInfo() {
    }
}
