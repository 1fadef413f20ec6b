package com.dratavan.xchat_android_core.decoration.nameplate.bean;

import java.util.List;

/** An all-server notice about a nameplate: its text in coloured parts. */
public class NameplateNoticeBean {
    private List<PartText> list;

    public List<PartText> getList() {
        return list;
    }

    public static class PartText {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }
    }
}
