package com.dratavan.xchat_android_core.pay.view;

import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;
import com.dratavan.xchat_android_library.base.BaseView;

/**
 * Payment View
 *
 */
public interface IPaymentView extends BaseView {

    /**
     * request AliPay success
     *
     * @param aliPayResult Ali Pay Result
     */
    void requestAliPaySuccess(AliPayResult aliPayResult);

    /**
     * get charge or order info failed
     *
     * @param message error message
     */
    void getChargeOrOrderInfoFail(String message);
}
