/*
 * Holds one hand-holding effect: two users' ids and avatars, a nickname, picture and media URLs,
 * and a result code.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import java.io.Serializable;

import lombok.Data;

/**
 *     牵手成功的特效
 */
@Data
public class BlindDateEffect implements Serializable{

    private String picUrl;
    private String vggUrl;
    private long uid;
    private long choseUid;
    private String nickStr;
    private String avatar;
    private String choseAvatar;
    private String resultType;

    /**
     * True for any resultType other than "111", including null.
     */
    public boolean isJoinHandsSucc() {
        return !TextUtils.equals("111", resultType);
    }
}
