/*
 * Confirms and then performs a purchase, renewal or gift of a car or headwear described by a
 * Config from Builder. show reads the Config to pick the item and the wording, and only the OK
 * button leads to execute. execute sends a car request through CarModel or a headwear request
 * through the Retrofit HeadWearApi, and either outcome is shown as a toast. The Callback hears
 * only of successes that were not gifts. The Config is read again at execute time, so Builder
 * changes made in between take effect.
 */
package com.dratavan.erban.decoration.dialog;

import android.content.Context;

import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.bean.BaseDecoration;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.service.ServiceFactory;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Asks to confirm buying, renewing or sending a car or a headwear, then does it. Types as the
 * callers use them: 1 buys and 3 renews or sends headwear, 2 buys and 4 renews or sends a car. A
 * uid other than the current user's makes it a gift to that user.
 */
public class CarBuyDialog {

    /**
     * Currency type 0 is passed to every car and headwear request, whether buying or sending.
     */
    private static final int CURRENCY_GOLD = 0;

    private final Context context;
    private final DialogManager dialogManager;
    private final Config config;
    /**
     * May stay null, and then a success only shows its toast.
     */
    private Callback callback;

    public CarBuyDialog(Context context, DialogManager dialogManager, Config config) {
        this.context = context;
        this.dialogManager = dialogManager;
        this.config = config;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * No dialog appears when the item for the type is missing or has no name. For example, type 2
     * with carInfo null and a HeadWearInfo as decoration gives getCar null, so show returns.
     */
    public void show() {
        String name = getName();
        if (name == null) {
            return;
        }
        String message;
        if (isSend()) {
            // content is preferred over nick, and when both are null the target text is empty.
            String target = config.content != null ? config.content : config.nick;
            message = "确定赠送" + name + "给" + (target == null ? "" : target) + "吗？";
        } else if (config.type == 3 || config.type == 4 || config.owned) {
            message = "确定续费" + name + "吗？";
        } else {
            message = "确定购买" + name + "吗？";
        }
        // execute runs only on OK, and cancelling sends nothing.
        dialogManager.showOkCancelDialog(message, true, new DialogManager.ConfirmListener() {
            @Override
            public void onOk() {
                execute();
            }
        });
    }

    private boolean isCar() {
        // Only 2 and 4 are cars, so every other type, the default 0 included, is treated as
        // headwear.
        return config.type == 2 || config.type == 4;
    }

    private boolean isSend() {
        // A uid of 0 (the default), a negative uid or the current user's uid all mean buying for
        // oneself.
        return config.uid > 0 && config.uid != AuthModel.get().getCurrentUid();
    }

    private CarInfo getCar() {
        // An explicit carInfo wins over decoration; the same order holds for headwear.
        if (config.carInfo != null) return config.carInfo;
        return config.decoration instanceof CarInfo ? (CarInfo) config.decoration : null;
    }

    private HeadWearInfo getHeadWear() {
        if (config.headWearInfo != null) return config.headWearInfo;
        return config.decoration instanceof HeadWearInfo ? (HeadWearInfo) config.decoration : null;
    }

    private String getName() {
        if (isCar()) {
            CarInfo car = getCar();
            return car == null ? null : car.getName();
        }
        HeadWearInfo headWear = getHeadWear();
        return headWear == null ? null : headWear.getHeadwearName();
    }

    private void execute() {
        Single<String> request;
        // Built even when buying, but only the send calls use it.
        String targetUid = String.valueOf(config.uid);
        if (isCar()) {
            // When execute is reached through show, this is non-null, because show stopped earlier
            // if getName found no item.
            CarInfo car = getCar();
            request = isSend()
                    ? CarModel.get().sendCarV2(targetUid, String.valueOf(car.getCarId()), CURRENCY_GOLD)
                    : CarModel.get().buyThisCarV2(car.getCarId(), CURRENCY_GOLD);
        } else {
            HeadWearInfo headWear = getHeadWear();
            long uid = AuthModel.get().getCurrentUid();
            // Both headwear calls send the current uid, and the donate call adds the target.
            Single<ServiceResult<String>> call = isSend()
                    ? HEAD_WEAR_API.sendHeadWear(uid, headWear.getHeadwearId(), targetUid, CURRENCY_GOLD)
                    : HEAD_WEAR_API.buyHeadWear(uid, headWear.getHeadwearId(), CURRENCY_GOLD);
            // Fixed once so that the success text matches the request chosen just above.
            final boolean send = isSend();
            // A ServiceResult that is not a success becomes an error built by
            // RxHelper.createThrowable, so the subscriber toasts its message.
            request = call.compose(RxHelper.handleSchedulers())
                    .flatMap(result -> result.isSuccess()
                            ? Single.just(send ? "赠送头饰成功" : "购买头饰成功")
                            : Single.<String>error(RxHelper.createThrowable(result)));
        }
        // Exactly one of msg and e is set: an error toasts its message, and a success toasts msg.
        request.subscribe((msg, e) -> {
            if (e != null) {
                ToastUtils.showMessage(e.getMessage());
                return;
            }
            ToastUtils.showMessage(msg);
            // isSend is checked again at reply time, and gifts never reach the callback.
            if (callback == null || isSend()) {
                return;
            }
            // onBuySuccess always comes first, then the car or headwear hook.
            callback.onBuySuccess();
            if (isCar()) {
                callback.onCarBought();
            } else {
                callback.onHeadWearBought();
            }
        });
    }

    /**
     * One Retrofit proxy is created with the class and shared by every dialog.
     */
    private static final HeadWearApi HEAD_WEAR_API = ServiceFactory.create(HeadWearApi.class);

    /**
     * Form-encoded POSTs whose paths are resolved against the base URL that ServiceFactory uses.
     */
    private interface HeadWearApi {
        @FormUrlEncoded
        @POST("headwear/buy")
        Single<ServiceResult<String>> buyHeadWear(@Field("uid") long uid,
                                                  @Field("headwearId") int headwearId,
                                                  @Field("currencyType") int currencyType);

        @FormUrlEncoded
        @POST("headwear/donate")
        Single<ServiceResult<String>> sendHeadWear(@Field("uid") long uid,
                                                   @Field("headwearId") int headwearId,
                                                   @Field("targetUid") String targetUid,
                                                   @Field("currencyType") int currencyType);
    }

    /**
     * Told after a buy or renew went through; gifts tell nobody.
     */
    public static abstract class Callback {
        /**
         * Empty defaults, so a caller overrides only the hooks it needs.
         */
        public void onBuySuccess() {
        }

        public void onCarBought() {
        }

        public void onHeadWearBought() {
        }
    }

    /**
     * Defaults are type 0, uid 0, owned false and every reference null.
     */
    public static class Config {
        private int type;
        private String content;
        private String nick;
        private long uid;
        private boolean owned;
        private CarInfo carInfo;
        private HeadWearInfo headWearInfo;
        private BaseDecoration decoration;
    }

    public static class Builder {
        /**
         * One Config per Builder, and build returns that same object. Setters called after build
         * therefore change a Config a dialog already holds.
         */
        private final Config config = new Config();

        public Builder setType(int type) {
            config.type = type;
            return this;
        }

        public Builder setContent(String content) {
            config.content = content;
            return this;
        }

        public Builder setNick(String nick) {
            config.nick = nick;
            return this;
        }

        public Builder setUid(long uid) {
            config.uid = uid;
            return this;
        }

        public Builder setOwned(boolean owned) {
            config.owned = owned;
            return this;
        }

        public Builder setCarInfo(CarInfo carInfo) {
            config.carInfo = carInfo;
            return this;
        }

        public Builder setHeadWearInfo(HeadWearInfo headWearInfo) {
            config.headWearInfo = headWearInfo;
            return this;
        }

        public Builder setDecoration(BaseDecoration decoration) {
            config.decoration = decoration;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
