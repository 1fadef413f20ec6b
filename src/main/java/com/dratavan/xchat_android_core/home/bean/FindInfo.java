package com.dratavan.xchat_android_core.home.bean;

/**
 * /discovery: the discovery page.
 */
public class FindInfo {
}
