/*
 * Marker view contract for the record list screen; it adds nothing to BaseView.
 */
package com.dratavan.erban.radish.record;

import com.dratavan.xchat_android_library.base.BaseView;

public interface RadishRecordListView extends BaseView {
}
