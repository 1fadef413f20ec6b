/*
 * Empty marker class; an instance carries no data, only its type.
 */
package com.dratavan.xchat_android_core.initial.event;

public class InitialEvent {

}
