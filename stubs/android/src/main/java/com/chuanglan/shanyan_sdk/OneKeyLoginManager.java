package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Chuanglan Shanyan one-click login SDK's OneKeyLoginManager (a vendor AAR, not
 * served; one-click login asks the carrier for the SIM's number). Starting and the number
 * lookup succeed; the login page counts as opened and confirmed by the user, and hands back a
 * token for this device's number, as the carrier would, so the app's own login path runs. The
 * number is the SIM's (TelephonyManager) or, without one, a number made once and then kept in the
 * app's preferences. The token is that number itself, for the backend stand-in to read in place
 * of the one-click service's server. Results reach the listeners on the main thread.
 */
public class OneKeyLoginManager {
    private static final int INIT_OK = 1022;
    private static final int AUTH_OK = 1000;

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appId;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        mainHandler.post(() -> listener.getInitStatus(INIT_OK, result(INIT_OK, "init ok", null)));
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        deviceNumber();
        mainHandler.post(() -> listener.getPhoneInfoStatus(INIT_OK, result(INIT_OK, "number ready", null)));
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public void openLoginAuth(boolean finishAuthPage, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        String token = deviceNumber();
        mainHandler.post(() -> {
            openListener.getOpenLoginAuthStatus(AUTH_OK, result(AUTH_OK, "auth page opened", null));
            loginListener.getOneKeyLoginStatus(AUTH_OK, result(AUTH_OK, "login ok", token));
        });
    }

    private static String result(int code, String desc, String token) {
        JSONObject result = new JSONObject();
        try {
            result.put("innerCode", code);
            result.put("innerDesc", desc);
            if (token != null) {
                result.put("token", token);
            }
        } catch (JSONException ignored) {
        }
        return result.toString();
    }

    private synchronized String deviceNumber() {
        String number = null;
        if (context != null) {
            try {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                number = telephony == null ? null : telephony.getLine1Number();
            } catch (RuntimeException ignored) {
            }
        }
        if (!TextUtils.isEmpty(number)) {
            return number;
        }
        SharedPreferences store = context == null ? null : context.getSharedPreferences("shanyan", Context.MODE_PRIVATE);
        number = store == null ? null : store.getString("number", null);
        if (number == null) {
            Random random = new Random();
            StringBuilder made = new StringBuilder("13");
            for (int i = 0; i < 9; i++) {
                made.append(random.nextInt(10));
            }
            number = made.toString();
            if (store != null) {
                store.edit().putString("number", number).apply();
            }
        }
        return number;
    }
}
