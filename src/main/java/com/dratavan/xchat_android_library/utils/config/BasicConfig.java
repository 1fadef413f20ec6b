package com.dratavan.xchat_android_library.utils.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dratavan.xchat_android_library.utils.VersionUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * App-wide settings that the application sets once at start: the application context, debug flag,
 * channel and the app's directories. The directories are named relative to the root directory,
 * which lies in the app's external files directory (or its internal one when there is none).
 */
public enum BasicConfig {
    INSTANCE;

    private Context mContext;
    private boolean mIsDebuggable;
    private String mChannel;
    private File mRootDir;
    private File mLogDir;
    private File mConfigDir;
    private File mVoiceDir;
    private File mCacheDir;
    private File mImageDir;
    private WeakReference<Activity> mMainActivity;

    public static String getLocalVersionName(Context context) {
        return VersionUtils.getVersionName(context);
    }

    public void setAppContext(Context context) {
        this.mContext = context;
    }

    public Context getAppContext() {
        return mContext;
    }

    public Application getApplication() {
        return (Application) mContext.getApplicationContext();
    }

    public void setDebuggable(boolean debuggable) {
        this.mIsDebuggable = debuggable;
    }

    public boolean isDebuggable() {
        return mIsDebuggable;
    }

    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * The main screen, for starting activities from outside a screen. Null until the main screen
     * has set itself.
     */
    public Activity getMainActivity() {
        return mMainActivity == null ? null : mMainActivity.get();
    }

    public void setMainActivity(Activity activity) {
        this.mMainActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void setRootDir(String rootDir) {
        File base = mContext.getExternalFilesDir(null);
        if (base == null) {
            base = mContext.getFilesDir();
        }
        this.mRootDir = new File(base, rootDir);
    }

    public void setLogDir(String logDir) {
        this.mLogDir = new File(mRootDir, logDir);
    }

    public void setConfigDir(String configDir) {
        this.mConfigDir = new File(mRootDir, configDir);
    }

    public void setVoiceDir(String voiceDir) {
        this.mVoiceDir = new File(mRootDir, voiceDir);
    }

    public void setCacheDir(String cacheDir) {
        this.mCacheDir = new File(mRootDir, cacheDir);
    }

    public void setImageDir(String imageDir) {
        this.mImageDir = new File(mRootDir, imageDir);
    }

    /**
     * The log directory, created when missing.
     */
    public File getAppLogDir() {
        return mkdirs(mLogDir);
    }

    /**
     * The image directory, created when missing.
     */
    public File getImageDir() {
        return mkdirs(mImageDir);
    }

    private static File mkdirs(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
