/*
 * Static logging facade. init stores one BaseLogger and an optional tag prefix that every later
 * call shares, so it must run before any other method. error, info and the object helpers add the
 * prefix and hand messages to the logger. printChunked and logObject write straight to logcat in
 * pieces, and only when the logger reports debug enabled. The file-list getters delegate to the
 * logger.
 */
package com.dratavan.erban.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dratavan.erban.log.impl.BaseLogger;

import java.io.File;
import java.util.List;

public abstract class AppLog {

    private static BaseLogger logger;
    private static String prefix;

    protected static void init(Context context, BaseLogger logger, boolean singleEnv, String tagPrefix, BaseLogger.LogWriteFilter filter) {
        AppLog.logger = logger;
        AppLog.prefix = tagPrefix;
        // Passing zero as maxFileSize makes BaseLogger fall back to its default size limit.
        AppLog.logger.init(context, singleEnv, 0, filter);
    }

    /**
     * 输入日志使用默认tag，日志信息自动换行，便于阅读
     */
    public static void logDefault(String message){
        printChunked("wanbanlog",message);
    }

    /**
     * 输入日志自动换行，method自动设置tag
     */
    public static void printChunked(String method,String message){
        // Messages over 3072 characters are split into 3072-character pieces. For example, 7000
        // characters print as 3072, 3072 and 856 under the same tag.
        if(!logger.isDebugEnabled()){
            return;
        }
        if(message.length() <= 3*1024){
            Log.e(method, message);
        }else{
            while (message.length() > 3*1024){
                String logcontain = message.substring( 0, 3*1024);
                message = message.substring(3*1024);
                Log.e(method, logcontain);
            }
            Log.e(method, message);
        }
    }


    public static void error(String method, String message) {
       logger.error(withTagPrefix(method),formatMessage(message));
    }

    public static void errorDefaultTag(String message) {
        logger.error(withTagPrefix("wanbanlog"),formatMessage(message));
    }

    public static void info(String method, String message) {
        logger.info(withTagPrefix(method),formatMessage(message));
    }

    public static void infoWithThrowable(String method, String message, Throwable throwable) {
        logger.errorWithThrowable(withTagPrefix(method),formatMessage(message), throwable);
    }

    /**
     * 打印 对象
     */
    public static void logObject(Object object){
        // Skips the Gson serialization entirely when debug output is off.
        if(!logger.isDebugEnabled()){
            return;
        }
        logDefault(toJsonString(object));
    }

    /**
     * 打印String Object
     */
    public static void infoWithObject(String method,String message,Object object){
        // The object's JSON is appended directly after the message text and sent through
        // logger.error.
        logger.error(withTagPrefix(method),formatMessage(message+toJsonString(object)));
    }

    /**
     * 推荐使用,输出String中附加Object,便于查看
     */
    public static void infoDefaultTag(String message,Object object){
        infoWithObject("wanbanlog",message,object);
    }

    public static List<File> getNimLogFiles(Context context) {
        return logger.getNimLogFiles(context);
    }

    public static List<File> getRtcLogFiles(Context context) {
        return logger.getRtcLogFiles(context);
    }

    public static List<File> getZegoLogFiles(Context context) {
        return logger.getZegoLogFiles(context);
    }

    public static List<File> getAppLogFiles(Context context) {
        return logger.getAppLogFiles(context);
    }

    /**
     * With prefix "net", the tag "Foo" becomes "[net]Foo". A null or empty prefix, as
     * AppLogInitializer passes, leaves the tag unchanged.
     */
    protected static String withTagPrefix(String tag) {
        String prefix = AppLog.prefix;
        if (!TextUtils.isEmpty(prefix)) {
            return "[" + prefix + "]" + tag;
        }
        return tag;
    }

    /**
     * Returns the message unchanged. Every logger-bound method passes its message through here.
     */
    protected static String formatMessage(String message) {
        return message;
    }

    /**
     * 将Object转为Json String
     */
    public static String toJsonString(Object object){
        // Never throws. A null object gives the text "null", and a serialization failure gives
        // "Gson-Exception" after printing the stack trace.
        if(object == null){
            return "null";
        }
        try {
            Gson gson = new Gson();
            return gson.toJson(object);
        }catch(Exception e){
            e.printStackTrace();
        }
        return "Gson-Exception";
    }
}
