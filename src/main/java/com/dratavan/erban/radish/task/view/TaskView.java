/*
 * Marker view contract for the task screen, with no methods beyond BaseView.
 */
package com.dratavan.erban.radish.task.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface TaskView extends BaseView {
}
