/*
 * Attachment fixed to type 34/3414 that adds no payload fields and overrides neither packData nor
 * parseData.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 师徒：抢徒推送（34/3414）
 */
public class MentoringGrabApprenticesAttachment extends CustomAttachment {

    public MentoringGrabApprenticesAttachment() {
        super(34, 3414);
    }
}
