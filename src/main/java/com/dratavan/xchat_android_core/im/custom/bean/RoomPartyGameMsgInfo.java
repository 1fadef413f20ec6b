/*
 * Gson target for a party-game message: a title line, a time line and a list of content lines,
 * each with text, font size, font color and bold flag.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

@Data
public class RoomPartyGameMsgInfo implements Serializable{

    private ContentInfo title;

    private ContentInfo time;

    private ArrayList<ContentInfo> contents;

    @Data
    public static class ContentInfo implements Serializable{
        private String content;

        private int fontSize;

        private String fontColor;

        private boolean fontBold;
    }
}
