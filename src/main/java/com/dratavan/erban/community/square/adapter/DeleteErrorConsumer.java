/*
 * Error callback for a delete request: it logs the failure message and shows a short toast in the
 * adapter's context. It does not touch the list.
 */
package com.dratavan.erban.community.square.adapter;

import android.util.Log;
import android.widget.Toast;

import io.reactivex.functions.Consumer;

class DeleteErrorConsumer implements Consumer<Throwable> {
    final SquareDynamicAdapter adapter;

    DeleteErrorConsumer(SquareDynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // A throwable with no message is logged with the text "null" appended.
        Log.e("SquareDynamicAdapter", "delete fail err: " + throwable.getMessage());
        Toast.makeText(adapter.context, "删除失败!", Toast.LENGTH_SHORT).show();
    }
}
