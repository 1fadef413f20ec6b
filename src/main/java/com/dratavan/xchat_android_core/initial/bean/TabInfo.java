/*
 * Serializable description of one bottom tab: its integer code, display name, checked and
 * unchecked icon URLs, an SVGA animation URL and a loop flag. The key methods build string keys
 * from the code and a caller-supplied index.
 */
package com.dratavan.xchat_android_core.initial.bean;

import java.io.Serializable;

public class TabInfo implements Serializable {
    private int code;
    private String name;
    private String checkIcon;
    private String uncheckIcon;
    private String svgaUrl;
    private boolean needLoop;

    public String getCheckIcon() {
        return checkIcon;
    }

    /**
     * Concatenates code and index with no separator; for example code 3, index 0 gives "30".
     */
    public String getCheckIconKey(int index) {
        return code + "" + index;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    /**
     * Builds the same string as getCheckIconKey for equal code and index, so code 3, index 0 again
     * gives "30".
     */
    public String getSvgaUrlKey(int index) {
        return code + "" + index;
    }

    /**
     * The _unch_ infix sets this key apart from the checked one: code 3, index 0 gives "3_unch_0".
     */
    public String getUnCheckIconKey(int index) {
        return code + "_unch_" + index;
    }

    public String getUncheckIcon() {
        return uncheckIcon;
    }

    public boolean isNeedLoop() {
        return needLoop;
    }

    public void setCheckIcon(String checkIcon) {
        this.checkIcon = checkIcon;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setSvgaUrl(String svgaUrl) {
        this.svgaUrl = svgaUrl;
    }

    public void setUncheckIcon(String uncheckIcon) {
        this.uncheckIcon = uncheckIcon;
    }
}
