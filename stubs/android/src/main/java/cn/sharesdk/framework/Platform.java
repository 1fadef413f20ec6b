package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not served; sign-in and sharing go through outside
 * apps). The platform's app counts as installed. Signing in hands back this device's account on
 * the platform (made once, then kept in the app's preferences, as the platform app keeps its
 * user), so the app's own login path runs; a share completes as sent. Results reach the listener
 * on the main thread.
 */
public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    /**
     * Signs in (when not signed in yet) and hands back the signed-in user's profile; an account
     * name asks for another user's profile, which this device does not know.
     */
    public void showUser(String account) {
        if (account != null) {
            report(platform -> listener.onError(platform, ACTION_USER_INFOR, new Throwable("unknown user: " + account)));
            return;
        }
        Map<String, String> user = deviceAccount();
        db.putAll(user);
        HashMap<String, Object> res = new HashMap<>(user);
        report(platform -> listener.onComplete(platform, ACTION_USER_INFOR, res));
    }

    public void share(ShareParams params) {
        report(platform -> listener.onComplete(platform, ACTION_SHARE, new HashMap<>()));
    }

    /**
     * The account of this device's user on the platform: an open id, a union id, a nickname and
     * no icon or gender.
     */
    private Map<String, String> deviceAccount() {
        Context context = MobSDK.getContext();
        SharedPreferences store = context == null ? null
                : context.getSharedPreferences("sharesdk_" + getName(), Context.MODE_PRIVATE);
        String userId = store == null ? null : store.getString(PlatformDb.USER_ID, null);
        String unionId = store == null ? null : store.getString("unionid", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            unionId = UUID.randomUUID().toString().replace("-", "");
            if (store != null) {
                store.edit().putString(PlatformDb.USER_ID, userId).putString("unionid", unionId).apply();
            }
        }
        Map<String, String> account = new HashMap<>();
        account.put(PlatformDb.USER_ID, userId);
        account.put("unionid", unionId);
        account.put(PlatformDb.NICKNAME, getName() + "_" + userId.substring(0, 6));
        account.put(PlatformDb.ICON, "");
        return account;
    }

    private interface Result {
        void send(Platform platform);
    }

    private void report(Result result) {
        mainHandler.post(() -> {
            if (listener != null) {
                result.send(this);
            }
        });
    }

    /**
     * What is shared: text, links and an image.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
