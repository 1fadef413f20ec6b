package com.dratavan.xchat_android_core.community.download;

/**
 * <p> 下载接口 </p>
 */
public interface IDownloadModel {
    /**
     * 保存图片
     */
    void saveImage(String fileName, String imageUrl);
}
