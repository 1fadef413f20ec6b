/*
 * Queue step of type 2 that decides whether the popularity dialog may show for the signed-in user,
 * using a per-user timestamp map stored as JSON in shared preferences. tryShow first checks that
 * the context can host a dialog and that splash, login or guide is not on top. When the daily
 * check says no, it hands the queue back to DialogShowManager.
 */
package com.dratavan.erban.popup;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.guide.GuideActivity;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.radish.signin.SignInHelper;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import java.util.HashMap;

public class PopularityDialogHelper implements DialogHelper {

    private HashMap<Long, Long> readPopularityTimes() {
        // Map of user id to stored time; the method returns null for an empty value or for JSON
        // that Gson cannot parse.
        String jsonStr = (String) SharedPreferenceUtils.get("key_popularity_time", "");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                return new Gson().fromJson(jsonStr, new TypeToken<HashMap<Long, Long>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断是否应该显示
     *
     * @return 是否应该显示
     */
    private boolean canShowNow() {
        try {
            HashMap<Long, Long> times = readPopularityTimes();
            // No map, no entry for this uid, or a time of 0 or less all mean the dialog may show.
            if (times == null || times.size() == 0) {
                return true;
            }

            long uid = AuthModel.get().getCurrentUid();
            if (!times.containsKey(uid)) {
                return true;
            }

            long time = times.get(uid);
            if (time <= 0) {
                return true;
            }

            // Otherwise the answer is whatever isBeforeToday says for the stored time. A null
            // stored value fails on unboxing and, like any exception, ends in true.
            return SignInHelper.isBeforeToday(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void tryShow(Context context, boolean checkAddUserInfo) {
        // These early returns do not call showNext, so the queue does not advance from here.
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) {
            return;
        }
        if (ActivityUtils.isTopActivity(context, SplashActivity.class.getName()) ||
                ActivityUtils.isTopActivity(context, LoginActivity.class.getName()) ||
                ActivityUtils.isTopActivity(context, GuideActivity.class.getName())) {
            return;
        }
        // The add-user-info page blocks the dialog only when checkAddUserInfo is true, and
        // DialogShowManager passes false.
        if (checkAddUserInfo && ActivityUtils.isTopActivity(context, AddUserInfoActivity.class.getName())) {
            return;
        }
        //不能显示时，继续显示下一个弹窗
        if (!canShowNow()) {
            DialogShowManager.getInstance().showNext(false);
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
