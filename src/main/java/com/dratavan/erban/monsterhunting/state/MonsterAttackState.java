/*
 * Holds the result of one monster attack for data binding: a code, a message, the attack info and
 * a status. Only setStatus notifies observers, so the other fields must be set before it.
 */
package com.dratavan.erban.monsterhunting.state;

import androidx.databinding.BaseObservable;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterAttackInfo;

public class MonsterAttackState extends BaseObservable {
    private int status;
    private int code;
    private String message = "";
    private MonsterAttackInfo attackInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        // Setting status is the single change signal; earlier setters stay silent until this runs.
        notifyChange();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public MonsterAttackInfo getAttackInfo() {
        return attackInfo;
    }

    public void setAttackInfo(MonsterAttackInfo attackInfo) {
        this.attackInfo = attackInfo;
    }
}
