package com.qiyukf.unicorn.protocol.attach.bot.request;

import java.util.ArrayList;
import java.util.List;
import com.qiyukf.unicorn.api.msg.attachment.MsgAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notify.FormAttachment;

/**
 * Stand-in for the Qiyu customer-service SDK's FormRequestAttachment (the SDK is not served): the form the
 * user sent back.
 */
public class FormRequestAttachment implements MsgAttachment {
    private List<FormAttachment.Item> formItems = new ArrayList<>();

    public List<FormAttachment.Item> getFormItems() {
        return formItems;
    }
}
