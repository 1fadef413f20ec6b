/*
 * Declares the user operations of the core layer: reading the cached logged-in user, loading and
 * updating profiles, photos, gift walls and room history, random nick and avatar suggestions,
 * payment-password and certification requests, and the IP region. Most calls return a Single that
 * the caller must subscribe to. The cached-user, nick, self-check and location calls answer
 * synchronously, and two calls return nothing.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserGameInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRandomConfig;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface IUserModel extends IModel {

    UserInfo getCacheLoginUserInfo();

    String getNick();

    /**
     * Two overloads let callers test an id given either as a number or as an account string.
     */
    boolean isMyseft(long uid);

    boolean isMyseft(String account);

    Single<UserInfo> getUserInfo(long uid);

    Single<UserInfo> getSimpleUser(String account);

    Single<List<UserInfo>> loadUserInfoByUids(List<String> uidStrs);

    Single<List<RoomHistoryInfo>> getInRoomRecord();

    /**
     * Returns a raw ServiceResult, so the caller reads the success flag and message itself;
     * getCertifyId does the same.
     */
    Single<ServiceResult> deleteInRoomRecord();

    /**
     * The payload stays wrapped in ServiceResult here, unlike getUserInfo, which yields the
     * UserInfo directly.
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int gender, int pageSize);

    Single<UserInfo> getUserInfoFromServer(long uid);

    /**
     * 获取是否在线
     */
    Single<Boolean> getUserOnLineStatus(long roomUid, long uid);

    Single<String> getShareCode();

    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int type);

    Single<UserInfo> requestDeletePhoto(long pictureId);

    Single<UserInfo> requestAddPhoto(String url);

    Single<List<UserGameInfo>> getGameWeek(long uid);

    Single<UserInfo> updateCurrentUserInfo();

    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    Single<UserInfo> getCurrentUserInfo();

    UserInfo.Location getUserExpand();

    /**
     * This overload yields the updated UserInfo. The four-argument overload below takes face and
     * nick instead of local, job and sign and returns nothing, so its outcome cannot be observed
     * through a return value.
     */
    Single<UserInfo> requestCompleteUserInfo(final UserInfo userInfo, final String birth, final String local, final String job, final String sign);

    void requestCompleteUserInfo(UserInfo userInfo, String birth, String face, String nick);

    void onlyUpdateLoginUserInfoCache();

    Single<Boolean> checkChat(final long chatTo);

    Single<ServiceResult<String>> saveUserGender(long uid, int gender);

    Single<String> getRandomNick();

    Single<String> getRandomAvatar();

    Single<UserRandomConfig> getRandomConfig();

    Single<ServiceResult> getCertifyId(String paymentPassword, long idCard, String genterCode, String trueName, String intl, String photo);

    Single<String> setPayPwd(String pwd, String ensurePwd);

    Single<String> resetPayPwd(String oldPwd, String newPwd);

    Single<String> verifyPaymentPassword(final String password);

    Single<UserInfo> searchUserInfo(final String erbanNo, int page, int size);

    Single<String> useOrDelete(long id, int state);

    Single<List<GiftAchievementInfo>> getAchievementList(long uid);

    Single<String> openOrClosePatriarchMode(String pwd, int model);

    Single<ServiceResult<Integer>> getUserGenderUpdateCount(long uid);

    Single<String> getUserIpRegion();
}
