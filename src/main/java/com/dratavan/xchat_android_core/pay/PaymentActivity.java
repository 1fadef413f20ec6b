/*
 * Starts a payment in a separate activity and reports the outcome to the caller. onCreate reads
 * the channel extra and sends the request to Alipay, to WeChat or to a bank-card flow. Each path
 * ends in back or normalBack, which finish with RESULT_OK and carry the outcome as a PaymentResult
 * under KEY_PAY_RESULT. Bank-card payment needs two launches in order: start fetches an order and
 * picks a card into the UnionPayModel singleton, then startToPay reads that shared state and pays
 * with the password. The WeChat path leaves the activity open after sending its request; the
 * answer comes through api.handleIntent in onNewIntent or onResume, which calls onResp.
 */
package com.dratavan.xchat_android_core.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bank_card.bean.BankCardBean;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.exception.NullDataException;
import com.dratavan.xchat_android_core.pay.bean.NotRealNameYetException;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.bean.PmChargeLimitException;
import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;
import com.dratavan.xchat_android_core.pay.bean.pay.PayRequestData;
import com.dratavan.xchat_android_core.pay.bean.pay.PayRoute;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;
import com.dratavan.xchat_android_core.pay.bean.wechatpay.WeChatAppParam;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.pay.model.unionpay.UnionPayModel;
import com.dratavan.xchat_android_core.pay.model.wechatpay.WeChatPayModel;
import com.dratavan.xchat_android_core.pay.view.IPaymentView;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;

import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Implements IWXAPIEventHandler so that WeChat responses passed to api.handleIntent come back to
 * onResp on this same instance.
 */
public class PaymentActivity extends Activity implements IPaymentView, IWXAPIEventHandler {

    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * The channel extra is matched exactly against "alipay", "wx" or "fastpay"; any other value
     * starts no request.
     */
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_CHARGE_PRODUCT_ID = "key_charge_product_id";
    public static final String KEY_PAY_RESULT = "key_pay_result";
    /**
     * Only the "fastpay" branch reads this flag: true fetches an order, false pays an order
     * fetched earlier, and a missing extra counts as true.
     */
    public static final String KEY_WANNA_GET_ORDER = "key_wanna_get_order";
    public static final String KEY_PAYMENT_PASSWORD = "key_payment_passowrd";
    private String channel;

    /**
     * Written inside the WeChat Rx chain and read by onResume and onNewIntent, hence volatile;
     * while it is null those callbacks do nothing.
     */
    private volatile IWXAPI api;

    private String chargeProdId;
    private boolean wannaGetOrder;
    private String paymentPassword;

    /**
     * Both start methods use this request code, so the caller's onActivityResult matches it for
     * every channel.
     */
    public static final int REQUEST_CODE_PAY = 1000;

    /**
     * Stores the outcome on this activity's own intent so that normalBack hands it to the caller;
     * code and msg may be empty or null, as the Alipay and WeChat paths show.
     */
    private void back(String code, String msg) {
        getIntent().putExtra(KEY_PAY_RESULT, new PaymentResult(code, msg));
        normalBack();
    }

    private void normalBack() {
        // The result code is RESULT_OK on success and on failure alike; only the PaymentResult
        // extra tells them apart.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Launches a fresh charge for productId; for "fastpay" this only fetches the order and selects
     * a card, finishing with code -100.
     */
    public static void start(Activity activity, String channel, String productId) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_CHARGE_PRODUCT_ID, productId);
        intent.putExtra(KEY_WANNA_GET_ORDER, true);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Second step of the bank-card flow: it carries the password but no product id, so it relies
     * on the order and card stored in UnionPayModel by an earlier start call.
     */
    public static void startToPay(Activity activity, String channel, String paymentPassword) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_WANNA_GET_ORDER, false);
        intent.putExtra(KEY_PAYMENT_PASSWORD, paymentPassword);
        activity.startActivityForResult(intent, REQUEST_CODE_PAY);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void getChargeOrOrderInfoFail(String error) {
        // Generic failures map to code "-1" with the error message, which may be null.
        back("-1", error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            channel = getIntent().getStringExtra(KEY_CHANNEL);
            chargeProdId = getIntent().getStringExtra(KEY_CHARGE_PRODUCT_ID);
            wannaGetOrder = getIntent().getBooleanExtra(KEY_WANNA_GET_ORDER, true);
            paymentPassword = getIntent().getStringExtra(KEY_PAYMENT_PASSWORD);
        }
        // Runs before any channel request, so an Alipay request made below uses the sandbox
        // environment when the preference is set.
        if (SharedPreferenceUtils.getSandBox()) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        // Without a channel no request is made, and the activity is not finished here.
        if (channel == null) return;
        switch (channel) {
            case "alipay":
                requestAliPay(this, chargeProdId);
                break;
            case "wx":
                requestWeChatPay(this, chargeProdId);
                break;
            case "fastpay":
                if (wannaGetOrder)
                    requestUnionPayOrder(this, chargeProdId);
                else
                    requestUnionPay(this, paymentPassword);
            default:
        }
    }

    @SuppressLint("CheckResult")
    public void requestAliPay(Activity activity, String chargeProductId) {
        // Known exceptions keep their own code so the caller can react to a missing real name or a
        // charge limit; any other error becomes code -1.
        AliPayModel.get().requestAliPay(activity, chargeProductId).subscribe((payResult, throwable) -> {
            if (throwable == null) {
                //判断resultStatus 为9000则代表支付成功
                requestAliPaySuccess(new AliPayResult(payResult));
            } else {
                if (throwable instanceof NotRealNameYetException) {
                    NotRealNameYetException e = (NotRealNameYetException) throwable;
                    back(String.valueOf(e.getCode()), e.getMessage());
                } else if (throwable instanceof PmChargeLimitException) {
                    PmChargeLimitException e = (PmChargeLimitException) throwable;
                    back(String.valueOf(e.getCode()), throwable.getMessage());
                } else {
                    throwable.printStackTrace();
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void requestAliPaySuccess(AliPayResult result) {
        String resultInfo = result.getResult();
        String resultStatus = result.getResultStatus();
        // A missing status returns an empty code and message, with no toast.
        if (resultStatus == null) {
            back("", "");
            return;
        }

        // The map gives the user-facing text for a status; for a status not in the map it is null,
        // so the generic failure toast is shown and back receives a null message.
        String resultStatusStr = AliPayResult.resultStatusMap.get(resultStatus);
        switch (resultStatus) {
            case "9000":
                ToastUtils.show(resultStatusStr);
                break;
            default:
                if (resultStatusStr != null) {
                    ToastUtils.show(resultStatusStr);
                } else {
                    ToastUtils.show("充值失败~");
                }
                break;
        }
        // Every non-null status, success included, is passed back as the code so the caller
        // decides the outcome; for example "9000" returns code "9000".
        back(resultStatus, resultStatusStr);
    }

    @SuppressLint("CheckResult")
    public void requestUnionPay(Activity activity, String password) {
        // The order and the card both come from the UnionPayModel singleton filled by
        // requestUnionPayOrder; if either is missing the method returns silently and the activity
        // stays open.
        UnionPayOrder tempOrder = UnionPayModel.getInstance().getUnionPayOrder();
        if (tempOrder == null) {
            return;
        }

        BankCardBean cardInfo = UnionPayModel.getInstance().getSelectedBankInfo();
        if (cardInfo == null) {
            return;
        }

        // The card is sent by its record id as a string; success ends with code -101, failure with
        // -1 and the error message.
        UnionPayModel.getInstance().unionPay(tempOrder.getOrderNo(), String.valueOf(cardInfo.getRecordId()), password)
                .compose(RxHelper.bindContext(activity))
                .subscribe((r, e) -> {
                    if (e == null) {
                        back(String.valueOf(-101), "");
                    } else {
                        getChargeOrOrderInfoFail(e.getMessage());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void requestUnionPayOrder(Activity activity, String productId) {
        UnionPayModel.getInstance().requestUnionPay(productId)
                .compose(RxHelper.bindContext(activity))
                .<UnionPayOrder>flatMap(unionPayOrder -> {
                    if (unionPayOrder != null) {
                        List<BankCardBean> cardInfos = unionPayOrder.getCardInfos();
                        if (cardInfos != null && cardInfos.size() > 0) {
                            return Single.just(unionPayOrder);
                        } else {
                            return Single.error(new Throwable("card info is null"));
                        }
                    } else {
                        return Single.error(new Throwable("data is null"));
                    }
                }).subscribe((order, throwable) -> {
            if (throwable == null) {
                //获取银联订单成功
                UnionPayModel.getInstance().setUnionPayOrder(order);
                //默认选中银行卡
                if (!CollectionUtils.isEmpty(order.getCardInfos())) {
                    // The loop does not stop at a match, so if several cards are marked default
                    // the last one is selected.
                    for (BankCardBean item : order.getCardInfos()) {
                        if (item.isDefaultPaymentCard()) {
                            UnionPayModel.getInstance().setSelectedBankInfo(item);
                        }
                    }
                    //没有默认的就选中第一个
                    if (UnionPayModel.getInstance().getSelectedBankInfo() == null) {
                        UnionPayModel.getInstance().setSelectedBankInfo(order.getCardInfos().get(0));
                    }
                }
                // Code -100 tells the caller that the order is ready and a card is chosen, so it
                // can collect the password and call startToPay.
                back(String.valueOf(-100), "");
            } else {
                // FailReasonException keeps its server code; other errors end with -1.
                if (throwable instanceof FailReasonException) {
                    FailReasonException e = (FailReasonException) throwable;
                    back(String.valueOf(e.getCode()), e.getMessage());
                } else {
                    getChargeOrOrderInfoFail(throwable.getMessage());
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void requestWeChatPay(Activity activity, String chargeProductId) {
        // Maps the server answer to a Boolean that says whether a request was handed over for
        // payment; each problem becomes an error, so the subscriber below sees either a value or
        // an exception.
        WeChatPayModel.get().requestWeChatPay(activity, chargeProductId).<Boolean>flatMap(weChatResult -> {
            if (weChatResult != null) {
                if (weChatResult.isSuccess()) {
                    PayRequestData payRequestData = weChatResult.getData();
                    if (payRequestData != null) {
                        String payData = payRequestData.getPayData();
                        if (!TextUtils.isEmpty(payData)) {
                            // The app id comes from the server response, so api is created for
                            // each request; calling handleIntent here lets an intent that already
                            // holds a response be processed at once.
                            api = WXAPIFactory.createWXAPI(activity, payRequestData.getAppId());
                            api.registerApp(payRequestData.getAppId());
                            api.handleIntent(getIntent(), PaymentActivity.this);

                            // The install and version checks run before any request is sent;
                            // failing either ends with code -1 and the message.
                            if (!api.isWXAppInstalled()) {
                                return Single.error(new Throwable("未安装微信"));
                            }

                            boolean is570425345 = api.getWXAppSupportAPI() >= 0x22000001;
                            if (!is570425345) {
                                return Single.error(new Throwable("不支持的微信版本"));
                            }

                            // 判断是否是银联支付
                            if (payRequestData.getPayRoute() == PayRoute.UNIPAY.getValue()) {
                                UnifyPayRequest umsRequest = new UnifyPayRequest();
                                umsRequest.payChannel = "01";
                                umsRequest.payData = payData;
                                UnifyPayPlugin.getInstance(activity).sendPayRequest(umsRequest);

                                return Single.just(true);
                            } else {
                                // Otherwise payData is parsed as JSON into WeChatAppParam; a null
                                // parse result becomes NullDataException.
                                WeChatAppParam param = new Gson().fromJson(payData, WeChatAppParam.class);
                                if (param != null) {
                                    // Changes the default time zone of the whole process, not only
                                    // of this request, before the request fields are filled.
                                    TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                                    // Channel "wx_mp" opens a mini program on the charge page; any
                                    // other channel sends a regular in-app pay request.
                                    if (Objects.equals(param.getChannel(), "wx_mp")) {
                                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                        req.userName = param.getOriginalId();
                                        String chargePage = param.getChargePage();
                                        // The query is appended to the page. For example,
                                        // chargePage "pages/pay" with ticket T, product P and uid
                                        // U becomes "pages/pay?ticket=T&chargeProductId=P&uid=U",
                                        // while a page that already ends in "?" gets no second
                                        // "?".
                                        String param2 = "ticket=" + AuthModel.get().getTicket()
                                                + "&chargeProductId=" + chargeProductId + "&uid=" + AuthModel.get().getCurrentUid();
                                        if (chargePage.endsWith("?")) {
                                            chargePage += param2;
                                        } else {
                                            chargePage += "?" + param2;
                                        }
                                        req.path = chargePage;              // 拉起的小程序页面的可带参路径
                                        req.miniprogramType = param.getProgramType();
                                        // The boolean from sendReq becomes the value; false
                                        // reaches the subscriber as a failure with a null message.
                                        return Single.just(api.sendReq(req));
                                    } else {
                                        PayReq req = new PayReq();
                                        req.appId = param.getAppId();
                                        req.partnerId = param.getPartnerId();
                                        req.prepayId = param.getPrepayId();
                                        req.packageValue = param.getPackageValue();
                                        req.nonceStr = param.getNonceStr();
                                        // Every field is copied as given from the parsed JSON;
                                        // nothing here signs or checks them.
                                        req.timeStamp = param.getTimestamp();
                                        req.sign = param.getSign();
                                        return Single.just(api.sendReq(req));
                                    }
                                } else {
                                    return Single.error(new NullDataException());
                                }
                            }
                        } else {
                            return Single.error(new Throwable("payData is empty"));
                        }
                    } else {
                        return Single.error(new Throwable("PayRequestData == null"));
                    }
                } else if (weChatResult.getCode() == 10108) {
                    return Single.error(new NotRealNameYetException(weChatResult.getMessage(), weChatResult.getCode()));

                } else if (weChatResult.getCode() == 25000) {
                    return Single.error(new PmChargeLimitException(RxHelper.getValidMessage(weChatResult), weChatResult.getCode()));
                } else {
                    return Single.error(new Throwable(weChatResult.getMessage()));
                }
            } else {
                // A null answer yields an error with no message, which ends as code -1 with a null
                // message.
                return Single.error(new Throwable());
            }
        }).subscribe((r, e) -> {
            // A sent request (true or null) leaves the activity open to wait for onResp; the
            // WeChat result is reported there, not here.
            if ((r == null || r) && e == null) {
                //微信支付调用成功
            } else {
                if (e instanceof NotRealNameYetException) {
                    NotRealNameYetException err = (NotRealNameYetException) e;
                    back(String.valueOf(err.getCode()), err.getMessage());
                } else if (e instanceof PmChargeLimitException) {
                    PmChargeLimitException err = (PmChargeLimitException) e;
                    back(String.valueOf(err.getCode()), err.getMessage());
                } else {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    // e is null here when sendReq returned false, so a null message is passed on.
                    getChargeOrOrderInfoFail(e != null ? e.getMessage() : null);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }

    /**
     * Requests coming from WeChat are ignored; only responses end the payment.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Type 5 and the mini-program callback (type 19) both pass errCode and errStr to the
        // caller; any other type finishes without setting a result, so the caller gets
        // RESULT_CANCELED.
        if (baseResp.getType() == 5) {
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        } else if (baseResp.getType() == 19) {//微信小程序回调
            back(String.valueOf(baseResp.errCode), baseResp.errStr);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onNewIntent check on every resume: once api exists, a resume whose intent
        // handleIntent rejects closes the activity with RESULT_OK and no new PaymentResult.
        if (api != null && !api.handleIntent(getIntent(), this)) {
            normalBack();
        }
    }
}
