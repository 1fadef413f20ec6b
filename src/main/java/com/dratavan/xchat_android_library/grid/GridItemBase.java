package com.dratavan.xchat_android_library.grid;

/**
 * Base class of grid items.
 */
public abstract class GridItemBase implements GridItem {
}
