/*
 * Keeps the app-wide environment choice (Debug, Staging or Release) in static state backed by a
 * stored integer preference. initEnv must run before getCurrentEnv, which throws until then, and
 * once a code is stored it wins over the name passed to initEnv. changeEnv only writes the
 * preference, so a switch shows up at the next initEnv, not in the current mEnvType.
 */
package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.prefs.PrefsHelper;

/**
 * <p> 全局的环境 </p>
 */
public class Env {
    public static final String KEY_ENVIRONMENT = "environment";
    private static boolean mRealDebug;

    public enum EnvType {
        Debug(0),//开发环境
        Staging(1),//预发布环境
        Release(2);//正式环境

        EnvType(int code) {
            this.code = code;
        }

        public int code;

        /**
         * Maps a stored code back to its constant; any code other than 0, 1 or 2 yields null,
         * which initEnv turns into an exception.
         */
        public static EnvType create(int code) {
            if (code == Debug.code) {
                return Debug;
            } else if (code == Staging.code) {
                return Staging;
            } else if (code == Release.code) {
                return Release;
            } else return null;
        }
    }

    private static EnvType mEnvType;

    private Env() {

    }

    /**
     * 初始化环境，获取当前环境前需要调用
     *
     * @param environment 环境名称（Debug|Staging|Release，首字母可小写）
     */
    public static void initEnv(String environment, boolean realDebug) {
        if (environment == null || environment.isEmpty()) {
            throw new RuntimeException("请输入正确的环境");
        }
        int mCurrentEnv = PrefsHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).getInt(Env.KEY_ENVIRONMENT);

        EnvType env;
        // A value of -1 is treated as nothing stored yet, so only a first run takes the passed
        // name.
        if (mCurrentEnv == -1) {
            //尚未存储环境，根据传入的环境设置当前环境（Debug|Staging|Release）
            env = EnvType.valueOf(firstChar2Up(environment));
            changeEnv(env);
        } else {
            //读取存储的环境
            env = EnvType.create(mCurrentEnv);
        }

        // Null here can only come from create, when the stored code matches none of the three
        // constants.
        if (env == null) {
            throw new RuntimeException("请输入正确的环境");
        }
        mEnvType = env;
        mRealDebug = realDebug;
    }

    /**
     * 切换环境
     *
     * @param env 环境
     */
    public static void changeEnv(EnvType env) {
        PrefsHelper.getInstance(BasicConfig.INSTANCE.getAppContext()).putInt(KEY_ENVIRONMENT, env.code);
    }

    private static String firstChar2Up(String string) {
        if (string != null && string.length() >= 1) {
            return string.substring(0, 1).toUpperCase() + string.substring(1);
        }
        // initEnv already rejects empty input, so this null is not reached from there.
        return null;
    }

    /**
     * 获取当前的环境
     *
     * @return 当前的环境
     */
    public static EnvType getCurrentEnv() {
        if (mEnvType == null) {
            throw new RuntimeException("请先初始化环境");
        }
        return mEnvType;
    }

    /**
     * 是否是debug环境
     *
     * @return true，debug
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isRealDebug() {
        return mRealDebug;
    }
}
