/*
 * Marker view type that adds no callbacks beyond BaseView.
 */
package com.dratavan.xchat_android_core.music.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface IMusicListView extends BaseView {
}
