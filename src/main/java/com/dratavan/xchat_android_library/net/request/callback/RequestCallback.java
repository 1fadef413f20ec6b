package com.dratavan.xchat_android_library.net.request.callback;

/**
 * The same callback as {@link RequestCallback2}, under the name some callers use.
 */
public interface RequestCallback<T> extends RequestCallback2<T> {
}
