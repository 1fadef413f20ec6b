package com.dratavan.xchat_android_core.mentoring_relationship.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A mentoring mission as its IM card carries it: the pair, the card's title, lines and tips, the
 * greeting a master sends (message) and data about the other side (T). The setters are for
 * fastjson, which fills the card from its IM attachment.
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

    public void setMasterUid(long masterUid) {
        this.masterUid = masterUid;
    }

    public void setApprenticeUid(long apprenticeUid) {
        this.apprenticeUid = apprenticeUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
