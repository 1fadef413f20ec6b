/*
 * Fetches home-screen, discovery, banner, room-list, feedback and matching data from the server
 * through a Retrofit interface that the lazily built singleton creates once. Most public methods
 * call one Api endpoint and pass the reply through RxHelper transformers or an inline flatMap that
 * turns a ServiceResult into its data or an error. The tab list from getMainTabData is the only
 * response the model keeps, and getmTabInfoList reads it back. getGameHomeInfo reshapes module
 * JSON into typed HomeItem rows and hands the grid and list layout to handleSubListToMainList.
 */
package com.dratavan.xchat_android_core.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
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
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import com.orhanobut.logger.Logger;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 首页数据管理
 *
 */

public class HomeModel extends BaseModel implements IHomeModel {

    private static final String TAG = "HomeModel";
    /**
     * Banner type value 3, exposed for callers. getHomeBannerInfo and getGodBannerInfo hard-code
     * types 1 and 2, while getBannerInfo passes any type through.
     */
    public static final int TYPE_BANNER_FOR_LOGIN = 3;
    private static volatile IHomeModel instance;
    /**
     * Retrofit proxy created once in the private constructor and shared by every call.
     */
    private Api api;
    /**
     * Holds the last non-empty tab list received by getMainTabData. It is null until such a reply
     * arrives and is never cleared.
     */
    private List<TabInfo> mTabInfoList;


    private HomeModel() {
        api = ServiceFactory.create(Api.class);
    }

    /**
     * 获取单例Model
     */
    public static IHomeModel get() {
        if (instance == null) {
            // Double-checked locking: the second null test stops two threads that both passed the
            // first test from each building an instance.
            synchronized (HomeModel.class) {
                if (instance == null) {
                    instance = new HomeModel();
                }
            }
        }
        return instance;
    }

    @Override
    public List<TabInfo> getmTabInfoList() {
        // Returns the cached reference itself, so the result is null before getMainTabData has
        // succeeded with a non-empty list.
        return mTabInfoList;
    }

    @Override
    public Single<List<TabInfo>> getMainTabData() {
        // The caching and logging hooks sit after the transformers, so doOnSuccess receives the
        // already unwrapped List<TabInfo>.
        return api.getMainTabList()
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<List<TabInfo>>() {
                    @Override
                    public void accept(List<TabInfo> tabInfos) throws Exception {
                        // An empty or missing list is not cached, so an earlier good tab list
                        // survives an empty reply.
                        if (CollectionUtils.isEmpty(tabInfos)) return;
                        mTabInfoList = tabInfos;
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This only logs; the error still reaches the subscriber.
                        Logger.e("启动获取首页Tab失败......");
                    }
                });
    }

    @Override
    public Single<ClassifiedRoomInfo> getMainDataByTab(int tagId, int pageNum, int pageSize) {
        // The three ints are converted to strings because the Api declares these query parameters
        // as String.
        return api.getMainDataByTab(String.valueOf(tagId), String.valueOf(pageNum), String.valueOf(pageSize))
                .flatMap(new Function<ServiceResult<ClassifiedRoomInfo>, SingleSource<ClassifiedRoomInfo>>() {
                    @Override
                    public SingleSource<ClassifiedRoomInfo> apply(ServiceResult<ClassifiedRoomInfo> result) throws Exception {
                        // RxJava 2 rejects null in Single.just, so a successful reply with no data
                        // is replaced by an info holding an empty room list.
                        if (result.isSuccess()) {
                            //没有数据时返回空的房间列表
                            if (result.getData() == null) {
                                ClassifiedRoomInfo info = new ClassifiedRoomInfo();
                                info.setRooms(new ArrayList<>());
                                return Single.just(info);
                            }
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleException())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<FindInfo> loadFindPage(String uid) {
        return api.loadFindPage(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<FindInfo> loadFindPageV2(String uid) {
        // Same chain as loadFindPage; only the endpoint differs.
        return api.loadFindPageV2(uid)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取游戏主页重新规划数据
     */
    @Override
    public Single<List<HomeItem>> getGameHomeInfo() {
        // Rows come out in server order. A type-5 module becomes one recommend row, and any other
        // module becomes a title header row (item type 24) followed by its room rows.
        return api.getGameHomeRoom()
                .compose(RxHelper.singleMainResult())
                .flatMap(homeInfos -> {
                    // A new list is built on each emission and emitted whole once every module is
                    // processed.
                    List<HomeItem> list = new ArrayList<>();
                    for (HomeInfo info : homeInfos) {
                        //首页分类
                        if (info.getType() == 5) {
                            // A new Gson is made per module. The TypeToken subclass carries the
                            // List<HomeRoom> generic type that fromJson needs.
                            Gson gson = new Gson();
                            // The recommend row keeps the full parsed room list, without the grid
                            // trimming applied to other modules.
                            List<HomeRoom> homeRoomsList = gson.fromJson(info.getData(), new TypeToken<List<HomeRoom>>() {
                            }.getType());
                            RecommendInfo recommendInfo = new RecommendInfo();
                            recommendInfo.setTitle(info.getTitle());
                            recommendInfo.setRoomList(homeRoomsList);
                            list.add(new HomeItem<>(5, recommendInfo));
                        } else {
                            HomeItem<String> homeHeader = new HomeItem<>(24, info.getTitle());
                            // Passing -1 makes the helper take its grid size from the module's
                            // maxNum.
                            List<HomeItem> itemList = handleSubListToMainList(info, -1);
                            // A module with no room rows contributes nothing, not even its header.
                            if (!CollectionUtils.isEmpty(itemList)) {
                                if (!CollectionUtils.isEmpty(itemList)) {
                                    list.add(homeHeader);
                                }
                                list.addAll(itemList);
                            }
                        }
                    }
                    return Single.just(list);
                });
    }

    @Override
    public Single<ArrayList<BannerInfo>> getGodBannerInfo() {
        // Sends a type 2 request and reduces the reply to its firstPageBannerVos list, or to an
        // empty list when the unwrapped info is null.
        return api.getHomeBannerInfo(2)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult())
                .map(new Function<HomeBannerInfo, ArrayList<BannerInfo>>() {
                    @Override
                    public ArrayList<BannerInfo> apply(HomeBannerInfo homeBannerInfo) throws Exception {
                        if (homeBannerInfo != null) {
                            return homeBannerInfo.getFirstPageBannerVos();
                        }
                        return new ArrayList<>();
                    }
                });
    }

    @Override
    public Single<HomeBannerInfo> getHomeBannerInfo() {
        // Same endpoint as getGodBannerInfo but with type 1, returning the whole banner info.
        return api.getHomeBannerInfo(1)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<HomeBannerInfo> getBannerInfo(int type) {
        // The type comes from the caller, for example TYPE_BANNER_FOR_LOGIN, and is sent as the
        // type query parameter.
        return api.getHomeBannerInfo(type).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<RecommendationUserInfo>> getGodList(long uid, int page, int pageSize, String labelType) {
        return api.getHomeListV5(uid, page, pageSize, labelType)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<ArrayList<BannerInfo>> getTabBanner(String tabId) {
        return api.getTabBanner(tabId)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<HomeRoom>> getTabRoomList(int pageNum, int pageSize, String tabId) {
        // pageNum is sent as the currentPage query parameter.
        return api.getTabRoomList(pageNum, pageSize, tabId)
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<List<PopularityAnchor>> getPopularityAnchor() {
        // handleCommon is given ArrayList::new as a supplier of an empty list for this call.
        return api.getPopularityAnchor().compose(RxHelper.handleCommon(ArrayList::new));
    }

    @Override
    public Single<List<UserInfo>> loadNewUserList(String currentPage, String pageSize) {
        return api.loadNewUserList(currentPage, pageSize)
                .compose(RxHelper.handleSchedulers())
                .flatMap(serviceResult -> {
                    // A null result fails with a fixed message and a failed result fails with the
                    // server message. A success with no data yields an empty list.
                    if (serviceResult != null) {
                        if (serviceResult.isSuccess()) {
                            List<UserInfo> userInfos = serviceResult.getData() != null ? serviceResult.getData() : new ArrayList<>();
                            return Single.just(userInfos);
                        }
                        return Single.error(new Throwable(serviceResult.getMessage()));
                    } else {
                        return Single.error(new Throwable("发生异常"));
                    }
                });
    }

    @Override
    public Single<String> getGuildRoomId() {
        // The uid comes from AuthModel's current login, not from the caller. handleRoomPmLimit is
        // applied to the raw result before singleMainResult unwraps it.
        return api.getGuildRoomId(AuthModel.get().getCurrentUid())
                .compose(RxHelper.<String>handleRoomPmLimit())
                .compose(RxHelper.<String>singleMainResult(true));
    }

    @Override
    public Single<String> addIsomerism() {
        // Uses the same uid source as getGuildRoomId. The supplier passed to handleCommon returns
        // an empty string.
        return api.addIsomerism(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleRoomPmLimit())
                .compose(RxHelper.handleCommon(() -> ""));
    }

    @Override
    public Single<String> removeIsomerism() {
        // No handleRoomPmLimit step is applied here, unlike addIsomerism.
        return api.removeIsomerism(AuthModel.get().getCurrentUid())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<Object> uploadAddress(long uid, String address, int adcode, double longitude, double latitude) {
        // The fields are sent form-encoded as the Api declares, and the server's reply is passed
        // on untyped as Object.
        return api.uploadAddress(uid, address, adcode, longitude, latitude)
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleException())
                .compose(RxHelper.singleMainResult());
    }

    @Override
    public Single<ServiceResult<List<HomeInfo>>> loadHomeList(String uid) {
        // Returns the raw ServiceResult, so callers must check isSuccess and read the data
        // themselves. Only threading is set here: the request runs on the io scheduler and results
        // arrive on the Android main thread.
        return api.getHomeList(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<HomeInfo>>> loadHomeListV4(String uid) {
        // V4 variant of loadHomeList, with the same threading and no unwrapping.
        return api.getHomeListV4(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList() {
        // Follows the same raw-result, io-to-main pattern as loadHomeList.
        return api.loadMakeFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<KTVRoom>> loadKTVList(String page, String page2, String type) {
        // page2 is sent as the pageSize query parameter and type as orderType.
        return api.loadKTVList(page, page2, type)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<List<HomeRoom>> loadMoreHomeData(int page, int pageSize) {
        // The uid is the current login from AuthModel converted to a string. handleCommon gets
        // HomeMoreData::new as its supplier.
        return api.getMoreHomeListV4(String.valueOf(AuthModel.get().getCurrentUid()), page, pageSize)
                .compose(RxHelper.handleCommon(HomeMoreData::new))
                .flatMap(data -> {
                    List<HomeRoom> rooms = data.getRooms();
                    // A null rooms list becomes an empty one, so subscribers always get a list.
                    return Single.just(rooms == null ? new ArrayList<>() : rooms);
                });
    }

    @Override
    public Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        // Threading is applied before the flatMap, so success or failure is decided on the main
        // thread.
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(userRecommendRoomInfoServiceResult -> {
                    if (userRecommendRoomInfoServiceResult.isSuccess()) {
                        return Single.just(userRecommendRoomInfoServiceResult.getData());
                    } else {
                        return Single.error(new Throwable(userRecommendRoomInfoServiceResult.getMessage()));
                    }
                });
    }

    @Override
    public Single<Integer> getUnreadCount(long uid) {
        // A server-reported failure and a success without data both yield 0 instead of an error,
        // so subscribers see 0 in either case.
        return api.getUnreadCount(uid)
                .flatMap(new Function<ServiceResult<UnReadCountInfo>, SingleSource<Integer>>() {
                    @Override
                    public SingleSource<Integer> apply(ServiceResult<UnReadCountInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                return Single.just(result.getData().getTotal());
                            } else {
                                return Single.just(0);
                            }
                        }
                        return Single.just(0);
                    }
                })
                .compose(RxHelper.handleSchAndExce());
    }

    @Override
    public Single<String> commitFeedback(long uid, String feedbackDesc, String contact, String logUrl, String img, String source) {
        // TextUtils.isEmpty is true for null as well as for an empty string. Retrofit drops a null
        // @Query value, so this step keeps img in the request, sent empty.
        if (TextUtils.isEmpty(img)) {
            img = "";
        }
        // The login ticket from AuthModel is added as a query parameter alongside the caller's
        // fields.
        return api.commitFeedback(String.valueOf(uid), feedbackDesc, contact, logUrl, AuthModel.get().getTicket(), img, source)
                .flatMap(new Function<ServiceResult, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult result) throws Exception {
                        if (result.isSuccess()) {
                            // The server body is discarded, and success emits a fixed confirmation
                            // string.
                            return Single.just("反馈成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                    }
                });
    }

    @Override
    public Single<List<PartyHotRoom>> getPartyPageHotTabRoom() {
        // This call and the three after it rely only on RxHelper.handleCommon, with no
        // default-value supplier.
        return api.getPartyPageHotTabRoom().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<PopularityInfo> getAnnualReceiveGift() {
        return api.getAnnualReceiveGift().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<HomePageRecommendRoom> getHomePageRecommendRoom() {
        return api.getHomePageRecommendRoom().compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<CollectionRoom>> getCollectionRoom(long uid, int pageSize, int page) {
        // Arguments go out in uid, pageSize, page order, matching the Api signature.
        return api.getCollectionRoom(uid, pageSize, page).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<List<TagListInfo>> tagList(long uid) {
        // handleSchAndExce is applied before the flatMap here, so the ServiceResult is unwrapped
        // downstream of it. getMsg in CommunityNoticeModel applies it after unwrapping.
        return api.titleList(uid)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<List<TagListInfo>>, SingleSource<? extends List<TagListInfo>>>() {
                    @Override
                    public SingleSource<? extends List<TagListInfo>> apply(ServiceResult<List<TagListInfo>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<TitleIndexInfo> titleIndex(long titleId, int page, int pageSize) {
        // Same pattern as tagList: the transformer comes first, then the flatMap yields the
        // success data or an error with the server message.
        return api.titleIndex(titleId, page, pageSize)
                .compose(RxHelper.handleSchAndExce())
                .flatMap(new Function<ServiceResult<TitleIndexInfo>, SingleSource<? extends TitleIndexInfo>>() {
                    @Override
                    public SingleSource<? extends TitleIndexInfo> apply(ServiceResult<TitleIndexInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    /**
     * Splits a module's rooms into a grid part followed by a list part. Grid items have type 21
     * and are padded with type 23 blank items to a multiple of three; list items have type 22.
     * Returns an empty list when the data is not a non-empty JSON array, and a non-negative
     * number1 overrides maxNum as the grid size. Example: maxNum 5, listNum 2 and nine rooms give
     * five grid items plus one blank (six), and the remaining four rooms are capped to two list
     * items, eight items in all.
     */
    private List<HomeItem> handleSubListToMainList(HomeInfo info, int number1) {
        List<HomeItem> resultList = new ArrayList<>();
        if (info.getData() == null || !info.getData().isJsonArray() || info.getData().getAsJsonArray().size() <= 0) {
            return resultList;
        }
        Gson gson = new Gson();
        List<HomeRoom> homeRoomsList = gson.fromJson(info.getData(), new TypeToken<List<HomeRoom>>() {
        }.getType());
        if (homeRoomsList == null) {
            homeRoomsList = new ArrayList<>();
        }

        //num1是方格列表的数量,num2是超出num1数量的列表,然后可以为0(不限制数量)
        int num1 = number1 < 0 ? info.getMaxNum() : number1;
        int num2 = info.getListNum();

        List<HomeItem> homeItemList = new ArrayList<>();
        List<HomeItem> homeItemListMore = new ArrayList<>();

        // Rooms are taken in order: the first num1 go to the grid and the rest to the list. With
        // num1 of 0 or less, every room goes to the list.
        for (int i = 0; i < homeRoomsList.size(); ++i) {
            HomeRoom homeRoom = homeRoomsList.get(i);
            //方格列表
            if (i < num1) {
                homeItemList.add(new HomeItem<HomeRoom>(21, homeRoom));
                //超过的列表
            } else {
                // Rooms past the list cap are dropped and not placed anywhere else.
                if (num2 == 0 || homeItemListMore.size() < num2) {
                    homeItemListMore.add(new HomeItem<HomeRoom>(22, homeRoom));
                }
            }
        }

        //方格列表数量不够3的整数倍须要加入空数量的数据
        int count = 0;
        if (homeItemList.size() != 0 && homeItemList.size() % 3 != 0) {
            // Example: 4 grid items give 4 % 3 = 1, so count is 2 blanks and the grid grows to 6.
            // An empty grid gets no blanks.
            count = 3 - homeItemList.size() % 3;
        }
        if (count > 0) {
            for (int i = 0; i < count; ++i) {
                homeItemList.add(new HomeItem<HomeRoom>(23, new HomeRoom()));
            }
        }
        //方格列表只能为3的整数倍数量
        while (homeItemList.size() % 3 != 0) {
            if (homeItemList.size() > 0) {
                homeItemList.remove(homeItemList.size() - 1);
            }
        }

        //设置方格的分割线类型
        for (int i = 0; i < homeItemList.size(); ++i) {
            // The grid divider value is the column index, so items 0 to 5 get 0, 1, 2, 0, 1, 2.
            homeItemList.get(i).setDividerDesc(i % 3);
        }
        //设置列表的分割线类型
        for (int i = 0; i < homeItemListMore.size(); ++i) {
            // List items get -1, except the last, which gets -2. A single list item gets only -2.
            if (i == homeItemListMore.size() - 1) {
                homeItemListMore.get(i).setDividerDesc(-2);
            } else {
                homeItemListMore.get(i).setDividerDesc(-1);
            }
        }

        // Grid items always come before list items in the returned list.
        resultList.addAll(homeItemList);
        resultList.addAll(homeItemListMore);
        return resultList;
    }

    /**
     * 存放与网络交互的接口
     */
    private interface Api {

        /**
         * 获取主页的Data
         */
        @GET("/room/tag/v3/top")
        Single<ServiceResult<List<TabInfo>>> getMainTabList();

        /**
         * 游戏界面分类房间接口
         */
        @GET("/home/v4/getModuleRooms")
        Single<ServiceResult<List<HomeInfo>>> getGameHomeRoom();

        /**
         * 根据Tab获取主页的Data
         *
         * @param tagId    标签id
         * @param pageNum  当前页码
         * @param pageSize 每页多少个
         */
        @GET("/home/v3/tagindex")
        Single<ServiceResult<ClassifiedRoomInfo>> getMainDataByTab(@Query("tagId") String tagId, @Query("pageNum") String pageNum,
                                                                   @Query("pageSize") String pageSize);

        @GET("/discovery")
        Single<ServiceResult<FindInfo>> loadFindPage(@Query("uid") String uid);

        @GET("/discovery/v2/get")
        Single<ServiceResult<FindInfo>> loadFindPageV2(@Query("uid") String uid);

        @POST("/home/recommend/anchor")
        Single<ServiceResult<List<PopularityAnchor>>> getPopularityAnchor();

        @POST("user/address/save")
        @FormUrlEncoded
        Single<ServiceResult<Object>> uploadAddress(@Field("uid") long uid,
                                                    @Field("address") String address,
                                                    @Field("adcode") int adcode,
                                                    @Field("longitude") double longitude,
                                                    @Field("latitude") double latitude);


        @GET("/home/v3/home")
        Single<ServiceResult<List<HomeInfo>>> getHomeList(@Query("uid") String uid);

        @GET("/home/v4/home")
        Single<ServiceResult<List<HomeInfo>>> getHomeListV4(@Query("uid") String uid);

        @GET("/room/listKTVRooms")
        Single<ServiceResult<List<KTVRoom>>> loadKTVList(@Query("page") String page, @Query("pageSize") String pageSize, @Query("orderType") String type);

        @GET("/home/v3/findByPermit")
        Single<ServiceResult<List<HomeRoom>>> loadMakeFriendList();

        @GET("home/v6/user/list")
        Single<ServiceResult<List<RecommendationUserInfo>>> getHomeListV5(@Query("uid") long uid, @Query("page") int page, @Query("pageSize") int pageSize, @Query("labelType") String labelType);

        /**
         * Read by loadMoreHomeData. The reply wraps the rooms in HomeMoreData rather than
         * returning a bare list.
         */
        @GET("/home/v4/topic")
        Single<ServiceResult<HomeMoreData>> getMoreHomeListV4(@Query("uid") String uid, @Query("page") int page, @Query("pageSize") int pageSize);

        /**
         * Shared by getGodBannerInfo (type 2), getHomeBannerInfo (type 1) and getBannerInfo (any
         * type).
         */
        @GET("first/getBannerList")
        Single<ServiceResult<HomeBannerInfo>> getHomeBannerInfo(@Query("type") long type);

        @GET("home/v5/getTabBanner")
        Single<ServiceResult<ArrayList<BannerInfo>>> getTabBanner(@Query("tabId") String tabId);

        @GET("first/getTabRoomList")
        Single<ServiceResult<List<HomeRoom>>> getTabRoomList(@Query("currentPage") int currentPage, @Query("pageSize") int pageSize, @Query("tabId") String tabId);

        @GET("/user/list/new")
        Single<ServiceResult<List<UserInfo>>> loadNewUserList(@Query("page") String page, @Query("pageSize") String pageSize);

        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        @POST("interactive/unreadCount")
        Single<ServiceResult<UnReadCountInfo>> getUnreadCount(@Query("uid") long uid);

        /**
         * Every feedback field, including the ticket, is sent as a URL query parameter of this
         * POST.
         */
        @POST("/feedback")
        Single<ServiceResult> commitFeedback(@Query("uid") String uid, @Query("feedbackDesc") String feedbackDesc, @Query("contact") String contact,
                                             @Query("logUrl") String logUrl, @Query("ticket") String ticket, @Query("img") String img, @Query("source") String source);

        @POST("home/recommend/permit/room/party")
        Single<ServiceResult<List<PartyHotRoom>>> getPartyPageHotTabRoom();

        @POST("activities/annual/receive/gift")
        Single<ServiceResult<PopularityInfo>> getAnnualReceiveGift();

        @FormUrlEncoded
        @POST("/room/getGuildRoomId")
        Single<ServiceResult<String>> getGuildRoomId(@Field("uid") long uid);

        @FormUrlEncoded
        @POST("game/v4/match/addIsomerism")
        Single<ServiceResult<String>> addIsomerism(@Field("uid") long uid);

        @FormUrlEncoded
        @POST("game/v4/match/removeIsomerism")
        Single<ServiceResult<String>> removeIsomerism(@Field("uid") long uid);

        //获取主页推荐房间
        @POST("first/hot/room")
        Single<ServiceResult<HomePageRecommendRoom>> getHomePageRecommendRoom();

        //获取我的收藏房间列表
        @GET("/room/collection/list")
        Single<ServiceResult<List<CollectionRoom>>> getCollectionRoom(@Query("uid") long uid, @Query("pageSize") int pageSize, @Query("page") int page);

        /**
         * 头衔列表
         */
        @GET("/home/v4/titleList")
        Single<ServiceResult<List<TagListInfo>>> titleList(@Query("uid") long uid);

        /**
         * 头衔首页
         */
        @GET("/home/v4/titleIndex")
        Single<ServiceResult<TitleIndexInfo>> titleIndex(@Query("titleId") long titleId, @Query("page") int page, @Query("pageSize") int pageSize);

    }

}
