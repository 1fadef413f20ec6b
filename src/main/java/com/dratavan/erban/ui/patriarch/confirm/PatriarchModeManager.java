/*
 * Decides, for a logged-in user, whether to show the parent-mode prompt and keeps it in the
 * DialogShowManager sequence. checkPatriarchMode skips the prompt for users already in parent
 * mode. showIfNeeded then reads a per-uid map of last-shown times, stored as JSON in
 * SharedPreferences, and either shows PatriarchModeDialog or calls showNext so the next dialog
 * runs. Showing the dialog records the current time for the uid. A showing flag blocks repeat
 * prompts until resetShowing is called.
 */
package com.dratavan.erban.ui.patriarch.confirm;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.erban.popup.DialogHelper;
import com.dratavan.erban.popup.DialogShowManager;
import com.dratavan.erban.ui.patriarch.PatriarchModeDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.DateFormatUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;

public class PatriarchModeManager implements DialogHelper {

    private static PatriarchModeManager instance;

    private PatriarchModeManager() {

    }

    /**
     * Created on the first call and shared afterwards.
     */
    public static PatriarchModeManager getInstance() {
        if (instance == null) {
            instance = new PatriarchModeManager();
        }
        return instance;
    }

    public void checkPatriarchMode(WeakReference<Context> context) {
        Context ctx = context.get();
        if (ctx == null) {
            return;
        }
        //未登录状态不进行提示
        UserInfo user = UserModel.get().getCacheLoginUserInfo();
        if (user == null) {
            return;
        }
        // Users already in parent mode get no prompt, and the sequence moves on at once.
        if (user.isParentMode()) {
            DialogShowManager.getInstance().showNext(false);
        } else {
            showIfNeeded(context);
        }
    }

    /**
     * Set when the dialog is shown and cleared only by resetShowing.
     */
    private boolean showing = false;

    private void showIfNeeded(WeakReference<Context> wr) {
        Context context = wr.get();
        if (context == null) {
            return;
        }
        if (showing) {
            //防止重复加载
            return;
        }
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        // Without a logged-in uid there is no entry to read or write, so nothing is shown.
        if (uid <= 0) {
            return;
        }
        HashMap<Long, Long> map = loadStatusMap();
        if (map == null) {
            map = new HashMap<>();
        }

        // Mode 2 prompts each uid only once: any stored entry, whatever its time, skips the
        // dialog.
        if (InitialModel.get().getTeenagerMode() == 2) {
            //首次强弹
            if (map.containsKey(uid)) {
                DialogShowManager.getInstance().showNext(false);
                return;
            }
            showDialog(context);
        } else {
            // Other modes pass the stored time, or 0 for a uid with no entry, to
            // DateFormatUtil.isExpired and prompt only when it reports expiry.
            long time = 0;
            if (map.containsKey(uid)) {
                Long v = map.get(uid);
                if (v == null) {
                    v = 0L;
                }
                time = v;
            }
            //不过期的话，不进行提示
            if (!DateFormatUtil.isExpired(time)) {
                DialogShowManager.getInstance().showNext(false);
                return;
            }
            showDialog(context);
        }
    }

    private void showDialog(Context context) {
        if (!ActivityUtil.isValidContext(context)) {
            return;
        }
        showing = true;
        new PatriarchModeDialog(context).show();
        // The time is saved when the dialog is shown, so a dismissed prompt still counts as shown.
        saveStatusMap();
    }

    /**
     * 重置防重复加载标志
     */
    public void resetShowing() {
        showing = false;
    }

    @Override
    public int getType() {
        return 3;
    }

    public static void saveStatusMap() {
        HashMap<Long, Long> map = loadStatusMap();
        if (map == null) {
            map = new HashMap<>();
        }
        // The map's growth is capped by wiping it: at 21 stored uids the map is emptied, then the
        // current uid is added, leaving one entry.
        if (map.size() > 20) {
            //只要超出20人就全部删除重新加载
            map.clear();
        }
        long uid = AuthModel.get().getCurrentUid();
        map.put(uid, System.currentTimeMillis());
        try {
            Gson gson = new Gson();
            String t = gson.toJson(map);
            if (!TextUtils.isEmpty(t)) {
                SharedPreferenceUtils.put("key_save_patriarch_mode_status", t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static HashMap<Long, Long> loadStatusMap() {
        try {
            String t = (String) SharedPreferenceUtils.get("key_save_patriarch_mode_status", "");
            if (!TextUtils.isEmpty(t)) {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<Long, Long>>() {
                }.getType();
                // Gson rebuilds the Long keys from the JSON object's string keys through the
                // TypeToken.
                return gson.fromJson(t, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null on an empty stored value or a parse failure; callers replace it with an
        // empty map.
        return null;
    }
}
