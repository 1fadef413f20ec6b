package com.alipay.sdk.app;

/**
 * Stand-in for the Alipay SDK's EnvUtils (billing; the Alipay SDK is not used, see PayTask): which
 * Alipay environment payments go to.
 */
public class EnvUtils {
    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum env) {
        EnvUtils.env = env;
    }
}
