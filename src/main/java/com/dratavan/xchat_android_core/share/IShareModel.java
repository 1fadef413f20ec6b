package com.dratavan.xchat_android_core.share;

import cn.sharesdk.framework.Platform;

import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

import io.reactivex.Single;

/**
 * Sharing to third-party platforms. The overloads without isSendReport leave the server report
 * choice to the implementation. shareFamily takes title and content before familyId, while
 * shareFamilyTeam takes familyId first. All of these are Strings, so swapped arguments still
 * compile.
 */
public interface IShareModel {

    /**
     * 分享 文本到 第三方平台
     *
     * @param platform platform
     */
    Single<String> shareText(Platform platform, String text);

    /**
     * 分享 h5
     *
     * @param info     h5分享类的数据模型
     * @param platform 要分享的第三方平台
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean info, Platform platform);

    /**
     * 分享 h5,供H5调用，对服务器回调控制
     *
     * @param info         h5分享类的数据模型
     * @param platform     要分享的第三方平台
     * @param isSendReport 是否将成功分享数据发送给服务器
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean info, Platform platform, boolean isSendReport);

    /**
     * 分享 房间
     *
     * @param platform     要分享的第三方平台
     * @param roomUid      的房号
     * @param title        分享的描述
     */
    Single<String> shareRoom(Platform platform, long roomUid, String title);

    /**
     * 分享 房间
     *
     * @param platform     要分享的第三方平台
     * @param roomUid      的房号
     * @param title        分享的描述
     * @param isSendReport 是否将成功分享数据发送给服务器
     */
    Single<String> shareRoom(Platform platform, long roomUid, String title, boolean isSendReport);

    /**
     * 分享 家族
     *
     * @param platform 要分享的第三方平台
     * @param familyId 家族ID
     * @param title    标题
     */
    Single<String> shareFamily(Platform platform, String title, String content, String familyId);

    /**
     * 分享 家族
     *
     * @param platform    要分享的平台
     * @param familyId    Id
     */
    Single<String> shareFamilyTeam(Platform platform, String familyId, String memberCount, String content);


    /**
     * 通用分享
     *
     * @param shareCommonInfo 分享的消息
     * @param isSendNtf       是否向服务器返回信息
     */
    Single<String> shareCommon(Platform platform, ShareCommonInfo shareCommonInfo, boolean isSendNtf);
}
