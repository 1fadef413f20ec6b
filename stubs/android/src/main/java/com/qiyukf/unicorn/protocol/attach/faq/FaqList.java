package com.qiyukf.unicorn.protocol.attach.faq;

import java.io.Serializable;

/**
 * Stand-in for the Qiyu customer-service SDK's FaqList (the SDK is not served): the quick-reply
 * suggestions for the text being typed.
 */
public class FaqList {

    public static class Item implements Serializable {
        private String text;

        public String getText() {
            return text;
        }
    }
}
