package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mentoring mission as its IM card carries it: the pair, the card's title, lines and tips, the
 * greeting a master sends (message) and data about the other side (T).
 */
public class MissionVo<T> implements Serializable {
    private long masterUid;
    private long apprenticeUid;
    private String title;
    private List<String> content;
    private String tips;
    private String message;
    private T data;

    public long getMasterUid() {
        return masterUid;
    }

    public long getApprenticeUid() {
        return apprenticeUid;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
