/*
 * Keeps a per-user flag in shared preferences, stored as JSON of a ChargeGuideBean under the key
 * show_room_charge_guide_cache, that records whether the current user still needs the charge-guide
 * request. checkNoNeedConnect reads the list through loadCache and reports the answer by which
 * terminal event its Single emits. saveCache marks the current uid and writes the whole list back.
 * Both build their Single with Single.create and compose RxHelper.handleSchedulers(), so nothing
 * runs until someone subscribes.
 */
package com.dratavan.erban.adminmenu;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dratavan.erban.log.AppLog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.room.bean.ChargeGuideBean;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值有礼缓存：按用户记录是否还需要请求接口
 */
public class ChargeGuideCache {
    /**
     * 是否不再需要走接口
     * <p>
     * 仍需要走接口时成功，否则以错误结束
     */
    public static Single<String> checkNoNeedConnect() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    List<ChargeGuideBean.Item> items = loadCache();
                    ChargeGuideBean.Item item = null;
                    long currentUid = AuthModel.get().getCurrentUid();
                    for (ChargeGuideBean.Item cachedItem : items) {
                        if (cachedItem != null && cachedItem.getUid() == currentUid) {
                            item = cachedItem;
                            break;
                        }
                    }
                    // A user with no saved entry gets a new Item, so the Item's default flag
                    // decides the answer for users who were never saved.
                    if (item == null) {
                        item = new ChargeGuideBean.Item();
                    }

                    // The flag comes out as the terminal event: when it is set the Single ends
                    // with onError and a fixed message, and when it is unset it ends with
                    // onSuccess and an empty string, so subscribers branch on error versus
                    // success.
                    if (item.isNoNeedConnect()) {
                        emitter.onError(new Throwable("\u5145\u503c\u6709\u793c\uff0c\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u8bbf\u95ee\u8fc7\u63a5\u53e3\uff0c\u4e0d\u9700\u8981\u518d\u8bbf\u95ee"));
                    } else {
                        emitter.onSuccess("");
                    }

                } catch (Exception e) {
                    // loadCache already swallows its own read and parse errors, so this catch
                    // covers failures elsewhere in the lookup, such as the AuthModel call.
                    e.printStackTrace();
                    AppLog.infoWithThrowable("ChargeGuideCacheMgr", "\u5145\u503c\u6709\u793c", e);
                    emitter.onError(new Throwable("\u5145\u503c\u6709\u793c-\u89e3\u6790\u7f13\u5b58\u5f02\u5e38"));
                }
            }
        }).compose(RxHelper.handleSchedulers());
    }

    private static ChargeGuideBean.Item findCurrentItem(List<ChargeGuideBean.Item> items) {
        if (items == null) {
            return null;
        }

        ChargeGuideBean.Item currentItem = null;

        for (ChargeGuideBean.Item item : items) {
            if (item == null) {
                continue;
            }

            if (AuthModel.get().getCurrentUid() == item.getUid()) {
                currentItem = item;
                break;
            }
        }

        return currentItem;
    }

    /**
     * 保存缓存
     */
    public static Single<String> saveCache() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                try {
                    List<ChargeGuideBean.Item> items = loadCache();
                    ChargeGuideBean.Item currentItem = findCurrentItem(items);

                    // A found entry is the same object held in items, so flipping its flag is
                    // enough for the rewritten JSON to carry the change.
                    if (currentItem != null) {
                        currentItem.setNoNeedConnect(true);
                    } else {
                        currentItem = new ChargeGuideBean.Item();
                        currentItem.setUid(AuthModel.get().getCurrentUid());
                        currentItem.setNoNeedConnect(true);

                        // New entries are appended at the end, so index 0 is the oldest. With 10
                        // cached uids A to J, saving uid K removes A and appends K, which keeps 10
                        // entries.
                        if (items.size() >= 10) {
                            items.remove(0);
                        }
                        items.add(currentItem);
                    }

                    ChargeGuideBean chargeGuideBean = new ChargeGuideBean();
                    chargeGuideBean.setCache(items);

                    Gson gson = new Gson();
                    String json = gson.toJson(chargeGuideBean);
                    AppLog.errorDefaultTag("\u4fdd\u5b58\u7684\u7f13\u5b58:" + json);

                    SharedPreferenceUtils.put("show_room_charge_guide_cache", json);
                    emitter.onSuccess("");
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(new Throwable("saveCache-Exception"));
                }
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * Never returns null. An empty preference, JSON that parses to null, a bean without a cache
     * list, or any exception while reading or parsing all give a new empty ArrayList that callers
     * can add to.
     */
    private static List<ChargeGuideBean.Item> loadCache() {
        List<ChargeGuideBean.Item> data = null;
        try {
            String json = (String) SharedPreferenceUtils.get("show_room_charge_guide_cache", "");
            AppLog.errorDefaultTag("\u83b7\u53d6\u7684\u7f13\u5b58:" + json);

            ChargeGuideBean bean = null;

            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                bean = gson.fromJson(json, ChargeGuideBean.class);
            }

            if (bean != null) {
                data = bean.getCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data == null) {
            data = new ArrayList<>();
        }

        return data;
    }
}
