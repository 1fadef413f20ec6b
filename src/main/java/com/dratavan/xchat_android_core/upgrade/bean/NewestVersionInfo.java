/*
 * Holds one newest-version record from the version endpoint: version label, download link,
 * expected file MD5, a status code meant to match the STATUS_ constants, target OS and
 * description. UpgradeModel caches one after a successful check and reads the link and MD5 from it
 * to download and verify the package.
 */
package com.dratavan.xchat_android_core.upgrade.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Lombok generates the getters and setters used elsewhere, such as getUpdateDownloadLink; the
 * explicit toString below replaces the generated one.
 */
@Data
public class NewestVersionInfo implements Serializable {

    /** 在线.*/
    public static final int STATUS_ONLINE = 1;
    /** 市场审核中.*/
    public static final int STATUS_MARKET_CHECKING = 2;
    /** 强行更新.*/
    public static final int STATUS_FORCE_UPDATE = 3;
    /** 建议更新.*/
    public static final int STATUS_RECOMMEND_UPDATE = 4;
    /** 已被删除.*/
    public static final int STATUS_DELETED = 5;

    /**
     * updateVersion : 1.2.8版本
     * updateFileMd5 : 48a7a97a1aa5b8d460d1c11bd696949c
     * updateStatus : 1
     * updateOs : android
     * updateVersionDesc : sssss
     */

    private String updateVersion;
    private String updateDownloadLink;
    private String updateFileMd5;
    private int updateStatus;
    private String updateOs;
    private String updateVersionDesc;

    @Override
    public String toString() {
        return "NewestVersionInfo{" +
                "updateVersion='" + updateVersion + '\'' +
                ", updateDownloadLink='" + updateDownloadLink + '\'' +
                ", updateFileMd5='" + updateFileMd5 + '\'' +
                ", updateStatus=" + updateStatus +
                ", updateOs='" + updateOs + '\'' +
                ", updateVersionDesc='" + updateVersionDesc + '\'' +
                '}';
    }
}
