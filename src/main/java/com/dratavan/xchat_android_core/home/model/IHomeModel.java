/*
 * Declares the home-screen data calls a caller can rely on without the concrete model: tabs and
 * tab pages, banners, room and user lists, discovery pages, recommendations, feedback and location
 * upload. Every call except getmTabInfoList returns an RxJava Single. Three of them keep the
 * ServiceResult wrapper, while the rest deliver the unwrapped data.
 */
package com.dratavan.xchat_android_core.home.model;

import com.dratavan.xchat_android_core.bean.PopularityInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.community.bean.UnReadCountInfo;
import com.dratavan.xchat_android_core.family.bean.HomeBannerInfo;
import com.dratavan.xchat_android_core.home.bean.BannerInfo;
import com.dratavan.xchat_android_core.home.bean.ClassifiedRoomInfo;
import com.dratavan.xchat_android_core.home.bean.CollectionRoom;
import com.dratavan.xchat_android_core.home.bean.FindInfo;
import com.dratavan.xchat_android_core.home.bean.HomeInfo;
import com.dratavan.xchat_android_core.home.bean.HomeItem;
import com.dratavan.xchat_android_core.home.bean.HomeMoreData;
import com.dratavan.xchat_android_core.home.bean.HomePageRecommendRoom;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.bean.KTVRoom;
import com.dratavan.xchat_android_core.home.bean.PartyHotRoom;
import com.dratavan.xchat_android_core.home.bean.PopularityAnchor;
import com.dratavan.xchat_android_core.home.bean.RecommendInfo;
import com.dratavan.xchat_android_core.home.bean.TabInfo;
import com.dratavan.xchat_android_core.home.bean.TagListInfo;
import com.dratavan.xchat_android_core.home.bean.TitleIndexInfo;
import com.dratavan.xchat_android_core.user.bean.RecommendationUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.List;

/**
 * The calls of HomeModel that its callers reach through the model interface.
 */
public interface IHomeModel {
    /**
     * The only call here that returns its value directly instead of through a Single.
     */
    List<TabInfo> getmTabInfoList();

    Single<List<TabInfo>> getMainTabData();

    Single<ClassifiedRoomInfo> getMainDataByTab(int tagId, int pageNum, int pageSize);

    /**
     * uid is a String here, while calls such as getGodList take it as a long.
     */
    Single<FindInfo> loadFindPage(String uid);

    Single<FindInfo> loadFindPageV2(String uid);

    Single<List<HomeItem>> getGameHomeInfo();

    Single<ArrayList<BannerInfo>> getGodBannerInfo();

    Single<HomeBannerInfo> getHomeBannerInfo();

    Single<HomeBannerInfo> getBannerInfo(int type);

    Single<List<RecommendationUserInfo>> getGodList(long uid, int page, int pageSize, String labelType);

    Single<ArrayList<BannerInfo>> getTabBanner(String tabId);

    Single<List<HomeRoom>> getTabRoomList(int pageNum, int pageSize, String tabId);

    Single<List<PopularityAnchor>> getPopularityAnchor();

    Single<List<UserInfo>> loadNewUserList(String currentPage, String pageSize);

    Single<String> getGuildRoomId();

    Single<String> addIsomerism();

    Single<String> removeIsomerism();

    /**
     * Argument order is longitude before latitude.
     */
    Single<Object> uploadAddress(long uid, String address, int adcode, double longitude, double latitude);

    /**
     * This call and the two after it keep the ServiceResult wrapper, so the caller takes the data
     * out of it.
     */
    Single<ServiceResult<List<HomeInfo>>> loadHomeList(String uid);

    Single<ServiceResult<List<HomeInfo>>> loadHomeListV4(String uid);

    Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList();

    /**
     * Takes all three arguments as strings, unlike the int paging of loadMoreHomeData.
     */
    Single<List<KTVRoom>> loadKTVList(String page, String page2, String type);

    Single<List<HomeRoom>> loadMoreHomeData(int page, int pageSize);

    Single<UserRecommendRoomInfo> loadRecommendRoom(String uid);

    Single<Integer> getUnreadCount(long uid);

    Single<String> commitFeedback(long uid, String feedbackDesc, String contact, String logUrl, String img, String source);

    Single<List<PartyHotRoom>> getPartyPageHotTabRoom();

    Single<PopularityInfo> getAnnualReceiveGift();

    Single<HomePageRecommendRoom> getHomePageRecommendRoom();

    /**
     * Argument order is pageSize before page, the reverse of the page-then-size order in
     * getGodList and getMainDataByTab.
     */
    Single<List<CollectionRoom>> getCollectionRoom(long uid, int pageSize, int page);

    Single<List<TagListInfo>> tagList(long uid);

    Single<TitleIndexInfo> titleIndex(long titleId, int page, int pageSize);
}
