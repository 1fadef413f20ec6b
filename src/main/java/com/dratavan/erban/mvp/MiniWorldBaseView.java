/*
 * Adds no methods to BaseView and only gives mini-world views a shared type.
 */
package com.dratavan.erban.mvp;

import com.dratavan.xchat_android_library.base.BaseView;

public interface MiniWorldBaseView extends BaseView {
}
