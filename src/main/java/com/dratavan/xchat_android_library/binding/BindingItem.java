package com.dratavan.xchat_android_library.binding;

import android.content.Context;

import com.dratavan.xchat_android_library.grid.GridItemBase;

/**
 * A grid item that wraps one data object for a data-binding layout; subclasses name the layout in
 * getType().
 */
public abstract class BindingItem<T> extends GridItemBase {

    protected final Context context;
    protected final T data;

    public BindingItem(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
