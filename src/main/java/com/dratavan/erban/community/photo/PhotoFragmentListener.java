/*
 * Callbacks a BigPhotoFragment host must implement, receiving page positions.
 */
package com.dratavan.erban.community.photo;

public interface PhotoFragmentListener {
    /**
     * 单次点击Fragment接口
     */
    void onPhotoClick(int position);

    /**
     * 长按Fragment接口
     */
    void onPhotoLongClick(int position);
}
