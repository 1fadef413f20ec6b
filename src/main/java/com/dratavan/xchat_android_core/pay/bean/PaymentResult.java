/*
 * Immutable pair of code and message that crosses Activity boundaries as a Parcelable.
 * writeToParcel writes code and then msg, and the Parcel constructor reads them back in the same
 * order, so CREATOR rebuilds an equal object on the other side.
 */
package com.dratavan.xchat_android_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PaymentActivity 交回调用方的结果：code 为渠道或服务端的结果码，msg 为提示
 */
public class PaymentResult implements Parcelable {
    private final String code;
    private final String msg;

    public PaymentResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    protected PaymentResult(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in PaymentResult(Parcel); swapping either
        // side would swap code and msg.
        dest.writeString(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };
}
