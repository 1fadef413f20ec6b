package com.dratavan.xchat_android_core.family.bean;

import java.io.Serializable;

/** A member of a family; select marks it picked in a member picker. */
public class FamilyMemberInfo implements Serializable {
    private long uid;
    private long erbanNo;
    private String name;
    private String icon;
    private boolean select;

    public long getUid() {
        return uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
