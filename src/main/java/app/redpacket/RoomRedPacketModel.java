/*
 * Performs the room red packet network requests and keeps one countdown timer for a single packet
 * at a time. Each request reads the current uid from AuthModel and calls a Retrofit interface
 * built by ServiceFactory. A failed ServiceResult becomes an error Single, and the shared RxHelper
 * transformers are then composed onto the chain. Receive and send requests carry a signature built
 * from their parameters with APIEncryptUtil. startCountdown either reuses the running
 * RedPacketCountDown for the same unfinished packet or cancels it and starts a new one. Starting a
 * countdown also records the packet as hidden in a visibility map.
 */
package app.redpacket;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.dratavan.room_red_packet.bean.RedPacketBean;
import com.dratavan.room_red_packet.bean.RedPacketDetailBean;
import com.dratavan.room_red_packet.bean.RoomRedPacketConfigInfo;
import com.dratavan.room_red_packet.bean.SendRedPacketResultBean;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.utils.APIEncryptUtil;
import com.dratavan.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.bus.EventBus;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 房间红包相关网络请求
 */
public class RoomRedPacketModel extends BaseModel {

    /**
     * The model is a singleton, so every request shares this one proxy.
     */
    private final RedPacketApi api = ServiceFactory.create(RedPacketApi.class);
    /**
     * This is the only countdown. It is null before the first start and after clearTimer, and a
     * finished timer stays here until it is replaced.
     */
    private RedPacketCountDown currentTimer;
    /**
     * Maps a packet id to a visibility flag. Ids that were never stored count as visible.
     */
    private HashMap<String, Boolean> packetVisibility = new HashMap<>();

    /**
     * overSecond becomes the timer's total length in milliseconds, with a tick every 1000 ms. For
     * example, 5000 gives roughly one tick per second for five seconds and then onFinish.
     */
    private void startTimer(String packetId, long overSecond, CountdownListener listener) {
        currentTimer = new RedPacketCountDown(packetId, overSecond, 1000);
        currentTimer.addListener(listener);
        // Posts the packet id, wrapped in a TextHolder, before the timer starts.
        EventBus.get().post(new TextHolder(packetId));
        // Marks the packet hidden. Only a later setPacketVisibility call makes it visible again.
        setPacketVisibility(packetId, false);
        currentTimer.start();
    }

    //单例
    public static RoomRedPacketModel get() {
        return InstanceHolder.instance;
    }

    public boolean isPacketVisible(String packetId) {
        // TextUtils.isEmpty also covers null, so a missing id is reported as visible.
        if (TextUtils.isEmpty(packetId)) return true;
        Boolean b = packetVisibility.get(packetId);
        // Checks for null before unboxing, so an id that was never recorded returns true instead
        // of throwing.
        return b == null || b;
    }

    public void setPacketVisibility(String packetId, boolean visible) {
        packetVisibility.put(packetId, visible);
    }

    public void clearTimer() {
        if (currentTimer != null) {
            // Listeners are cleared before cancel. CountDownTimer.cancel does not call onFinish,
            // so no listener hears anything further. Nulling the field makes the next
            // startCountdown build a new timer.
            currentTimer.clearListeners();
            currentTimer.cancel();
            currentTimer = null;
        }
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish(String packetId);
    }

    /**
     * For example, calling this twice for packet A while its timer runs keeps one timer with both
     * listeners. On the second call the overSecond argument is ignored, so the new listener only
     * gets the remaining ticks.
     */
    public void startCountdown(String packetId, long overSecond, CountdownListener listener) {
        Log.i("RoomRedPacketModel", "overSecond-" + overSecond + "");
        if (currentTimer != null) {
            if (currentTimer.packetId.equals(packetId) && !currentTimer.finished) { // 倒计时已经开始
                Log.i("RoomRedPacketModel", "equals-" + packetId + "");
                currentTimer.addListener(listener);
            } else {
                // The old packet's listeners are dropped without ever receiving onFinish.
                currentTimer.cancel();
                currentTimer.clearListeners();
                Log.i("RoomRedPacketModel", "unbindAll");
                Log.i("RoomRedPacketModel", "new-" + packetId + "-overSecond-" + overSecond + "");
                // A finished timer for the same id also reaches this branch, so starting that
                // packet again runs a fresh full-length countdown.
                startTimer(packetId, overSecond, listener);
            }
        } else {
            Log.i("RoomRedPacketModel", "new-" + packetId + "-overSecond-" + overSecond + "");
            startTimer(packetId, overSecond, listener);
        }
    }

    /**
     * Does nothing when there is no timer or the timer belongs to another packet. A caller holding
     * an older id therefore cannot detach listeners from a newer packet's countdown.
     */
    public void removeCountdownListener(String packetId, CountdownListener listener) {
        if (currentTimer != null && currentTimer.packetId.equals(packetId)) {
            currentTimer.removeListener(listener);
        }
    }

    /**
     * Only joins a timer that already exists for this id and never starts one. A listener added to
     * a finished timer gets no further callbacks.
     */
    public void addCountdownListener(String packetId, CountdownListener listener) {
        if (currentTimer != null && currentTimer.packetId.equals(packetId)) {
            currentTimer.addListener(listener);
        }
    }

    private RoomRedPacketModel() {
    }

    /**
     * Passes each tick, and the finish event tagged with its packet id, to every registered
     * listener.
     */
    public static class RedPacketCountDown extends CountDownTimer {
        /**
         * Listeners are keyed by hashCode, so adding the same listener twice keeps one entry. Two
         * different listeners with equal hash codes replace each other. Iterating the concurrent
         * map's key set does not throw if listeners are added or removed during a callback.
         */
        private ConcurrentHashMap<Integer, CountdownListener> listeners = new ConcurrentHashMap<>();
        private String packetId;
        /**
         * Becomes true only after onFinish has notified the listeners; cancel leaves it false.
         * startCountdown reads it to decide whether a call for the same id may reuse this timer.
         */
        private boolean finished;

        public RedPacketCountDown(String packetId, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.packetId = packetId;
        }

        public void addListener(CountdownListener listener) {
            // A null listener throws NullPointerException at hashCode.
            listeners.put(listener.hashCode(), listener);
        }

        public void removeListener(CountdownListener listener) {
            if (listener != null) {
                listeners.remove(listener.hashCode());
            }
        }

        public void clearListeners() {
            listeners.clear();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            for (Integer integer : listeners.keySet()) {
                // The entry may be removed after its key was read, so get can return null.
                CountdownListener listener = listeners.get(integer);
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }
        }

        @Override
        public void onFinish() {
            for (Integer integer : listeners.keySet()) {
                CountdownListener listener = listeners.get(integer);
                if (listener != null) {
                    listener.onFinish(packetId);
                }
            }
            // Listeners are cleared once notified, so each one sees onFinish at most once.
            listeners.clear();
            finished = true;
        }
    }

    //领取红包
    public Single<ServiceResult> receiveRedPacket(String packetId) {
        // The signed map holds uid and packetId as text. A null packetId becomes the text "null"
        // through string concatenation.
        Map<String, String> paramMap = new HashMap<>();
        long currentUid = AuthModel.get().getCurrentUid();
        paramMap.put("uid", "" + currentUid);
        paramMap.put("packetId", "" + packetId);
        // If signing throws, the request is still sent with an empty sign.
        String redPacketSigh = "";
        try {
            redPacketSigh = APIEncryptUtil.redPacketParamsToSign(paramMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api.receiveRedPacket(AuthModel.get().getCurrentUid(), packetId, redPacketSigh).compose(RxHelper.handleSchAndExce());
    }

    ///获取红包的配置信息
    public Single<RoomRedPacketConfigInfo> fetchRedPacketConfig() {
        return api.fetchConfig().compose(com.dratavan.xchat_android_core.utils.net.RxHelper.handleCommon(RoomRedPacketConfigInfo::new));
    }

    ///红包列表的获取
    public Single<ArrayList<RedPacketBean>> fetchRedPacketList(long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        // A failed result becomes an error Single carrying the server message. Single.just rejects
        // null, so a success with null data fails with NullPointerException.
        return api.fetchRedPacketList(roomUid, uid)
                .flatMap(new Function<ServiceResult<ArrayList<RedPacketBean>>, SingleSource<ArrayList<RedPacketBean>>>() {
                    @Override
                    public SingleSource<ArrayList<RedPacketBean>> apply(ServiceResult<ArrayList<RedPacketBean>> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else {
                            return Single.error(new Throwable(result.getErrorMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    //抢红包的详情
    public Single<RedPacketDetailBean> fetchRedPacketDetail(String packetId) {
        long uid = AuthModel.get().getCurrentUid();
        return api.fetchRedPacketDetail(packetId, uid)
                .flatMap(new Function<ServiceResult<RedPacketDetailBean>, SingleSource<? extends RedPacketDetailBean>>() {
                    @Override
                    public SingleSource<? extends RedPacketDetailBean> apply(ServiceResult<RedPacketDetailBean> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getErrorMessage()));
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    ///红包的分享
    public Single<String> shareRedPacket(String packetId, long roomUid) {
        long uid = AuthModel.get().getCurrentUid();
        return api.shareRedPacket(packetId, uid, roomUid)
                .flatMap(new Function<ServiceResult, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult serviceResult) throws Exception {
                        if (serviceResult.isSuccess()) {
                            // The response data is ignored, and success maps to a fixed success
                            // message.
                            return Single.just("分享成功");
                        } else {
                            return Single.error(new Throwable(serviceResult.getErrorMessage()));
                        }
                    }
                }).compose(RxHelper.handleSchAndExce());
    }

    /**
     * Returns null instead of a Single when the signature is empty text or the uid is 0, so
     * callers must check for null before subscribing.
     */
    public Single<SendRedPacketResultBean> sendRedPacket(long roomUid, String amount, String num, int requirementType, String callText) {
        long uid = AuthModel.get().getCurrentUid();
        String sign = signSendParams(uid, roomUid, amount, num, requirementType, callText);
        if (com.dratavan.xchat_android_core.utils.TextUtils.isEmptyText(sign) || uid == 0) return null;
        // Unlike the other requests, RxHelper.handleSchedulers is applied before the result is
        // unwrapped by hand. Any failure other than code 2103 is converted by
        // RxHelper.createThrowable.
        return api.sendRedPacket(uid, roomUid, amount, num, requirementType, callText, sign).compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<SendRedPacketResultBean>, SingleSource<? extends SendRedPacketResultBean>>() {
                    @Override
                    public SingleSource<? extends SendRedPacketResultBean> apply(ServiceResult<SendRedPacketResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        } else if (result.getCode() == 2103) {
                            //余额不足错误码特殊处理
                            return Single.error(new BalanceNotEnoughExeption(result.getMessage()));
                        } else {
                            return Single.error(RxHelper.createThrowable(result));
                        }
                    }
                });
    }

    /**
     * Retrofit resolves paths that start with a slash against the host root, and the rest relative
     * to the base URL's path.
     */
    private interface RedPacketApi {

        //房间红包配置拉取
        @GET("/room/redpacket/config")
        Single<ServiceResult<RoomRedPacketConfigInfo>> fetchConfig();

        //房间红包列表
        @GET("room/redpacket/list")
        Single<ServiceResult<ArrayList<RedPacketBean>>> fetchRedPacketList(@Query("roomUid") long roomUid, @Query("uid") long uid);

        //发红包
        @FormUrlEncoded
        @POST("/room/redpacket/send")
        Single<ServiceResult<SendRedPacketResultBean>> sendRedPacket(@Field("uid") long uid,
                                                                @Field("roomUid") long roomUid,
                                                                @Field("amount") String amount,
                                                                @Field("num") String num,
                                                                @Field("requirementType") int requirementType,
                                                                @Field("callText") String callText,
                                                                @Field("sign") String sign);

        //领取红包
        @POST("room/redpacket/receive")
        Single<ServiceResult> receiveRedPacket(@Query("uid") long uid,
                                          @Query("packetId") String packetId,
                                          @Query("sign") String sign);

        //抢红包详情
        @GET("room/redpacket/detail")
        Single<ServiceResult<RedPacketDetailBean>> fetchRedPacketDetail(@Query("packetId") String packetId, @Query("uid") long uid);

        //分享红包
        @POST("room/redpacket/share")
        Single<ServiceResult> shareRedPacket(@Query("packetId") String packetId, @Query("uid") long uid, @Query("roomUid") long roomUid);
    }

    /**
     * Signs the same six fields the send request carries. Null amount, num or callText values go
     * into the map as null. If signing throws, it returns empty text, which makes sendRedPacket
     * return null.
     */
    private String signSendParams(long uid,
                                  long roomUid,
                                  String amount,
                                  String num,
                                  int requirementType,
                                  String callText) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(uid));
        params.put("roomUid", String.valueOf(roomUid));
        params.put("amount", amount);
        params.put("num", num);
        params.put("requirementType", String.valueOf(requirementType));
        params.put("callText", callText);

        try {
            return APIEncryptUtil.redPacketParamsToSign(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    private static final class InstanceHolder {
        public static final RoomRedPacketModel instance = new RoomRedPacketModel();
    }
}
