package com.qiyukf.nim.uikit.session.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the Qiyu customer-service SDK's MsgViewHolderBase (the SDK is not served): one
 * message row of a chat. A subclass names its content layout, finds its views once and binds
 * them to each message; the row's bubble background comes from left/rightBackground (0 = none).
 */
public abstract class MsgViewHolderBase {
    protected Context context;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private Adapter adapter;

    /**
     * Makes the row for the chat list; the adapter gives it the chat it belongs to.
     */
    public View create(ViewGroup parent, Adapter adapter) {
        this.adapter = adapter;
        this.context = parent.getContext();
        contentContainer = new FrameLayout(context);
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        return contentContainer;
    }

    public void bind(IMMessage message) {
        this.message = message;
        int background = isReceivedMessage() ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        bindContentView();
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected View findView(int id) {
        return contentContainer.findViewById(id);
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected Adapter getAdapter() {
        return adapter;
    }

    /**
     * The chat list a row is in.
     */
    public interface Adapter {
        Container getContainer();

        PopupState getPopupState();
    }

    /**
     * The chat screen: sending, its input panel and whether the user may send now.
     */
    public interface Container {
        void sendMessage(IMMessage message);

        boolean isAllowSendMessage();

        void hideInputPanel();
    }

    /**
     * Whether a row may open a popup now, and the popup a row opened.
     */
    public interface PopupState {
        boolean canShowPopup();

        void onPopupShown();
    }
}
