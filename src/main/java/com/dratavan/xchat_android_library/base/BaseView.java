package com.dratavan.xchat_android_library.base;

/**
 * Root of every MVP view interface. A presenter holds its view through this type.
 */
public interface BaseView {
}
