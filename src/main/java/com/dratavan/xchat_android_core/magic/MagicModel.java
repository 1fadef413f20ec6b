/*
 * Keeps the magic list in memory and calls the magic server API. getRemoteMagicList fetches the
 * list and stores it through setLocalMagicList; getLocalMagicList and getMagicInfo then read that
 * stored copy under the list's own lock. sendMagic and sendBatchMagic post as the current user and
 * pass the response through checkSent, which maps code 2103 to BalanceNotEnoughExeption.
 * handleMagicGiftValue forwards the gift values of received magic attachments to GiftValueMrg.
 */
package com.dratavan.xchat_android_core.magic;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueCommonUpdate;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import java.util.ArrayList;
import java.util.List;

/**
 * 魔法表情：本地保存的魔法列表，和魔法带来的麦位礼物值更新
 */
public class MagicModel extends BaseModel {
    /**
     * volatile so the unlocked null check in get sees a fully built model.
     */
    private static volatile MagicModel instance;

    /**
     * The lock for every read and write of the list is this object itself; it is final so the lock
     * never changes.
     */
    private final List<MagicInfo> magicInfos = new ArrayList<>();

    /**
     * Retrofit proxy, created once when the singleton is built.
     */
    private final Api api = ServiceFactory.create(Api.class);

    public static MagicModel get() {
        if (instance == null) {
            synchronized (MagicModel.class) {
                if (instance == null) {
                    instance = new MagicModel();
                }
            }
        }
        return instance;
    }

    private MagicModel() {
    }

    /**
     * 本地保存的魔法列表
     */
    public Single<List<MagicInfo>> getLocalMagicList() {
        // Hands out a new list, so a later setLocalMagicList does not change a list a subscriber
        // already holds. The MagicInfo elements are shared, not copied.
        synchronized (magicInfos) {
            return Single.just(new ArrayList<>(magicInfos));
        }
    }

    public void setLocalMagicList(List<MagicInfo> list) {
        synchronized (magicInfos) {
            // Replaces the list rather than merging into it; a null argument leaves the list
            // empty.
            magicInfos.clear();
            if (list != null) {
                magicInfos.addAll(list);
            }
        }
    }

    /**
     * 本地列表里的魔法，没有时为 null
     */
    public MagicInfo getMagicInfo(int magicId) {
        // Linear scan in list order; if ids repeat, the first match is returned.
        synchronized (magicInfos) {
            for (MagicInfo info : magicInfos) {
                if (info.getMagicId() == magicId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 收到魔法消息：更新麦位礼物值
     */
    public void handleMagicGiftValue(CustomAttachment attachment) {
        // Each attachment type has its own getter for the received info. Any other attachment type
        // is ignored.
        if (attachment instanceof MagicAttachment) {
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(((MagicAttachment) attachment).getMagicReceivedInfo()));
        } else if (attachment instanceof MagicAllMicAttachment) {
            GiftValueMrg.get().updateMicQueueCharm(
                    GiftValueCommonUpdate.transformMagic(((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo()));
        }
    }

    /**
     * 从服务端取魔法列表，并存为本地列表
     */
    public Single<List<MagicInfo>> getRemoteMagicList() {
        // Schedulers are applied before doOnSuccess, so the local list is replaced only when the
        // fetch succeeds; an error leaves the stored list as it was.
        return api.getMagicList()
                .compose(RxHelper.<List<MagicInfo>>handleBeanData())
                .compose(RxHelper.<List<MagicInfo>>handleSchedulers())
                .doOnSuccess(this::setLocalMagicList);
    }

    /**
     * 某个用户被施展过的魔法（魔法墙）
     */
    public Single<List<MagicInfo>> getTargetMagicWall(long targetUid) {
        // Unlike the magic list, the wall is not stored locally.
        return api.getMagicWall(targetUid)
                .compose(RxHelper.<List<MagicInfo>>handleBeanData())
                .compose(RxHelper.<List<MagicInfo>>handleSchedulers());
    }

    /**
     * 对一个用户施展魔法；余额不足时为 BalanceNotEnoughExeption
     */
    public Single<MagicReceivedInfo> sendMagic(int magicId, long targetUid) {
        // Passes null as the fallback, so a success response without data becomes an error.
        return checkSent(api.sendMagic(AuthModel.get().getCurrentUid(), magicId, targetUid), null);
    }

    /**
     * 对多个用户（isAll 为全麦）施展 count 次魔法；余额不足时为 BalanceNotEnoughExeption
     */
    public Single<String> sendBatchMagic(int magicId, int count, List<Long> targetUids, boolean isAll) {
        // Joins the ids with commas and no trailing comma: [1, 2, 3] becomes "1,2,3", and an empty
        // list becomes an empty string.
        StringBuilder uids = new StringBuilder();
        for (Long uid : targetUids) {
            if (uids.length() > 0) {
                uids.append(',');
            }
            uids.append(uid);
        }
        // "施展成功" is the value emitted when the server reports success with no data.
        return checkSent(api.sendBatchMagic(AuthModel.get().getCurrentUid(), magicId, count, uids.toString(), isAll), "施展成功");
    }

    /**
     * 成功时给出返回的数据，没有数据时给出 sent（为 null 时按失败处理）
     */
    private <T> Single<T> checkSent(Single<ServiceResult<T>> request, T sent) {
        // Schedulers are composed before flatMap, so the check runs on the result side. Example:
        // success with null data and the fallback "施展成功" emits "施展成功". Code 2103 becomes
        // BalanceNotEnoughExeption carrying the server message. Any other failure, or success
        // without data and without a fallback, becomes RxHelper.createThrowable(result).
        return request.compose(RxHelper.<ServiceResult<T>>handleSchedulers())
                .flatMap(result -> {
                    if (result.isSuccess() && (result.getData() != null || sent != null)) {
                        return Single.just(result.getData() != null ? result.getData() : sent);
                    }
                    if (result.getCode() == 2103) {
                        return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                    }
                    return Single.error(RxHelper.createThrowable(result));
                });
    }

    /**
     * Retrofit endpoints, resolved against the base URL that ServiceFactory configures.
     */
    private interface Api {
        @GET("/magic/list")
        Single<ServiceResult<List<MagicInfo>>> getMagicList();

        @GET("/magic/wall")
        Single<ServiceResult<List<MagicInfo>>> getMagicWall(@Query("uid") long uid);

        /**
         * Form-encoded POST; the sender uid is sent explicitly, not taken from the session.
         */
        @FormUrlEncoded
        @POST("/magic/send")
        Single<ServiceResult<MagicReceivedInfo>> sendMagic(@Field("uid") long uid,
                                                @Field("magicId") int magicId,
                                                @Field("targetUid") long targetUid);

        /**
         * targetUids is the comma-joined string that sendBatchMagic builds.
         */
        @FormUrlEncoded
        @POST("/magic/batchSend")
        Single<ServiceResult<String>> sendBatchMagic(@Field("uid") long uid,
                                                     @Field("magicId") int magicId,
                                                     @Field("count") int count,
                                                     @Field("targetUids") String targetUids,
                                                     @Field("isAll") boolean isAll);
    }
}
