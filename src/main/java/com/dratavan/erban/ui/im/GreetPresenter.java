/*
 * Fetches a greeting message for a user and a gift target. It also keeps a per-prefix flag in
 * shared preferences that records whether a greeting has been fetched successfully.
 * getGreetMessage calls markGreeted with the prefix given at construction, which is the same key
 * that isGreeted reads.
 */
package com.dratavan.erban.ui.im;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.GreetModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public class GreetPresenter {
    private GreetModel greetModel;
    private String keyPrefix;

    public GreetPresenter(String prefix) {
        super();
        this.greetModel = new GreetModel();
        this.keyPrefix = prefix;
    }

    public Single<String> getGreetMessage(long uid, long giftTargetUid) {
        return this.greetModel.greetMsgGetOne(uid, giftTargetUid).flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
            @Override
            public SingleSource<? extends String> apply(ServiceResult<String> greetResult) throws Exception {
                String result;
                // Only a successful result sets the flag. A failure emits an empty string instead
                // of an error, so subscribers must treat "" as no message.
                if (greetResult.isSuccess()) {
                    markGreeted(keyPrefix);
                    result = greetResult.getData();
                    return Single.just(result);
                }

                result = "";
                return Single.just(result);
            }
        });
    }

    public boolean isGreeted() {
        // Reads true until markGreeted has stored false under the same key. A true result here
        // therefore means no successful fetch has been recorded yet.
        Object object = SharedPreferenceUtils.get(keyPrefix + "is_greeted", true);
        return ((Boolean) object).booleanValue();
    }

    public void markGreeted(String key) {
        SharedPreferenceUtils.put(key + "is_greeted", false);
    }
}
