package com.dratavan.xchat_android_core.room.blinddate.event;

/**
 * 相亲房的环节变了。
 */
public class ProcedureChangeEvent {
}
