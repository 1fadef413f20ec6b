package com.dratavan.xchat_android_core.base;

/**
 * 所有 Model 接口的标记接口
 */
public interface IModel {
}
