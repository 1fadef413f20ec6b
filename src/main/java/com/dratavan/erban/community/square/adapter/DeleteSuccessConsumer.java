/*
 * Success callback for a delete request: it removes the row only if the stored position still
 * exists and still holds the same bean.
 */
package com.dratavan.erban.community.square.adapter;

import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;

import java.util.Objects;

import io.reactivex.functions.Consumer;

class DeleteSuccessConsumer implements Consumer<String> {
    final SquareDynamicAdapter adapter;
    final int position;
    final WorldDynamicBean bean;

    DeleteSuccessConsumer(SquareDynamicAdapter adapter, int position, WorldDynamicBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public void accept(String s) throws Exception {
        // The size check keeps getItem inside the list. The equality check skips the removal if
        // the list changed while the request was running and another item now sits at that index.
        if (position < adapter.getData().size()
                && Objects.equals(bean, adapter.getItem(position))) {
            adapter.remove(position);
        }
    }
}
