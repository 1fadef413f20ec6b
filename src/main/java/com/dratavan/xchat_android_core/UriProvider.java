/*
 * Builds absolute web page and service addresses by appending fixed paths to two mutable static
 * base fields. initUri picks one of three caller-supplied bases from the current Env type and
 * hands it to initUrl. initUrl may replace that base with the app.server system property, then
 * writes the same value into both base fields. Every getter reads the fields at call time, so it
 * returns environment addresses only after initUri has run, and the field initializer values
 * before that. Because each appended path begins with '/', the base is expected to have no
 * trailing slash.
 */
package com.dratavan.xchat_android_core;

import android.text.TextUtils;

public class UriProvider {

    /**
     * Public, non-final and static: initUrl overwrites this at runtime and any code can reassign
     * it, so getters reflect whatever was written last.
     */
    public static String JAVA_WEB_URL = "http://www.webapp.example";
    public static String IM_SERVER_URL = "https://www.webapp.example";
    public static String SERVER_STAGING = "http://staging.chatapp.example/";
    public static String SERVER_RELEASE = "https://www.chatapp.example/";
    public static String SERVER_DEBUG = "http://beta.chatapp.example/";


    /**
     * 按当前环境选择基础地址
     */
    public static void initUri(String debugUrl, String stagingUrl, String releaseUrl) {
        // Any value other than the three listed types, including null, falls to the final else
        // branch and uses debugUrl.
        Env.EnvType currentEnv = Env.getCurrentEnv();
        if (currentEnv == Env.EnvType.Debug) {
            initUrl(debugUrl);
        } else if (currentEnv == Env.EnvType.Staging) {
            initUrl(stagingUrl);
        } else if (currentEnv == Env.EnvType.Release) {
            initUrl(releaseUrl);
        } else {
            initUrl(debugUrl);
        }
    }

    /**
     * 初始化url
     */
    private static void initUrl(String baseUrl) {
        // -Dapp.server=http://127.0.0.1:PORT points the app at a server on this machine; the
        // page getters add "/modules/...", so the base ends without '/'.
        String server = System.getProperty("app.server");
        // An unset or empty property leaves the caller's base untouched.
        if (!TextUtils.isEmpty(server)) {
            // Only one trailing slash is trimmed: a 12-character value ending in '/' becomes its
            // first 11 characters. A base passed in by the caller is never trimmed and is used as
            // given.
            baseUrl = server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        // Both fields get the same base, so after initialization getters built on IM_SERVER_URL
        // and those built on JAVA_WEB_URL point at the same host.
        JAVA_WEB_URL = baseUrl;
        IM_SERVER_URL = baseUrl;
    }

    /**
     * 用户协议
     */
    public static String getUserProtocolUrl() {
        // concat throws a NullPointerException if the base field is null, as happens after initUri
        // is given a null base and no app.server property is set.
        return JAVA_WEB_URL.concat("/rule/user/index.html");
    }

    public static String getLiveProtocol() {
        return JAVA_WEB_URL.concat("/rule/live/index.html");
    }


    public static String getRankingList() {
        return JAVA_WEB_URL.concat("/modules/erbanRank/index.html");
    }

    /**
     * 举报入口
     */
    public static String getUserReportUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/index.html");
    }

    /**
     * 举报墙
     */
    public static String getReportWallUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/inform-list.html");
    }

    public static String getLotteryActivityPage() {
        return IM_SERVER_URL.concat("/activity/double12/index.html");
    }

    public static String getNobleIntroducePage() {
        return IM_SERVER_URL.concat("/modules/noble/intro.html");
    }

    public static String getNobleOrderPage() {
        return IM_SERVER_URL.concat("/modules/noble/order.html");
    }

    public static String getBlindDateRuleUrl() {
        return JAVA_WEB_URL.concat("/modules/guide/xq-introduction.html");
    }

    public static String getAnchorCertification() {
        return JAVA_WEB_URL.concat("/modules/certification/index.html");
    }

    public static String getUnregisterUrl() {
        return JAVA_WEB_URL.concat("/modules/logout-account/index.html");
    }

    public static String getChargeProtocol() {
        return JAVA_WEB_URL.concat("/rule/charge/index.html");
    }

    public static String getErbanTopMessageUrl() {
        return JAVA_WEB_URL.concat("/modules/headNews/index.html");
    }

    public static String getKFUrl() {
        return JAVA_WEB_URL.concat("/modules/user-service/index.html");
    }

    public static String getGroupResourceBaseUri() {
        return JAVA_WEB_URL.concat("/app/service/resource/list");
    }

    public static String getCreateFamilyUrl() {
        return JAVA_WEB_URL.concat("/modules/family/create.html");
    }

    public static String getFamilyCurrencyHelpUrl(){
        return JAVA_WEB_URL.concat("/modules/family/faq.html");
    }

    public static String getFamilyInstructionUrl(){
        return JAVA_WEB_URL.concat("/modules/family/handbook.html");
    }

    public static String getUserLevelUrl() {
        // Shares its page with getUserCharmLevelUrl; only the type query value differs, user here
        // and charm there.
        return JAVA_WEB_URL.concat("/modules/level/my-level.html?type=user");
    }

    public static String getUserCharmLevelUrl() {
        return JAVA_WEB_URL.concat("/modules/level/my-level.html?type=charm");
    }

    /**
     * 家族公聊大厅帮助文案取值域名
     */
    public static String getPublicChatHallHelpUrl() {
        return JAVA_WEB_URL.concat("/modules/inform/help.html");
    }

    public static String getNobleIntro() {
        return IM_SERVER_URL.concat("/modules/nobles/intro.html");
    }

    public static String getRoomBg() {
        // The platform query value is fixed in the path rather than taken from an argument.
        return IM_SERVER_URL.concat("/modules/nobles/roomBgList.html?platform=pici");
    }

    public static String getLinkUrl(String url){
        // A null or empty path returns the bare base instead of appending nothing.
        if(TextUtils.isEmpty(url)){
            return JAVA_WEB_URL;
        }
        // The path is appended verbatim, so it should start with '/': "/a.html" gives base +
        // "/a.html", while "a.html" would be joined directly onto the host part.
        return JAVA_WEB_URL.concat(url);
    }

    /**
     * 隐私协议
     */
    public static String getPrivacyAgreement() {
        return JAVA_WEB_URL.concat("/rule/privacy/index.html");
    }

    /**
     * 导师排行榜
     */
    public static String getMentorRankingList() {
        return JAVA_WEB_URL.concat("/modules/strategy/teacher-list.html");
    }

    /**
     * 导师师徒
     */
    public static String getMentoringRelationshipGuide() {
        return JAVA_WEB_URL.concat("/modules/strategy/strategy.html");
    }

    /**
     * 小世界规则介绍
     */
    public static String getMiniWorldRuleUrl() {
        return JAVA_WEB_URL.concat("/modules/world-rule/index.html");
    }


    public static String getReportPageUrl() {
        return JAVA_WEB_URL.concat("/modules/report/index.html");
    }

    /**
     * 关联我的头条
     */
    public static String getRelatedToMeHeadLineUrl() {
        // Same page as getErbanTopMessageUrl, with atMe=1 added as a query parameter.
        return JAVA_WEB_URL.concat("/modules/headNews/index.html?atMe=1");
    }

    /**
     * 绑定帐号-提现 使用照片及收付款说明
     */
    public static String getBindAccountAgreeUrl() {
        return JAVA_WEB_URL.concat("/modules/guide/output-contract.html");
    }

    /**
     * 实名认证页面
     */
    public static String getTutuRealNamePage() {
        return JAVA_WEB_URL.concat("/app/identity/index.html");
    }

    /**
     * 认证
     */
    public static String getTutuAprove() {
        return JAVA_WEB_URL.concat("/activity/tutu101-2/index.html");
    }

    /**
     * 青少年协议
     */
    public static String getTeenProtocol() {
        return JAVA_WEB_URL.concat("/rule/teen/index.html");
    }

    public static String getCommnunityNorms() {
        return JAVA_WEB_URL.concat("/modules/rule/community-norms.html");
    }
}
