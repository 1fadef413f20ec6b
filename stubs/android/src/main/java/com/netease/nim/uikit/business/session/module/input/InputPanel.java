/*
 * Builds its whole view tree in code rather than from a layout: a bar with the more, audio party,
 * text and send controls, and below it a four-column actions grid that starts hidden. Every send
 * goes through container.proxy, so the host decides whether a message goes out. There is no emoji
 * or voice input.
 */
package com.netease.nim.uikit.business.session.module.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.SendImageHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NIM UIKit's input bar of a chat: text with a send button, a "more" button that
 * opens the session's actions (or, when the host sets one, picks a picture to send), and the
 * audio party button of team chats. It is added at the bottom of the host's view (inside the view
 * with id messageActivityBottomLayout when the app's resources define one).
 */
public class InputPanel implements AitTextChangeListener {
    private static final int REQUEST_PICK_IMAGE = 0x71;

    private Container container;
    private final LinearLayout root;
    private final EditText edit;
    private final Button send;
    private final ImageButton more;
    private final TextView audioParty;
    private final GridLayout actionsPanel;
    private final List<BaseAction> actions = new ArrayList<>();
    private boolean pickImageOnMore;
    private boolean canChat = true;
    private String notCanChatTip;
    private int limitLevel;
    private int currentLevel;

    public InputPanel(Container container, View view, List<BaseAction> actions) {
        this.container = container;
        Context context = view.getContext();
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(android.view.Gravity.CENTER_VERTICAL);
        more = new ImageButton(context);
        more.setImageResource(android.R.drawable.ic_input_add);
        more.setContentDescription("\u66f4\u591a");
        audioParty = new TextView(context);
        audioParty.setText("\u5f00\u6d3e\u5bf9");
        audioParty.setVisibility(View.GONE);
        edit = new EditText(context);
        send = new Button(context);
        send.setText("\u53d1\u9001");
        bar.addView(more);
        bar.addView(audioParty);
        bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(send);
        actionsPanel = new GridLayout(context);
        actionsPanel.setColumnCount(4);
        actionsPanel.setVisibility(View.GONE);
        root.addView(bar);
        root.addView(actionsPanel);

        // The holder id is looked up by name at run time, so the panel works whether or not the
        // app defines it; when neither the holder nor the given view is a ViewGroup, the panel is
        // never attached.
        int holderId = context.getResources().getIdentifier("messageActivityBottomLayout", "id", context.getPackageName());
        View holder = holderId != 0 ? view.findViewById(holderId) : null;
        ViewGroup parent = holder instanceof ViewGroup ? (ViewGroup) holder : view instanceof ViewGroup ? (ViewGroup) view : null;
        if (parent != null) {
            parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        send.setOnClickListener(v -> onSendClick());
        more.setOnClickListener(v -> onMoreClick());
        audioParty.setOnClickListener(v -> {
            AudioPartyOpenListener l = NimUIKitImpl.getAudioPartyOpenListener(this.container.account);
            if (l != null) {
                l.openAudioParty();
            }
        });
        setActions(actions);
    }

    private void setActions(List<BaseAction> list) {
        actions.clear();
        actionsPanel.removeAllViews();
        if (list != null) {
            actions.addAll(list);
        }
        for (BaseAction action : actions) {
            action.setContainer(container);
            TextView item = new TextView(root.getContext());
            item.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
            if (action.getTitleId() != 0) {
                item.setText(action.getTitleId());
            }
            item.setGravity(android.view.Gravity.CENTER);
            item.setPadding(ScreenUtil.dip2px(8), ScreenUtil.dip2px(8), ScreenUtil.dip2px(8), ScreenUtil.dip2px(8));
            item.setOnClickListener(v -> action.onClick());
            actionsPanel.addView(item);
        }
    }

    /**
     * The mute check comes first, then the level check. With limitLevel 3 and currentLevel 2, the
     * level toast shows and nothing is sent. Both levels default to 0, which lets everyone send.
     */
    private boolean mayChat() {
        if (!canChat) {
            Toast.makeText(root.getContext(), TextUtils.isEmpty(notCanChatTip) ? "\u6682\u65f6\u4e0d\u80fd\u53d1\u8a00" : notCanChatTip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (currentLevel < limitLevel) {
            Toast.makeText(root.getContext(), "\u7b49\u7ea7\u8fbe\u5230" + limitLevel + "\u7ea7\u624d\u53ef\u4ee5\u53d1\u8a00", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void onSendClick() {
        String text = edit.getText().toString();
        if (TextUtils.isEmpty(text.trim()) || !mayChat()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(container.account, container.sessionType, text);
        // The text is cleared only when the host accepts the message, so a refused send keeps what
        // was typed.
        if (container.proxy.sendMessage(message)) {
            edit.setText("");
        }
    }

    private void onMoreClick() {
        if (pickImageOnMore) {
            if (!mayChat()) {
                return;
            }
            // the host asks for the permissions, then the pick goes on
            EventBus.getDefault().post(new NimImageActionEvent(granted -> pickImage()));
            return;
        }
        boolean open = actionsPanel.getVisibility() != View.VISIBLE;
        actionsPanel.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            hideInputMethod();
            container.proxy.onInputPanelExpand();
        }
    }

    private void pickImage() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.multiSelect = false;
        option.outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
        PickImageHelper.selectImage(container.activity, REQUEST_PICK_IMAGE, option);
    }

    /** The host's "more" button becomes a picture button with this icon and text. */
    public void setMoreCustom(int iconRes, int textRes) {
        pickImageOnMore = true;
        more.setImageResource(iconRes);
        more.setContentDescription(root.getContext().getString(textRes));
    }

    public void setAudioPartyOpenVisible(boolean visible) {
        audioParty.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        SendImageHelper.sendImageAfterSelfImagePicker(container.activity, data, (file, isOrig) ->
                container.proxy.sendMessage(MessageBuilder.createImageMessage(container.account, container.sessionType, file)));
    }

    public void sendCustomMessage(IMMessage message) {
        container.proxy.sendMessage(message);
    }

    public void reload(Container container, SessionCustomization customization) {
        this.container = container;
        setCustomization(customization);
    }

    public void setCustomization(SessionCustomization customization) {
        if (customization != null && customization.actions != null) {
            List<BaseAction> all = new ArrayList<>(actions);
            for (BaseAction a : customization.actions) {
                // contains relies on equals, which BaseAction does not override, so only the same
                // action object counts as a duplicate.
                if (!all.contains(a)) {
                    all.add(a);
                }
            }
            setActions(all);
        }
    }

    public void setLimitLevel(int limitLevel, int currentLevel) {
        this.limitLevel = limitLevel;
        this.currentLevel = currentLevel;
    }

    public void setCanChat(boolean canChat) {
        this.canChat = canChat;
    }

    public void setNotCanChatTip(String tip) {
        this.notCanChatTip = tip;
    }

    public void setBottomLayoutVisibility(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A muted member: nothing can be typed or sent. */
    public void disableButtons() {
        edit.setEnabled(false);
        send.setEnabled(false);
        more.setEnabled(false);
    }

    /** No robot accounts exist on the IM server stand-in, so there is no robot mode to show. */
    public void switchRobotMode(boolean isRobot) {
    }

    /** This input has no voice recorder. */
    public boolean isRecording() {
        return false;
    }

    public int getEditSelectionStart() {
        return edit.getSelectionStart();
    }

    public void addAitTextWatcher(TextWatcher watcher) {
        edit.addTextChangedListener(watcher);
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        edit.clearFocus();
    }

    /** Closes the actions panel and the keyboard; true when the panel was open. */
    public boolean collapse(boolean immediately) {
        boolean open = actionsPanel.getVisibility() == View.VISIBLE;
        actionsPanel.setVisibility(View.GONE);
        hideInputMethod();
        return open;
    }

    public void onPause() {
        hideInputMethod();
    }

    public void onDestroy() {
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable text = edit.getText();
        text.insert(Math.min(start, text.length()), content);
        edit.setSelection(Math.min(start + length, edit.getText().length()));
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable text = edit.getText();
        int end = Math.min(start + length, text.length());
        if (start < end) {
            text.delete(start, end);
        }
    }
}
