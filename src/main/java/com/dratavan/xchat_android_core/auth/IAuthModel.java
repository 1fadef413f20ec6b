/*
 * Defines the account operations the rest of the app calls. Network-backed actions return RxJava
 * Singles, and most login variants take a yiDunToken and a shuMeiDeviceId next to the credentials
 * and resolve to a String. Plain getters expose the in-memory session: the uid, the ticket, the IM
 * login state and the third-party profile.
 */
package com.dratavan.xchat_android_core.auth;

import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import okhttp3.ResponseBody;

/**
 * 账号：登录（密码、验证码、一键、三方）、注册、密码、手机绑定、票据和登出
 */
public interface IAuthModel extends IModel {

    ThirdUserInfo getThirdUserInfo();

    void setThirdUserInfo(ThirdUserInfo thirdUserInfo);

    /**
     * 清空内存和本地保存的账号、票据、三方信息
     */
    void reset();

    /**
     * 用本地保存的账号重新取票据并登录 IM
     */
    Single<String> autoLogin();

    Single<String> login(String account, String password, String yiDunToken, String shuMeiDeviceId);

    /**
     * Same as the shorter login overload with an extra code argument placed between the password
     * and the tokens.
     */
    Single<String> login(String account, String password, String code, String yiDunToken, String shuMeiDeviceId);

    boolean isImLogin();

    String getCurrentStrUid();

    long getCurrentUid();

    String getTicket();

    Single<ResponseBody> getVerificationCode(String phone);

    Single<String> modifyLoginPwd(String phone, String pwd, String newPwd);

    Single<String> setLoginPwd(String phone, String newPwd);

    Single<String> wxLogin(String yiDunToken, String shuMeiDeviceId);

    Single<String> qqLogin(String yiDunToken, String shuMeiDeviceId);

    Single<String> qqLoginForErbanOldMember(String yiDunToken, String shuMeiDeviceId);

    Single<String> loginForOldMember(String account, String password, String qqOpenId);

    /**
     * Unlike the other calls, this one returns the whole ServiceResult, so the caller reads its
     * code and data itself.
     */
    Single<ServiceResult<String>> isExistsQQAccount(String qqOpenId);

    Single<UserInfo> bindPhone(String phone, String code);

    Single<String> isBindPhone();

    Single<String> getSMSCode(String phone);

    Single<String> phoneLogin(String phone, String code, String yiDunToken, String shuMeiDeviceId);

    Single<String> quickPassLogin(String token, String accessToken, String yiDunToken, String shuMeiDeviceId);

    Single<String> quickPassLoginByShanyan(String token);

    /**
     * Takes both an SMS code and a separate verifyCode, plus a token and a device id.
     */
    Single<String> register(String phone, String smsCode, String verifyCode, String password, String token, String shuMeiDeviceId);

    Single<String> requestSMSCode(String phone, int type);

    Single<String> requestResetPsw(String phone, String sms_code, String newPsw);

    Single<String> logout();
}
