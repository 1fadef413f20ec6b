/*
 * View contract for event callbacks carrying a result, an action and a payload, plus a refresh
 * request; the nested Empty class implements both as no-ops.
 */
package com.dratavan.erban.home.view;

import com.dratavan.xchat_android_library.base.BaseView;

public interface HomeActionView extends BaseView {
    void onEvent(int result, int action, Object data);

    void onRefresh();

    class Empty implements HomeActionView {

        @Override
        public void onEvent(int result, int action, Object data) {

        }

        @Override
        public void onRefresh() {

        }
    }
}
