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

import java.util.List;

/**
 * Methods returning Observable are asynchronous. getCacheLoginUserInfo, getNick, isMyseft and
 * getUserExpand return at once.
 */
public interface IUserModel extends IModel {

    /**
     * This can return null; UserInfoUtil checks for null before reading fields.
     */
    UserInfo getCacheLoginUserInfo();

    String getNick();

    boolean isMyseft(long uid);

    boolean isMyseft(String account);

    Observable<UserInfo> getUserInfo(long uid);

    Observable<UserInfo> getSimpleUser(String account);

    Observable<List<UserInfo>> loadUserInfoByUids(List<String> uidStrs);

    Observable<List<RoomHistoryInfo>> getInRoomRecord();

    Observable<ServiceResult> deleteInRoomRecord();

    Observable<ServiceResult<List<NewUserInfo>>> getNerUserList(int gender, int pageSize);

    Observable<UserInfo> getUserInfoFromServer(long uid);

    /**
     * 获取是否在线
     */
    Observable<Boolean> getUserOnLineStatus(long roomUid, long uid);

    Observable<String> getShareCode();

    Observable<List<GiftWallInfo>> requestUserGiftWall(long uid, int type);

    Observable<UserInfo> requestDeletePhoto(long pictureId);

    Observable<UserInfo> requestAddPhoto(String url);

    Observable<List<UserGameInfo>> getGameWeek(long uid);

    Observable<UserInfo> updateCurrentUserInfo();

    Observable<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    Observable<UserInfo> getCurrentUserInfo();

    UserInfo.Location getUserExpand();

    Observable<UserInfo> requestCompleteUserInfo(final UserInfo userInfo, final String birth, final String local, final String job, final String sign);

    /**
     * This overload returns void, so the caller gets no completion or error signal. Use the
     * Observable overload when the outcome matters.
     */
    void requestCompleteUserInfo(UserInfo userInfo, String birth, String face, String nick);

    /**
     * Returns void; callers cannot tell whether the cache update succeeded.
     */
    void onlyUpdateLoginUserInfoCache();

    Observable<Boolean> checkChat(final long chatTo);

    Observable<ServiceResult<String>> saveUserGender(long uid, int gender);

    Observable<String> getRandomNick();

    Observable<String> getRandomAvatar();

    Observable<UserRandomConfig> getRandomConfig();

    Observable<ServiceResult> getCertifyId(String paymentPassword, long idCard, String genterCode, String trueName, String intl, String photo);

    Observable<String> setPayPwd(String pwd, String ensurePwd);

    Observable<String> resetPayPwd(String oldPwd, String newPwd);

    Observable<String> verifyPaymentPassword(final String password);

    Observable<UserInfo> searchUserInfo(final String erbanNo, int page, int size);

    Observable<String> useOrDelete(long id, int state);

    Observable<List<GiftAchievementInfo>> getAchievementList(long uid);

    Observable<String> openOrClosePatriarchMode(String pwd, int model);

    Observable<ServiceResult<Integer>> getUserGenderUpdateCount(long uid);

    Observable<String> getUserIpRegion();
}
