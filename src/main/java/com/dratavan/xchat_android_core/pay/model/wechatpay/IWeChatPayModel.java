/*
 * Declares how a caller asks the server for WeChat payment data for one charge product, delivered
 * as a single asynchronous ServiceResult.
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.pay.PayRequestData;

import io.reactivex.Single;

public interface IWeChatPayModel extends IModel {

    Single<ServiceResult<PayRequestData>> requestWeChatPay(Activity activity, String chargeProdId);

}
