package com.dratavan.xchat_android_library.base;

/**
 * Lifecycle events of a presenter. They follow the view that owns the presenter: CREATE when the
 * view creates it, RESUME and PAUSE with the view, DESTROY when the view is destroyed.
 */
public enum PresenterEvent {
    CREATE,
    RESUME,
    PAUSE,
    DESTROY
}
