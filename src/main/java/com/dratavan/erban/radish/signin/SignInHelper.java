/*
 * Decides whether to show the daily sign-in dialog and remembers, per user, when it was last
 * shown. showSignInIfNeeded first skips screens where the dialog must not appear. It then checks a
 * locally stored map from user id to last-shown timestamp, and only after that asks the server for
 * sign details. It opens SignInDialog when the user has not signed and the server asks for the
 * dialog. The map is kept in shared preferences as Gson JSON under one key; loadSignInTimes reads
 * it and recordSignInTime writes it.
 */
package com.dratavan.erban.radish.signin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.guide.GuideActivity;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.popup.DialogShowManager;
import com.dratavan.erban.radish.signin.view.SignInDialog;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.radish.signin.SignInModel;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import java.util.Calendar;
import java.util.HashMap;

public class SignInHelper {

    /**
     * isAddUserInfoActivity turns on the extra check for the profile-completion screen; when it is
     * false, that screen is not excluded.
     */
    public static void showSignInIfNeeded(Context context, boolean isAddUserInfoActivity) {
        if (!ActivityUtil.isCanShowAppCompatDialog(context)) {
            return;
        }

        //排除启动页，登录页和引导页
        if (ActivityUtils.isSameActivity(context, SplashActivity.class.getName())
                || ActivityUtils.isSameActivity(context, LoginActivity.class.getName())
                || ActivityUtils.isSameActivity(context, GuideActivity.class.getName())) {
            return;
        }
        //完善用户信息时过滤
        if (isAddUserInfoActivity && ActivityUtils.isSameActivity(context, AddUserInfoActivity.class.getName())) {
            return;
        }

        // If there is a local record from today, the network request is skipped and the next
        // dialog is requested through showNext(false).
        if(!needSignInToday()){
            DialogShowManager.getInstance().showNext(false);
            return;
        }

        // The response may arrive after the screen is gone, which is why onSuccess checks the
        // context again before acting.
        new SignInModel().signDetail()
                .compose(RxHelper.bindContext(context))
                .subscribe(new BeanObserver<SignDetailInfo>() {
                    @Override
                    public void onSuccess(SignDetailInfo signDetailInfo) {
                        if (!ActivityUtil.isValidContext(context)) {
                            return;
                        }
                        if (!signDetailInfo.isSign() && signDetailInfo.isNeedSignDialog()) {
                            // The time is recorded before the dialog opens, so a later call on the
                            // same day stops at needSignInToday. When no dialog opens, nothing is
                            // recorded and the server is asked again next time.
                            recordSignInTime();
                            SignInDialog.open(context, signDetailInfo);
                        } else {
                            DialogShowManager.getInstance().showNext(false);
                        }
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        DialogShowManager.getInstance().showNext(false);
                    }
                });
    }

    //判断这一天是否已经签到过
    private static boolean needSignInToday() {
        // Any failure, including a bad stored value, falls back to true so the server makes the
        // decision.
        try {
            HashMap<Long, Long> map = loadSignInTimes();
            if (map == null || map.size() == 0) {
                return true;
            }
            long uid = AuthModel.get().getCurrentUid();
            if (!map.containsKey(uid)) {
                return true;
            }
            long lastTimeStamp = map.get(uid);
            // A stamp of zero or below counts as no record.
            if (lastTimeStamp > 0) {
                return isBeforeToday(lastTimeStamp);
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    //记录签到的时间戳
    public static void recordSignInTime() {
        HashMap<Long, Long> map = loadSignInTimes();
        if (map == null) {
            map = new HashMap<>();
        }
        // Once more than 10 users are stored, the whole map is wiped before the current one is
        // added, so it never holds more than 11 entries. For example, 10 entries grow to 11, and
        // the next write finds 11 and starts over with 1.
        if (map.size() > 10) {
            map.clear();
        }
        // Recording the same uid again overwrites its stamp instead of adding a new entry.
        map.put(AuthModel.get().getCurrentUid(), System.currentTimeMillis());
        try {
            Gson gson = new Gson();
            String pushLabels = gson.toJson(map);
            if (!TextUtils.isEmpty(pushLabels)) {
                SharedPreferenceUtils.put("key_sign_in_time", pushLabels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap<Long, Long> loadSignInTimes() {
        // An empty default means nothing is stored. Both that case and unparsable JSON return
        // null, which the callers here treat like an empty map.
        String pushLabels = (String) SharedPreferenceUtils.get("key_sign_in_time", "");
        if (!TextUtils.isEmpty(pushLabels)) {
            try {
                Gson gson = new Gson();
                // JSON object keys are strings; the TypeToken makes Gson convert them back into
                // Long user ids.
                return gson.fromJson(pushLabels, new TypeToken<HashMap<Long, Long>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 判断签到的时间是否小于今天
     *
     * @return true, false
     */
    public static boolean isBeforeToday(long timeStamp) {
        // Compares calendar dates, not elapsed time, in the device's default time zone. A stamp
        // from 23:59 yesterday gives true one minute later, while a stamp from 00:01 today gives
        // false.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTimeInMillis(timeStamp);
        int y1 = cal.get(Calendar.YEAR);
        int m1 = cal.get(Calendar.MONTH);
        int d1 = cal.get(Calendar.DAY_OF_MONTH);
        // Year, then month, then day are compared in that order; a stamp later than now, as after
        // a clock change, returns false.
        if (y > y1) {
            return true;
        } else if (y == y1) {
            if (m > m1) {
                return true;
            } else if (m == m1) {
                return d > d1;
            }
        }
        return false;
    }
}
