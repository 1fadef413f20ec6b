/*
 * Holds one text field for a blind-date message attachment.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import lombok.Data;

@Data
public class BlindDateMessage {

    /**
     * msg : 这是什么，是神
     */

    private String msg;

}
