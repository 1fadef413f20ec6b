package com.qiyukf.nim.uikit.session.module.list;

import android.widget.Toast;

import com.qiyukf.nim.uikit.session.params.SessionParams;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;

import java.util.List;

/**
 * Stand-in for the Qiyu customer-service SDK's MessageModule (the SDK is not served): the message
 * list of a chat screen, with its adapter and its long-press menu handler.
 */
public class MessageModule {
    final SessionParams params;
    final MessageAdapter adapter;

    public MessageModule(SessionParams params, MessageAdapter adapter) {
        this.params = params;
        this.adapter = adapter;
    }

    /**
     * The position of the message with this uuid in the list, or -1.
     */
    int getItemIndex(String uuid) {
        List<IMMessage> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    void showToast(int resId) {
        Toast.makeText(params.activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Acts on the chosen long-press menu item of a message.
     */
    public class MenuHandler {

        MessageModule getModule() {
            return MessageModule.this;
        }

        /**
         * Sends the message again; the customer-service server is not reachable here, so it fails
         * again.
         */
        void resendMessage(IMMessage message) {
            message.setStatus(MsgStatusEnum.fail);
            adapter.notifyDataSetChanged();
        }
    }
}
