package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (billing). The served
 * wechat-sdk-android-without-mta only talks to an installed WeChat whose signing certificate and
 * message checksums it verifies, so on a JVM it always reports WeChat missing and no test can
 * make it answer paid. Here WeChat counts as installed and new enough; every payment or mini
 * program it is sent is answered on the main thread, to the handler last given to handleIntent,
 * as unpaid (the user came back without paying, errCode -2) unless a test has called
 * {@link #answerNextPaymentPaid()}.
 */
public class WXAPIFactory {
    private static final int ERR_OK = 0;
    private static final int ERR_USER_CANCEL = -2;
    /**
     * The API level this WeChat supports: new enough for payments and mini programs.
     */
    private static final int SUPPORTED_API = 0x28000000;

    private static boolean nextPaymentPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInWXAPI(appId);
    }

    /**
     * For tests only: the next payment or mini program sent to WeChat is answered as paid.
     */
    public static synchronized void answerNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    private static synchronized boolean takeNextPaymentPaid() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    private static final class StandInWXAPI implements IWXAPI {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String appId;
        private IWXAPIEventHandler handler;

        StandInWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        /**
         * An intent is WeChat's answer only when WeChat sent it, and it sends none here: its
         * answers go straight to this handler.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.handler = handler;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            BaseResp resp;
            if (req instanceof PayReq) {
                resp = new PayResp();
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                resp = new WXLaunchMiniProgram.Resp();
            } else {
                return false;
            }
            resp.errCode = takeNextPaymentPaid() ? ERR_OK : ERR_USER_CANCEL;
            IWXAPIEventHandler answerTo = handler;
            if (answerTo != null) {
                mainHandler.post(() -> answerTo.onResp(resp));
            }
            return true;
        }
    }
}
