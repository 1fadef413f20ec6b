/*
 * Lombok @Data bean whose usedStatus holds one of the Status constants.
 */
package com.dratavan.xchat_android_core.decoration.nameplate.bean;

import lombok.Data;

/**
 * 我的铭牌列表里的一块铭牌：名称、说明、图标、铭牌上的字、到期时间和使用状态（见 Status）。
 */
@Data
public class Nameplate {
    private long id;
    private String name;
    private String desc;
    private String iconPic;
    private String fixedWord;
    /**
     * expireDate is kept as text, not as a timestamp.
     */
    private String expireDate;
    private int usedStatus;

    /**
     * 编辑铭牌文字时先把新字写到这块铭牌上
     */
    public void setJustUpdateFixedWord(String word) {
        // Changes only the local object; nothing is sent to the server here.
        this.fixedWord = word;
    }

    /**
     * usedStatus 的取值
     */
    public interface Status {
        int UnUse = 0;
        int Using = 1;
        int UnMake = 2;
    }
}
