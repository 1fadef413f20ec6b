package treasurebox.model;

import com.dratavan.treasure_box.bean.ConfigImgUrl;
import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;
import com.dratavan.treasure_box.bean.HonourKeyInfo;
import com.dratavan.treasure_box.bean.KeyInfo;
import com.dratavan.treasure_box.bean.OpenBoxHonourResult;
import com.dratavan.treasure_box.bean.OpenBoxResult;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.retrofit.ServiceFactory;

import io.reactivex.functions.Function;
import io.reactivex.u;
import io.reactivex.y;

import java.util.List;

import retrofit2.q.c_2;
import retrofit2.q.e_2;
import retrofit2.q.f_2;
import retrofit2.q.n;
import retrofit2.q.s;

/**
 * Network model for the treasure box and the honour box. Every request goes through one
 * TreasureBoxApi built by ServiceFactory and gets RxHelper's scheduler handling.
 */
public class TreasureBoxModel extends BaseModel implements TreasureBoxService {

    private TreasureBoxApi api;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private TreasureBoxModel() {
        api = ServiceFactory.create(TreasureBoxApi.class);
    }

    /**
     * The instance is built the first time get() is called, and class initialization makes sure
     * only one is ever built.
     */
    public static TreasureBoxService get() {
        return SingletonHolder.instance;
    }

    @Override
    public u<ServiceResult<List<PrizeInfo>>> getPrizes() {
        return api.fetchPrizes().a(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public u<ServiceResult<List<PrizeInfo>>> getDrawRecords(int page, int pageSize, String sort, long uid) {
        return api.fetchDrawRecords(page, pageSize, sort, uid)
                .a(RxHelper.handleSchedulers())
                ;
    }

    /**
     * Always uses the signed-in user's uid. getHonourKey, by contrast, takes the uid from the
     * caller.
     */
    @Override
    public u<KeyInfo> getUserKey() {
        return api.fetchUserKey(AuthModel.get().getCurrentUid())
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                ;
    }

    @Override
    public u<ServiceResult<List<PrizeInfo>>> getHonourPrizes() {
        return api.fetchHonourPrizes()
                .a(RxHelper.handleSchedulers())
                ;
    }

    @Override
    public u<HonourKeyInfo> getHonourKey(long uid) {
        return api.fetchHonourKey(uid)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                ;
    }

    @Override
    public u<KeyInfo> buyKey(int num) {
        return api.buyKey(num, AuthModel.get().getCurrentUid())
                .a(RxHelper.handleSchedulers())
                .a(new Function<ServiceResult<KeyInfo>, y<KeyInfo>>() {
                    @Override
                    public y<KeyInfo> apply(ServiceResult<KeyInfo> result) throws Exception {
                        // A successful result with null data is treated as a failure. Code 2103
                        // becomes BalanceNotEnoughExeption; any other code becomes a plain
                        // Throwable carrying RxHelper's message for the result.
                        if (result.isSuccess() && result.getData() != null) {
                            return u.a(result.getData());
                        } else {
                            //余额不足
                            if (result.getCode() == 2103) {
                                return u.a(new BalanceNotEnoughExeption("余额不足"));
                            }
                            return u.a(new Throwable(RxHelper.getValidMessage(result)));
                        }
                    }
                })
                ;
    }

    @Override
    public u<HonourBuyKeyResultInfo> buyHonourKey(long uid, int num, String ticket) {
        return api.buyHonourKey(uid, num, ticket)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                ;
    }

    @Override
    public u<OpenBoxHonourResult> openHonourBox(long uid, boolean showMessage, long roomUid, int num, String ticket) {
        return api.drawHonour(uid, showMessage, roomUid, num, ticket)
                .a(RxHelper.handleSchedulers())
                .a(RxHelper.handleBeanData())
                ;
    }

    @Override
    public u<OpenBoxResult> openBox(int num, boolean showMessage) {
        // Fails before any request is sent when no room is current, because the draw needs the
        // room owner's uid from mCurrentRoomInfo.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return u.a(new Throwable("当前房间信息为空."));
        }
        return api.draw(num, showMessage, AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                .a(RxHelper.handleSchedulers())
                .a(new Function<ServiceResult<OpenBoxResult>, y<? extends OpenBoxResult>>() {
                    @Override
                    public y<? extends OpenBoxResult> apply(ServiceResult<OpenBoxResult> result) throws Exception {
                        // Keeps three failures apart: no response, success with no data, and a
                        // server failure. The server failure keeps both message and code in
                        // FailReasonException so callers can branch on the code.
                        if(result == null) {
                            return u.a(new Throwable("no response"));
                        }
                        if(result.isSuccess()) {
                            if(result.getData() != null) {
                                return u.a(result.getData());
                            } else {
                                return u.a(new Throwable("data is null"));
                            }
                        } else {
                            return u.a(new FailReasonException(result.getMessage(),result.getCode()));
                        }
                    }
                })
                ;
    }

    @Override
    public u<ConfigImgUrl> getConfigImgUrl() {
        return api.fetchConfigImgUrl()
                .a(RxHelper.handleBeanData())
                .a(RxHelper.handleSchedulers())
                ;
    }

    /**
     * Parameter names are the wire names, e.g. num is sent as keyNum and showMessage as
     * sendMessage. The box/diamond paths back the honour box methods.
     */
    private interface TreasureBoxApi {

        // 宝箱
        @f_2("box/prizes/withRate")
        u<ServiceResult<List<PrizeInfo>>> fetchPrizes();

        @f_2("box/drawrecord")
        u<ServiceResult<List<PrizeInfo>>> fetchDrawRecords(@s("page") int page, @s("pageSize") int pageSize, @s("sortType") String sort, @s("uid") long uid);

        @f_2("box/userkey")
        u<ServiceResult<KeyInfo>> fetchUserKey(@s("uid") long uid);

        @n("box/buykey")
        @e_2
        u<ServiceResult<KeyInfo>> buyKey(@c_2("keyNum") int num, @c_2("uid") long uid);

        @n("box/draw")
        @e_2
        u<ServiceResult<OpenBoxResult>> draw(@c_2("keyNum") int num, @c_2("sendMessage") boolean showMessage, @c_2("uid") long uid, @c_2("roomUid") long roomUid);

        @f_2("box/configimgurl")
        u<ServiceResult<ConfigImgUrl>> fetchConfigImgUrl();

        // 荣耀宝箱

        @f_2("box/diamond/prizes/withRate")
        u<ServiceResult<List<PrizeInfo>>> fetchHonourPrizes();

        @f_2("box/diamond/userkey")
        u<ServiceResult<HonourKeyInfo>> fetchHonourKey(@s("uid") long uid);

        @n("box/diamond/buykey")
        @e_2
        u<ServiceResult<HonourBuyKeyResultInfo>> buyHonourKey(@c_2("uid") long uid, @c_2("keyNum") int keyNum, @c_2("ticket") String ticket);

        @n("box/diamond/draw")
        @e_2
        u<ServiceResult<OpenBoxHonourResult>> drawHonour(@c_2("uid") long uid, @c_2("sendMessage") boolean sendMessage, @c_2("roomUid") long roomUid, @c_2("keyNum") int keyNum, @c_2("ticket") String ticket);

    }

    /**
     * Initialized on first access through get().
     */
    private static class SingletonHolder {
        private static TreasureBoxService instance = new TreasureBoxModel();
    }

}
