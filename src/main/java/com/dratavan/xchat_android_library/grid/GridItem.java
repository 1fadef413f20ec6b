package com.dratavan.xchat_android_library.grid;

/**
 * An item of a {@link GridItemAdapter}. Its type is the layout resource the item is bound to.
 */
public interface GridItem {
    int getType();
}
