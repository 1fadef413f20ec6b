/*
 * Contract for the in-app upgrade flow: checkUpgrade must succeed first so that downloadNewVersion
 * has a link, and download events come back through the listener.
 */
package com.dratavan.xchat_android_core.upgrade.model;

import com.dratavan.xchat_android_core.upgrade.bean.NewestVersionInfo;

import io.reactivex.Observable;

public interface IUpgradeModel {

    /**
     * 检查更新.
     * 更新版本信息
     */
    Observable<NewestVersionInfo> checkUpgrade();

    /**
     * 下载新版本.
     */
    Observable<String> downloadNewVersion(UpgradeModel.DownLoadListener downLoadListener);

    /**
     * 判断当前是否在下载中.
     */
    boolean isDownloading();

    /**
     * 是否显示过强制更新提示框，用于只显示一次提示框
     */
    boolean isHasShowDialog();

    /**
     * 设置状态
     */
    void setHasShowDialog(boolean hasShowDialog);

    void stopDownload();
}
