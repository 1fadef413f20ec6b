package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

/** A page of the login user's fans. */
public class FansListInfo {
    private List<FansInfo> fansList;

    public List<FansInfo> getFansList() {
        return fansList;
    }
}
