/*
 * Marker view contract for the world dynamic list; it adds nothing to BaseView.
 */
package com.dratavan.erban.community.dynamic.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface WorldDynamicView extends BaseView {
}
